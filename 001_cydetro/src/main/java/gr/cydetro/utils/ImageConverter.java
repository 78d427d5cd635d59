/*
 * Converts images and icons to PNG bytes and back using ImageIO. Both encoders paint the source
 * onto a new ARGB BufferedImage of its size and write it as PNG into a byte array. The decoders
 * accept any format ImageIO can read and return null when decoding fails.
 */
package gr.cydetro.utils;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ImageConverter
{
	public static final String 	SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/Utilities/src/gr/cydetro/utils/ImageConverter.java,v 1.1 2005/10/26 13:34:12 devuser Exp $";
	
	public static byte[] imageToByteArray(Image im)
	{
		// With a null observer, getWidth and getHeight return -1 while the image is still loading,
		// and BufferedImage rejects that size. The image must therefore be fully loaded first.
		BufferedImage bim=new BufferedImage(im.getWidth(null), im.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2=bim.createGraphics();
		g2.drawImage(im, 0, 0, null);
		ByteArrayOutputStream bout=new ByteArrayOutputStream();
		
		try
		{
			ImageIO.write(bim, "png", bout);
		}
		catch(IOException e)
		{
			// On a write failure, the trace is printed and the bytes already written, possibly
			// none, are still returned.
			e.printStackTrace();
		}
		
		g2.dispose();
		
		return bout.toByteArray();
	}
	
	
	public static byte[] iconToByteArray(Component c, Icon ic)
	{
		BufferedImage bim=new BufferedImage(ic.getIconWidth(), ic.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2=bim.createGraphics();
		ic.paintIcon(c, g2, 0, 0);
		
		ByteArrayOutputStream bout=new ByteArrayOutputStream();
		
		try {
			ImageIO.write(bim, "png", bout);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		g2.dispose();
		
		return bout.toByteArray();
	}
	
	public static Image byteArrayToImage(byte data[])
	{
		ByteArrayInputStream bin=new ByteArrayInputStream(data);
		try
		{
			// ImageIO.read returns null for data that no installed reader recognises. Other
			// failures are caught below and also give null.
			return ImageIO.read(bin);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	public static Icon byteArrayToIcon(byte data[])
	{
		Image im=byteArrayToImage(data);
		// A failed decode yields null instead of an empty icon.
		if (im!=null)
			return new ImageIcon(im);
		return null;
	}
}
