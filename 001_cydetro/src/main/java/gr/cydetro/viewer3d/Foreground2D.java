/*
 * Holds an off-screen 4-byte-per-pixel image that callers draw on with Java2D, and mirrors its raw
 * bytes into an OpenGL texture. The texture's TextureData wraps the same pixelBuffer.
 * updateTexture refills that buffer from the image and re-uploads it, but only while the dirty
 * flag is set; setDirty raises the flag and each upload clears it.
 */
package gr.cydetro.viewer3d;

import com.sun.opengl.util.BufferUtil;
import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureData;
import com.sun.opengl.util.texture.TextureIO;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;

import javax.media.opengl.GL;

public class Foreground2D {
	private BufferedImage image;

	private ByteBuffer pixelBuffer;
	private TextureData textureData;
	private Texture texture;


	private boolean dirty;

	public Foreground2D(int width, int height) {
		image = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
		// The buffer must exist before createTexture, whose TextureData keeps a reference to it;
		// TextureIO.newTexture also needs a current GL context.
		copyImageToBuffer();
		createTexture();
		dirty = true;
	}

	//copy the image's byte raster into a new ByteBuffer
	private void copyImageToBuffer() {
		// Four bytes per pixel, e.g. 256x128 needs 131072.
		pixelBuffer = BufferUtil.newByteBuffer(4 * image.getWidth() * image.getHeight());

		byte[] outby = (byte[]) image.getRaster().getDataElements(0, 0, image.getWidth(), image.getHeight(), null);

		pixelBuffer.clear();
		pixelBuffer.put(outby, 0, outby.length);
		pixelBuffer.flip();
		pixelBuffer.rewind();	
	}

	//update the texture if the image is dirty
	public void updateTexture() {
		if(dirty == false)
			return;

		byte[] data = (byte[]) image.getRaster().getDataElements(0, 0, image.getWidth(), image.getHeight(), null);

		pixelBuffer.clear();
		pixelBuffer.put(data, 0, data.length);
		pixelBuffer.flip();
		pixelBuffer.rewind();

		texture.updateImage(textureData);


		dirty = false;
	}

	private void createTexture() {
		textureData = new TextureData(GL.GL_RGBA,
				image.getWidth(), 
				image.getHeight(), 
				0, /*border*/
				GL.GL_RGBA,
				GL.GL_UNSIGNED_BYTE,
				false, /*no mipmap*/
				false, /*not compressed*/
				false, /*no vertical flip*/
				pixelBuffer,
				null);
		texture = TextureIO.newTexture(textureData);

	}

	public void resizeForeground(int width, int height) {
	}

	public Texture getForegroundTexture() {
		return texture;
	}


	public Graphics2D getGraphics2D() {
		// A new Graphics2D each call; drawing through it changes the image but does not set dirty.
		return image.createGraphics();
	}

	public BufferedImage getForegroundImage() {
		return image;
	}

	public void setDirty() {
		dirty = true;
	}

	public boolean isDirty() {
		return dirty;
	}

}
