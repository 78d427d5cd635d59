package gr.cydetro.viewer3d;

import gr.cydetro.math.linalg.Vec3d;

/**
 * Class for restraining motion in a specific region. 
 */
public interface Restrainer {
	
	/**
	 * Checks if a position is inside the restraining region.
	 * @param pos A point 
	 * @return true if this position is inside the region where motion is restrained
	 */
	public boolean insideRestrainBox(Vec3d pos);
	
	/** 
	 * Gets the closest position to the given one (it must be outside the restrain box). 
	 * @param pos A point 
	 * @return the closest point to this one that is legal (i.e. it is not inside the restrain box)
	 */
	public Vec3d getLegalRestrainPosition(Vec3d pos);

}
