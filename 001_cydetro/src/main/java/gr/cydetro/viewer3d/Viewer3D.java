package gr.cydetro.viewer3d;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.media.opengl.GLCanvas;
import javax.swing.JPanel;

/**
 * A Swing component showing 3-D scene objects through the active camera on an OpenGL canvas. Input on
 * the canvas goes through the event handler to the installed user interaction controller. Making one
 * fails where no OpenGL canvas can be made (no native OpenGL libraries, no display).
 */
public class Viewer3D extends JPanel {

	private static final long serialVersionUID = 1L;

	GLCanvas canvas;
	private EventHandler eventHandler;
	private final Camera camera = new Camera();
	/**
	 * Copy-on-write iterators work on a snapshot, so removeAllObjects3D can remove while it
	 * iterates without throwing.
	 */
	private final CopyOnWriteArrayList<Object3D> objects = new CopyOnWriteArrayList<Object3D>();
	private final Collection<Object3D> initialized = Collections.synchronizedSet(new java.util.HashSet<Object3D>());
	private UserInteractionController controller;
	volatile Point mouse;
	/**
	 * Starts at 1, the far end of the depth range, until the first read under the mouse.
	 */
	volatile double zAtMouse = 1;

	public Viewer3D() {
		super(new BorderLayout());
		canvas = new GLCanvas();
		canvas.addGLEventListener(new OnscreenGLEventListener(this));
		add(canvas, BorderLayout.CENTER);
		canvas.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e) {
				mouse = e.getPoint();
			}

			public void mouseDragged(MouseEvent e) {
				mouse = e.getPoint();
			}
		});
		try {
			// If making the picking canvas fails, the handler stays null, and every later use
			// checks for null.
			eventHandler = new EventHandler(this, canvas, canvas.getContext());
		} catch (RuntimeException e) {
			// without the picking canvas the controller listens to the canvas itself
			eventHandler = null;
		}
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				// This keeps the camera viewport in step with the panel. The GL listener's reshape
				// also sets it.
				camera.setViewport(getWidth(), getHeight());
				if (eventHandler != null)
					eventHandler.setDialogSize(getWidth(), getHeight());
			}
		});
	}

	public Camera getActiveCamera() {
		return camera;
	}

	public Collection<Object3D> getObjects3D() {
		// Returns a copy, so changing the returned collection does not change the viewer.
		return new ArrayList<Object3D>(objects);
	}

	public void addObject3D(Object3D o) {
		// Adding an object twice neither registers the viewer again nor redraws.
		if (objects.addIfAbsent(o)) {
			o.addViewer(this);
			renderScene();
		}
	}

	public void removeObject3D(Object3D o) {
		if (objects.remove(o)) {
			o.removeViewer(this);
			// Forgetting the initialisation makes a re-added object initialise again on its next
			// draw.
			initialized.remove(o);
			renderScene();
		}
	}

	public void removeAllObjects3D() {
		for (Object3D o : objects)
			removeObject3D(o);
	}

	public void installUserInteractionController(UserInteractionController c) {
		// Uninstalling first removes the old controller's listeners. Passing null leaves no
		// controller installed.
		uninstallUserInteractionController();
		controller = c;
		if (eventHandler != null)
			eventHandler.interactionController = c;
		else if (c != null) {
			canvas.addMouseListener(c);
			canvas.addMouseMotionListener(c);
			canvas.addMouseWheelListener(c);
			canvas.addKeyListener(c);
		}
	}

	public void uninstallUserInteractionController() {
		// This must run before controller is cleared, since removing the listeners needs the old
		// reference.
		if (eventHandler == null && controller != null) {
			canvas.removeMouseListener(controller);
			canvas.removeMouseMotionListener(controller);
			canvas.removeMouseWheelListener(controller);
			canvas.removeKeyListener(controller);
		}
		controller = null;
		if (eventHandler != null)
			eventHandler.interactionController = null;
	}

	/** The depth buffer value under the mouse as last drawn: 0 or 1 when nothing was hit. */
	public double getZBufferAtMouse() {
		return zAtMouse;
	}

	/** Redraws the scene. */
	public void renderScene() {
		if (canvas != null)
			canvas.display();
	}

	boolean isInitialized(Object3D o) {
		return initialized.contains(o);
	}

	void setInitialized(Object3D o) {
		initialized.add(o);
	}
}
