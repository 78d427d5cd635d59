/*
 * Converts arrays of numbers, booleans, strings, bytes and map geometries into single delimited
 * strings and parses such strings back, in matching pairs of static methods. Most elements are
 * joined with STRING_SEPARATOR_PATTERN, and the parsers split on that same value as a regular
 * expression. Numbers use an English-locale NumberFormat or the wrapper parsers. Bytes and the
 * Well-Known Binary form of each Point, PolyLine or Polygon become Base64 text. The BaseArray
 * variants mostly copy to or from a plain array and delegate, while byteBaseArrayToString and
 * stringToByteBaseArray treat null entries as boundaries between separately encoded byte runs.
 */
package gr.cydetro.utils;

import gr.cydetro.baseArray.BoolBaseArray;
import gr.cydetro.baseArray.BooleanBaseArray;
import gr.cydetro.baseArray.BytBaseArray;
import gr.cydetro.baseArray.ByteBaseArray;
import gr.cydetro.baseArray.DblBaseArray;
import gr.cydetro.baseArray.FltBaseArray;
import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.baseArray.LngBaseArray;
import gr.cydetro.baseArray.ObjectBaseArray;
import gr.cydetro.baseArray.ShrtBaseArray;
import gr.cydetro.baseArray.StringBaseArray;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.map.model.geofeature.PolyLine;
import gr.cydetro.map.model.geofeature.Polygon;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Holds no instance state; every member shown is static, and the two string constants are fixed
 * once at class initialisation.
 */
public class JiBXHelper
{
    /**
     * Marker text that stringToStringArray maps back to a null element.
     */
    private static final String  NULL_STRING               = decode("");

    /**
     * Delimiter placed between fields by the writers and handed to String.split by the readers, so
     * it is read as a regular expression when splitting.
     */
    public static final String   STRING_SEPARATOR_PATTERN  = decode("");

    public static int flag;

