/*
 * Splits character-separated text into a table of rows, with one String array for each line read.
 * parse reads the input line by line and passes each line to parseLine, along with the column
 * count taken from the first line, so that later short rows are padded with empty strings.
 * parseLine splits the line on the separator and rejoins quoted fields that contain separators. It
 * drops the quote characters and turns each doubled quote into a single quote. A quoted field
 * cannot span line breaks, because each line is parsed on its own.
 */
package gr.cydetro.timeLine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class CSVParser {
    
    /**
     * Returns the rows in input order. On an IOException the stack trace is printed and the rows
     * read so far are returned. The reader is wrapped only if it is not already buffered, and it
     * is not closed here.
     */
    public static String[][] parse(Reader reader, char separator, char quote) {
        BufferedReader br = (reader instanceof BufferedReader) ?
        (BufferedReader) reader : new BufferedReader(reader);
        String doubleQuote = String.format("%c%c", quote, quote);
        String strQuote = String.format("%c", quote);
        List<String[]> lines = new ArrayList();
        String line;
        // -1 means no line has been read yet, so the first line is parsed without padding.
        int num = -1;
        String[] components;
        try {
            while ((line = br.readLine()) != null) {
                components = parseLine(num, line,
                String.valueOf(separator), quote,
                doubleQuote, strQuote);
                // the first line fixes the number of columns
                if(num == -1) num = components.length;
                if(components == null) break;
                else lines.add(components);
            }
        } catch (IOException e) {e.printStackTrace();}
        return lines.toArray(new String[lines.size()][]);
    }
    
    private static String[] parseLine(int num, String line, String sep,
    char quote, String doubleQuote, String strQuote) {
        // a doubled quote stands as a line break, which no read line holds, until the fields are split
        line = line.indexOf(doubleQuote) != -1
        ? line.replaceAll(doubleQuote, "\n")
        : line;
        List<String> lines = new ArrayList();
        int index;
        // a quoted field that spans several separators, collected so far
        String completeString = null;
        StringBuffer buffer = new StringBuffer(line);
        while (true) {
            // If no separator is left, the rest of the buffer is the last field. Deleting up to
            // index + 1 past the end is clamped by StringBuffer.delete, which empties the buffer.
            index = buffer.indexOf(sep);
            index = index != -1 ? index : buffer.length();
            String component = buffer.substring(0, index);
            buffer.delete(0, index + 1);
            
            if(completeString == null) {
                index = component.indexOf(quote);
                if(index == -1) lines.add(component);
                else {
                    index = 0;
                    // Counts the quotes: an odd count opens a field that continues past the next
                    // separator. With a comma and a double quote, in a,"b,c",d the piece "b has
                    // one quote, so b, is held. The piece c" makes the count even and b,c is
                    // added, giving the fields a, then b,c, then d.
                    for(int i = 0, as = component.length(); i < as; i++) {
                        if(component.charAt(i) == quote) index++;
                    }
                    component = component.replace(strQuote, "");
                    if(index % 2 == 0) lines.add(component);
                    else completeString = component + sep;
                }
            } else {
                // Starts at 1 to count the quote that opened the held field, so one closing quote
                // makes the count even.
                index = 1;
                for(int i = 0, as = component.length(); i < as; i++) {
                    if(component.charAt(i) == quote) index++;
                }
                component = component.replace(strQuote, "");
                if(index % 2 == 0) {
                    lines.add(completeString + component);
                    completeString = null;
                }
                else completeString = completeString + component + sep;
            }
            
            // A trailing separator empties the buffer here, so no empty last field is added unless
            // padding adds it.
            if(buffer.length() > 0) continue;
            else break;
        }
        // pad short lines up to the expected number of columns
        if(num != -1) {
            // A line with more fields than the first line gives a negative count, so nothing is
            // added and the extra fields are kept.
            num -= lines.size();
            for(int i = 0; i < num; i++) {
                lines.add("");
            }
        }
        index = lines.size() - 1;
        // Turns each line break back into a single quote, so "x""y" becomes x, line break, y while
        // splitting and ends as x"y.
        while(index >= 0) {
            if(lines.get(index).contains("\n")) {
                lines.set(index, lines.get(index).replaceAll("\n", strQuote));
            }
            index--;
        }
        return lines.toArray(new String[lines.size()]);
    }

}
