/*
 * Collects input events from any thread and handles them later on the GL thread of the handler's
 * drawable. dispatch queues an event and asks for a redraw, and display drains the queue. For a
 * mouse event, display first records the event and its location on the shared handle. It then gets
 * the ids under the pointer by drawing the scene in select mode. The event is offered to the hit
 * EventResponsive objects and, if none takes it, to the interaction controller. pick writes into
 * the handler's select buffer, matrix and value array, so it only runs inside display.
 */
package gr.cydetro.viewer3d;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.LinkedList;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLEventListener;

/**
 * Replays input events inside the GL thread of the event handler's hidden canvas: mouse events are
 * picked against the scene through the select buffer, the objects hit that respond to events get the
 * event first, and the rest goes to the viewer's interaction controller.
 */
class InputEventDispatcher implements GLEventListener {

	private final EventHandler handler;
	private final LinkedList<InputEvent> queue = new LinkedList<InputEvent>();

	InputEventDispatcher(EventHandler handler) {
		this.handler = handler;
	}

	/**
	 * The redraw runs display, which drains every queued event, including events that other calls
	 * queued.
	 */
	void dispatch(InputEvent e) {
		synchronized (queue) {
			queue.add(e);
		}
		handler.drawable.display();
	}

	public void init(GLAutoDrawable drawable) {
	}

	/**
	 * Empties the queue and handles each event in turn, returning once no event is left.
	 */
	public void display(GLAutoDrawable drawable) {
		InputEvent e;
		while (true) {
			synchronized (queue) {
				if (queue.isEmpty())
					return;
				// One event is taken under the lock and handled outside it, so other threads can
				// keep queuing while it is handled.
				e = queue.removeFirst();
			}
			if (e instanceof MouseEvent) {
				handler.lastMouseEvent = (MouseEvent) e;
				handler.glHandle.mouseLocation.setLocation(((MouseEvent) e).getPoint());
			}
			// A non-mouse event gets no hits, so no object can match it and it goes straight to
			// the controller.
			int[] hits = e instanceof MouseEvent ? pick(drawable, (MouseEvent) e) : new int[0];
			boolean consumed = false;
			// Objects are tried in the viewer's list order, not nearest first; the first
			// handleEvent that returns true stops the search.
			for (Object3D o : handler.viewer.getObjects3D()) {
				if (o instanceof EventResponsive && contains(hits, o.objectID)
						&& ((EventResponsive) o).handleEvent(e, hits, handler.glHandle)) {
					consumed = true;
					break;
				}
			}
			if (!consumed && handler.interactionController != null)
				handler.interactionController.handleEvent(e, handler.glHandle);
		}
	}

	/** The ids of the objects under the mouse, nearest first. */
	private int[] pick(GLAutoDrawable drawable, MouseEvent e) {
		GL gl = drawable.getGL();
		Camera camera = handler.viewer.getActiveCamera();
		int[] viewport = { 0, 0, camera.getViewWidth(), camera.getViewHeight() };
		handler.selectBuffer.clear();
		gl.glSelectBuffer(handler.selectBuffer.capacity(), handler.selectBuffer);
		gl.glRenderMode(GL.GL_SELECT);
		gl.glInitNames();
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glLoadIdentity();
		// AWT y counts from the top and GL y from the bottom; with a view height of 600, a mouse y
		// of 100 picks at 500. The region is 3×3 pixels.
		handler.glu.gluPickMatrix(e.getX(), viewport[3] - e.getY(), 3, 3, viewport, 0);
		gl.glMultMatrixd(columnMajor(camera, true), 0);
		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glLoadMatrixd(columnMajor(camera, false), 0);
		// The handle's mode tells objects they are drawn for picking; it goes back to render
		// before glRenderMode ends selection.
		handler.glHandle.renderingMode = GL.GL_SELECT;
		for (Object3D o : handler.viewer.getObjects3D()) {
			gl.glPushName(o.objectID);
			o.render(handler.glHandle);
			gl.glPopName();
		}
		handler.glHandle.renderingMode = GL.GL_RENDER;
		// A negative count, for a select buffer too small for the hits, gives an empty result
		// through Math.max.
		int count = gl.glRenderMode(GL.GL_RENDER);
		// each hit record: name count, min depth, max depth, names
		int[] ids = new int[Math.max(count, 0)];
		long[] depths = new long[ids.length];
		int p = 0;
		for (int i = 0; i < ids.length; i++) {
			int names = handler.selectBuffer.get(p);
			// Depths are unsigned 32-bit values, so they are masked into a long before being
			// compared.
			depths[i] = handler.selectBuffer.get(p + 1) & 0xffffffffL;
			// The first name of a record is the object id pushed for it below any names the object
			// pushes itself; -1 marks a record with no names.
			ids[i] = names > 0 ? handler.selectBuffer.get(p + 3) : -1;
			p += 3 + names;
		}
		// Insertion sort by minimum depth that swaps ids along with depths.
		for (int i = 1; i < ids.length; i++)
			for (int j = i; j > 0 && depths[j] < depths[j - 1]; j--) {
				long d = depths[j]; depths[j] = depths[j - 1]; depths[j - 1] = d;
				int id = ids[j]; ids[j] = ids[j - 1]; ids[j - 1] = id;
			}
		return ids;
	}

	/**
	 * Returns the handler's shared array, so each result must be used before the next call
	 * overwrites it.
	 */
	private double[] columnMajor(Camera camera, boolean projection) {
		if (projection)
			camera.getProjectionMatrix(handler.viewMatrix);
		else
			camera.getModelViewMatrix(new gr.cydetro.math.linalg.Vec3d(0, 0, 0), handler.viewMatrix);
		handler.viewMatrix.getColumnMajorData(handler.matrixValues);
		return handler.matrixValues;
	}

	private static boolean contains(int[] ids, int id) {
		for (int i : ids)
			if (i == id)
				return true;
		return false;
	}

	public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
	}

	public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged) {
	}
}
