package gr.cydetro.mapBoard.editing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;

import javax.swing.Action;

/**
 * An interface whose implementations are shapes which have control points to change their form
 */
public interface EditShape {

	public static final Color INNER_DEFAULT = Color.CYAN;
	public static final Color OUTER_DEFAULT = Color.BLACK;
	public static final Color FILL_DEFAULT = new Color(255,255,255,32);
	public static final Color SELECTED_INNER_DEFAULT = Color.YELLOW;
	public static final Color SELECTED_OUTER_DEFAULT = Color.BLACK;
	public static final Color SELECTED_FILL_DEFAULT = new Color(255,255,208,70);
	public static final float DISABLED_ALPHA = 0.5f;
	
	void addShapeListener(ShapeListener l);

	void removeShapeListener(ShapeListener l);

	/**
	 * Returns an array of <code>Action</code>s which can get into effect in the current context.
	 *
	 * @return an array of <code>Action</code>s or null if none can be provided at this time
	 */
	Action[] getActions();

	/**
	 * Returns the first control point of each chain of linked points.
	 */
	EditPoint[] getRoots();

	/**
	 * isEditing is true for intermediate drag updates and false once the edit is finished.
	 */
	void pointEdited(EditPoint point, boolean isEditing);

	void pointRemoved(EditPoint point, boolean isEditing);

	/**
	 * Returns true when the event was consumed by this shape.
	 */
	boolean mouseEvent(MouseEvent e, AffineTransform at);

	void setSelected(boolean selected, int mouseButton);

	void setSelected(boolean selected);

	boolean isSelected();

	void setEnabled(boolean en);

	boolean isEnabled();
	
	void discard();

	void setEditingMode();

	void clearEditingMode();

	void offset(double offsetX, double offsetY);

	/**
	 * scale and rotation are passed alongside the transform used for drawing.
	 */
	void paint(Graphics g, AffineTransform at, double scale, double rotation);
	
	public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/editing/EditShape.java,v 1.2 2007/05/15 15:16:17 devuser Exp $";
}
