/*
 * Paints the polygon features of a map layer with Graphics2D in three states (highlighted,
 * selected and normal), using colors set in the constructor and the fill, outline and stroke
 * settings of SimpleColorPainter. drawGeographicFeatures first marks every item that is not a
 * polygon, or that misses the clip area, so that later passes skip it. It then fills the remaining
 * polygons, optionally recording their device-space bounds in an RTree. Outlines follow in up to
 * three passes: highlighted, then selected, then normal. These passes share a set of outline IDs
 * so that each shared boundary is stroked once. Before outlining, referenced polygons in the
 * passed array are replaced by their physical parts, so the caller's array is changed by the call.
 */
package gr.cydetro.map.painters.layer;

import gnu.trove.TIntHashSet;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.GeographicFeatureLink;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.CollectionItem;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.IPolygon;
import gr.cydetro.map.model.geofeature.PointSequence;
import gr.cydetro.map.model.geofeature.Polygon;
import gr.cydetro.map.model.geofeature.RefPolygon;
import gr.cydetro.map.model.geofeature.VectorGeographicFeature;
import gr.cydetro.map.model.rtree.RTree;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Externalizable;
import java.util.HashSet;

/**
 * Painter for polygon layers; its state is the inherited colors and flags, and its only behaviour
 * is the single drawing method.
 */
public class SimplePolygonPainter extends SimpleColorPainter implements LayerPainter,Externalizable {

    /** Constructor. */
    public SimplePolygonPainter() {
        super();
        // The highlight colors have alpha 128, which still passes the alpha-above-5 visibility
        // test used when drawing.
        setNormalOutlineColor(new Color(128,128,128));
        setNormalFillColor(new Color(255,255,192));
        setSelectedOutlineColor(new Color(255,64,64));
        setSelectedFillColor(new Color(255,255,64));
        setHighlightedOutlineColor(new Color(255,0,0,128));
        setHighlightedFillColor(new Color(255,255,64,128));
    }
 
