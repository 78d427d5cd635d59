/*
 * Draws the layers of a map region into an image. Every public render, renderFast and
 * renderImmediately overload picks a layer list, either by LAYER_* flags and projection from
 * activeRegion or as given, and calls renderLayers. renderLayers builds the map-to-pixel transform
 * with createTransform, filters and sorts the layers, applies the region's clip views, fetches
 * features through each layer's loader, fills data gaps from sibling representations and paints
 * through paintLayer. State shared across calls includes per-region ClipViewHandlers, a per-layer
 * timing table for time-limited renders, the set of already reported GUIDs and the quality hint
 * sets, whose changes go out through notifyAreaChanged.
 */
package gr.cydetro.map.rendering;

import gnu.trove.TObjectIntHashMap;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.ImageLayer;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.Map;
import gr.cydetro.map.model.MultipleRepresentationLayer;
import gr.cydetro.map.model.RectangularView;
import gr.cydetro.map.model.Region;
import gr.cydetro.map.model.VectorLayer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.loader.GeographicDataLoader;
import gr.cydetro.map.model.loader.NetGeographicDataLoader;
import gr.cydetro.map.model.loader.event.GeographicDataListener2;
import gr.cydetro.map.model.rtree.RTree;
import gr.cydetro.map.model.viewing.GestureListener;
import gr.cydetro.map.model.viewing.LayerViewingParameters;
import gr.cydetro.map.painters.layer.ElevationLayerPainter;
import gr.cydetro.map.painters.layer.InvisibleLayerPainter;
import gr.cydetro.map.painters.layer.LayerPainter;
import gr.cydetro.map.painters.layer.LayerPainter2;
import gr.cydetro.map.painters.layer.LayerPainter2WithTime;
import gr.cydetro.map.painters.layer.PointUserLayerPainter;
import gr.cydetro.map.painters.layer.SimpleImagePainter;
import gr.cydetro.map.painters.layer.SimplePointPainter;
import gr.cydetro.map.painters.layer.SimplePolyLinePainter;
import gr.cydetro.map.painters.layer.SimplePolygonPainter;
import gr.cydetro.map.painters.layer.UserLayerPainter;
import gr.cydetro.math.geog.coordConverters.Projection;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**Utility class for rendering two-dimensional geographic data.
* The map rendered is a region of the map (by default the active region of the
* <code>Map</code> instance) or a given list of layers.
*/
public class Renderer2D{
    /**
     * Factor applied to the request scale when deciding whether a sibling representation should be
     * asked to load data. In renderLayers a representation is requested only if it is visible at
     * requestScale * 5, so a request scale of 2000 checks visibility at 10000.
     */
    public static final double REQUEST_LOWER_FACTOR = 5.0;

    /**
     * Bit flags for layer kinds, combined with | and passed as the int projection argument of the
     * type-based render overloads. LAYER_USER_PROPERTY and LAYER_PRESENTATION_PROPERTY occupy bits
     * 0x200 and 0x400.
     */
    public static final int LAYER_USER_PROPERTY = 0x200;
    public static final int LAYER_PRESENTATION_PROPERTY = 1024;
    public static final int LAYER_POINT = 0x01;
    public static final int LAYER_POLYLINE = 0x02;
    public static final int LAYER_POLYGON = 0x04;
    public static final int LAYER_IMAGE = 0x08;
    public static final int LAYER_ELEVATION = 0x10;
    /**
     * Type of a multiple-representation layer itself. notifyAreaChanged replaces it with the union
     * of its representations' types.
     */
    public static final int LAYER_MULTIPLE = 0x100;

    /**
     * Every bit from 0x1 to 0x40000000 except LAYER_MULTIPLE (0x100). It selects all concrete
     * types and both property bits but not the multiple-representation marker, and the sign bit
     * stays clear so the value is positive.
     */
    public static final int LAYER_ALL_TYPES = 0x7ffffeff;

    /**
     * When null, renderLayers draws nothing, and setRegion only detaches the current clip view
     * handler.
     */
    private Map map;
    /**Active region for this renderer. Determines which region of a map will be
     * rendered.
     * 
     */ Region activeRegion;
    /**
     * Copy-on-write, so notification can iterate while listeners are added or removed on other
     * threads; addAreaChangeListener keeps it free of duplicates.
     */
    private CopyOnWriteArrayList<AreaChangeListener> areaChangeListeners
            = new CopyOnWriteArrayList<AreaChangeListener>();
    /**
     * When true, non-exhaustive renders of layers with a NetGeographicDataLoader use only data
     * already on hand. They add the uncovered part to requester.layerAreas and may ask sibling
     * representations to load.
     */
    boolean forceRender=false;
    /**
     * Paint used to fill the visible area before any layer is drawn. The fill is skipped only when
     * solidFill is set and the destination is not a TYPE_INT_RGB BufferedImage.
     */
    private Color background;
    /**
     * One ClipViewHandler per region, created lazily by getClipViewHandler. Each registered
     * handler carries clipViewListener, which setClipViewHandler and setRegion(null) add and
     * remove.
     */
    private HashMap<Region, ClipViewHandler> clipViewHandlers;
    /**
     * highQualityRendering is the requested quality and highQualityRenderingEnabled is a master
     * switch: the high hints are handed out only when both are true.
     */
    private boolean highQualityRendering;
    private boolean highQualityRenderingEnabled;
    /**
     * Built once in the constructor; the getters return these same objects.
     */
    private RenderingHints highQualityHints;
    private RenderingHints lowQualityHints;
    private RenderingHints emptyHints;
    /**
     * Sorts the layer list in place at the start of every renderLayers call.
     */
    private Comparator<Layer> layerComparator=new LayerZOrderComparator(this);
    /**
     * GUIDs of layers already reported for lacking a GeographicDataLoader, so the stack trace is
     * printed once per GUID rather than on every frame.
     */
    private HashSet<String> reportedLayerGuids=new HashSet<String>();
    private GestureListener gestureListener=new RendererGestureListener(this);
    /**
     * Passed to getGeographicFeatures when renderLayers asks a sibling representation for its data
     * during a forced render.
     */
    GeographicDataListener2 dataListener=new RendererReadyListener(this);
    /** Fetches the data of other representations of a layer (GeographicFeatureTask). */
    GeographicDataListener2 representationListener=dataListener;
    /**
     * The single listener registered on every ClipViewHandler this renderer holds.
     */
    private ClipViewListener clipViewListener=new ClipViewRenderListener(this);
    /**
     * When false, renderLayers returns the destination without drawing.
     */
    private boolean active = true;
    /**
     * Supplies the request policy that turns a display scale into a request scale. It also holds
     * the layerAreas map where the uncovered areas of forced net layers accumulate.
     */
    Requester requester;
    /**
     * Maps a layer GUID (the parent's GUID for a representation) to a running average of paint
     * time in milliseconds. Absent keys read as 0, and 0x7fffffff marks a layer to skip in
     * time-limited renders. Any render without a time limit drops the whole table.
     */
    private TObjectIntHashMap layerTimings;
    /**
     * When set, the background fill is done only on TYPE_INT_RGB buffered images.
     */
    private boolean solidFill;
    /** False while a gesture goes on (only a fast redraw then), true once it ended. */
    boolean fullRedraw = true;
    /** Areas still loading and areas without data, as RendererDataListener collects them. */
    final java.util.List<Shape> dataAreas = new java.util.concurrent.CopyOnWriteArrayList<Shape>();
    final java.util.List<Shape> fallbackAreas = new java.util.concurrent.CopyOnWriteArrayList<Shape>();
    /**
     * Time handed to LayerPainter2WithTime painters. Long.MAX_VALUE, the default, means no time is
     * set and the time-aware path is not taken.
     */
    private long currentTime = Long.MAX_VALUE;

