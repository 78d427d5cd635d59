/*
 * Receives every key, mouse, motion and wheel event from the given drawable and hands each one to
 * an InputEventDispatcher. The constructor also builds a second, hidden GL canvas that shares the
 * given GL context. It parks that canvas in a dialog far off-screen and registers the dispatcher
 * as the canvas's GL event listener. A GLHandle wraps the viewer and this hidden canvas, not the
 * drawable the events come from.
 */
package gr.cydetro.viewer3d;

import com.sun.opengl.util.BufferUtil;

import gr.cydetro.math.linalg.Mat4d;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.nio.IntBuffer;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLContext;
import javax.media.opengl.glu.GLU;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.Timer;

public class EventHandler implements MouseListener, MouseMotionListener,
MouseWheelListener, KeyListener
	{
	Viewer3D viewer;
	Camera camera;
	GLHandle glHandle;
	InputEventDispatcher inputDispatcher = new InputEventDispatcher(this);

	private JDialog dialog = new JDialog();


	GLAutoDrawable drawable;

	public EventHandler(Viewer3D v, GLAutoDrawable d, GLContext sharedContext)
		{
		viewer = v;
		d.addKeyListener(this);
		d.addMouseWheelListener(this);
		d.addMouseMotionListener(this);
		d.addMouseListener(this);
		// refreshTimer already exists here because field initializers run before the constructor
		// body, even those written below it; once started it fires a single time, 25 ms later.
		refreshTimer.setRepeats(false);
		
		GLCapabilities caps = new GLCapabilities();
		caps.setHardwareAccelerated(true);
		caps.setDoubleBuffered(true);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		
		// The canvas shares sharedContext, so textures and display lists made in either context
		// are usable in the other.
		drawable = new MyGLCanvas(caps, null, sharedContext, GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice());
		
		panel.add((MyGLCanvas)drawable, canvasConstraint);
		
		drawable.addGLEventListener(inputDispatcher);
				
		glHandle = new GLHandle(v,drawable);

		dialog.setContentPane(panel);
		dialog.setSize(v.getWidth(), v.getHeight());
		dialog.setLocation(-10000, -10000); //move off-screen
		// Showing the dialog makes it and the canvas displayable so their native peers exist;
		// hiding it straight away keeps the window out of sight while they stay realized.
		dialog.setVisible(true);
		dialog.setVisible(false);
	}
	
	
	void setDialogSize(int w, int h) {
		dialog.setSize(w, h);
	}
	
	GL gl;
	GLU glu = new GLU();
	
	double[] matrixValues = new double[16];
	Mat4d viewMatrix = new Mat4d();
	
	/**
	 * BufferUtil gives a direct, native-order buffer of 512 ints, the form OpenGL needs for
	 * buffers it writes into.
	 */
	IntBuffer selectBuffer = BufferUtil.newIntBuffer(512);
	

	float scrollOffset = 0;
	boolean interactive = false;
	int modifierState = 0;
	
	EventResponsive responder;
	UserInteractionController interactionController;
	
	MouseEvent lastMouseEvent;
	
	private Timer refreshTimer = new Timer(25, new TimerTickListener(this));
	
	
	

	//-------------------------------------------------------------------------
	//		Event Handling
	//-------------------------------------------------------------------------
	
		@Override
		public void mouseWheelMoved(MouseWheelEvent arg0)
		{
			// Every listener method below does nothing but pass its event to the dispatcher.
			inputDispatcher.dispatch(arg0);
		}

		@Override
		public void mouseClicked(MouseEvent arg0)
		{
			inputDispatcher.dispatch(arg0);
		}

		@Override
		public void mouseEntered(MouseEvent arg0)
		{
			inputDispatcher.dispatch(arg0);
		}

		@Override
		public void mouseExited(MouseEvent arg0)
		{
			inputDispatcher.dispatch(arg0);
		}

		@Override
		public void mousePressed(MouseEvent arg0)
		{
			inputDispatcher.dispatch(arg0);
		}

		@Override
		public void mouseReleased(MouseEvent arg0)
		{
			inputDispatcher.dispatch(arg0);
		}

		@Override
		public void keyPressed(KeyEvent arg0)
		{
			inputDispatcher.dispatch(arg0);
		}

		@Override
		public void keyReleased(KeyEvent arg0)
		{
			inputDispatcher.dispatch(arg0);
		}

		@Override
		public void keyTyped(KeyEvent arg0)
		{
			inputDispatcher.dispatch(arg0);
		}

		@Override
		public void mouseDragged(MouseEvent arg0)
		{
			inputDispatcher.dispatch(arg0);
		}

		@Override
		public void mouseMoved(MouseEvent arg0)
		{
			inputDispatcher.dispatch(arg0);
		}
	
		private void forwardToController(InputEvent e, GLHandle glHandle) {
			// Without a controller the event is dropped instead of causing a failure.
			if (interactionController == null) {
				return;
			}
			interactionController.handleEvent(e, glHandle);
		}
		
		// XOR-decodes a string with a repeating five-value key
		private static String decode(String s, int[] key) {
			// The result is interned, so equal decoded strings are one shared instance.
			char[] chars = s.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ key[i % 5]);
			}
			return new String(chars).intern();
		}
		
		/**
		 * BorderLayout constraint for the hidden canvas; being static, it is set when the class
		 * loads, before any constructor uses it.
		 */
		private static final String canvasConstraint = decode("", new int[] {73, 7, 68, 57, 33});
	}