    // constant strings are stored XOR-encoded with a repeating 5-value key
    private static String decode(String encoded)
    {
        // toCharArray gives a fresh array, so changing chars in place leaves the argument
        // untouched.
        char[] chars = encoded.toCharArray();

        for (int i = 0; i < chars.length; i++) {

            int key;
            // The key cycles with the index: for i = 7, 7 % 5 = 2 selects the third case, and i =
            // 10 wraps back to case 0; applying the same XOR twice restores the input.
            switch (i % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }

        // intern makes equal constants share one String instance.
        return new String(chars).intern();
    }

    /**
     * Joins the elements with nothing between them, then removes the last character of the result;
     * an empty iterator gives the empty string.
     */
    public static String stringFromIterator(Iterator iterator)
    {
        StringBuilder sb = new StringBuilder();

        while (iterator.hasNext()) {

            // The cast throws ClassCastException for any element that is not a String.
            sb.append((String) iterator.next() + "");
        }

        String sb_str = sb.toString();

        // The length check avoids substring(0, -1) when nothing was appended.
        return (sb_str.length() == 0 ? sb_str : sb_str.substring(0, sb_str.length() - 1));
    }


    /**
     * Delegates through toArray, so a null array is not handled here, unlike the other BaseArray
     * writers.
     */
    public static String intBaseArrayToString (IntBaseArray array) {

        return JiBXHelper.intArrayToString(array.toArray());
    }

    /**
     * Emits every element but the last followed by a comma, then the last bare: {3, 7, 9} becomes
     * "3,7,9" and {5} becomes "5"; null or empty input gives "".
     */
    public static String intArrayToString (int[] ints) {

        if (ints == null  ||  ints.length == 0)
        {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        // Stopping one short of the end means no delimiter follows the final element.
        for (int i = 0; i < ints.length - 1; i++) {

            sb.append(ints[i]).append(',');
        }

        sb.append(ints[ints.length - 1]);

        return sb.toString();
    }

    /**
     * Same layout as intArrayToString but with STRING_SEPARATOR_PATTERN between values, e.g. {10,
     * 20} gives 10, separator, 20.
     */
    public static String longArrayToString (long[] longs) {

        if (longs == null  ||  longs.length == 0)
        {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < longs.length - 1; i++) {

            sb.append(longs[i]).append(STRING_SEPARATOR_PATTERN);
        }

        sb.append(longs[longs.length - 1]);

        return sb.toString();
    }

    /**
     * Null or empty text yields an empty array through stringToIntBaseArray.
     */
    public static int[] stringToIntArray (String text) {

        return stringToIntBaseArray(text).toArray();
    }

    /**
     * Null or blank text yields an empty array through stringToLngBaseArray.
     */
    public static long[] stringToLongArray (String text) {

        return stringToLngBaseArray(text).toArray();
    }

    /**
     * Null and zero-length text both return an empty IntBaseArray before any split.
     */
    public static IntBaseArray stringToIntBaseArray(String text) {
        IntBaseArray answer = new IntBaseArray();
        if (text == null) {
            return answer;
        }
        if (text.length() == 0) {
            return answer;
        }

        String[] split = text.split("");

        for (int i = 0; i < split.length; i++) {
            // Integer.parseInt throws NumberFormatException on a part that is not a plain decimal
            // integer, and no element after it is added.
            answer.add(Integer.parseInt(split[i]));
        }

        return answer;
    }

    /**
     * Joins the strings with the separator in order, leaving no separator after the last one; null
     * or empty input gives "".
     */
    public static String stringArrayToString (String[] strings) {

        if (strings == null  ||  strings.length == 0)
        {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < strings.length - 1; i++) {

            sb.append(strings[i]).append(STRING_SEPARATOR_PATTERN);
        }

        sb.append(strings[strings.length - 1]);

        return sb.toString();
    }

    /**
     * Reverses stringArrayToString: splits on the separator and turns each part equal to
     * NULL_STRING into a null element.
     */
    public static String[] stringToStringArray (String text) {

        if (text == null) {
            return new String[0];
        }

        // String.split discards trailing empty parts, so the result can be shorter than the number
        // of separators plus one.
        String[] split = text.split(STRING_SEPARATOR_PATTERN);

        for (int i = 0; i < split.length; i++) {

            if (NULL_STRING.equals(split[i])) {

                split[i] = null;
            }
        }

        return split;
    }

    /**
     * Formats each value with an English-locale NumberFormat, so the output does not depend on the
     * default locale; that format groups thousands with commas and keeps at most three fraction
     * digits, so 1234.56789 is written as "1,234.568".
     */
    public static String doubleArrayToString (double[] doubles) {

        if (doubles == null  ||  doubles.length == 0)
        {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);

        for (int i = 0; i < doubles.length - 1; i++) {

            sb.append(numberFormat.format(doubles[i])).append(STRING_SEPARATOR_PATTERN);
        }

        sb.append(numberFormat.format(doubles[doubles.length - 1]));

        return sb.toString();
    }

    /**
     * Null or whitespace-only text returns an empty array; otherwise there is one slot per split
     * part.
     */
    public static double[] stringToDoubleArray (String text) {

        if (text == null) {
            return new double[0];
        }

        if (text.trim().length() == 0) {
            return new double[0];
        }

        String[] split = text.split(STRING_SEPARATOR_PATTERN);

        double[] doubles = new double[split.length];

        // Parsing uses the same locale as doubleArrayToString, so grouping commas written there
        // are accepted here.
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);

        for (int i = 0; i < split.length; i++) {

            try {
                doubles[i] = numberFormat.parse(split[i]).doubleValue();
            }
            catch (ParseException e) {

                // A part that fails to parse is reported to standard error and leaves 0.0 at that
                // index, and parsing continues with the next part.
                e.printStackTrace();
            }
        }

        return doubles;
    }

    /**
     * A null array gives ""; otherwise delegates to doubleArrayToString on a plain copy.
     */
    public static String dblBaseArrayToString (DblBaseArray dblArray) {
        if (dblArray == null) {
            return "";
        }
        return JiBXHelper.doubleArrayToString(dblArray.toArray());
    }

    /**
     * Sizes the DblBaseArray to the parsed count before copying the values across in order.
     */
    public static DblBaseArray stringToDblBaseArray(String text) {
        double[] doubles = JiBXHelper.stringToDoubleArray(text);

        DblBaseArray answer = new DblBaseArray(doubles.length);

        for (int i = 0; i < doubles.length; i++) {
            answer.add(doubles[i]);
        }

        return answer;
    }

    /**
     * Float counterpart of doubleArrayToString with the same English formatting, grouping and
     * three-digit fraction limit.
     */
    public static String floatArrayToString (float[] floats) {

        if (floats == null  ||  floats.length == 0)
        {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);

        for (int i = 0; i < floats.length - 1; i++) {

            sb.append(numberFormat.format(floats[i])).append(STRING_SEPARATOR_PATTERN);
        }

        sb.append(numberFormat.format(floats[floats.length - 1]));

        return sb.toString();
    }

    /**
     * Null or blank text gives an empty array; parts that fail to parse are reported and left as
     * 0.0f.
     */
    public static float[] stringToFloatArray (String text) {

        if (text == null) {
            return new float[0];
        }

        if (text.trim().length() == 0) {
            return new float[0];
        }

        String[] split = text.split(STRING_SEPARATOR_PATTERN);

        float[] floats = new float[split.length];

        NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);

        for (int i = 0; i < split.length; i++) {

            try {
                floats[i] = numberFormat.parse(split[i]).floatValue();
            }
            catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return floats;
    }

    /**
     * A null array gives ""; otherwise delegates to floatArrayToString.
     */
    public static String fltBaseArrayToString (FltBaseArray fltArray) {
        if (fltArray == null) {
            return "";
        }
        return JiBXHelper.floatArrayToString(fltArray.toArray());
    }

    /**
     * Copies the parsed floats into a FltBaseArray presized to their count.
     */
    public static FltBaseArray stringToFltBaseArray(String text) {
        float[] floats = JiBXHelper.stringToFloatArray(text);

        FltBaseArray answer = new FltBaseArray(floats.length);

        for (int i = 0; i < floats.length; i++) {
            answer.add(floats[i]);
        }

        return answer;
    }


    /**
     * Writes each element as one of two literal tokens chosen by its value, separated by
     * STRING_SEPARATOR_PATTERN, with no separator after the last.
     */
    public static String booleanArrayToString (boolean[] booleans) {

        if (booleans == null  ||  booleans.length == 0)
        {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < booleans.length - 1; i++) {

            sb.append(booleans[i] ? "" : "").append(STRING_SEPARATOR_PATTERN);
        }

        sb.append(booleans[booleans.length - 1] ? "" : "");

        return sb.toString();
    }


    /**
     * Same token scheme as booleanArrayToString, reading through size and get; null or empty input
     * gives "".
     */
    public static String boolBaseArrayToString (BoolBaseArray array) {

        if (array == null  ||  array.size() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < array.size() - 1; i++) {

            sb.append(array.get(i) ? "" : "").append(STRING_SEPARATOR_PATTERN);
        }
        sb.append(array.get(array.size() - 1) ? "" : "");

        return sb.toString();
    }



    /**
     * Nullable variant: a null element contributes only its separator, leaving an empty field, and
     * a null last element appends nothing at all.
     */
    public static String booleanBaseArrayToString (BooleanBaseArray array) {

        if (array == null  ||  array.size() == 0)
        {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < array.size() - 1; i++) {
            // The null check must come before the conditional, because unboxing a null Boolean
            // would throw NullPointerException.
            if (array.get(i) == null) {

                sb.append(STRING_SEPARATOR_PATTERN);
            }
            else {
                sb.append(array.get(i) ? "" : "").append(STRING_SEPARATOR_PATTERN);
            }
        }
        if (array.get(array.size() - 1) != null) {
            sb.append(array.get(array.size() - 1) ? "" : "");
        }

        return sb.toString();
    }

    /**
     * A part that equals the literal becomes false and any other part becomes true, so
     * unrecognised text reads as true; null or blank text gives an empty array.
     */
    public static boolean[] stringToBooleanArray (String text) {

        if (text == null) {
            return new boolean[0];
        }

        if (text.trim().length() == 0) {
            return new boolean[0];
        }

        String[] split = text.split(STRING_SEPARATOR_PATTERN);

        boolean[] booleans = new boolean[split.length];

        for (int i = 0; i < split.length; i++) {

            if (split[i].equals("")) {

                booleans[i] = false;
            }
            else {

                booleans[i] = true;
            }
        }

        return booleans;
    }

    /**
     * Same mapping as stringToBooleanArray, but fills a BoolBaseArray presized to the number of
     * parts.
     */
    public static BoolBaseArray stringToBoolBaseArray (String text) {

        if (text == null) {
            return new BoolBaseArray();
        }

        if (text.trim().length() == 0) {
            return new BoolBaseArray();
        }

        String[] split = text.split(STRING_SEPARATOR_PATTERN);

        BoolBaseArray array = new BoolBaseArray(split.length);

        for (int i = 0; i < split.length; i++) {

            if (split[i].equals("")) {

                array.add(false);
            }
            else {

                array.add(true);
            }
        }

        return array;
    }

    /**
     * Three-way mapping: a zero-length part becomes null, matching the empty fields written by
     * booleanBaseArrayToString, a part equal to the literal becomes false, and anything else
     * becomes true.
     */
    public static BooleanBaseArray stringToBooleanBaseArray(String text) {

        if (text == null) {
            return new BooleanBaseArray();
        }

        if (text.trim().length() == 0) {
            return new BooleanBaseArray();
        }

        String[] split = text.split(STRING_SEPARATOR_PATTERN);

        BooleanBaseArray array = new BooleanBaseArray(split.length);

        for (int i = 0; i < split.length; i++) {

            // Testing length first keeps empty fields as null before the equality test on the next
            // branch can see them.
            if (split[i].length() == 0) {
                array.add(null);
            }
            else if (split[i].equals("")) {

                array.add(false);
            }
            else {

                array.add(true);
            }
        }

        return array;
    }

    /**
     * Joins the elements in order with the separator; null or empty input gives "".
     */
    public static String stringBaseArrayToString(StringBaseArray array) {

        if (array == null  ||  array.size() == 0)
        {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < array.size() - 1; i++) {

            sb.append(array.get(i)).append(STRING_SEPARATOR_PATTERN);
        }

        sb.append(array.get(array.size() - 1));

        return sb.toString();
    }

    /**
     * Only null text gives an empty result; empty text yields one empty element, because splitting
     * an empty string returns a single empty part. Unlike stringToStringArray, no part is turned
     * back into null.
     */
    public static StringBaseArray stringToStringBaseArray (String text) {

        if (text == null) {
            return new StringBaseArray();
        }

        String[] split = text.split(STRING_SEPARATOR_PATTERN);

        StringBaseArray array = new StringBaseArray(split.length);
        for (int i = 0; i < split.length; i++) {

            array.add(split[i]);
        }

        return array;
    }

    /**
     * Null or empty input gives ""; otherwise the whole array becomes a single Base64 string, so
     * no separator is involved.
     */
    public static String byteArrayToString (byte[] bytes) {

        if (bytes == null  ||  bytes.length == 0) {

            return "";
        }

        return Base64.encodeBytes(bytes);
    }

    /**
     * Null or whitespace-only text gives an empty array; any other text goes straight to
     * Base64.decode.
     */
    public static byte[] stringToByteArray (String text) {

        if (text == null) {
            return new byte[0];
        }

        if (text.trim().length() == 0) {
            return new byte[0];
        }

        return Base64.decode(text);
    }

    /**
     * A null array gives ""; otherwise Base64-encodes a plain copy of the bytes.
     */
    public static String bytBaseArrayToString (BytBaseArray bytArray) {
        if (bytArray == null) {
            return "";
        }
        return JiBXHelper.byteArrayToString(bytArray.toArray());
    }

    /**
     * Copies the decoded bytes into a BytBaseArray presized to their count.
     */
    public static BytBaseArray stringToBytBaseArray(String text) {
        byte[] bytes = JiBXHelper.stringToByteArray(text);

        BytBaseArray answer = new BytBaseArray(bytes.length);

        for (int i = 0; i < bytes.length; i++) {
            answer.add(bytes[i]);
        }

        return answer;
    }

    /**
     * Encodes each run separately and joins the Base64 strings with the separator: [1, 2, null, 3]
     * becomes the runs [1, 2] and [3], written as two encoded fields.
     */
    public static String byteBaseArrayToString(ByteBaseArray array) {
        ArrayList<BytBaseArray> list = new ArrayList<BytBaseArray>();

        // null entries separate the byte runs
        BytBaseArray tmp = new BytBaseArray();
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i) == null) {
                list.add(tmp);
                tmp = new BytBaseArray();
            }
            else {
                tmp.add(array.get(i));
            }
        }
        // The run still open after the loop is always added, so n null markers give n + 1 runs,
        // and a trailing null gives an empty last run that encodes as "".
        list.add(tmp);

        StringBaseArray answer = new StringBaseArray(list.size());
        for (int i = 0; i < list.size(); i++) {
            answer.add(JiBXHelper.bytBaseArrayToString(list.get(i)));
        }

        return JiBXHelper.stringBaseArrayToString(answer);
    }

    /**
     * Inverse of byteBaseArrayToString: decodes each separated field into a run and concatenates
     * the runs into one ByteBaseArray.
     */
    public static ByteBaseArray stringToByteBaseArray(String text) {
        StringBaseArray stringArray = JiBXHelper.stringToStringBaseArray(text);

        ArrayList<BytBaseArray> bytArrayList = new ArrayList<BytBaseArray>();
        for (int i = 0; i < stringArray.size(); i++) {
            bytArrayList.add(JiBXHelper.stringToBytBaseArray(stringArray.get(i)));
        }

        ByteBaseArray answer = new ByteBaseArray();
        for (int i = 0 ; i < bytArrayList.size(); i++) {
            BytBaseArray bytArray = bytArrayList.get(i);
            for (int k = 0; k < bytArray.size(); k++) {
                answer.add(new Byte(bytArray.get(k)));
            }
            // A null marker goes between consecutive runs but never after the last, so k runs
            // produce k - 1 markers, mirroring the boundaries the writer split on.
            if (i != bytArrayList.size() - 1) {
                answer.add(null);
            }
        }

        return answer;
    }



    /**
     * Writes each long in decimal with the separator between values; null or empty input gives "".
     */
    public static String lngBaseArrayToString (LngBaseArray array) {

        if (array == null  ||  array.size() == 0)
        {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < array.size() - 1; i++) {

            sb.append(array.get(i)).append(STRING_SEPARATOR_PATTERN);
        }

        sb.append(array.get(array.size() - 1));

        return sb.toString();
    }

    /**
     * Null or blank text gives an empty LngBaseArray; each part is read with Long.valueOf, which
     * throws NumberFormatException on non-numeric text and stops the conversion.
     */
    public static LngBaseArray stringToLngBaseArray (String text) {

        if (text == null) {
            return new LngBaseArray();
        }

        if (text.trim().length() == 0) {
            return new LngBaseArray();
        }

        String[] split = text.split(STRING_SEPARATOR_PATTERN);

        LngBaseArray array = new LngBaseArray();
        for (int i = 0; i < split.length; i++) {

            array.add(Long.valueOf(split[i]));
        }

        return array;
    }


    /**
     * Writes each short in decimal with the separator between values; null or empty input gives
     * "".
     */
    public static String shortArrayToString (short[] shorts) {

        if (shorts == null  ||  shorts.length == 0)
        {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < shorts.length - 1; i++) {

            sb.append(shorts[i]).append(STRING_SEPARATOR_PATTERN);
        }

        sb.append(shorts[shorts.length - 1]);

        return sb.toString();
    }

    /**
     * Null or blank text gives an empty array; Short.valueOf throws NumberFormatException on text
     * outside the short range, such as 40000, and the boxed result is unboxed into the slot.
     */
    public static short[] stringToShortArray (String text) {

        if (text == null) {
            return new short[0];
        }

        if (text.trim().length() == 0) {
            return new short[0];
        }

        String[] split = text.split(STRING_SEPARATOR_PATTERN);

        short[] shorts = new short[split.length];

        for (int i = 0; i < split.length; i++) {

            shorts[i] = Short.valueOf(split[i]);
        }

        return shorts;
    }

    /**
     * A null array gives ""; otherwise delegates to shortArrayToString.
     */
    public static String shrtBaseArrayToString (ShrtBaseArray shrtArray) {
        if (shrtArray == null) {
            return "";
        }
        return JiBXHelper.shortArrayToString(shrtArray.toArray());
    }

    /**
     * Copies the parsed shorts into a ShrtBaseArray presized to their count.
     */
    public static ShrtBaseArray stringToShrtBaseArray(String text) {
        short[] shorts = JiBXHelper.stringToShortArray(text);

        ShrtBaseArray answer = new ShrtBaseArray(shorts.length);

        for (int i = 0; i < shorts.length; i++) {
            answer.add(shorts[i]);
        }

        return answer;
    }

    /**
     * Each non-null Point becomes the Base64 text of its Well-Known Binary bytes, and fields are
     * joined with the separator; a null Point leaves an empty field.
     */
    public static String pointArrayToString (Point[] points) {

        if (points == null  ||  points.length == 0)
        {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        Point element=null;
        for (int i = 0; i < points.length - 1; i++) {

            element = points[i];

            if (element == null) {                                                             //NULL_ELEMENT Pattern

                sb.append(STRING_SEPARATOR_PATTERN);
            }
            else {

                sb.append(Base64.encodeBytes(points[i].getWKBRepresentation())).append(STRING_SEPARATOR_PATTERN);
            }
        }

        // The last element is handled outside the loop so it gets no trailing separator; when it
        // is null, nothing is appended for it.
        element = points[points.length - 1];
        if (element != null) {

            sb.append(Base64.encodeBytes(points[points.length - 1].getWKBRepresentation()));
        }


        return sb.toString();
    }

    /**
     * Null or blank text gives an empty array; each part is Base64-decoded and passed to the Point
     * constructor as its binary form.
     */
    public static Point[] stringToPointArray (String text) {

        if (text == null) {
            return new Point[0];
        }

        if (text.trim().length() == 0) {
            return new Point[0];
        }

        String[] split = text.split(STRING_SEPARATOR_PATTERN);

        Point[] points = new Point[split.length];

        for (int i = 0; i < split.length; i++) {

            if (split[i] == null) {                                                            //NULL_ELEMENT Pattern

                points[i] = null;
            }
            else {

                points[i] = new Point(Base64.decode(split[i]));
            }
        }

        return points;
    }

    /**
     * Copies the entries into a Point array before delegating; an entry that is not a Point throws
     * ClassCastException, and a null array gives "".
     */
    public static String pointBaseArrayToString (ObjectBaseArray array) {         //points is hidden inside an arraybase

        if (array == null) {
            return "";
        }
        Point[] points = new Point[array.size()];

        for(int i = 0; i < points.length; i++) {

            points[i] = (Point) array.get(i);
        }

        return pointArrayToString(points);
    }

    /**
     * Wraps the parsed Points, nulls included, in an ObjectBaseArray presized to their count.
     */
    public static ObjectBaseArray stringToPointBaseArray(String text) {                //points is hidden inside a arraybase
        Point[] points = stringToPointArray(text);

        ObjectBaseArray answer = new ObjectBaseArray(points.length);
        for (int i = 0; i < points.length; i++) {
            answer.add(points[i]);
        }

        return answer;
    }

    /**
     * PolyLine counterpart of pointArrayToString: Base64-encoded Well-Known Binary per element,
     * with an empty field for each null element.
     */
    public static String polyLineArrayToString (PolyLine[] polylines) {

        if (polylines == null  ||  polylines.length == 0)
        {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        PolyLine element=null;
        for (int i = 0; i < polylines.length - 1; i++) {

            element = polylines[i];

            if (element == null) {                                                             //NULL_ELEMENT Pattern

                sb.append(STRING_SEPARATOR_PATTERN);
            }
            else {

                sb.append(Base64.encodeBytes(polylines[i].getWKBRepresentation())).append(STRING_SEPARATOR_PATTERN);
            }
        }

        // As with points, the final element gets no trailing separator and adds nothing when null.
        element = polylines[polylines.length - 1];
        if (element != null) {

            sb.append(Base64.encodeBytes(polylines[polylines.length - 1].getWKBRepresentation()));
        }


        return sb.toString();
    }

    /**
     * Null or blank text gives an empty array; each part is decoded and handed to the PolyLine
     * binary constructor.
     */
    public static PolyLine[] stringToPolyLineArray (String text) {

        if (text == null) {
            return new PolyLine[0];
        }

        if (text.trim().length() == 0) {
            return new PolyLine[0];
        }

        String[] split = text.split(STRING_SEPARATOR_PATTERN);

        PolyLine[] polylines = new PolyLine[split.length];

        for (int i = 0; i < split.length; i++) {

            if (split[i] == null) {                                                            //NULL_ELEMENT Pattern

                polylines[i] = null;
            }
            else {

                polylines[i] = new PolyLine(Base64.decode(split[i]));
            }
        }

        return polylines;
    }

    /**
     * Casts each entry to PolyLine before delegating; a null array gives "".
     */
    public static String polyLineBaseArrayToString (ObjectBaseArray array) {   //polylines are hidden inside arraybase
        if (array == null) {
            return "";
        }
        PolyLine[] polylines = new PolyLine[array.size()];

        for(int i = 0; i < polylines.length; i++) {

            polylines[i] = (PolyLine) array.get(i);
        }

        return polyLineArrayToString(polylines);
    }

    /**
     * Wraps the parsed PolyLines in an ObjectBaseArray presized to their count.
     */
    public static ObjectBaseArray stringToPolyLineBaseArray(String text) { //polylines are hidden inside arraybase
        PolyLine[] polylines = stringToPolyLineArray(text);

        ObjectBaseArray answer = new ObjectBaseArray(polylines.length);
        for (int i = 0; i < polylines.length; i++) {
            answer.add(polylines[i]);
        }

        return answer;
    }

    /**
     * Polygon counterpart of pointArrayToString, using each Polygon's Well-Known Binary form
     * encoded as Base64.
     */
    public static String polygonArrayToString (Polygon[] polygons) {

        if (polygons == null  ||  polygons.length == 0)
        {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        Polygon element = null;
        for (int i = 0; i < polygons.length - 1; i++) {

            element = polygons[i];

            if (element == null) {                                                             //NULL_ELEMENT Pattern

                sb.append(STRING_SEPARATOR_PATTERN);
            }
            else {

                sb.append(Base64.encodeBytes(polygons[i].getWKBRepresentation())).append(STRING_SEPARATOR_PATTERN);
            }
        }

        // The final element is written without a trailing separator and adds nothing when null.
        element = polygons[polygons.length - 1];
        if (element != null) {

            sb.append(Base64.encodeBytes(polygons[polygons.length - 1].getWKBRepresentation()));
        }


        return sb.toString();
    }

    /**
     * Null or blank text gives an empty array; each part is decoded and passed to the Polygon
     * binary constructor.
     */
    public static Polygon[] stringToPolygonArray (String text) {

        if (text == null) {
            return new Polygon[0];
        }

        if (text.trim().length() == 0) {
            return new Polygon[0];
        }

        String[] split = text.split(STRING_SEPARATOR_PATTERN);

        Polygon[] polygons = new Polygon[split.length];

        for (int i = 0; i < split.length; i++) {

            if (split[i] == null) {                                                            //NULL_ELEMENT Pattern

                polygons[i] = null;
            }
            else {

                polygons[i] = new Polygon(Base64.decode(split[i]));
            }
        }

        return polygons;
    }

    /**
     * Casts each entry to Polygon before delegating to polygonArrayToString; a null array gives
     * "".
     */
    public static String polygonBaseArrayToString (ObjectBaseArray array) {         //polygons is hidden inside an arraybase
        if (array == null) {
            return "";
        }
        Polygon[] polygons = new Polygon[array.size()];

        for(int i = 0; i < polygons.length; i++) {

            polygons[i] = (Polygon) array.get(i);
        }

        return polygonArrayToString(polygons);
    }

    /**
     * Wraps the parsed Polygons in an ObjectBaseArray presized to their count.
     */
    public static ObjectBaseArray stringToPolygonBaseArray(String text) {            //polygons is hidden inside an arraybase
        Polygon[] polygons = stringToPolygonArray(text);

        ObjectBaseArray answer = new ObjectBaseArray(polygons.length);
        for (int i = 0; i < polygons.length; i++) {
            answer.add(polygons[i]);
        }

        return answer;
    }



}
