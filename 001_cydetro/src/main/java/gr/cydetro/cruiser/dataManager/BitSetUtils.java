/*
 * Converts between BitSet and byte arrays, with bit 0 held in the lowest bit of the last byte.
 */
package gr.cydetro.cruiser.dataManager;

import java.util.BitSet;

public class BitSetUtils {
  public BitSetUtils() {
  }

  public static BitSet fromByteArray(byte[] bytes) {
    BitSet bits = new BitSet();
    if (bytes == null)
      return bits;
    for (int i = 0; i < bytes.length * 8; i++) {
      if ( (bytes[bytes.length - i / 8 - 1] & (1 << (i % 8))) > 0) {
        bits.set(i);
      }
    }
    return bits;
  }

  public static byte[] toByteArray(BitSet bits) {
    // Allocates length()/8 + 1 bytes, which is always at least one; bit 9 gives two bytes and is
    // set at index 0 with mask 2.
    byte[] bytes = new byte[bits.length() / 8 + 1];
    for (int i = 0; i < bits.length(); i++) {
      if (bits.get(i)) {
        bytes[bytes.length - i / 8 - 1] |= 1 << (i % 8);
      }
    }
    return bytes;
  }
}