    /** Draws the drawables on the map.
     * @param view View to draw on.
     * @param selectionModel Selected drawables.
     * @param highlightModel Highlighted drawables.
     * @param g Interface to draw on.
     * @param screenToWorld Scale used for the outline thickness when there is no reference scale.
     * @param tree Receives the screen bounds of the filled polygons, may be null. */
    public void drawGeographicFeatures(Layer layer,GeographicFeatureArray geoFeatures,
    		CollectionModel selectionModel,CollectionModel highlightModel,Graphics2D g,
    		View view,double mapToWorld,double screenToWorld,RTree tree){
        double maxX,maxY;
        int i,j,k,b,n;
        Point2D.Double minPoint=null,maxPoint=null;
        
        // The transform in effect on entry; the method never changes it, and later uses it to map
        // polygon bounds to device space for the tree.
        AffineTransform af=g.getTransform();
        CollectionItem obj;
        GeographicFeature gFeature;
	        boolean highlighted,selected;
	        float f;
	        BasicStroke aux;
	        Stroke stroke;
	        // a color counts as visible only when it is not almost fully transparent
	        if (highlightedFillColor !=null)
	        	b=highlightedFillColor.getAlpha();
	        else
	        	b=0;
	        // Example: Color(255,0,0,128) has alpha 128, so the flag becomes 1; a null color
	        // yields alpha 0 and flag 0, so that state is never painted.
	        if (b>5)
		        b=1;
	        else
	            b=0;
	        // The flags are ints holding 0 or 1 and are tested with != 0 below.
	        int highlightedFillOn=b;
	        if (highlightedOutlineColor !=null)
	        	b=highlightedOutlineColor.getAlpha();
	        else
	        	b=0;
	        if (b>5)
		        b=1;
	        else
	            b=0;
	        int highlightedOutlineOn=b;
	        if (normalFillColor !=null)
	        	b=normalFillColor.getAlpha();
	        else
	        	b=0;
	        if (b>5)
		        b=1;
	        else
	            b=0;
	        int normalFillOn=b;
	        if (normalOutlineColor !=null)
	        	b=normalOutlineColor.getAlpha();
	        else
	        	b=0;
	        if (b>5)
		        b=1;
	        else
	            b=0;
	        int normalOutlineOn=b;
	        if (selectedFillColor !=null)
	        	b=selectedFillColor.getAlpha();
	        else
	        	b=0;
	        if (b>5)
	        	b=1;
	        else
	            b=0;
	        int selectedFillOn=b;
	        if (selectedOutlineColor !=null)
	        	b=selectedOutlineColor.getAlpha();
	        else
	        	b=0;
	        if (b>5)
		        b=1;
	        else
		        b=0;
	        int selectedOutlineOn=b;
	        // objects that are not visible polygons are skipped when drawing
	        HashSet handledObjects=new HashSet();
	        // The clip bounds, or the whole view bounds when there is no clip, form the rectangle
	        // r that every polygon and outline is tested against.
	        Shape clip=g.getClip();
	        
	        Rectangle2D r;
	        if (clip == null)
	        	 r=view.getBounds2D();
	        else
	            r=clip.getBounds2D();
	        double maxWidth,maxHeight;
	        // Polygons whose bounds exceed three times the view size in either direction are
	        // filled part by part. For example, with an 800x600 view a polygon 2500 wide takes the
	        // per-part path, while one exactly 2400 wide does not.
	        maxWidth = 3.*view.getWidth();
	        maxHeight = 3.*view.getHeight();
	        double max;
	        // Marks items that are neither polygons nor links to polygons, and polygons that do
	        // not intersect r. Links are resolved with getGeographicFeature(null). The marked item
	        // itself is stored, so later passes must test the unresolved item.
	        for(i=0;i<geoFeatures.size();i++){
	            obj=geoFeatures.get(i);
	            if (obj instanceof GeographicFeatureLink){
	                gFeature=((GeographicFeatureLink)obj).getGeographicFeature(null);
	                if (gFeature instanceof IPolygon){
	                    if (!((IPolygon)gFeature).intersects(r))
	                        handledObjects.add(obj);
	                }
	                else
	                    handledObjects.add(obj);
	            }
	            else if (obj instanceof IPolygon){
	                if (!((IPolygon)obj).intersects(r))
	                    handledObjects.add(obj);
	            }
	            else
	                handledObjects.add(obj);
	        }
	        // The fill pass; any item not marked above is cast to IPolygon, after resolving a
	        // link.
	        if (filled){
	            highlighted=false;
	            selected=false;
	            for(i=0;i<geoFeatures.size();i++){
	                obj=geoFeatures.get(i);
	                if (handledObjects.contains(obj))
	                    continue;
	                // The fill color goes to highlight first, then selection, then normal. A state
	                // whose fill flag is 0 falls through to the next one, so a highlighted polygon
	                // with an invisible highlight fill is filled in the selected or normal color.
	                highlighted=highlightModel != null && highlightModel.contains(obj);
	                selected=selectionModel != null && selectionModel.contains(obj);
	                if (obj instanceof GeographicFeatureLink)
	                    obj=((GeographicFeatureLink)obj).getGeographicFeature(null);
	                IPolygon poly=(IPolygon)obj;
	                maxX=poly.getBoundsWidth();
	                // b becomes -1, 0 or 1 like a comparison, and equality counts as within the
	                // limit. The height is only compared when the width is within it, so b>0 means
	                // either dimension is too large.
	                b=maxX < maxWidth ? -1:maxX==maxWidth ? 0:1;
	                if (b<=0){
	                    maxY=poly.getBoundsHeight();
	                    b=maxY < maxHeight ? -1:maxY==maxHeight ? 0:1;
	                }
	                // polygons not much larger than the view are filled at once, larger ones part by part
	                if (b<=0){
	                    if (highlightModel != null && highlighted && highlightedFillOn != 0){
	                        g.setPaint(highlightedFillColor);
	                        g.fill(poly);
	                    }
	                    else if (selectionModel != null && selected && selectedFillOn != 0){
	                        g.setPaint(selectedFillColor);
	                        g.fill(poly);
	                    }
	                    else if (normalFillOn != 0){
	                        g.setPaint(normalFillColor);
	                        g.fill(poly);
	                    }
	                }
	                else{
	                    // When no state has a visible fill, j starts at -1, so the part loop below
	                    // does not run.
	                    boolean fillOff=false;
	                    if (highlightModel != null && highlighted && highlightedFillOn != 0)
	                        g.setPaint(highlightedFillColor);
	                    else if (selectionModel != null && selected && selectedFillOn != 0)
	                        g.setPaint(selectedFillColor);
	                    else if (normalFillOn != 0)
	                        g.setPaint(normalFillColor);
	                    else
	                        fillOff=true;
	                    // Parts are filled in reverse order, and only those intersecting the view,
	                    // not the clip rectangle r.
	                    for(j = fillOff ? -1 : poly.getNumberOfParts() - 1; j >= 0; j--)
	                        if (view.intersects(poly.getPart(j)))
	                            g.fill(poly.getPart(j));
	                }
	                // The bounds are recorded for every polygon that reached the fill pass, even
	                // if no fill color applied. The two corner points are allocated once and
	                // reused. Min and max are taken after transforming because the transform may
	                // flip an axis, for example y growing downward on screen.
	                if (tree!=null){
	                    if (minPoint==null){
	                        minPoint=new Point2D.Double();
	                        maxPoint=new Point2D.Double();
	                    }
	                    minPoint.setLocation(poly.getBoundsMinX(),poly.getBoundsMinY());
	                    af.transform(minPoint,minPoint);
	                    maxPoint.setLocation(poly.getBoundsMaxX(),poly.getBoundsMaxY());
	                    af.transform(maxPoint,maxPoint);
	                    tree.insert(
	                            Math.min(minPoint.x,maxPoint.x),Math.min(minPoint.y,maxPoint.y),
	                            Math.max(minPoint.x,maxPoint.x),Math.max(minPoint.y,maxPoint.y),
	                            poly);
	                }
	            }
	        }
	        // The current stroke is saved here and restored as the last step.
	        stroke=g.getStroke();
	        // For example, thickness 2 with referenceScale 0 and screenToWorld 0.5 gives a width
	        // of 1.0; with referenceScale 3 it gives 6.0.
	        max=outlineThickness*(referenceScale > 0 ? referenceScale:screenToWorld);
	        f=(float)max;
	        // The constants 1,1 are round caps and round joins. Style 1 dashes f/3 on and 3f off,
	        // so f=3 gives 1 on and 9 off. Style 2 dashes 4f on and 3f off, and any other value is
	        // solid.
	        switch(outlineStroke) {
	                default:
	                    aux = new BasicStroke(f,1,1);
	                    break;
	                case 1:
	                    aux = new BasicStroke(f,1,1,0.f,
	                    		new float[]{f/3f,3f*f},
	                    		0.f);
	                    break;
	                case 2:
	                    aux = new BasicStroke(f,1,1,0.f,
	                    		new float[]{4*f,3*f},
	                    		0.f);
	                    break;
	            }
	        // Every switch branch assigns aux, so the new stroke is always set.
	        if (aux != null)
	                g.setStroke(aux);
	        // The outline pass casts every unmarked item to Polygon, after resolving a link.
	        if (outlined){
	        	GeographicFeatureArray innerParts=new GeographicFeatureArray();
	        	// referenced polygons are replaced by their physical parts
	            for(i=0,n=geoFeatures.size();i<n;i++){
	            	obj = geoFeatures.get(i);
		            // The cast to RefPolygon relies on isReferenced being true only for RefPolygon
		            // instances. remove(i--) with n-- makes the next iteration re-examine the
		            // element that slid into index i.
		            if (obj instanceof IPolygon && ((IPolygon)obj).isReferenced()){
		            	geoFeatures.remove(i--);
		            	n--;
			            ((RefPolygon)obj).getPhysicalParts(innerParts);
		            }
	            }
	            // The physical parts are appended once, after the loop, so the replacement loop
	            // never visits them. handledObjects was built earlier and so does not contain
	            // them.
	            if (innerParts.size()>0)
	            	geoFeatures.add(innerParts);
	            // ids of shared outlines already drawn, so that each is drawn once
	            TIntHashSet plottedObjects=new TIntHashSet();
	            int outlineID;
	            Polygon polygon;
	            VectorGeographicFeature pointSequence;
	            // b is reused as a flag. This pass runs only when the highlight outline is visible
	            // and the highlight model is non-empty.
	            b=highlightedOutlineOn;
	            if (b!=0){
	                if (highlightModel != null)
	                	b=highlightModel.size();
	                else
	                	b=0;
	                if (b>0){
	                    g.setPaint(highlightedOutlineColor);
	        			for(k=0;k<geoFeatures.size();k++){
	        				obj=geoFeatures.get(k);
	        				if (handledObjects.contains(obj))
	        					continue;
	        				highlighted=highlightModel.contains(obj);
	        				if (obj instanceof GeographicFeatureLink)
	        					obj=((GeographicFeatureLink)obj).getGeographicFeature(null);
		                    // A second check against the resolved feature, since handledObjects
		                    // may hold either the link or the polygon.
		                    if (!handledObjects.contains(obj) && highlighted){
		                        polygon=(Polygon)obj;
		                        // Simple parts with fewer than two points, or that do not
		                        // intersect r, are skipped.
		                        for(j = polygon.getNumberOfSimpleParts() - 1; j >= 0; j--){
		                            pointSequence=(VectorGeographicFeature)polygon.getSimplePart(j);
		                            b=((PointSequence)pointSequence).getNumberOfPoints() >= 2 ?
		                                    1:0;
		                            if (b!=0){
		                                b=pointSequence.intersects(r) ?
		                                        1: 0;
		                                if (b!= 0){
		                                    outlineID=((GeographicFeature)pointSequence).getID();
		                                    // An outline with ID 0 is drawn every time it is met.
		                                    // A positive ID is drawn only the first time across
		                                    // all three passes. A negative ID is drawn by none of
		                                    // the passes.
		                                    if (outlineID==0)
		                                        g.draw(pointSequence);
		                                    else if (outlineID > 0){
		                                        b=plottedObjects.contains(outlineID) ?
		                                                1: 0;
		                                        if (b==0){
		                                            g.draw(pointSequence);
		                                            plottedObjects.add(outlineID);
		                                        }
		                                    }
		                                }
		                            }
		                        }
		                    }
		        		}
	                }
	                // In both branches, b ends up as the selected-outline flag that decides
	                // whether the next pass runs.
	                b=selectedOutlineOn;
	            }
	            else
	            	b=selectedOutlineOn;
	            if (b!=0){
	                if (selectionModel != null)
	                	b=selectionModel.size();
	                else
	                	b=0;
	                if (b>0){
	                    g.setPaint(selectedOutlineColor);
	        			for(k=0;k<geoFeatures.size();k++){
	        				obj=geoFeatures.get(k);
		                    // This pass does not skip highlighted objects. An object both
		                    // highlighted and selected has its positive-ID outlines already
		                    // recorded, so they are not redrawn, while its ID-0 outlines are drawn
		                    // again in the selected color.
		                    if (!handledObjects.contains(obj)){
		                        selected=selectionModel.contains(obj);
		                        if (selected){
		                            if (obj instanceof GeographicFeatureLink)
		                                obj=((GeographicFeatureLink)obj).getGeographicFeature(null);
		                            polygon=(Polygon)obj;
		                            for(j = polygon.getNumberOfSimpleParts() - 1; j >= 0; j--){
		                                pointSequence=(VectorGeographicFeature)polygon.getSimplePart(j);
		                                b=((PointSequence)pointSequence).getNumberOfPoints() >= 2 ?
		                                        1:0;
		                                if (b!=0){
		                                    b=pointSequence.intersects(r) ?
		                                            1: 0;
		                                    if (b!= 0){
		                                        outlineID=((GeographicFeature)pointSequence).getID();
		                                        if (outlineID==0)
		                                            g.draw(pointSequence);
		                                        else if (outlineID > 0){
		                                            b=plottedObjects.contains(outlineID) ?
		                                                    1: 0;
		                                            if (b==0){
		                                                g.draw(pointSequence);
		                                                plottedObjects.add(outlineID);
		                                            }
		                                        }
		                                    }
		                                }
		                            }
		                        }
		                    }
		        		}
	                }
	                // b is set to the normal-outline flag for the last pass.
	                b=normalOutlineOn;
	            }
	            else
	            	b=normalOutlineOn;

	            // The normal pass depends only on the normal-outline flag, not on the size of
	            // either model.
	            if (b!=0){
	                g.setPaint(normalOutlineColor);
	                for(k=0;k<geoFeatures.size();k++){
	                    obj=geoFeatures.get(k);
	                    highlighted=highlightModel != null && highlightModel.contains(obj);
	                    selected=selectionModel != null && selectionModel.contains(obj);
	                    if (handledObjects.contains(obj))
	                        continue;
	                    // Highlighted or selected objects never get the normal outline, even when
	                    // their own outline color is invisible or their pass did not run.
	                    if (highlightModel != null && highlighted)
	                        continue;
	                    if (selectionModel != null && selected)
	                        continue;
	                    if (obj instanceof GeographicFeatureLink)
	                        obj=((GeographicFeatureLink)obj).getGeographicFeature(null);
	                    polygon=(Polygon)obj;
	                    for(j = polygon.getNumberOfSimpleParts() - 1; j >= 0; j--){
	                        pointSequence=(VectorGeographicFeature)polygon.getSimplePart(j);
	                        b=((PointSequence)pointSequence).getNumberOfPoints() >= 2 ?
	                                1:0;
	                        if (b!=0){
	                            b=pointSequence.intersects(r) ?
	                                    1: 0;
	                            if (b!= 0){
	                                outlineID=((GeographicFeature)pointSequence).getID();
	                                if (outlineID==0)
	                                    g.draw(pointSequence);
	                                else if (outlineID > 0){
	                                    b=plottedObjects.contains(outlineID) ?
	                                            1: 0;
	                                    if (b==0){
	                                        g.draw(pointSequence);
	                                        plottedObjects.add(outlineID);
	                                    }
	                                }
	                            }
	                        }
	                    }
	                }
	            }
	        }
	        // Only the stroke is restored; the paint set by the last pass stays on the Graphics2D.
	        g.setStroke(stroke);
	}
}
