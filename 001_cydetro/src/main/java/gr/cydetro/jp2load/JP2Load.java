package gr.cydetro.jp2load;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Decodes JPEG-2000 image tiles through the Image I/O reader for the "jpeg2000" format (the
 * jai-imageio JPEG 2000 plug-in, when it is on the class path).
 */
public class JP2Load {

	public static final String FORMAT = "jpeg2000";

	private JP2Load() {
	}

	/**
	 * Looks for Image I/O plug-ins on the class path.
	 * 
	 * @throws IOException if no JPEG-2000 reader is available
	 */
	public static void initialize() throws IOException {
		// Picks up plug-in jars added after start-up.
		ImageIO.scanForPlugins();
		if (!ImageIO.getImageReadersByFormatName(FORMAT).hasNext())
			throw new IOException("No JPEG-2000 image reader is available");
	}

	/**
	 * Decodes a JPEG-2000 code stream or JP2 file.
	 * 
	 * @throws IOException if there is no reader or the data cannot be decoded
	 */
	public static BufferedImage loadImage(byte[] data) throws IOException {
		Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName(FORMAT);
		if (!readers.hasNext())
			throw new IOException("No JPEG-2000 image reader is available");
		// Only the first reader found is used.
		ImageReader reader = readers.next();
		ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
		try {
			// Seek-forward-only with metadata ignored; only image 0 is read.
			reader.setInput(in, true, true);
			return reader.read(0);
		} finally {
			// The reader and stream are released even when decoding fails.
			reader.dispose();
			in.close();
		}
	}
}
