/*
 * Keeps one point layer view per point layer of the terrain's active region and renders them each
 * frame, with a per-pixel mask that markRegion fills and isRegionMarked tests. render first sizes
 * or clears that mask, records whether the camera position or orientation changed since the last
 * call, and captures the projection and model-view matrices and viewport once. Each view then
 * renders with those values, after which a pixel-space projection is set and each view draws its
 * points. While the shared rendering flag on the view class is set, both per-view passes are
 * skipped.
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

public class PointDataRenderer {
    Terrain terrain;
    ArrayList<PointLayerView> pointLayerViews = new ArrayList<>();
    /**
     * One bit per view pixel, indexed row * width + column; cleared or reallocated at the start of
     * each render.
     */
    BitSet drawnPixels = new BitSet();
    int width = 0;
    int height = 0;
    private boolean positionChanged = false;
    private boolean orientationChanged = false;
    private int[] viewport = new int[4];
    long lastRenderTime;
    /**
     * Static, so every renderer instance shares this one matrix as scratch space.
     */
    private static Mat4d scratchMatrix = new Mat4d();
    private double[] modelViewData = new double[16];
    private double[] projectionData = new double[16];
    private Vec3d lastPosition = new Vec3d();
    private Vec3d lastOrientation = new Vec3d();
    boolean drawing = false;

    public PointDataRenderer(Terrain terrain) {
        this.terrain = terrain;
        // Layers of two type codes are gathered and each is wrapped in its own view; a null list
        // just adds nothing.
        ArrayList layers = terrain.getMap().getActiveRegion().getLayersByType(1, terrain.getProjection());
        int count;
        if (layers != null) {
            count = layers.size();

            for(int index = 0; index < count; ++index) {
                this.pointLayerViews.add(new PointLayerView(this, (Layer)layers.get(index)));
            }
        }

        if ((layers = terrain.getMap().getActiveRegion().getLayersByType(128, terrain.getProjection())) != null) {
            count = layers.size();

            for(int index = 0; index < count; ++index) {
                this.pointLayerViews.add(new PointLayerView(this, (Layer)layers.get(index)));
            }
        }

    }

    public void addLayer(Layer layer) {
        // Lookup by equals keeps at most one view per layer, so adding the same layer twice does
        // nothing.
        if (this.getPointLayerView(layer) == null) {
            this.pointLayerViews.add(new PointLayerView(this, layer));
        }

    }

    public void removeLayer(Layer layer) {
        // An unknown layer gives null, and since no null view is ever added, the list is then left
        // unchanged.
        this.pointLayerViews.remove(this.getPointLayerView(layer));
    }

    public void initialize() {
        // Only clears each view's initialized flag; no GL calls are made here.
        for(int index = 0; index < this.pointLayerViews.size(); ++index) {
            this.pointLayerViews.get(index).initialized = false;
        }

    }

    public PointLayerView getPointLayerView(Layer layer) {
        // Linear scan returning the first view whose layer equals the argument, or null when none
        // does.
        for(int index = 0; index < this.pointLayerViews.size(); ++index) {
            PointLayerView view = this.pointLayerViews.get(index);
            if (view.layer.equals(layer)) {
                return view;
            }
        }

        return null;
    }

    public void render(Camera camera, GL gl, GLU glu) {
        // While this shared flag is set, the size, change and matrix updates and both per-view
        // loops are skipped.
        boolean rendering = PointLayerView.rendering;
        // Stamped with System.nanoTime on every call, including while rendering is set.
        this.lastRenderTime = System.nanoTime();
        int viewWidth = camera.getViewWidth();
        int viewHeight = camera.getViewHeight();
        // Reuse the pixel mask while the view size is unchanged, otherwise reallocate it.
        if (!rendering && this.height == viewHeight && this.width == viewWidth) {
            this.drawnPixels.clear();
        } else {
            if (!rendering) {
                this.width = viewWidth;
                this.height = viewHeight;
            }

            // When rendering is set, width and height keep their previous values, so the mask is
            // rebuilt at the old size.
            this.drawnPixels = new BitSet(this.width * this.height);
            if (rendering) {
                ++Terrain.Kb;
                this.drawnPixels.clear();
            }
        }

        // Reset on every call so the flags report only a change since the previous render.
        this.positionChanged = this.orientationChanged = false;
        boolean samePosition = camera.position().equals(this.lastPosition);
        if (!rendering && !samePosition) {
            this.positionChanged = true;
            this.lastPosition = camera.position();
        }

        if (!rendering && !camera.orientation().equals(this.lastOrientation)) {
            this.orientationChanged = true;
            this.lastOrientation = camera.orientation();
        }

        if (!rendering) {
            // Viewport is x, y, width, height with the origin fixed at 0, 0.
            this.viewport[1] = this.viewport[0] = 0;
            this.viewport[2] = this.width;
            this.viewport[3] = this.height;
            // The scratch matrix is read into projectionData before it is reset and reused for the
            // model-view, so these steps must stay in this order.
            camera.getProjectionMatrix(scratchMatrix);
            scratchMatrix.getColumnMajorData(this.projectionData);
            scratchMatrix.makeIdent();
            camera.getModelViewMatrix(Vec3d.ORIGIN, scratchMatrix);
            scratchMatrix.getColumnMajorData(this.modelViewData);
        }

        PointLayerView view;
        int index;
        for(index = 0; !rendering; ++index) {
            if (index >= this.pointLayerViews.size()) {
                break;
            }

            view = this.pointLayerViews.get(index);
            view.render(camera, gl, glu, this.positionChanged, this.orientationChanged, this.modelViewData, this.projectionData, this.viewport);
        }

        gl.glMatrixMode(5889);
        gl.glLoadIdentity();
        // Pixel-space orthographic projection with an identity model-view, so points are drawn at
        // window coordinates.
        glu.gluOrtho2D(0.0D, (double)camera.getViewWidth(), 0.0D, (double)camera.getViewHeight());
        gl.glMatrixMode(5888);
        gl.glLoadIdentity();
        gl.glDisable(3553);
        gl.glDisable(2929);
        gl.glEnable(3042);
        gl.glBlendFunc(770, 771);
        gl.glPointSize(3.0F);
        gl.glColor3f(0.0F, 0.0F, 1.0F);

        for(index = 0; !rendering; ++index) {
            if (index >= this.pointLayerViews.size()) {
                // The capability changes made before this loop are undone and drawing is cleared
                // once every view has drawn.
                gl.glDisable(3042);
                gl.glEnable(2929);
                this.drawing = false;
                break;
            }

            view = this.pointLayerViews.get(index);
            view.drawPoints(gl);
        }

    }

    public void dispose(GL gl) {
        // Each view is disposed with the GL context before the list is emptied; render then has no
        // views until layers are added again.
        for(int index = 0; index < this.pointLayerViews.size(); ++index) {
            PointLayerView view = this.pointLayerViews.get(index);
            view.dispose(gl);
        }

        this.pointLayerViews.clear();
    }

    public void localeChanged() {
        for(int index = 0; index < this.pointLayerViews.size(); ++index) {
            PointLayerView view = this.pointLayerViews.get(index);
            view.wasVisible = true;
        }

    }

    void markRegion(int x, int y, int regionWidth, int regionHeight) {
        // Regions starting past the right or bottom edge are ignored, negative origins are clamped
        // to zero and the extent is cut at the edge. With width 100, x 90 and regionWidth 20, the
        // width becomes 10 and each row sets bits row*100+90 up to row*100+100, the end being
        // exclusive.
        if (x <= this.width && y <= this.height) {
            if (x < 0) {
                x = 0;
            }

            if (y < 0) {
                y = 0;
            }

            if (x + regionWidth >= this.width) {
                regionWidth = this.width - x;
            }

            if (y + regionHeight >= this.height) {
                regionHeight = this.height - y;
            }

            for(int row = y; row < y + regionHeight; ++row) {
                this.drawnPixels.set(row * this.width + x, row * this.width + x + regionWidth);
            }

        }
    }

    // Samples every third pixel of the clipped region for an already drawn one.
    boolean isRegionMarked(int x, int y, int regionWidth, int regionHeight, int unused) {
        if (x < 0) {
            x = 0;
        }

        if (y < 0) {
            y = 0;
        }

        if (x + regionWidth > this.width) {
            regionWidth = this.width - x;
        }

        if (y + regionHeight > this.height) {
            regionHeight = this.height - y;
        }

        // A 7 by 7 region at the origin tests rows and columns 0, 3 and 6, nine bits in all, so a
        // mark lying only on unsampled pixels is not found.
        for(int row = y; row < y + regionHeight; row += 3) {
            for(int column = x; column < x + regionWidth; column += 3) {
                if (this.drawnPixels.get(row * this.width + column)) {
                    return true;
                }
            }
        }

        return false;
    }
}
