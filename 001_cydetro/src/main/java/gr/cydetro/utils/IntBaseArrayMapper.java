/*
 * Adapts ObjectArrayMapper to arrays of IntBaseArray through two overrides: one rejects arrays of
 * any other type with a JiBXException, and one turns a list of elements into an IntBaseArray[].
 */
package gr.cydetro.utils;

import gr.cydetro.baseArray.IntBaseArray;

import java.util.ArrayList;

import org.jibx.runtime.JiBXException;

/**
 * Mapper definition class for arrays of <code>IntBaseArray</code> elements
 */
public class IntBaseArrayMapper extends ObjectArrayMapper {
    private final static String errorMessage;

    @Override
    protected void checkArrayClass(Object arr) throws JiBXException {
        // Array covariance means arrays of IntBaseArray subclasses also pass, and a null arr
        // throws NullPointerException.
        if (!IntBaseArray[].class.isAssignableFrom(arr.getClass()))
            throw new JiBXException(errorMessage);
    }

    @Override
    protected Object[] createArray(ArrayList list) {
        // The presized array is filled directly, and a list element that is not an IntBaseArray
        // causes ArrayStoreException.
        return (IntBaseArray[]) list.toArray(new IntBaseArray[list.size()]);
    }

    public IntBaseArrayMapper() {
    }

    public IntBaseArrayMapper(String name, int index, String uri) {
        super(name, index, uri);
    }

    static {
        char[] charArr = "".toCharArray();
        for (int i = 0; i < charArr.length; i++) {
            // Each character is XOR-ed with a five-value key chosen by its position modulo five.
            charArr[i] ^= i % 5 == 0 ? 74 : i % 5 == 1 ? 1 : i % 5 == 2 ? 59 : i % 5 == 3 ? 22 : 40;
        }
        errorMessage = new String(charArr).intern();
    }
}
