package gr.cydetro.thematicBrowser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter customized for the extensions of export panel.
 * 
 */
final class ExtensionFileFilter2 extends FileFilter {
	/** The instance of the outer (calling/instantiating) class. */
	final ExportPanel panel;
	
	/** Encoded strings, decoded when the class is loaded. */
	private static final String[] STRINGS = {decode(""), decode("")};

	
	/**
	 * Constructor.
	 * 
	 * @param panel the over class instantiating this
	 */
	ExtensionFileFilter2(ExportPanel panel) {
		super();
		this.panel = panel;
	}
	
	/**
	 * Decodes a string encoded with a repeating five-value XOR key.
	 * 
	 * @param encoded the encoded string
	 * @return the decoded string
	 */
	private static String decode(String encoded) {
		final int[] key = {2, 13, 19, 17, 95};
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}

	/**
	 * Accept directories and files with the accepted extension.
	 * 
	 * @param f the file
	 * @return   <code>true</code> if the file is accepted by the filter,
	 *              <code>false</code> otherwise.
	 */
	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		int indx = Math.max(0, f.getName().lastIndexOf('.'));
		String extension = f.getName().substring(indx);

		return STRINGS[0].equalsIgnoreCase(extension);
	}

	/**
	 * Returns the localized file type description.
	 * 
	 * @return the file type description
	 */
	public String getDescription() {
		return BundleMessages.getMessage(STRINGS[1]);
	}
}
