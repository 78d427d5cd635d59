package gr.cydetro.viewer3d;

/**
 * Binds a scene object to one viewer that shows it.
 */
class ViewerBinding {

	/**
	 * A binding never changes; binding again means making a new one.
	 */
	final Object3D object;
	final Viewer3D viewer;

	ViewerBinding(Object3D object, Viewer3D viewer) {
		this.object = object;
		this.viewer = viewer;
	}
}
