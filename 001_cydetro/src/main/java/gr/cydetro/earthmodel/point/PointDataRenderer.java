/*
 * Draws the point layers of the terrain's active map region, with one PointLayerView per layer,
 * and keeps a per-pixel bitmask of screen area marked as occupied. Each render call resets the
 * mask to the current view size and works out whether the camera moved or rotated. It then
 * captures the projection and model-view matrices as column-major arrays and passes them to every
 * layer view. Next it switches to a window-coordinate orthographic projection and asks each view
 * to draw its objects. markRegion and isRegionMarked let code in the package fill and query the
 * mask.
 */
package gr.cydetro.earthmodel.point;

import gr.cydetro.earthmodel.Terrain;
import gr.cydetro.map.model.Layer;
import gr.cydetro.math.linalg.Mat4d;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.viewer3d.Camera;

import java.util.ArrayList;
import java.util.BitSet;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

/**
 * This class is responsible for rendering point data.
 *
 */
public class PointDataRenderer {

    Terrain terrain;

    ArrayList<PointLayerView> layerViews = new ArrayList<PointLayerView>();

    /**
     * Row-major pixel mask of the view: bit y*viewWidth+x is set when that pixel has been marked,
     * and it is rebuilt or cleared at the start of each render.
     */
    BitSet visibleMask = new BitSet();

    /**
     * Size of the view the mask was built for; it is zero until the first render.
     */
    int viewWidth = 0;
    int viewHeight = 0;

    /**
     * Recomputed in each render by comparing the camera with the position and orientation seen in
     * the previous render.
     */
    private boolean cameraMoved = false;
    private boolean cameraRotated = false;

    private int[] viewport = new int[4];

    long lastRenderTime;

    private static Mat4d matrix = new Mat4d();
    private double[] modelViewData = new double[16];
    private double[] projectionData = new double[16];

    private Vec3d lastPosition = new Vec3d();
    private Vec3d lastOrientation = new Vec3d();

    boolean rendering = false;

    public PointDataRenderer(Terrain terrain) {
        this.terrain = terrain;

        // Views are created for layers of two type codes, first type 1 and then type 128, and
        // drawing later follows this list order.
        ArrayList<Layer> pointLayers = terrain.getMap().getActiveRegion().getLayersByType(1, terrain.getProjection());
        if (pointLayers != null) {
            for (int i = 0, n = pointLayers.size(); i < n; i++) {
                Layer layer = pointLayers.get(i);
                layerViews.add(new PointLayerView(this, layer));
            }
        }


        ArrayList<Layer> spatialPointLayers = terrain.getMap().getActiveRegion().getLayersByType(128, terrain.getProjection());
        if (spatialPointLayers != null) {
            for (int i = 0, n = spatialPointLayers.size(); i < n; i++) {
                Layer layer = spatialPointLayers.get(i);
                layerViews.add(new PointLayerView(this, layer));
            }
        }
    }

    public void addLayer(Layer layer) {
        if (getPointLayerView(layer) != null) {// avoid adding a layer that is already present
            return;
        }

        layerViews.add(new PointLayerView(this, layer));
    }

    public void removeLayer(Layer layer) {
        // When the layer has no view this passes null, and since the list never holds null entries
        // nothing is removed.
        layerViews.remove(getPointLayerView(layer));
    }

    /**
     * Only the views' flags are reset here; no GL state is touched.
     */
    public void initialize() {
        for (int i = 0; i < layerViews.size(); i++) {
            layerViews.get(i).initialized = false;
        }
    }

    /**
     * Linear search using equals; returning null when no view holds the layer is what lets
     * addLayer skip duplicates.
     */
    public PointLayerView getPointLayerView(Layer layer) {
        for (int i = 0; i < layerViews.size(); i++) {
            PointLayerView layerView = layerViews.get(i);
            if (layerView.layer.equals(layer)) {
                return layerView;
            }
        }
        return null;
    }

