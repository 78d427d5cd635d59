package gr.cydetro.utils;

/**
 * Base64 text for binary data (file contents in transfer replies, icons, geometries in XML).
 */
public final class Base64
{
  private Base64()
  {
  }

  /** The standard Base64 text of the bytes, without line breaks. */
  public static String encodeBytes(byte[] source)
  {
    // Basic alphabet with padding; a null source throws NullPointerException.
    return java.util.Base64.getEncoder().encodeToString(source);
  }

  /**
   * The bytes that the Base64 text stands for. Line breaks and other white space in the text are
   * skipped.
   */
  public static byte[] decode(String s)
  {
    // The MIME decoder also ignores any other character outside the Base64 alphabet.
    return java.util.Base64.getMimeDecoder().decode(s);
  }
}
