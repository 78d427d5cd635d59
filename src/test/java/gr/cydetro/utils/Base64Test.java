/*
 * Checks that Base64 encodes to one unbroken line and decodes back to the same bytes, also when a
 * CRLF line break has been inserted, plus one known short encoding.
 */
package gr.cydetro.utils;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class Base64Test {

    @Test
    void bytesSurviveEncodingAlsoWhenTextIsBrokenIntoLines() {
        byte[] data = new byte[200];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        String text = Base64.encodeBytes(data);
        assertFalse(text.contains("\n"));
        assertArrayEquals(data, Base64.decode(text));
        // 200 bytes give 67 four-character groups, 268 characters, so the break after character 76
        // falls inside the text.
        String wrapped = text.substring(0, 76) + "\r\n" + text.substring(76);
        assertArrayEquals(data, Base64.decode(wrapped));
        assertEquals("aGk=", Base64.encodeBytes("hi".getBytes()));
    }
}