    public void render(Camera camera, GL gl, GLU glu) {
        lastRenderTime = System.nanoTime();

        int viewWidth = camera.getViewWidth();
        int viewHeight = camera.getViewHeight();

        // A changed size needs a mask with one bit per pixel, so 800x600 gives 480000 bits; an
        // unchanged size reuses and clears the mask, so marks never carry over between frames.
        if ((this.viewWidth != viewWidth) || (this.viewHeight != viewHeight)) {
            this.viewWidth = viewWidth;
            this.viewHeight = viewHeight;
            visibleMask = new BitSet(this.viewWidth * this.viewHeight);
        } else {
            visibleMask.clear();
        }

        cameraRotated = false;
        cameraMoved = false;
        if (!(camera.position().equals(lastPosition))) {
            cameraMoved = true;
            lastPosition = camera.position();
        }

        if (!(camera.orientation().equals(lastOrientation))) {
            cameraRotated = true;
            lastOrientation = camera.orientation();
        }

        // The viewport starts at 0,0 and spans the whole view, matching the mask dimensions that
        // the layer views receive.
        viewport[1] = viewport[0] = 0;
        viewport[2] = this.viewWidth;
        viewport[3] = this.viewHeight;
        camera.getProjectionMatrix(matrix);
        matrix.getColumnMajorData(projectionData);
        matrix.makeIdent();
        // The matrix is reset to identity before the model-view taken relative to Vec3d.ORIGIN is
        // written, and both arrays are filled before any view renders.
        camera.getModelViewMatrix(Vec3d.ORIGIN, matrix);
        matrix.getColumnMajorData(modelViewData);

        for (int i = 0; i < layerViews.size(); i++) {
            PointLayerView pointLayerView = layerViews.get(i);
            pointLayerView.render(camera, gl, glu, cameraMoved, cameraRotated, modelViewData, projectionData, viewport);
        }

        //Switch to window coordinates
        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glLoadIdentity();
        // gluOrtho2D maps one unit to one pixel, with y growing upward from the bottom edge, so
        // drawObjects works in window coordinates.
        glu.gluOrtho2D(0, camera.getViewWidth(), 0, camera.getViewHeight());
        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glLoadIdentity();

        // Depth testing is turned off so the 2D overlay draws over the scene, with alpha blending,
        // a 3-pixel point size and blue set before any view draws.
        gl.glDisable(GL.GL_TEXTURE_2D);
        gl.glDisable(GL.GL_DEPTH_TEST);
        gl.glEnable(GL.GL_BLEND);
        gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
        gl.glPointSize(3.0f);
        gl.glColor3f(0.0f, 0.0f, 1.0f);
        for (int i = 0; i < layerViews.size(); i++) {
            PointLayerView pointLayerView = layerViews.get(i);

            pointLayerView.drawObjects(gl);
        }

        // Depth testing is restored afterwards, but texturing is left disabled.
        gl.glDisable(GL.GL_BLEND);
        gl.glEnable(GL.GL_DEPTH_TEST);

        rendering = false;
    }

    /**
     * Views release their resources with the given context before the list is emptied, so later
     * renders draw nothing until layers are added again.
     */
    public void dispose(GL gl) {
        for (int i = 0; i < layerViews.size(); i++) {
            layerViews.get(i).dispose(gl);
        }

        layerViews.clear();
    }

    /**
     * This only sets needsRebuild; the rebuild itself happens inside the views.
     */
    public void localeChanged() {
        for (int i = 0; i < layerViews.size(); i++) {
            layerViews.get(i).needsRebuild = true;
        }
    }

    /**
     * Clipping example for a 100x80 view: x=95 with dx=10 becomes dx=5, so bits 95 to 99 of each
     * row are set, because BitSet.set takes an exclusive end index. An x beyond viewWidth returns
     * at once.
     */
    void markRegion(int x, int y, int dx, int dy) {
        //Mark as visible the screen region from the corner x,y to the corner x+dx,y+dy

        if ((x > viewWidth) || (y > viewHeight)) {
            return;
        }

        if (x < 0) {
            x = 0;
        }

        if (y < 0) {
            y = 0;
        }

        if (x + dx >= viewWidth) {
            dx = viewWidth - x;
        }

        if (y + dy >= viewHeight) {
            dy = viewHeight - y;
        }

        for (int yi = y; yi < y + dy; yi++) {
            visibleMask.set(yi * viewWidth + x, yi * viewWidth + x + dx);
        }
    }

    /**
     * Returns on the first set bit it samples, and the region is clipped to the view as in
     * markRegion. Because of the 3-pixel stride, a region up to 3 pixels wide and tall checks only
     * its top-left pixel.
     */
    boolean isRegionMarked(int x, int y, int dx, int dy, int step) {
        // only every third pixel in each direction is sampled; the step argument is not used
        int sampleStep = 3;

        if (x < 0) {
            x = 0;
        }

        if (y < 0) {
            y = 0;
        }

        if (x + dx > viewWidth) {
            dx = viewWidth - x;
        }

        if (y + dy > viewHeight) {
            dy = viewHeight - y;
        }

        for (int yi = y; yi < y + dy; yi = yi + sampleStep) {
            for (int xi = x; xi < x + dx; xi = xi + sampleStep) {
                if (visibleMask.get(yi * viewWidth + xi)) //if (x y) is marked return true
                {
                    return true;
                }
            }
        }
        return false;
    }
}
