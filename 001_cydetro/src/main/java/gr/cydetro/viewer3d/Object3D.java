package gr.cydetro.viewer3d;

import java.util.HashMap;
import java.util.Iterator;

public abstract class Object3D {
	private HashMap<Viewer3D, ViewerBinding> viewers =
		new HashMap<Viewer3D, ViewerBinding>();

	public int objectID = ++idCounter;
	private static int idCounter = 0;

	/**
	 * Constructor for class <code>Object3D</code>.
	 */
	public Object3D() {
	}

	/**
	 * Signs that something has changed about this object that would
	 * affect all the viewers in which it is involved.
	 */
	public void renderStateChanged() {
		for (Iterator<Viewer3D> iterator = viewers.keySet().iterator();
			 iterator.hasNext(); ) {
			iterator.next().canvas.display();
		}
	}

	public abstract void initialize(GLHandle handle);
	
	public abstract int render(GLHandle handle);

	public abstract void dispose();
	
	void addViewer(Viewer3D viewer) {
		viewers.put(viewer, new ViewerBinding(this, viewer));
	}
	
	void removeViewer(Viewer3D viewer) {
		viewers.remove(viewer);
	}
	
	public boolean equals(Object obj) {
		return (obj instanceof Object3D) && ((Object3D)obj).objectID == objectID;
	}
	
	public int hashCode() {
		return objectID;
	}
}
