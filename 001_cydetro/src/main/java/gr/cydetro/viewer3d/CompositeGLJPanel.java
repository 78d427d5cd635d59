/*
 * A Swing OpenGL panel that paints in three layers: a Java2D background, then the GL content
 * painted by GLJPanel, then a Java2D foreground. Subclasses override the hooks; the default
 * background is a red square outline.
 */
package gr.cydetro.viewer3d;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.media.opengl.GL;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLJPanel;
import javax.media.opengl.glu.GLU;
import javax.swing.JCheckBox;

public class CompositeGLJPanel extends GLJPanel
{
	private static final long serialVersionUID = 2684816978242697454L;
	private static final String checkBoxLabel = decode("", new int[] {69, 58, 69, 81, 52});
	
	private static final GLU glu = new GLU();
	
	JCheckBox checkBox = new JCheckBox(checkBoxLabel);
	
	
	public CompositeGLJPanel(GLCapabilities cap)
		{
		// No capabilities chooser and no shared GL context are passed.
		super(cap, null, null);
	}

	// XOR-decodes a string with a repeating five-value key
	private static String decode(String s, int[] key) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}

	protected void init3DResources(GL gl, GLU glu) {
		
	}
	
	protected void render2DBackground(Graphics2D g) {
		g.setColor(Color.red);
		g.drawRect(100, 100, 100, 100);
	}
	
	protected void render3DScene(GL gl, GLU glu) {}
	
	protected void render2DForeground(Graphics2D g) {
		//nothing to do
	}
	
	@Override
	public void paintComponent(Graphics g)
		{
		// The background is drawn before the GL content and the foreground after it, so the
		// foreground is painted last and lies over both.
		Graphics2D g2 = (Graphics2D)g;
		
		render2DBackground(g2);
		
		super.paintComponent(g2);
		
		render2DForeground(g2);
		
	}
	
}
