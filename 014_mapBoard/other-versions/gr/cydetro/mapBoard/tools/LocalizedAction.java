/*
 * An AbstractAction whose getValue remaps keys according to the shared toggleState. When the flag
 * is false, a key equal to keyName (ignoring case) has its stored value passed through
 * BundleMessages.getMessage. A key equal to NAME_KEY is redirected to the raw value under keyName,
 * and other keys are looked up directly. When the flag is true, nothing is translated.
 */
package gr.cydetro.mapBoard.tools;

import gr.cydetro.mapBoard.BundleMessages;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * An {@link AbstractAction} whose value under one key is translated through
 * {@link BundleMessages}.
 */
public abstract class LocalizedAction extends AbstractAction
{
  /**
   * The key whose stored value is treated as a message key for BundleMessages.
   */
  private static String keyName = decode("".toCharArray());
  public static final String NAME_KEY = decode("".toCharArray());
  /**
   * Shared mutable state: flipped by ActionToggleButton constructors and read by both button
   * classes and by getValue.
   */
  public static boolean toggleState = false;
  public static final String SRC_VERSION_INFO;

  static {
    SRC_VERSION_INFO = decode("".toCharArray());
  }

  // Decodes an XOR-masked string literal
  private static String decode(char[] chars) {
    for (int i = 0, length = chars.length; length > i; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 42;
          break;
        case 1:
          key = 50;
          break;
        case 2:
          key = 90;
          break;
        case 3:
          key = 57;
          break;
        default:
          key = 48;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public LocalizedAction(final String name) {
    super(name);
  }

  public LocalizedAction(final String name, final Icon icon) {
    super(name, icon);
  }

  @Override
  public Object getValue(String key) {
    // A key matching both keyName and NAME_KEY takes the translation branch, since keyName is
    // tested first. A null key throws NullPointerException from equalsIgnoreCase, and a non-String
    // value under keyName fails the cast.
    return !toggleState
            ? (key.equalsIgnoreCase(keyName)
                    ? BundleMessages.getMessage((String) super.getValue(key))
                    : super.getValue(key.equalsIgnoreCase(NAME_KEY)
                            ? keyName
                            : key))
            : super.getValue(key.equalsIgnoreCase(keyName)
                    ? keyName
                    : key);
  }
}
