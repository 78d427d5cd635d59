/*
 * Lets a user pick image files one after another, encodes each as Base64 text and puts the text on
 * the system clipboard. Each pass opens a load dialog. A readable image is turned into bytes,
 * encoded, copied and confirmed in a message dialog, and then the dialog opens again. A file that
 * cannot be read as an image gives a beep and the dialog reopens. Cancelling the dialog ends the
 * loop and exits.
 */
package gr.cydetro.map.rendering;

import gr.cydetro.utils.Base64;
import gr.cydetro.utils.ImageConverter;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

/**
 *	Helper class used to encode an Image to base64 and copy the result to the system clipboard.
 */
public class Image2Base64 {

	private static final String[] strings; static { char[] chars; char[] _temp_keys = {(char)19,')','b','n','z'}; strings = new String[3];
	chars = "".toCharArray(); for(int i=0; i<chars.length; i++) chars[i] = (char) (chars[i] ^ _temp_keys[i%5]);
	strings[0] = (new String(chars)).intern();
	chars = "".toCharArray(); for(int i=0; i<chars.length; i++) chars[i] = (char) (chars[i] ^ _temp_keys[i%5]);
	strings[1] = (new String(chars)).intern();
	chars = "".toCharArray(); for(int i=0; i<chars.length; i++) chars[i] = (char) (chars[i] ^ _temp_keys[i%5]);
	strings[2] = (new String(chars)).intern();}

	public static void main(String[] args) {
		FileDialog fileDialog = new FileDialog(new Frame(), strings[0], FileDialog.LOAD);
        for (;;) {
            fileDialog.setFile(strings[1]);
            fileDialog.setVisible(true);
            
            String file = fileDialog.getFile();
            if (file != null) {
                File f = new File(fileDialog.getDirectory() + File.separator + file);
                BufferedImage img = null;
				try {
					// ImageIO.read returns null when no installed reader can decode the file, and
					// an IOException also leaves img null. Both cases lead to the beep below.
					img = ImageIO.read(f);
				} catch (IOException e) {
					e.printStackTrace();
				}
                if(img != null){
                	String base64String = new String(Base64.encodeBytes(ImageConverter.imageToByteArray(img)));
                	Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(base64String),null);
                	JOptionPane.showMessageDialog(null, strings[2]);
                	// Skips the cancel check and reopens the dialog for the next file.
                	continue;
                }
                Toolkit.getDefaultToolkit().beep();
            }

            // getFile is null only when the dialog was cancelled.
            if (file == null) {
                break;
            }
        }

        // The Frame made for the dialog is never disposed, so an explicit exit is needed to end
        // the AWT threads.
        System.exit(0);
	}

}
