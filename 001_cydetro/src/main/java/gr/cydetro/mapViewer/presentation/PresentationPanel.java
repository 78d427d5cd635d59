/*
 * Swing overlay for the map board that holds child components and paints them over the map,
 * switching to the renderer's low-quality hints while the children paint and then restoring its
 * normal hints. It keeps a set of layers and a two-way feature-to-graphic mapping, which clear
 * empties. mouseEvent finds the deepest child under the pointer and passes that child's cursor to
 * the draw pane.
 */
package gr.cydetro.mapViewer.presentation;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.RectangularView;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.LayeredComponent;
import gr.cydetro.mapViewer.MapViewer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class PresentationPanel extends JComponent implements LayeredComponent{
	private HashSet<Layer> layers = new HashSet<Layer>();
	/**
	 * Paired with featuresByGraphic as the two directions of one mapping.
	 */
	private HashMap<GeographicFeature, FeatureGraphic> graphicsByFeature = new HashMap<GeographicFeature, FeatureGraphic>();
	private HashMap<FeatureGraphic, GeographicFeature> featuresByGraphic = new HashMap<FeatureGraphic, GeographicFeature>();
    private MapViewer mapViewer;

    public PresentationPanel(MapViewer mapViewer){
        this.mapViewer = mapViewer;
        // With a null layout no layout manager places the children, so each keeps the bounds it is
        // given.
        setLayout(null);
        // Not opaque, so the map beneath shows wherever no child paints.
        setOpaque(false);
    }

    @Override
    public boolean isOptimizedDrawingEnabled() {
        // Returning false tells Swing that children may overlap, so siblings under a repainted
        // child are repainted too.
        return false;
    }

    /**
     * Only closestViews is used; the transforms and panel sizes are ignored.
     */
    public void dirtyMapRepainting(ArrayList<View> closestViews, RectangularView viewArea,
        AffineTransform g2dAT, AffineTransform llg2dAT, View viewWindow, double mapPanelWidth, double mapPanelHeight){
    	setViewArea(closestViews);
	}

	public void setViewArea(ArrayList<View> views) {
	}
	
	public int getZOrder() {
		return 1000;
	}
	
	public void disposeResources() {
	}

    @Override
    public void paint(Graphics g){
        // With no children nothing is drawn and the hints are left untouched.
        if (getComponentCount() > 0){
            Graphics2D g2d = (Graphics2D)g;
            g2d.setRenderingHints(mapViewer.getRenderer2D().getLowQualityRenderingHints());
            paintChildren(g);
            g2d.setRenderingHints(mapViewer.getRenderer2D().getRenderingHints());
        }
    }
    
    // When set, mouseEvent and clear skip their null checks and clear only the graphics map.
    public static boolean enabled;

    public boolean mouseEvent(MouseEvent e, DrawPane drawPane) {
        boolean used = false;
        Component comp = null;
        // The result may be this panel, a child, or null when the point is outside this panel.
        comp = SwingUtilities.getDeepestComponentAt(this, e.getX(), e.getY());
        if (!enabled && comp == null){
            return used;
        }
        if (comp != this){
        	drawPane.setCursor(comp.getCursor());
        }
        return used;
    }

    public void clear(){
    	// The static flag is read once, so the whole call follows one branch.
    	boolean enabledAut=enabled;
        this.removeAll();
        if (enabledAut){
            graphicsByFeature.clear();
            return;
        }
        if (layers != null){
            layers.clear();
        }
        if (graphicsByFeature != null){
            graphicsByFeature.clear();
        }
        if (featuresByGraphic == null) return;
        featuresByGraphic.clear();
    }
    public static final String SRC_VERSION_INFO = "".intern();
}
