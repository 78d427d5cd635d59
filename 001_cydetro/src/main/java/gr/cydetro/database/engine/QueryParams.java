package gr.cydetro.database.engine;

public class QueryParams {

    boolean caseInsensitive = false;
    boolean caseInsensitivityImplementedByHand = false;
    boolean punctuationIgnored = false;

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