    /**
     * Copies the map's active region into activeRegion; with a null map it stays null and every
     * render returns early.
     */
    public Renderer2D(Map aMap){
        this.map=aMap;
        if(map!=null)
            activeRegion=map.getActiveRegion();
        requester=new Requester(this);
        
        // High-quality set: shape and text antialiasing on and bilinear image interpolation.
        // Rendering, colour and alpha stay at their speed settings.
        highQualityHints=new RenderingHints(null);
        highQualityHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION,
                RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
        highQualityHints.put(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        highQualityHints.put(RenderingHints.KEY_COLOR_RENDERING,
                RenderingHints.VALUE_COLOR_RENDER_SPEED);
        highQualityHints.put(RenderingHints.KEY_DITHERING,
                RenderingHints.VALUE_DITHER_DISABLE);
        highQualityHints.put(RenderingHints.KEY_FRACTIONALMETRICS,
                RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        highQualityHints.put(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        highQualityHints.put(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_SPEED);
        highQualityHints.put(RenderingHints.KEY_STROKE_CONTROL,
                RenderingHints.VALUE_STROKE_PURE);
        highQualityHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // Differs from the high set only in antialiasing and text antialiasing off and
        // nearest-neighbour interpolation.
        lowQualityHints=new RenderingHints(null);
        lowQualityHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION,
                RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
        lowQualityHints.put(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF);
        lowQualityHints.put(RenderingHints.KEY_COLOR_RENDERING,
                RenderingHints.VALUE_COLOR_RENDER_SPEED);
        lowQualityHints.put(RenderingHints.KEY_DITHERING,
                RenderingHints.VALUE_DITHER_DISABLE);
        lowQualityHints.put(RenderingHints.KEY_FRACTIONALMETRICS,
                RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        lowQualityHints.put(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        lowQualityHints.put(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_SPEED);
        lowQualityHints.put(RenderingHints.KEY_STROKE_CONTROL,
                RenderingHints.VALUE_STROKE_PURE);
        lowQualityHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        
        // Holds no hints; subclasses reach it through getEmptyRenderingHints.
        emptyHints=new RenderingHints(null);

        // Both flags start true, so getRenderingHints initially returns highQualityHints.
        highQualityRenderingEnabled=highQualityRendering=true;
        clipViewHandlers=new HashMap<Region, ClipViewHandler>();
        // the property key is a blank hidden string, which getProperty refuses
        solidFill = strings[0].length() > 0 && System.getProperty(strings[0], "")
                .toLowerCase().contains(strings[1]);
    }

    public Map getMap(){
        return map;
    }

    /**
     * Switches to the new map's active region by GUID. A null map goes through setRegion(null),
     * which detaches the current region's clip view handler and then returns because map is null,
     * so activeRegion keeps its value.
     */
    public void setMap(Map aMap){
        this.map=aMap;
        if(map!=null)
            setRegion(map.getActiveRegion().getGUID());
        else
            setRegion(null);
    }

    /**
     * A null GUID first removes the current activeRegion's handler from clipViewHandlers and
     * detaches this renderer's listener from it, so a later getClipViewHandler for that region
     * builds a fresh handler. With a map present, the region looked up by GUID then becomes
     * activeRegion, whatever the lookup returns.
     */
    public void setRegion(String regGuid){
        Region r=null;
        if(regGuid==null){
            if(activeRegion!=null){
                ClipViewHandler clipViewHandler=clipViewHandlers.remove(activeRegion);
                if(clipViewHandler!=null)
                    clipViewHandler.removeClipViewListener(this.clipViewListener);
            }
        }
        if(map==null)
            return;
        r=map.getRegion(regGuid);
        activeRegion=r;
    }

    public boolean isActive(){
        return active;
    }

    public void setActive(boolean active){
        this.active = active;
    }

    /**
     * Ignores a listener already present by equals, so each is notified once per change.
     */
    public void addAreaChangeListener(AreaChangeListener listener){
        boolean contains=areaChangeListeners.contains(listener);        
        if(!contains)
            areaChangeListeners.add(listener);
    }

    public void removeAreaChangeListener(AreaChangeListener listener){
        areaChangeListeners.remove(listener);
    }

    /**
     * Calls areaChanged on each listener with the change type, the shape, a layer-type mask and
     * the layer's visible scale range; with no layer the mask and both scales are 0. Indexes run
     * up to the size read at the start, so a listener removed mid-loop raises
     * IndexOutOfBoundsException, which ends notification early instead of propagating.
     */
    final void notifyAreaChanged(int type, Shape clip, Layer layer){
        try{
            if(layer != null) {
                for(int i = 0, n = areaChangeListeners.size(); i < n; ++i) {
                    int layerType = layer.getType();
                    // For a multiple-representation layer the mask becomes the OR of every
                    // representation's type across all its projections. For example, a point
                    // representation plus a polygon one gives 0x01 | 0x04 = 0x05.
                    if(layerType == LAYER_MULTIPLE) {
                        layerType = 0;
                        MultipleRepresentationLayer mrl = (MultipleRepresentationLayer)layer;
                        Iterator<Projection> iterator = mrl.projectionSet().iterator();
                        while(iterator.hasNext()) {
                            Projection proj = iterator.next();
                            int representations = mrl.getRepresentationCount(proj);
                            for(int k = representations - 1; k >= 0; k--) {
                                Layer rep = mrl.getRepresentation(k, proj);
                                layerType |= rep.getType();
                            }
                        }
                    }
                    areaChangeListeners.get(i).areaChanged(type, clip, layerType,
                            layer.getVisibleFromScale(), layer.getVisibleToScale());
                }
            }else{
                for(int i = 0, n = areaChangeListeners.size(); i < n; ++i)
                    areaChangeListeners.get(i).areaChanged(type, clip, 0, 0.0, 0.0);
            }
        }catch(IndexOutOfBoundsException ex){
            // a listener was removed while notifying
        }
    }

    /**Renders the map in a new buffered image using the supplied parameters.
     * 
     * @param rotation Rotation of the view.
     * @param aWidth The width of the image to create.
     * @param aHeight The height of the image to create.
     * @param projection The layer types to render (<code>LAYER_*</code> flags).
     * @return The rendered image, or null if nothing can be rendered.
     */
    public BufferedImage render(
            View visibleArea, double scale, double rotation,
            int aWidth, int aHeight, int projection){
        // A null region makes renderLayers use the clip views of the map's active region.
        return render(null, visibleArea, scale, rotation, aWidth, aHeight, projection);
    }

    public BufferedImage render(Region region, View visibleArea, double scale,
            double rotation, int aWidth, int aHeight, int projection){
        // Uses the current quality hints from getRenderingHints and no projection, so only layers
        // without a projection are drawn.
        return render(region, visibleArea, null, scale, rotation, aWidth, aHeight,
                projection, getRenderingHints());
    }

    public BufferedImage render(View visibleArea, Projection proj, double scale,
            double rotation, int aWidth, int aHeight, int projection, RenderingHints hints){
        return render(null, visibleArea, proj, scale, rotation, aWidth, aHeight, projection, hints);
    }

    /**
     * Layers are chosen from activeRegion by type flags and projection even when another region is
     * passed; the region argument only selects which clip views apply. The scale is first mapped
     * through the request policy for these flags and projection, and that value governs layer
     * visibility and, when rotated, the transform. Returns null when there is no active region or
     * no layer list.
     */
    public BufferedImage render(Region region, View visibleArea, Projection proj,
            double scale, double rotation, int aWidth, int aHeight, int projection,
            RenderingHints hints){
        if(activeRegion == null) {
            return null;
        }
        ArrayList<Layer> layers = activeRegion.getLayersByType(projection, proj);
        if(layers != null) {
            BufferedImage res = GraphicsEnvironment.getLocalGraphicsEnvironment().
                    getDefaultScreenDevice().getDefaultConfiguration().
                    createCompatibleImage(aWidth, aHeight);
            scale = requester.getRequestPolicy(projection, proj).getRequestScale(scale);
            renderLayers(region, visibleArea, scale, rotation, res,
                    0, 0, aWidth, aHeight, layers, hints, false, -1, proj, null);
            return res;
        }
        return null;
    }

    public BufferedImage render(View visibleArea, double scale, double rotation,
            int aWidth, int aHeight, ArrayList<Layer> layers){
        return render(null, visibleArea, scale, rotation, aWidth, aHeight, layers);
    }

    public BufferedImage render(Region region, View visibleArea,
            double scale, double rotation, int aWidth, int aHeight,
            ArrayList<Layer> layers){
        return render(region, visibleArea, scale, rotation, aWidth, aHeight,
                layers, getRenderingHints());
    }

    public BufferedImage render(View visibleArea, double scale, double rotation,
            int aWidth, int aHeight, ArrayList<Layer> layers,
            RenderingHints hints){
        return render(null, visibleArea, scale, rotation, aWidth, aHeight, layers, hints);
    }

    /**
     * Takes the layer list as given and, unlike the type-based overloads, does not pass the scale
     * through the request policy. renderLayers sorts the list in place.
     */
    public BufferedImage render(Region region, View visibleArea, double scale, double rotation,
            int aWidth, int aHeight, ArrayList<Layer> layers,
            RenderingHints hints){
        BufferedImage res = GraphicsEnvironment.getLocalGraphicsEnvironment().
                getDefaultScreenDevice().getDefaultConfiguration().
                createCompatibleImage(aWidth, aHeight);
        renderLayers(region, visibleArea, scale, rotation,
                res, 0, 0, aWidth, aHeight, layers, hints, false, -1, null, null);
        return res;
    }

    /**Renders the map in an image region using the supplied parameters.
     * 
     * @param rotation Rotation of the view.
     * @param dst The image to render onto.
     * @param dx1 The x offset of the region on the image.
     * @param dy1 The y offset of the region on the image.
     * @param dx2 The width of the region.
     * @param dy2 The height of the region.
     * @param projection The layer types to render (<code>LAYER_*</code> flags).
     * @return The rendered image.
     */
    public Image render(View visibleArea, Projection proj, double scale,
            double rotation, Image dst, int dx1, int dy1, int dx2, int dy2,
            int projection){
        return render(null, visibleArea, proj, scale, rotation, dst, dx1,
            dy1, dx2, dy2, projection);
    }

    /**
     * Draws into the given image inside the rectangle at dx1, dy1 of size dx2 by dy2 and returns
     * that same image. With no active region or no matching layers the image is returned
     * untouched.
     */
    public Image render(Region region, View visibleArea, Projection proj,
            double scale, double rotation, Image dst, int dx1, int dy1, int dx2, int dy2,
            int projection){
        if(activeRegion == null) {
            return dst;
        }
        ArrayList<Layer> layers = activeRegion.getLayersByType(projection, proj);
        if(layers != null) {
            scale = requester.getRequestPolicy(projection, proj).getRequestScale(scale);
            return renderLayers(region, visibleArea, scale, rotation, 
                    dst, dx1, dy1, dx2, dy2, layers, getRenderingHints(), false, -1, proj, null);
        }
        return dst;
    }

    /**
     * Passes a null projection, so only projection-less layers are drawn.
     */
    @Deprecated
    public Image render(View visibleArea, double scale, double rotation,
            Image dst, int dx1, int dy1, int dx2, int dy2, int projection,
            RenderingHints hints){
        return render(visibleArea, null, scale,
            rotation, dst, dx1, dy1, dx2, dy2, projection, hints);
    }

    public Image render(View visibleArea, Projection proj, double scale,
            double rotation, Image dst, int dx1, int dy1, int dx2, int dy2,
            int projection, RenderingHints hints){
        return render(null, visibleArea, proj, scale,
            rotation, dst, dx1, dy1, dx2, dy2, projection, hints);
    }

    /**
     * Like the previous overload but with caller-supplied hints; renderLayers turns null hints
     * into an empty set.
     */
    public Image render(Region region, View visibleArea, Projection proj,
            double scale, double rotation, Image dst, int dx1, int dy1, int dx2, int dy2,
            int projection, RenderingHints hints){
        if(activeRegion == null) {
            return dst;
        }
        ArrayList<Layer> layers = activeRegion.getLayersByType(projection, proj);
        if(layers != null) {
            scale = requester.getRequestPolicy(projection, proj).getRequestScale(scale);
            return renderLayers(region, visibleArea, scale, rotation, 
                    dst, dx1, dy1, dx2, dy2, layers, hints, false, -1, proj, null);
        }
        return dst;
    }

    @Deprecated
    public Image renderFast(int timeLimit, View visibleArea, double scale,
            double rotation, Image dst, int dx1, int dy1, int dx2, int dy2,
            int projection, RenderingHints hints){
        return renderFast(timeLimit, null, visibleArea, null, scale, rotation,
                dst, dx1, dy1, dx2, dy2, projection, hints);
    }

    public Image renderFast(int timeLimit, View visibleArea, Projection proj,
            double scale, double rotation, Image dst, int dx1, int dy1, int dx2,
            int dy2, int projection, RenderingHints hints){
        return renderFast(timeLimit, null, visibleArea, proj, scale, rotation,
                dst, dx1, dy1, dx2, dy2, projection, hints);
    }

    /**
     * Gives renderLayers a time budget in milliseconds. A layer whose average paint time would
     * push the running total over timeLimit is skipped and marked, and each painted layer's time
     * is folded into layerTimings for the next call. For example, with timeLimit 50 and 30 ms
     * already spent, a layer averaging 25 ms is skipped.
     */
    public Image renderFast(int timeLimit, Region region, View visibleArea,
            Projection proj, double scale, double rotation, Image dst, int dx1, int dy1,
            int dx2, int dy2, int projection, RenderingHints hints){
        if(activeRegion == null) {
            return dst;
        }
        ArrayList<Layer> layers = activeRegion.getLayersByType(projection, proj);
        if(layers != null) {
            scale = requester.getRequestPolicy(projection, proj).getRequestScale(scale);
            return renderLayers(region, visibleArea, scale, rotation, 
                    dst, dx1, dy1, dx2, dy2, layers, hints, false, timeLimit, proj, null);
        }
        return dst;
    }

    @Deprecated
    public boolean renderImmediately(View visibleArea, double scale,
            double rotation, Image dst, int dx1, int dy1, int dx2, int dy2,
            int projection, RenderingHints hints){
        return renderImmediately(null, visibleArea, null, scale, rotation, dst,
                dx1, dy1, dx2, dy2, projection, hints);
    }

    public boolean renderImmediately(View visibleArea, Projection proj,
            double scale, double rotation, Image dst, int dx1, int dy1, int dx2,
            int dy2, int projection, RenderingHints hints){
        return renderImmediately(null, visibleArea, proj, scale, rotation, dst,
                dx1, dy1, dx2, dy2, projection, hints);
    }

    /**
     * Renders exhaustively, fetching each layer's features synchronously, and reports through a
     * RenderCompletion whether anything was left without data. renderLayers sets its completed
     * flag to false when an immediate fetch still filled the gap list. Returns false at once when
     * there is no active region or no layer list.
     */
    public boolean renderImmediately(Region region, View visibleArea,
            Projection proj, double scale, double rotation, Image dst, int dx1,
            int dy1, int dx2, int dy2, int projection, RenderingHints hints){
        if(activeRegion == null) {
            return false;
        }
        ArrayList<Layer> layers = activeRegion.getLayersByType(projection, proj);
        if(layers != null) {
            RenderCompletion rc = new RenderCompletion(this, null);
            renderLayers(region, visibleArea,
                    requester.getRequestPolicy(projection, proj).getRequestScale(scale), rotation,
                    dst, dx1, dy1, dx2, dy2, layers,
                    hints, true, -1, proj, rc);
            return rc.completed;
        }
        return false;
    }

    public Image render(View visibleArea, double scale, double rotation,
            Image dst, int dx1, int dy1, int dx2, int dy2,
            ArrayList<Layer> layers){
        return render(null, visibleArea, scale, rotation, dst, dx1, dy1, dx2, dy2, layers);
    }

    /**
     * Uses the layers as given with the current quality hints, without request-scale conversion.
     * The null projection admits only layers without a projection.
     */
    public Image render(Region region, View visibleArea, double scale,
            double rotation, Image dst, int dx1, int dy1, int dx2, int dy2,
            ArrayList<Layer> layers){
        return renderLayers(region, visibleArea, scale, rotation, 
                dst, dx1, dy1, dx2, dy2, layers, getRenderingHints(), false, -1, null, null);
    }

    public Image render(View visibleArea, double scale, double rotation,
            Image dst, int dx1, int dy1, int dx2, int dy2,
            ArrayList<Layer> layers, RenderingHints hints){
        return render(null, visibleArea, scale, rotation, dst, dx1, dy1, dx2, dy2,
                layers, hints);
    }

    public Image render(Region region, View visibleArea, double scale,
            double rotation, Image dst, int dx1, int dy1, int dx2, int dy2,
            ArrayList<Layer> layers, RenderingHints hints){
        return renderLayers(region, visibleArea, scale, rotation,
                dst, dx1, dy1, dx2, dy2, layers, hints, false, -1, null, null);
    }
    
    /**
     * Core of every render path. x1 and y1 locate the target rectangle on the image, and x2 and y2
     * are its width and height, as createTransform reads them. exhaustive forces synchronous
     * loading, a timeLimit of -1 disables budgeting and discards the timing table, proj restricts
     * layers to that projection, and rc, when given, learns whether an exhaustive pass left gaps.
     * Returns image.
     */
    private Image renderLayers(Region region, View visibleArea, double scale,
            double rotation,
            Image image, int x1,
            int y1, int x2, int y2, ArrayList<Layer> layers,
            RenderingHints hints, boolean exhaustive, int timeLimit,
            Projection proj, RenderCompletion rc){
        // A zero-width or zero-height target would make createTransform return null, so nothing is
        // drawn.
        if(x2 == 0 || y2 == 0) {
            return image;
        }
        if(!active) {
            return image;
        }
        if(activeRegion == null) {
            return image;
        }
        if(map == null) {
            return image;
        }
        // Scratch lists filled by each layer's FeatureCollector. Their entries are read as Shapes
        // that are subtracted from the area a layer covers and unioned into the area left for
        // other representations; both are cleared before every layer.
        ArrayList tiles = new ArrayList();
        ArrayList tioles = new ArrayList();
        // A null list means every layer of the active region.
        if(layers == null) {
            Layer[] regionLayers = activeRegion.getLayers();
            layers = new ArrayList<Layer>(regionLayers.length);
            for(int i = 0; i < regionLayers.length; i++) {
                layers.add(regionLayers[i]);
            }
        }
        if(layers == null) {
            return image;
        }
        if(layers.size() == 0) {
            return image;
        }
        // Sorts the caller's list in place, so its order changes after the call.
        Collections.sort(layers, layerComparator);
        AffineTransform t = createTransform(
                visibleArea, scale, rotation, x1, y1, x2, y2);
        Graphics2D g = (Graphics2D)image.getGraphics();
        // Null hints become an empty set so setRenderingHints always receives a map.
        if(hints == null) {
            hints = new RenderingHints(null);
        }
        g.setRenderingHints(hints);
        // When the target is only part of the image, the clip is the visible area mapped to
        // pixels. RectangularView.round is applied to rectangular clips.
        if(x1 != 0 || y1 != 0 ||
           x2 != image.getWidth(null) || y2 != image.getHeight(null)) {
            // rendering only a part of the image: clip to it
            View clipArea = (View)visibleArea.clone();
            clipArea.transform(t);
            if(clipArea instanceof RectangularView) {
                ((RectangularView)clipArea).round();
            }
            g.setClip(clipArea);
        }
        // From here on, drawing through g uses map coordinates.
        g.setTransform(t);
        g.setPaint(background);
        // For example, with solidFill set a TYPE_INT_ARGB buffer gets no background fill and keeps
        // its pixels, while a TYPE_INT_RGB buffer is filled. Without solidFill the fill always
        // happens.
        boolean fill = true;
        if(solidFill) {
            if(!(image instanceof BufferedImage)) {
                fill = false;
            } else {
                int type = ((BufferedImage)image).getType();
                if(type == BufferedImage.TYPE_INT_RGB) {
                    fill = true;
                } else {
                    fill = false;
                }
            }
        }
        if(fill) {
            g.fill(visibleArea);
        }
        ArrayList<Layer> rendered = new ArrayList<Layer>();
        // First pass: resolve each entry to a concrete layer, filter by projection and scale, and
        // keep in rendered those that have a loader.
        for(int q = 0, n = layers.size(); q < n; ++q) {
            Layer layer = layers.get(q);
            // A multiple-representation layer is replaced by one representation. It is the one for
            // the display scale when the policy leaves the scale unchanged, the one for the
            // request scale when that lies below the layer's visible-from scale, and otherwise
            // representation 0.
            if(layer instanceof MultipleRepresentationLayer) {
                MultipleRepresentationLayer mrl = (MultipleRepresentationLayer)layer;
                Layer renderedRepresentation = mrl.
                        getRepresentationByScale(scale, proj);
                double requestScale = requester.getRequestPolicy(
                        layer.getType(), proj).getRequestScale(scale);
                if(scale == requestScale) {
                    layer = renderedRepresentation;
                } else if(requestScale < mrl.getVisibleFromScale(proj)) {
                    layer = mrl.getRepresentationByScale(requestScale, proj);
                } else {
                    layer = mrl.getRepresentation(0, proj);
                }
            }
            if(layer == null) {
                continue;
            }
            // With no projection only projection-less layers pass; otherwise the layer's
            // projection must equal proj.
            if(proj == null) {
                if(layer.getProjection() != null) {
                    continue;
                }
            } else if(!proj.equals(layer.getProjection())) {
                continue;
            }
            // Out-of-scale layers stay only when they have a selection, which is drawn on its own
            // further down.
            if(!layer.isVisibleInScale(scale) &&
                    layer.getSelectionModel().size() <= 0) {
                continue;
            }
            if(layer.getGeographicDataLoader() != null) {
                rendered.add(layer);
            } else {
                // A layer without a loader cannot be fetched: a stack trace is printed once per
                // GUID and the layer is dropped.
                if(!reportedLayerGuids.contains(layer.getGUID())) {
                    new Throwable(strings[4] + layer +
                            strings[3]).printStackTrace();
                }
                reportedLayerGuids.add(layer.getGUID());
            }
        }
        // The region only picks the clip view handler; null means the map's active region.
        if(region == null) {
            region = map.getActiveRegion();
        }
        // The handler's default clip view supplies viewing parameters and painters for the area
        // outside every clip view.
        ClipView aball = getClipViewHandler(region).getDefaultClipView();
        // Only clip views valid at this scale and overlapping the visible area take part.
        ArrayList<ClipView> clipViews = getClipViewHandler(region).getClipViews();
        ArrayList<ClipView> visibleClipViews = null;
        if(clipViews != null) {
            visibleClipViews = new ArrayList<ClipView>();
            for(int i = clipViews.size() - 1; i >= 0; i--) {
                ClipView view_ = clipViews.get(i);
                if(view_.isValidInScale(scale) && visibleArea.intersects(view_.getView())) {
                    visibleClipViews.add(view_);
                }
            }
        }
        g.getClip();
        // clip limits general painting to the visible area minus every active clip view. For
        // example, a 100x100 view with one 20x20 clip view inside leaves a square ring, and the
        // clip view's own area is painted separately with its own parameters.
        boolean clipped = visibleClipViews != null && visibleClipViews.size() > 0;
        Area clip = null;
        if(clipped) {
            // the visible area outside of all clip views
            clip = new Area(visibleArea);
            for(int i = visibleClipViews.size() - 1; i >= 0; i--) {
                ClipView clipView = visibleClipViews.get(i);
                clip.subtract(new Area(clipView.getView()));
            }
        }
        // For the current layer, the sequence lists hold the primary layer and any fallback
        // representations, together with their features and the areas each should fill. They are
        // cleared per layer.
        Area renderedRepresentations = new Area();
        ArrayList<Layer> renderedSequenceLayers = new ArrayList<Layer>();
        ArrayList<GeographicFeatureArray> renderedSequenceFeatures =
                new ArrayList<GeographicFeatureArray>();
        ArrayList renderedSequenceAreas = new ArrayList();
        long currentLayerSequence = 0L;
        // Example: with a limit of 100 ms and timings A 60, B 50 and C 20, the sum is 130, so A,
        // the slowest, is removed and marked 0x7fffffff; the sum drops to 70 and the loop stops.
        // Unmeasured (0) layers, already marked ones and image layers are never chosen. When none
        // can be chosen, remove(null) returns false and the loop ends even if the sum is still
        // over the limit.
        if(timeLimit >= 0 && layerTimings != null) {
            // drop the slowest layers until the measured timings fit the time limit
            boolean ok;
            int fullTiming;
            do {
                fullTiming = 0;
                ok = false;
                Layer slowestLayer = null;
                int maxTiming = -1;
                int q = rendered.size() - 1;
                while(q >= 0) {
                    Layer lr = rendered.get(q);
                    MultipleRepresentationLayer mrl = lr.getMultipleRepresentationLayerParent();
                    // Timings are keyed by the parent's GUID, so all representations of one
                    // multiple-representation layer share one entry.
                    String layerGuid = mrl == null ? lr.getGUID() : mrl.getGUID();
                    int layerTiming = layerTimings.get(layerGuid);
                    if(layerTiming != 0 && layerTiming != 0x7fffffff &&
                            maxTiming < layerTiming && !(lr instanceof ImageLayer)) {
                        maxTiming = layerTiming;
                        slowestLayer = lr;
                    }
                    fullTiming += layerTiming;
                    q--;
                }
                if(fullTiming > timeLimit) {
                    ok = rendered.remove(slowestLayer);
                    if(ok && slowestLayer != null) {
                        MultipleRepresentationLayer mrl = slowestLayer.
                                getMultipleRepresentationLayerParent();
                        String layerGuid = mrl == null ? slowestLayer.
                                getGUID() : mrl.getGUID();
                        fullTiming -= layerTimings.get(layerGuid);
                        layerTimings.put(layerGuid, 0x7fffffff);
                    }
                }
            } while(ok && fullTiming > timeLimit);
        }
        // Point layers are fetched from the visible bounds grown by 25*scale on every side,
        // 50*scale in each dimension, so features just outside the view are included. For example,
        // scale 2 adds 50 units on each side.
        Rectangle2D bounds = visibleArea.getBounds2D();
        RectangularView extendedArea = new RectangularView(
                bounds.getX() - scale * 25, bounds.getY() - scale * 25,
                bounds.getWidth() + scale * 50, bounds.getHeight() + scale * 50);
        // Second pass over the surviving layers: check the budget and clip views, fetch features,
        // assemble fallback representations, paint and record timing.
        for(int q = 0; q < rendered.size(); ++q) {
            Layer layer = rendered.get(q);
            double requestScale = requester.getRequestPolicy(
                    layer.getType(), proj).getRequestScale(scale);
            if(!layer.isVisibleInScale(scale) &&
                    layer.getSelectionModel().size() == 0) {
                continue;
            }
            MultipleRepresentationLayer multi = layer.getMultipleRepresentationLayerParent();
            String layerGuid = multi == null ? layer.getGUID() : multi.getGUID();
            // Within a budget, a layer with a known timing is skipped when the time already spent
            // plus its average would exceed the limit. Marking it 0x7fffffff makes this check skip
            // it again on later fast renders until an unbounded render discards the table.
            if(timeLimit > -1 && !(layer instanceof ImageLayer) && layerTimings != null) {
                int layerTiming = layerTimings.get(layerGuid);
                if(layerTiming != 0 && currentLayerSequence + layerTiming > timeLimit) {
                    // out of time: mark the layer as too slow and skip it
                    if(layerTiming > 0) {
                        layerTimings.put(layerGuid, 0x7fffffff);
                    }
                    continue;
                }
            }
            // Any render without a limit discards all measurements, so the next fast render starts
            // with no timings and skips nothing.
            if(timeLimit < 0) {
                layerTimings = null;
            }
            long startTime = System.nanoTime();
            // The request scale is capped at the layer's visible-from scale; for example, a policy
            // scale of 8000 with visible-from 5000 gives 5000.
            if(requestScale > layer.getVisibleFromScale()) {
                requestScale = layer.getVisibleFromScale();
            }
            // The default view's parameters tell whether the layer shows outside the clip views
            // and which painter it uses there.
            LayerViewingParameters layerViewingParameters = aball.
                    getViewingParameters(layer);
            // With clip views, a layer is skipped only if it would show nowhere. If it is visible
            // by default, the test area is the visible area minus the clip views that hide it;
            // otherwise it is the union of the clip views that show it with a painter other than
            // InvisibleLayerPainter. layerClip serves only this test.
            if(clipped) {
                Area layerClip;
                if(layerViewingParameters != null &&
                        layerViewingParameters.isVisible()) {
                    layerClip = new Area(visibleArea);
                    for(int i = visibleClipViews.size() - 1; i > -1; i--) {
                        ClipView clipView = visibleClipViews.get(i);
                        LayerViewingParameters clipParameters = clipView.getViewingParameters(
                                layer);
                        LayerPainter painter = clipParameters == null ? null :
                                clipParameters.getLayerPainter();
                        boolean layerVisible = clipView.isLayerVisible(layer);
                        if(layerVisible || painter instanceof InvisibleLayerPainter) {
                        } else {
                            layerClip.subtract(new Area(clipView.getView()));
                        }
                    }
                } else {
                    layerClip = new Area();
                    for(int i = visibleClipViews.size() - 1; i > -1; i--) {
                        ClipView clipView = visibleClipViews.get(i);
                        LayerViewingParameters clipParameters = clipView.getViewingParameters(
                                layer);
                        LayerPainter painter = clipParameters == null ? null :
                                clipParameters.getLayerPainter();
                        boolean layerVisible = clipView.isLayerVisible(layer);
                        if(layerVisible && !(painter instanceof InvisibleLayerPainter)) {
                            layerClip.add(new Area(clipView.getView()));
                        }
                    }
                }
                if(layerClip.isEmpty()) {
                    continue;
                }
            } else {
                // Without clip views the default parameters alone decide: missing parameters,
                // invisibility or an InvisibleLayerPainter mean skip.
                LayerPainter painter = layerViewingParameters == null ? null :
                        layerViewingParameters.getLayerPainter();
                if(layerViewingParameters == null || !layerViewingParameters.isVisible() ||
                        painter instanceof InvisibleLayerPainter) {
                    continue;
                }
            }
            // Forced, non-exhaustive renders of net-loaded layers read only data already on hand
            // instead of requesting it.
            boolean render = forceRender && !exhaustive &&
                    layer.getGeographicDataLoader() instanceof NetGeographicDataLoader;
            tiles.clear();
            tioles.clear();
            View populateArea = visibleArea;
            if(layer.isPointLayer()) {
                populateArea = extendedArea;
            }
            FeatureCollector afeatureCollector = new FeatureCollector(this, tioles,
                    tiles);
            GeographicFeatureArray origData2 = null;
            if(layer.isVisibleInScale(scale)) {
                // When available data leaves gaps, both lists are replaced by one shape: the
                // populate area minus the returned features, by each feature's bounds for raster
                // layers or by the overall bounds for vector ones. That shape is also added to
                // requester.layerAreas for this layer under the map's lock.
                if(render) {
                    origData2 = ((NetGeographicDataLoader)layer.
                            getGeographicDataLoader()).getAvailableData(
                            layer, populateArea, afeatureCollector);
                    if(origData2 != null && (tiles.size() > 0 || tioles.size() > 0)) {
                        tiles.clear();
                        tioles.clear();
                        // the part of the area not covered by the available data
                        Area area2 = new Area(populateArea);
                        if(layer.isElevationLayer() || layer.isImageLayer()) {
                            for(int s = origData2.size() - 1; s >= 0; --s) {
                                area2.subtract(new Area(origData2.
                                        getGeographicFeature(s).getBounds2D()));
                            }
                        } else if(origData2.getBounds() != null) {                            
                            area2.subtract(new Area(origData2.getBounds()));
                        }
                        tiles.add(area2);
                        synchronized(requester.layerAreas) {
                            Area visitedAreas = requester.layerAreas.get(layer);
                            if(visitedAreas == null) {
                                visitedAreas = new Area();
                                requester.layerAreas.put(layer, visitedAreas);
                            }
                            visitedAreas.add(area2);
                        }
                    }
                } else if(exhaustive) {
                    origData2 = layer.getGeographicFeaturesImmediately(
                            populateArea, afeatureCollector);
                    if(tiles.size() > 0) {                        
                        if(rc != null) {
                            rc.completed = false;
                        }
                        tiles.clear();
                    }
                } else {
                    origData2 = layer.getGeographicFeatures(populateArea, afeatureCollector);
                }
            } else {
                // Out of scale but selected: only the selection model's features are painted.
                if(layer.getSelectionModel().size() == 0) {
                    continue;
                }
                origData2 = new GeographicFeatureArray();
                origData2.add(layer.getSelectionModel());
            }
            renderedSequenceLayers.clear();
            renderedSequenceFeatures.clear();
            renderedSequenceAreas.clear();
            // For vector layers the primary layer's fill area is the populate area minus every
            // collected shape, stored as its bounds when rectangular. For example, a 0..100 square
            // minus the strip at y 80..100 leaves the rectangle 0..100 by 0..80.
            if(origData2 != null && origData2.size() > 0) {
                renderedSequenceLayers.add(layer);
                renderedSequenceFeatures.add(origData2);
                if(!layer.isImageLayer() && !(layer.isElevationLayer())) {
                    Area area2 = new Area(populateArea);
                    for(int s = tiles.size() - 1; s >= 0; --s) {
                        area2.subtract(new Area((Shape)tiles.get(s)));
                    }
                    for(int o = tioles.size() - 1; o >= 0; --o) {
                        area2.subtract(new Area((Shape)tioles.get(o)));
                    }
                    boolean areaIsRectangular = area2.isRectangular();
                    if(areaIsRectangular) {                        
                        renderedSequenceAreas.add(area2.getBounds2D());
                    } else {
                        renderedSequenceAreas.add(area2);
                    }
                }
            }
            if(tiles.size() > 0 || tioles.size() > 0) {
                // fill the missing parts with data of other representations
                MultipleRepresentationLayer mdl = layer.getMultipleRepresentationLayerParent();
                // area2 starts as the union of every gap clipped to the populate area and shrinks
                // as representations fill it; the loop stops once it is empty.
                if(mdl != null) {
                    Area area2 = new Area();
                    for(int s = tiles.size() - 1; s >= 0; --s) {
                        area2.add(new Area((Shape)tiles.get(s)));
                    }
                    for(int o = tioles.size() - 1; o >= 0; --o) {
                        area2.add(new Area((Shape)tioles.get(o)));
                    }
                    area2.intersect(new Area(populateArea));
                    renderedRepresentations.reset();
                    // Walks representations from two before this layer's index up to the last one,
                    // skipping this layer and nulls.
                    for(int k = mdl.getRepresentationIndex(layer,
                            proj) - 2; k < mdl.getRepresentationCount(proj); k++) {
                        if(area2.isEmpty()) {
                            break;
                        }
                        Layer layer2 = mdl.getRepresentation(k, proj);
                        if(layer2 == null || layer2 == layer) {                            
                            continue;
                        }
                        GeographicDataLoader geographicDataLoader = layer2.getGeographicDataLoader();
                        if(geographicDataLoader != null) {
                            // A representation is asked to load in the background, through
                            // dataListener, only on forced renders and only if it would be visible
                            // at five times the request scale.
                            if(render && layer2.isVisibleInScale(requestScale * REQUEST_LOWER_FACTOR)) {
                                layer2.getGeographicFeatures(
                                        populateArea, dataListener);
                            }
                            tiles.clear();
                            tioles.clear();
                            // Raster representations get no collector, so their gaps are measured
                            // from feature bounds instead.
                            FeatureCollector collector = layer2.isImageLayer() ||
                                    layer2.isElevationLayer() ? null : afeatureCollector;
                            GeographicFeatureArray data = null;
                            // A net loader is read only when it reports data available for the
                            // area, or for the last representation as a final resort; exhaustive
                            // renders then fetch synchronously.
                            if(!(geographicDataLoader instanceof NetGeographicDataLoader)) {
                                data = geographicDataLoader.
                                        getData(layer2, populateArea, collector);
                            } else {
                                boolean available = ((NetGeographicDataLoader)geographicDataLoader).
                                        isDataAvailable(layer2, populateArea);
                                if(available || k == mdl.getRepresentationCount(proj) - 1) {
                                    if(!exhaustive) {
                                        data = ((NetGeographicDataLoader)
                                                geographicDataLoader).getAvailableData(
                                                layer2, populateArea, collector);
                                    } else {
                                        data = ((NetGeographicDataLoader)
                                                geographicDataLoader).getDataImmediately(
                                                layer2, populateArea, collector);
                                    }
                                }
                            }
                            if(data == null) {
                                continue;
                            }
                            if(data.size() <= 0) {
                                continue;
                            }
                            renderedSequenceLayers.add(layer2);
                            renderedSequenceFeatures.add(data);
                            // Raster data shrinks the remaining area by each feature's bounds and
                            // adds no area entry.
                            if(layer2.isImageLayer() || layer2.isElevationLayer()) {
                                for(int s = data.size() - 1; s >= 0; --s) {
                                    area2.subtract(new Area(data.
                                            getGeographicFeature(s).getBounds2D()));
                                }
                                continue;
                            }
                            // Vector data receives a copy of the current remaining area to fill.
                            // If its fetch also collected gaps, the remaining area narrows to
                            // those gaps for the next representation; otherwise it is emptied and
                            // the loop ends.
                            boolean areaIsRectangular = area2.isRectangular();
                            if(areaIsRectangular) {
                                renderedSequenceAreas.add(area2.getBounds2D());
                            } else {
                                renderedSequenceAreas.add(new Area(area2));
                            }
                            if(tiles.size() > 0 || tioles.size() > 0) {
                                renderedRepresentations.reset();
                                for(int o = 0; o <
                                        tiles.size(); ++o) {
                                    renderedRepresentations.add(
                                            new Area((Shape)tiles.get(o)));
                                }
                                for(int o = 0; o < tioles.size();
                                        ++o) {
                                    renderedRepresentations.add(
                                            new Area((Shape)tioles.get(o)));
                                }
                                area2.intersect(renderedRepresentations);
                                continue;
                            }
                            area2.reset();
                        }
                    }
                }
            }

            // g2 carries the clip to the area outside all clip views; each clip view is drawn
            // through its own Graphics copy.
            Graphics2D g2 = (Graphics2D)g.create();
            if(clip != null) {
                g2.clip(clip);
            }
            // Unrotated or vector layers paint the sequence from last to first, so fallback
            // representations go down first and the primary layer at index 0 ends on top.
            if(rotation == 0 || layer instanceof VectorLayer) {
                int renderedSequences = renderedSequenceAreas.size();
                for(int p = renderedSequenceLayers.size() - 1; p >= 0; p--) {
                    Layer layer2 = renderedSequenceLayers.get(p);
                    GeographicFeatureArray data = renderedSequenceFeatures.get(p);
                    // A fallback representation not visible at the request scale is painted at its
                    // own visible-from scale.
                    double effScale = requestScale;
                    if(!layer2.isVisibleInScale(effScale)) {
                        effScale = layer2.getVisibleFromScale();
                    }
                    // Inside each clip view that shows the layer, painting uses that clip view's
                    // own parameters and painter.
                    if(clipped) {
                        int clipViewCount = visibleClipViews.size();
                        for(int q2 = 0; q2 < clipViewCount; q2++) {
                            Graphics2D g3 = (Graphics2D)g.create();
                            ClipView clipView = visibleClipViews.get(q2);
                            if(clipView.isLayerVisible(layer)) {
                                g3.clip(clipView.getView());
                                paintLayer(clipView, layer2, data, image, g3,
                                        visibleArea, rotation, scale, effScale, null);
                            }
                            g3.dispose();
                        }
                    }
                    // With several area entries, each representation is clipped to the area it was
                    // chosen to fill; with one or none it paints through g2.
                    if(renderedSequences > 1) {
                        Graphics2D g3 = (Graphics2D)g.create();
                        g3.clip((Shape)renderedSequenceAreas.get(p));
                        paintLayer(aball, layer2, data, image, g3, visibleArea,
                                rotation, scale, effScale, null);
                        g3.dispose();
                    } else {
                        paintLayer(aball, layer2, data, image, g2, visibleArea, rotation,
                            scale, effScale, null);
                    }
                }
            } else {
                // paint in sequence, each layer only where the previous ones have no features
                Area auxClip = new Area(visibleArea);
                for(int q2 = 0; q2 < renderedSequenceLayers.size(); ++q2) {
                    Layer layer2 = renderedSequenceLayers.get(q2);
                    GeographicFeatureArray data = renderedSequenceFeatures.get(q2);
                    double effScale = requestScale;
                    if(!layer2.isVisibleInScale(effScale)) {
                        effScale = layer2.getVisibleFromScale();
                    }
                    if(clipped) {
                        int clipViewCount = visibleClipViews.size();
                        for(int q3 = 0; q3 < clipViewCount; q3++) {
                            Graphics2D g3 = (Graphics2D)g.create();
                            ClipView clipView = visibleClipViews.get(q3);
                            if(clipView.isLayerVisible(layer)) {
                                g3.clip(clipView.getView());
                                g3.clip(auxClip);
                                paintLayer(clipView, layer2, data, image, g3,
                                        visibleArea, rotation, scale, effScale, null);
                            }
                            g3.dispose();
                        }
                    }
                    paintLayer(aball, layer2, data, image, g2, visibleArea, rotation,
                        scale, effScale, null);
                    for(int n0 = data.size() - 1; n0 >= 0; --n0) {
                        auxClip.subtract(new Area(data.
                                getGeographicFeature(n0).getBounds2D()));
                    }
                    g2.clip(auxClip);
                }
            }
            g2.dispose();
            // Renders without a time limit do not measure time.
            if(timeLimit < 0) {                
                continue;
            }
            long endTime = System.nanoTime();
            // Milliseconds, folded into layerTimings as the mean of the new and stored values; for
            // example, stored 40 and new 20 give 30.
            int deltaTime = (int)((endTime - startTime) / 1000000);
            if(layerTimings == null) {
                layerTimings = new TObjectIntHashMap();
            }
            if(layerTimings.containsKey(layerGuid)) {
                int timing = (int)(deltaTime + layerTimings.get(layerGuid)) / 2;
                layerTimings.put(layerGuid, timing);
            } else {
                layerTimings.put(layerGuid, deltaTime);
            }
            // Running total of time spent in this call, against which later layers are checked.
            currentLayerSequence += deltaTime;
        }
        g.dispose();
        return image;
    }

    /**
     * Draws one batch of features with the painter from aball's viewing parameters for the layer,
     * choosing among three painter interfaces. laterScale, the effective scale, reaches only
     * LayerPainter2 and LayerPainter2WithTime painters; plain painters get the display scale.
     */
    private void paintLayer(ClipView aball, Layer layer,
            GeographicFeatureArray tiles, Image image, Graphics2D g,
            View visibleArea, double rotation, double scale, double laterScale, RTree system){

        LayerPainter painter;
        LayerViewingParameters layerViewingParameters = aball.
                getViewingParameters(layer);
        painter = layerViewingParameters.getLayerPainter();
        // With no painter set, one is picked by layer kind. Point layers get a database-linked
        // painter if user-defined and a simple point painter otherwise; other user-defined layers
        // get a database-linked painter; polyline, polygon and image layers get simple painters.
        // Elevation layers get a painter bound to the destination BufferedImage, or an image
        // painter for other images.
        if(painter == null) {
            // choose a default painter for the layer type
            if(layer.isPointLayer()) {                
                if(layer.isUserDefinedLayer()) {
                    painter = new PointUserLayerPainter(layer.getDatabaseLink());
                } else {
                    painter = new SimplePointPainter();
                }
            } else if(layer.isUserDefinedLayer()) {
                painter = new UserLayerPainter(layer.getDatabaseLink());
            } else if(layer.isPolyLineLayer()) {
                painter = new SimplePolyLinePainter();
            } else if(layer.isPolygonLayer()) {
                painter = new SimplePolygonPainter();
            } else if(layer.isImageLayer()) {
                painter = new SimpleImagePainter();
            } else if(layer.isElevationLayer()) {
                if(image instanceof BufferedImage) {
                    painter = new ElevationLayerPainter((BufferedImage)image);
                } else {
                    painter = new SimpleImagePainter();
                }
            } else if(layer instanceof MultipleRepresentationLayer) {
                painter = null;
            }
            // The choice is stored in the viewing parameters except for elevation layers, whose
            // painter holds the current image and is rebuilt on every call.
            if(!layer.isElevationLayer()) {
                layerViewingParameters.setLayerPainter(painter);
            }
        }
        if(painter != null) {
            // A set time takes precedence for time-aware painters; otherwise LayerPainter2 is
            // preferred over the plain interface.
            if(currentTime < Long.MAX_VALUE) {            
                if(painter instanceof LayerPainter2WithTime) {                    
                    ((LayerPainter2WithTime)painter).drawGeographicFeatures(
                            layer, tiles, laterScale, layer.getSelectionModel(), layer.getHighlightModel(), g,
                            visibleArea, rotation, scale, currentTime, system);
                    return;
                }
            }
            if(painter instanceof LayerPainter2) {
                ((LayerPainter2)painter).drawGeographicFeatures(layer, tiles, laterScale,
                        layer.getSelectionModel(), layer.getHighlightModel(), g,
                        visibleArea, rotation, scale, system);
                return;
            }
            painter.drawGeographicFeatures(
                    layer, tiles, layer.getSelectionModel(), layer.getHighlightModel(), g, visibleArea, rotation, scale, system);
        }

    }

    /**
     * Builds the map-to-pixel transform for a target rectangle at x, y of size width by height.
     * Unrotated, the view's width and height are stretched to the rectangle, so 1000 map units
     * onto 500 pixels gives 0.5 pixels per unit; rotated, 1/scale pixels per unit is used instead.
     * The negative y factor makes map y grow upward on screen. Returns null for an empty rectangle
     * or a non-invertible matrix.
     */
    private AffineTransform createTransform(View visibleArea, double scale, double rotate, int x,
            int y, int width, int height){
        if(width == 0 || height == 0) {
            return null;
        }
        AffineTransform t = new AffineTransform();

        if(rotate != 0) {
            t.setToScale(1. / scale, -1. / scale);
        } else {
            t.setToScale(width / visibleArea.getWidth(),
                -height / visibleArea.getHeight());
        }
        t.translate(-visibleArea.getCenterX(), -visibleArea.getCenterY());
        t.rotate(rotate);
        // Finds the map point that currently lands on the rectangle's centre pixel, then appends a
        // translation that moves the view centre there. The view centre therefore maps to pixel (x
        // + width/2, y + height/2).
        double[] points = new double[]{width / 2. + x, height / 2. + y};
        try{
            t.inverseTransform(points, 0, points, 0, 1);
        }catch(NoninvertibleTransformException invExc){
            return null;
        }
        t.translate(-visibleArea.getCenterX() + points[0],
                -visibleArea.getCenterY() + points[1]);
        return t;
    }

    public Color getBackground(){
        return background;
    }

    public void setBackground(Color background){
        this.background = background;
    }

    public ClipViewHandler getClipViewHandler(){
        return getClipViewHandler(null);
    }

    /**
     * A null region means the map's active region. A missing handler is created under the
     * renderer's lock and registered only if still absent, and the map is read again so that
     * callers racing here end up with the same handler.
     */
    public ClipViewHandler getClipViewHandler(Region r){
        if(r == null && map != null) {
            r = map.getActiveRegion();
        }
        ClipViewHandler clipHandler = clipViewHandlers.get(r);
        if(clipHandler == null) {
            synchronized(this) {
                clipHandler = new ClipViewHandler();
                if(clipViewHandlers.get(r) == null) {
                    setClipViewHandler(r, clipHandler);
                }
            }
            clipHandler = clipViewHandlers.get(r);
        }
        return clipHandler;
    }

    /**
     * Moves clipViewListener from the region's previous handler to the new one, so only the
     * installed handler reports to this renderer. A null handler is rejected with
     * IllegalArgumentException.
     */
    public synchronized void setClipViewHandler(Region r, ClipViewHandler clipViewHandler){
        if(clipViewHandler == null) {
            throw new IllegalArgumentException(strings[2]);
        }
        ClipViewHandler currentClipViewHandler = clipViewHandlers.get(r);
        if(currentClipViewHandler != null) {
            currentClipViewHandler.removeClipViewListener(clipViewListener);
        }
        clipViewHandler.addClipViewListener(clipViewListener);
        clipViewHandlers.put(r, clipViewHandler);
    }

    public boolean isHighQualityRendering(){
        return highQualityRendering;
    }

    /**
     * Listeners get type 1 with no shape only when the value changes and high quality is enabled;
     * while disabled, the effective hints stay the low set.
     */
    public void setHighQualityRendering(boolean high){
        if(high == this.highQualityRendering) {
            return;
        }
        this.highQualityRendering = high;
        if(!highQualityRenderingEnabled) {
            return;
        }
        notifyAreaChanged(1, null, null);
    }

    /**
     * Low hints whenever high quality is not requested; otherwise the high hints, but only if
     * enabled.
     */
    public RenderingHints getRenderingHints(){
        if(highQualityRendering) {            
            return getHighQualityRenderingHints();
        } else {
            return lowQualityHints;
        }
    }

    public RenderingHints getHighQualityRenderingHints(){
        if(highQualityRenderingEnabled) {
            return highQualityHints;
        } else {
            return lowQualityHints;
        }
    }

    /**
     * Any change is announced with type 1, since it can change the hints getRenderingHints
     * returns.
     */
    public void setHighQualityRenderingEnabled(boolean enable){

        if(enable == highQualityRenderingEnabled) {
            return;
        }
        highQualityRenderingEnabled = enable;
        notifyAreaChanged(1, null, null);
    }
    
    public boolean isHighQualityRenderingEnabled(){
        return highQualityRenderingEnabled;
    }

    public RenderingHints getLowQualityRenderingHints(){
        return lowQualityHints;
    }
    
    protected RenderingHints getEmptyRenderingHints(){
        return emptyHints;
    }

    public GestureListener getGestureListener(){
        return gestureListener;
    }

    public Requester getRequester(){
        return requester;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * Long.MAX_VALUE switches the time-aware painting path off.
     */
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Five strings built once at class load. The constructor uses them for the solidFill property
     * check, and they serve as text for the null-handler exception and the missing-loader message.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[5];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        strings = decoded;
    }

    // XOR-decodes an encoded string literal
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, so positions
        // 0 and 5 share a key, and applying the function twice restores the input. The result is
        // interned, so equal results share one String instance.
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            int key;
            switch(i % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 103;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
