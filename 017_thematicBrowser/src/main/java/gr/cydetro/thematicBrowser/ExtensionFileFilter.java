/*
 * Swing file-chooser filter. When ThematicBrowser.mode is 0, every directory passes. Otherwise
 * each file is judged by comparing the end of its name, from the last dot, case-insensitively with
 * the extension string built once in the static initializer. The same string is also the
 * BundleMessages key for the filter's description.
 */
package gr.cydetro.thematicBrowser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and files with the configured extension.
 */
final class ExtensionFileFilter extends FileFilter {

	private static String decryptChars(char[] chars) {
	  if (chars.length == 0) {
	    return "".intern();
	  }
	  int ii = 0;
	  do {
	    char key;
	    switch (ii % 5) {
	      case 0: key = (char) 124; break;
	      case 1: key = (char) 95; break;
	      case 2: key = (char) 79; break;
	      case 3: key = (char) 6; break;
	      default: key = (char) 11; 
	    }
	    chars[ii] = (char) (chars[ii] ^ key);
	    ++ii;
	  } while (ii < chars.length);
	  return (new String(chars)).intern();
	}

	private static String extension;

	static {
	  extension = decryptChars("".toCharArray());
	}  

	@Override
	public boolean accept(File f) {
		int mode = ThematicBrowser.mode;
		if (mode == 0) {
		if (f.isDirectory()) {
		return true;
		}
		}
		
		String name = f.getName();
		// For "map.XML", lastIndexOf gives 3, so ext is ".XML" with the dot kept. A name with no
		// dot gives -1, which is clamped to 0, so the whole name is compared. Outside mode 0,
		// directories also go through this test.
		String ext = name.substring(Math.max(0, name.lastIndexOf('.')));
		return extension.equalsIgnoreCase(ext);
	}

	//The description of this filter
	@Override
	public String getDescription() {
		return BundleMessages.getMessage(extension);
	}
}
