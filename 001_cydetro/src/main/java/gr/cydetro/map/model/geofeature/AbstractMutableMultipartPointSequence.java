package gr.cydetro.map.model.geofeature;

import java.awt.geom.AffineTransform;
import java.io.Externalizable;

/**
 * An abstract implementation of a mutable multi-part point sequence.
 * Implements,
 * among others, part-aware multi-point set operations, since it keeps
 * information
 * about its constituent parts explicitly and therefore can process each of the
 * methods
 * of the {@link MutablePointSequence} interface differently.
 *
 */
public abstract class AbstractMutableMultipartPointSequence
		extends
		AbstractMultipartPointSequence
		implements
		MutableMultipartPointSequence,
		MutablePointSequence,
		Cloneable,
		Externalizable
{

	public static final String SRC_VERSION_INFO = "";

	private static final long serialVersionUID = 18052003L;

	// Prefix of the message thrown when a null part is set
	private static final String errorPrefix = "";

	/**
	 * Constructor.
	 */
	public AbstractMutableMultipartPointSequence()
	{

		super (
				0,
				null);
	}

	/**
	 * Constructor.
	 *
	 * @param id
	 */
	public AbstractMutableMultipartPointSequence(
			final String id
	)
	{

		super (
				id);
	}

	/**
	 * Constructor.
	 *
	 * @param parts
	 */
	public AbstractMutableMultipartPointSequence(
			final PointSequence[]parts
	)
	{

		super (
				0,
				parts);
	}

	/**
	 * Constructor.
	 *
	 * @param id
	 * @param parts
	 */
	public AbstractMutableMultipartPointSequence(
			final int id,
			final PointSequence[]parts
	)
	{

		super (
				id,
				parts);
	}

	/**
	 * Constructor with id, parts and bounding box supplied.
	 *
	 * @param id
	 * @param parts
	 * @param bx
	 * @param tx
	 * @param by
	 * @param ty
	 */
	public AbstractMutableMultipartPointSequence(
			final int id,
			final PointSequence[]parts,
			final double bx,
			final double tx,
			final double by,
			final double ty
	)
	{

		super (
				id,
				parts,
				bx,
				tx,
				by,
				ty);
	}

	@Override
	public void addPart(
			final int index,
			final PointSequence... part
	)
	{

		// Construct a new enlarged array
		final PointSequence[]newParts = new PointSequence[this.parts.length
				+ part.length];

		// Copy the elements of the old parts array before the insertion
		// index point
		System.arraycopy(
				this.parts,
				0,
				newParts,
				0,
				index);

		// Copy the elements of the old parts array after the insertion
		// index point
		System.arraycopy(
				this.parts,
				index,
				newParts,
				index + part.length,
				this.parts.length - index);

		// Copy the new parts to fill in the empty slot caused by the
		// insertion
		System.arraycopy(
				part,
				0,
				newParts,
				index,
				part.length);

		// Replace the old parts array with the new one
		this.parts = newParts;

		// Refresh the bounds of this object to include the new parts
		refreshBounds();

	}

	@Override
	public void addPart(
			final PointSequence... part
	)
	{

		final PointSequence[]newParts = new PointSequence[this.parts.length
				+ part.length];

		System.arraycopy(
				this.parts,
				0,
				newParts,
				0,
				this.parts.length);

		System.arraycopy(
				part,
				0,
				newParts,
				this.parts.length,
				part.length);

		this.parts = newParts;

		refreshBounds();
	}

	@Override
	public void removePart(
			final int index
	)
	{

		final PointSequence[]newParts = new PointSequence[this.parts.length - 1];

		System.arraycopy(
				this.parts,
				0,
				newParts,
				0,
				index);

		System.arraycopy(
				this.parts,
				index + 1,
				newParts,
				index,
				this.parts.length - (
						index + 1));

		this.parts = newParts;

		refreshBounds();
	}

	@Override
	public PointSequence setPart(
			final int index,
			final PointSequence part
	)
	{

		if (part == null)
		{
			throw new IllegalArgumentException(
					AbstractMutableMultipartPointSequence.errorPrefix
							+ this.getClass().getName());
		}

		// Go ahead and replace the part
		final PointSequence oldPart = this.parts[index];
		this.parts[index] = part;

		refreshBounds();

		return oldPart;

	}

	@Override
	public void translate(
			final double offsetX,
			final double offsetY)
	{

		// Translate each of the contained parts separately by the
		// offsets.
		for (
				int i = this.parts.length - 1;
				i >= 0;
				i--
		)
		{
			((VectorGeographicFeature) this.parts[i]).translate(
					offsetX,
					offsetY);
		}

		// Translate the bounding box too
		this.boundingMinX += offsetX;
		this.boundingMaxX += offsetX;
		this.boundingMinY += offsetY;
		this.boundingMaxY += offsetY;
	}

	@Override
	public VectorGeographicFeature createTransformedShape(
			final AffineTransform transform)
	{

		final AbstractMutableMultipartPointSequence newPolygon = (AbstractMutableMultipartPointSequence) clone();

		if (transform != null)
		{
			for (
					int i = 0;
					i < newPolygon.parts.length;
					i++
			)
			{
				newPolygon.parts[i] = (PointSequence) ((VectorGeographicFeature) newPolygon.parts[i])
						.createTransformedShape(transform);
			}
			newPolygon.refreshBounds();
		}

		return newPolygon;
	}

	@Override
	public void appendPoint(
			final double... point)
	{

		if (getNumberOfPoints() != 0)
		{
			this.insertPoint(
					getNumberOfPoints(),
					point);
		}
		else
		{
			this.insertPoint(
					0,
					point);
		}
	}

	@Override
	public void insertPoint(
			final int index,
			final double... points)
	{

		// Find the part containing the specified index
		PointSequence part;
		if (index != getNumberOfPoints())
		{
			part = getPartForIndex(index);
		}
		else
		{
			part = this.parts[this.parts.length - 1];
		}
		final int partStartIndex = this.getPartStart(indexOf(part));
		final int mpPartIndex = index - partStartIndex;

		if (part instanceof MutablePointSequence)
		{
			((MutablePointSequence) part).insertPoint(
					mpPartIndex,
					points);
		}
		else
		{
			// Descend into the nested multipart sequence until a mutable
			// part is found
			final AbstractMutableMultipartPointSequence multipart = (AbstractMutableMultipartPointSequence) part;
			int subIndex = mpPartIndex;
			PointSequence subPart = part;
			while (true)
			{
				subIndex -= this.getPartStart(indexOf(subPart));
				subPart = multipart.getPartForIndex(subIndex);
				if (subPart instanceof MutablePointSequence)
				{
					((MutablePointSequence) subPart).insertPoint(
							subIndex,
							points);
					break;
				}
			}
		}

		refreshBounds();
	}

	@Override
	public void removePoint()
	{

		removePoint(getNumberOfPoints() - 1);
	}

	@Override
	public void removePoint(
			final int index)
	{

		// Find the part containing the specified index
		final PointSequence part = getPartForIndex(index);
		final int partStartIndex = this.getPartStart(indexOf(part));
		final int mpPartIndex = index - partStartIndex;

		// Removing the start or end point of a closed loop must keep the
		// loop closed
		final boolean isClosedPolygon = (mpPartIndex == 0
				|| mpPartIndex == part.getNumberOfPoints() - 1)
				&& isClosedLoop();

		if (isClosedPolygon)
		{

			((MutablePointSequence) part).removePoint(0);
			final int n = part.getNumberOfPoints();

			// Replace the end point with a copy of the new start
			if (n > 0)
			{
				((MutablePointSequence) part).setPoint(
						part.getNumberOfPoints() - 1,
						part.getPointX(0),
						part.getPointY(0));
			}

		}
		else

			((MutablePointSequence) part).removePoint(mpPartIndex);

		if (part.getNumberOfPoints() == 0)
		{
			// Remove the part from the part list
			if (this.parts.length > 1)
			{
				final PointSequence[]newParts = new PointSequence[this.parts.length - 1];
				for (
						int i = 0,
						j = 0;
						i < newParts.length;
						i++
				)
				{
					if (this.parts[j] != part)
						newParts[i] = this.parts[j++];
					else
					{
						newParts[i] = this.parts[++j];
						j++;
					}
				}
				this.parts = newParts;
			}
		}

		refreshBounds();

	}

	@Override
	public void setPoint(
			final int index,
			final double x,
			final double y)
	{

		// Find the part containing the specified index
		final PointSequence part = getPartForIndex(index);
		final int partStartIndex = this.getPartStart(indexOf(part));
		final int mpPartIndex = index - partStartIndex;

		// Changing the start or end point of a closed part must change
		// both of them to keep the part closed
		final boolean isClosedPolygon = (mpPartIndex == 0
				|| mpPartIndex == part.getNumberOfPoints() - 1)
				&& part.getPoint(0).equals(
						part.getPoint(part.getNumberOfPoints() - 1));

		if (isClosedPolygon)
		{
			((MutablePointSequence) part).setPoint(
					0,
					x,
					y);
			((MutablePointSequence) part).setPoint(
					part.getNumberOfPoints() - 1,
					x,
					y);
		}
		else

			((MutablePointSequence) part).setPoint(
					mpPartIndex,
					x,
					y);

		refreshBounds();

	}

}
