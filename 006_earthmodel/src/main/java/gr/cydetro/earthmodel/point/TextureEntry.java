package gr.cydetro.earthmodel.point;

/**
 * An icon or label of a point layer view, uploaded as a GL texture of the given size.
 */
class TextureEntry {

	final PointLayerView view;
	/**
	 * The GL texture object name; width and height give the size of its image.
	 */
	final int textureId;
	final int width;
	final int height;

	TextureEntry(PointLayerView view, int textureId, int width, int height) {
		this.view = view;
		this.textureId = textureId;
		this.width = width;
		this.height = height;
	}
}
