package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.text.PlainDocument;

/**
 * This class represents a custom document that can parse
 * and validate a number. 
 */
public class NumberDocument extends PlainDocument
{   
    private static String[] stringTable;
    
    static
    {
        String[] array = new String[2];
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            switch (i % 5)
            {
            case 0:
                chars [i] ^= (char) 21;
                break;
            case 1:
                chars [i] ^= (char) 105;
                break;
            case 2:
                chars [i] ^= (char) 115;
                break;
            case 3:
                chars [i] ^= (char) 53;
                break;
            default:
                chars [i] ^= (char) 123;
                break;
            }
        }
        array[0] = new String (chars).intern ();
        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            switch (i % 5)
            {
            case 0:
                chars [i] ^= (char) 21;
                break;
            case 1:
                chars [i] ^= (char) 105;
                break;
            case 2:
                chars [i] ^= (char) 115;
                break;
            case 3:
                chars [i] ^= (char) 53;
                break;
            default:
                chars [i] ^= (char) 123;
                break;
            }
        }
        array[1] = new String (chars).intern ();
        stringTable = array;
    }
    DecimalFormat format;

    /**
     * Constructs a NumberDocument.
     * 
     * @param locale
     *            The locale for this document.
     */
    public NumberDocument(Locale locale)
    {
        this(0, locale);
    }

    /**
     * Constructs a NumberDocument, and initializes the number of fraction digits to display
     * depending on the given boolean. If {@code withFractions} is true, the
     * number of fraction digits are set to 3. -- else it is
     * set to 0.
     * 
     * @param withFractions
     *            whether fraction digits are allowed
     * @param locale
     *            The locale for this document.
     */
    public NumberDocument(boolean withFractions, Locale locale)
    {
        super();
        if (withFractions)
            configureFormat(3, locale); // up to 3 fraction digits
        else
            configureFormat(0, locale); // only digits are expected
    }

    /**
     * Constructs a NumberDocument, and initializes the number of fraction digits to display
     * to the given value.
     * 
     * @param fractions
     *            number of fraction digits to display.
     * @param locale
     *            The locale for this document.
     */
    public NumberDocument(int fractions, Locale locale)
    {
        super();
        configureFormat(fractions, locale);
    }

    /**
     * Configures the format to use while validating and installs the
     * document filter. This method is called by the constructors.
     */
    private void configureFormat(int fractionDigits, Locale locale)
    {
        if (fractionDigits > 0)
        {
            this.format = new DecimalFormat (stringTable [0]);
            this.format.setDecimalFormatSymbols (new DecimalFormatSymbols (locale));
            this.format.setMaximumFractionDigits(fractionDigits);
            this.format.setMinimumFractionDigits(0);
        }
        else
        {
            this.format = new DecimalFormat (stringTable [1]);
            this.format.setMaximumFractionDigits(0);
            this.format.setMinimumFractionDigits(0);
        }
        this.setDocumentFilter(new NumberDocumentFilter(this));
    }

    /**
     * Sets the Locale to use.
     * 
     * @param locale 
     *            the Locale to use
     * @throws NullPointerException
     *             if locale is null
     */
    public void setLocale(Locale locale)
    {
        this.format.setDecimalFormatSymbols (new DecimalFormatSymbols (locale));
    }

    /**
     * Checks whether the given String can be parsed to a number.<br>
     * The rules to parse it follow the representation patterns for {@link DecimalFormat}. 
     *
     * @param string
     *            the value to validate
     * @return {@code true} if the string can be part of a number, otherwise {@code false}
     */
    final boolean isValidNumber(String string)
    {
        Number numericValue;
        char dec = format.getDecimalFormatSymbols().getDecimalSeparator();
        char c;
        int decCount = 0;
        for (int i = string.length() - 1; i >= 0; i--)
        {
            c = string.charAt(i);
            if (Character.isDigit(c) || c == dec)
                ;
            else
                return false;
            if (c == dec)
            {
                // a separator is only accepted when fraction digits are allowed
                if (format.getMaximumFractionDigits() == 0)
                    return false;
                decCount++;
            }
        }
        if (decCount > 1)
            return false;
        try
        {
            numericValue = format.parse(string);
            return numericValue != null;
        }
        catch (Exception ex)
        {
            return false;
        }
    }
}
