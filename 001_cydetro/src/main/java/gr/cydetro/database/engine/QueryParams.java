package gr.cydetro.database.engine;

public class QueryParams {

    boolean caseInsensitive = false;
    boolean caseInsensitivityImplementedByHand = false;
    boolean punctuationIgnored = false;
    /** The pattern of a string comparison is a regular expression */
    public boolean regExp = false;
    /** String comparisons ignore case */
    public boolean ignoreCase = false;
    /** Plain letters of the pattern also match their accented forms */
    public boolean expandPlainChars = false;
    /** Accented letters of the pattern also match their plain forms */
    public boolean expandAccentedChars = false;

    public boolean isCaseInsensitive() {
        return caseInsensitive;
    }

    public void setCaseInsensitive(boolean caseInsensitive) {
        this.caseInsensitive = caseInsensitive;
    }

    public boolean isPunctuationIgnored() {
        return punctuationIgnored;
    }

    public void setPunctuationIgnored(boolean punctuationIgnored) {
        this.punctuationIgnored = punctuationIgnored;
    }

    public boolean isCaseInsensitivityImplementedByHand() {
        return caseInsensitivityImplementedByHand;
    }

    public void setCaseInsensitivityImplementedByHand(boolean caseInsensitivityImplementedByHand) {
        this.caseInsensitivityImplementedByHand = caseInsensitivityImplementedByHand;
    }
}
