/*
 * Paints a polygon layer, replacing any polygon whose on-screen width is no wider than the icon
 * with an icon point at its bounds centre. drawGeographicFeatures converts each polygon's bounds
 * to pixels with the graphics transform and moves the small ones out of the feature array into a
 * temporary point list. The parent polygon painter then draws the rest, and a held
 * IconPointPainter draws the icons on top. When the shared SimpleColorPainter.skipChecks flag is
 * set, every polygon becomes an icon and no polygon is drawn. The icon getters and setters forward
 * to that same IconPointPainter.
 */
package gr.cydetro.map.painters.layer;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.geofeature.IPolygon;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.map.model.rtree.RTree;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

public class ImageOnEmptyPolygonPainter extends SimplePolygonPainter {
    /**
     * Holds the icons and draws the centre points; it is created once, so icons set through the
     * setters persist across draws.
     */
    private IconPointPainter iconPainter = new IconPointPainter();

    @Override
    public void drawGeographicFeatures(Layer layer, final GeographicFeatureArray gfs, final CollectionModel selectedItems, final CollectionModel highligtedItems,
            final Graphics2D g, View view, final double pixelSize, double zoom, final RTree jobManager) {
    	boolean skipChecks_ = SimpleColorPainter.skipChecks;
        final GeographicFeatureArray tmpPointList = new GeographicFeatureArray();

        final double[] rectPoints = new double[] { -1d, -1d, -1d, -1d };

        final AffineTransform transform = g.getTransform();
        int iconSize = 1;
        
        if (!skipChecks_) {
	        if (iconPainter.getNormalIcon() != null) {
	            iconSize = iconPainter.getNormalIcon().getWidth();
	        }
	        // override zoom to avoid zoom dependent bounds.
	        zoom = 1e-15;
        }
        // Walks backwards so that gfs.remove(i) does not shift the elements still to be visited.
        for (int i = gfs.size() - 1; i >= 0; i--) {
            IPolygon polygon = (IPolygon) gfs.get(i);
            // transform polygon to pixels
            rectPoints[0] = polygon.getBoundsMinX();
            rectPoints[1] = polygon.getBoundsMinY();
            rectPoints[2] = polygon.getBoundsMaxX();
            rectPoints[3] = polygon.getBoundsMaxY();

            // Transforms both corners in place, so rectPoints becomes pixel minX, minY, maxX,
            // maxY.
            transform.transform(rectPoints, 0, rectPoints, 0, 2);
            
            // Only the horizontal pixel extent is compared: with a 16 px icon, corners at x 100
            // and 110 give 10, so the polygon becomes an icon.
            if (skipChecks_ || Math.abs(rectPoints[0] - rectPoints[2]) <= iconSize) {
                
                // transform back to real coordinates i.e. create an icon point
                if (!skipChecks_) {
                    // Removes the polygon from the caller's array, so the parent painter below
                    // skips it.
                    gfs.remove(i);
                }
                // Uses the loop index as first argument and the bounds centre; bounds x 2 to 6
                // give centre 2 + 4/2 = 4.
                tmpPointList.add(new Point(i,
                        polygon.getBoundsMinX() + polygon.getBoundsWidth() / 2d,
                        polygon.getBoundsMinY() + polygon.getBoundsHeight() / 2d));
            }
        }

        if (skipChecks_) {
            iconPainter.drawGeographicFeatures(layer, tmpPointList, selectedItems, highligtedItems, g, view, pixelSize, zoom, jobManager);
        } else {
            // always draw polygon shapes first
            super.drawGeographicFeatures(layer, gfs, selectedItems, highligtedItems, g, view, pixelSize, zoom, jobManager);
	        if (tmpPointList.size() <= 0) {
	            return;
	        }
	
	        // draw icons over the polygon paint
	        iconPainter.drawGeographicFeatures(layer, tmpPointList, selectedItems, highligtedItems, g, view, pixelSize, zoom, jobManager);
        }
    }

    /**
     * @return the normalIcon
     */
    public BufferedImage getNormalIcon() {
        return iconPainter.getNormalIcon();
    }

    /**
     * @param normalIcon the normalIcon to set
     */
    public void setNormalIcon(final BufferedImage normalIcon) {
        this.iconPainter.setNormalIcon(normalIcon);
    }

    /**
     * @return the selectedIcon
     */
    public BufferedImage getSelectedIcon() {
        return iconPainter.getSelectedIcon();
    }

    /**
     * @param selectedIcon the selectedIcon to set
     */
    public void setSelectedIcon(final BufferedImage selectedIcon) {
        this.iconPainter.setSelectedIcon(selectedIcon);
    }

    /**
     * @return the highlightedIcon
     */
    public BufferedImage getHighlightedIcon() {
        return iconPainter.getHighlightedIcon();
    }

    /**
     * @param highlightedIcon the highlightedIcon to set
     */
    public void setHighlightedIcon(final BufferedImage highlightedIcon) {
        this.iconPainter.setHighlightedIcon(highlightedIcon);
    }
}
