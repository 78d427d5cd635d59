/*
 * A SimpleDateFormat that removes any run of leading '0' characters from its formatted output, so
 * with the pattern dd/MM, 05/03 becomes 5/03. Only the start of the whole text is stripped, not
 * each field.
 */
package gr.cydetro.timeLine;

import java.text.DateFormatSymbols;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MySimpleDateFormat extends SimpleDateFormat {

    public MySimpleDateFormat() {}
    
    public MySimpleDateFormat(String pattern, DateFormatSymbols symb) {
        super(pattern, symb);
    }
    
    public MySimpleDateFormat(String pattern, Locale locale) {
        super(pattern, locale);
    }
    
    public MySimpleDateFormat(String pattern) {
        super(pattern);
    }

    @Override
    public StringBuffer format(Date d, StringBuffer toAppendTo, FieldPosition fp) {
        // super.format appends to toAppendTo and returns it, so zeros are stripped from the start
        // of the whole buffer, including any text it already held.
        StringBuffer sb = super.format(d, toAppendTo, fp);
        return stripLeadingZeros(sb);
    }

    private StringBuffer stripLeadingZeros(StringBuffer sb) {
        boolean seenZero = false;
        int i = 0;
        for(int as = sb.length(); i < as; i++) {
            if(sb.charAt(i) == '0') seenZero = true;
            else break;
        }
        // a text made only of zeros is left unchanged
        if(i == sb.length()) return sb;
        if(!seenZero) return sb;
        sb.delete(0, i);
        return sb;
    }

}
