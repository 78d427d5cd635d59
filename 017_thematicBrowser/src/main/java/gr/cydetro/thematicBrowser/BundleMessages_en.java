/*
 * Builds an English-locale ListResourceBundle whose keys and values are all produced while the
 * class initializes. Each encoded literal goes through two steps. First, toCharBuffer copies it
 * into a char array and XORs a lone character with 3. Then decodeString XORs every char with a key
 * chosen by its position and returns an interned String. The finished table sits in one static
 * array, which getContents hands to ResourceBundle so it can build its key lookup. All decoding
 * runs once, in static initializers, before any message can be looked up.
 */
package gr.cydetro.thematicBrowser;

import java.util.ListResourceBundle;

/**
 * Extends ListResourceBundle, so the only member ResourceBundle needs is getContents. The _en
 * suffix lets ResourceBundle.getBundle pick this class for an English locale under the base name
 * without the suffix.
 */
public class BundleMessages_en extends ListResourceBundle {

	/**
	 * Decoded by the same two calls as the table rows. Its initializer is a method call, so it is
	 * not a compile-time constant. Other classes therefore read it at run time rather than
	 * inlining it.
	 */
	public static final String SRC_VERSION_INFO = decodeString(toCharBuffer("")); 

	/**
	 * Each inner array is one key/value row. ListResourceBundle needs a String key and a non-null
	 * value in every row, and a null would fail when the lookup is built. Rows are decoded in
	 * textual order during class initialization. Because decodeString interns its result, equal
	 * decoded keys are the same String object. One group of eight rows keeps its value as a plain
	 * literal that is never passed through the decoding.
	 */
	static final Object[][] contents = {		
			   
	    {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   

		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   

		   {decodeString(toCharBuffer("")), ""},
		   {decodeString(toCharBuffer("")), ""},
		   {decodeString(toCharBuffer("")), ""},
		   {decodeString(toCharBuffer("")), ""},
		   {decodeString(toCharBuffer("")), ""},
		   {decodeString(toCharBuffer("")), ""},
		   {decodeString(toCharBuffer("")), ""},
		   {decodeString(toCharBuffer("")), ""},

		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))}, 
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))}, 
		   
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))}, 
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))}, 
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},
		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))},

		   {decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))}
		  
		};
		
	  /**
	   * ListResourceBundle calls this when it first builds its lookup map. Every call returns the
	   * same static array rather than a copy, so edits to contents after that point do not reach
	   * lookups already built.
	   */
	  @Override
	  protected Object[][] getContents() {
		return contents;
	  }
	  
	    // A single-character string gets an extra XOR with 3 before the main decoding.
	    private static char[] toCharBuffer(final String src) {
		  // The parameter is copied to a local and later nulled; that null does not affect the
		  // returned array.
		  String s2 = src;
		  // toCharArray yields a fresh array. This matters because both this method and
		  // decodeString write into the array in place, and the fresh copy keeps those writes off
		  // the literal.
		  final char[] chars = s2.toCharArray();
		  boolean bCond = false;
		  s2 = null;
		  char[] chars2 = null;
		  // Inputs of two or more chars are returned untouched, so for them decodeString's
		  // position key is the only transform.
		  bCond = chars.length < 2;
		  if (!bCond) {
			 return chars;
		  }
		  // Empty input is returned as is. Past this check the length is exactly 1.
		  bCond = (chars.length == 0);
		  if (bCond) {
			 return chars;
		  } else {
			 // chars2 aliases chars, so the XOR below changes the array this method returns.
			 chars2 = chars;
			 // bCond is false on this branch, so the shift is by 0 and iT equals the length, which
			 // is 1.
			 int iT = chars2.length >>> (bCond ? 1 : 0);
			 // Always true here. x ^ (x ^ 1) is 1 for any x, so iT ends as 1 either way.
			 if (iT < 2) {
				iT ^= iT ^ 1;
			 }
			bCond = iT < 2;
			int i = 0;
			// With iT at 1 the loop body runs once, on index 0. For example, a one-char input c
			// leaves this method as c ^ 3. decodeString then XORs index 0 with 88, so the stored
			// char is c ^ 91.
			while (bCond) {
			   chars2[i] = (char)(chars2[i] ^ 3);
			   bCond = ++i < iT;
			}
			// Returns the same array object that was passed to toCharArray's result, now modified.
			return chars2;
		 }
	  }

	 // XORs each char with a key cycling through 88, 13, 90, 8, 3 by position.
	 private static String decodeString(final char[] buf) {
	 // A zero-length buffer skips the loop and goes straight to building the String.
	 boolean bCond = buf.length > 0;
	 if (bCond) {
	        int imax = buf.length;
	        bCond = true;
	        // The outer loop runs exactly once, because the condition at its end compares imax
	        // with itself and is always false.
	        while (bCond) {
	           int i = 0;
	           // Each index is XORed once, in place, in the caller's array. The key depends only
	           // on i % 5. For example, index 7 gives 7 % 5 = 2 and uses 90, while index 4 matches
	           // no case and keeps the default 3.
	           while (i < imax) {
	              int encrypt = 3;
	              switch (i % 5) {
	              case 0: {
	                 encrypt = 88;
	                 break;
	              }
	              case 1: {
	                 encrypt = 13;
	                 break;
	              }
	              case 2: {
	                 encrypt = 90;
	                 break;
	              }
	              // Case 3 has no break, but it is the last label, so control just leaves the
	              // switch with 8.
	              case 3: {
	                 encrypt = 8;
	              }
	              }
	              // The cast back to char is needed because the XOR is done in int. Both operands
	              // fit in 16 bits, so nothing is lost.
	              buf[i] = (char)(buf[i] ^ encrypt);
	              i++;
	           }
	           bCond = imax != imax;
	        }
	     }
	     // The String copies buf, so the XORed array is not shared with the result. intern returns
	     // the canonical instance, which makes equal decoded keys and values identical objects.
	     return new String(buf).intern();
	  }	  

}
