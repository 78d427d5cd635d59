/*
 * Holds one quadrant of a square terrain tile: a private copy of the shared mesh vertices whose y
 * components carry heights, the texture coordinates for its part of the owner's texture, and a
 * bounding box for culling. render loads heights on first use and copies border heights from
 * neighbouring and sibling quadrants so that shared edges line up. It then clips away the strip
 * facing a finer-level neighbour with a user clip plane, draws the mesh, and fills that gap with a
 * skirt strip built from the neighbour's cached edge heights. The edge arrays are refreshed by
 * fillEdgeSamples on each render and read by other SubTiles' drawEdge, so what a neighbour sees is
 * the state from its last render. renderState and lodState move through the clipping constants and
 * stay at OVERLAY_NONE until a reset to CLIPPING_INVALID_RASTER.
 */
package gr.cydetro.earthmodel;

import com.sun.opengl.util.BufferUtil;

import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.viewer3d.ViewInfo;

import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.nio.FloatBuffer;

import javax.media.opengl.GL;

/**
 * Assumes square tiles.
 */
class SubTile {

    /**
     * Set from strings by quadrant in the constructor and in setParent.
     */
    String sideName;
    private SquareTile parent;
    /**
     * World distance between adjacent vertices, copied from the parent tile.
     */
    private double spacing;
    /**
     * Computed as parent.gridSize / 2 + 1; gridSize 64 gives 33, so a quadrant shares its middle
     * row or column with its sibling.
     */
    private int samplesPerSide;
    private Point2D.Double origin;
    /**
     * Square extent of this quadrant, (samplesPerSide - 1) * spacing on each side, starting at
     * origin.
     */
    Rectangle2D.Double bounds;
    /**
     * Eight points of a box from height 0 to 8000 over bounds, passed to the frustum test.
     */
    private Vec3d[] corners;
    /**
     * Inner row or column at twice the resolution, length 2 * samplesPerSide - 1, used as the
     * inner side of a skirt strip.
     */
    private float[] interpolated;
    /**
     * Two edge arrays of a finer neighbour joined end to end, sharing their middle sample.
     */
    private float[] combined;
    long lastUpdateTime;
    /**
     * Probe points placed one eighth of the tile size outside each edge; applyClipToNeighbor looks
     * up the tile at each probe to find neighbours.
     */
    private Point2D.Double topMidpoint;
    private Point2D.Double bottomMidpoint;
    private Point2D.Double rightMidpoint;
    private Point2D.Double leftMidpoint;
    private int lodState;
    int renderState;
    /**
     * -1 when no plane is active this frame, otherwise the CLIP_PLANE_* side chosen by
     * applyClipToNeighbor.
     */
    private int clipPlane;
    private FloatBuffer elevationBuffer; // vertex buffer, the y components hold the heights
    private FloatBuffer indexBuffer; // texture coordinates for the part of the parent this tile covers
    /**
     * Values 0 to 3: above 1 puts the quadrant in the upper half in y, and odd values put it in
     * the right half in x.
     */
    private int quadrant;
    private Mesh mesh;
    private Area clipArea;
    private boolean pStitched;
    private boolean oStitched;
    boolean elevationLoaded;
    /**
     * Heights one row or column in from each border, the inner side of the skirt strips.
     */
    private float[] topEdgeInner;
    private float[] bottomEdgeInner;
    private float[] rightEdgeInner;
    private float[] leftEdgeInner;
    /**
     * Border heights, refreshed in fillEdgeSamples and read by neighbours' drawEdge.
     */
    float[] topEdge;
    float[] bottomEdge;
    float[] rightEdge;
    float[] leftEdge;
    /**
     * Buffer indices of the y component at the four corners. Vertices are three floats each,
     * row-major, so row r, column j is at 3 * (r * samplesPerSide + j) + 1; with 33 samples the
     * indices are 1, 97, 3169 and 3265.
     */
    private int cornerA;
    private int cornerB;
    private int cornerC;
    private int cornerD;
    long pChangeTime;
    long oChangeTime;
    boolean needsRefresh;
    /**
     * Starts at 200 and is replaced by the level of the loaded elevation entry's tile key.
     */
    int sampleCount;
    final SquareTile owner;

    /**
     * Derives origin, bounds, probes and corner indices from parent, then allocates edge arrays
     * sized by samplesPerSide; the arrays keep this size for the object's lifetime.
     */
    public SubTile(SquareTile owner, SquareTile parent, int quadrant) {
        this.owner = owner;
        topMidpoint = new Point2D.Double();
        bottomMidpoint = new Point2D.Double();
        rightMidpoint = new Point2D.Double();
        leftMidpoint = new Point2D.Double();
        lodState = CLIPPING_INVALID_RASTER; // means we don't have any clipping yet
        renderState = CLIPPING_INVALID_RASTER;
        clipPlane = -1;
        this.quadrant = -1;

        elevationLoaded = false;
        needsRefresh = false;
        sampleCount = 200;

        this.parent = parent;
        this.quadrant = quadrant;

        origin = new Point2D.Double(parent.origin.x, parent.origin.y);
        samplesPerSide = (parent.gridSize / 2) + 1; // number of vertices per side
        spacing = parent.spacing;

        // Offsets by half the parent's extent. With gridSize 64 and spacing 10, quadrant 3 moves
        // 320 in both x and y.
        if (quadrant > 1) {
            origin.y += (samplesPerSide - 1) * spacing;
        }
        if (quadrant % 2 == 1) {
            origin.x += (samplesPerSide - 1) * spacing;
        }

        mesh = parent.earth.mesh;
        lastUpdateTime = System.nanoTime();

        // Each quadrant takes a different texture-coordinate buffer of the shared mesh, so the
        // four quadrants cover different parts of the owner's texture.
        switch (quadrant) {
            case 0: {
                indexBuffer = mesh.texCoordsC;
                this.sideName = strings[4];
                break;
            }
            case 1: {
                indexBuffer = mesh.texCoordsD;
                this.sideName = strings[1];
                break;
            }
            case 2: {
                indexBuffer = mesh.texCoordsA;
                this.sideName = strings[3];
                break;
            }
            case 3: {
                indexBuffer = mesh.texCoordsB;
                this.sideName = strings[2];
                break;
            }
        }

        // copy the mesh vertices
        elevationBuffer = BufferUtil.copyFloatBuffer(mesh.vertices);
        bounds = new Rectangle2D.Double(origin.x, origin.y, (samplesPerSide - 1) * spacing, (samplesPerSide - 1) * spacing);
        // With a width of 320, each probe lies 40 outside the middle of its edge, far enough to
        // land inside the adjacent tile.
        topMidpoint.setLocation(bounds.x + bounds.width / 2, bounds.getMaxY() + (bounds.getHeight() / 8.0));
        bottomMidpoint.setLocation(topMidpoint.x, bounds.getMinY() - (bounds.getHeight() / 8.0));
        rightMidpoint.setLocation(bounds.getMaxX() + (bounds.width / 8), bounds.y + bounds.height / 2);
        leftMidpoint.setLocation(bounds.x - (bounds.width / 8), rightMidpoint.y);
        clipArea = new Area(bounds);
        updateCorners(origin, samplesPerSide, spacing);

        topEdge = new float[samplesPerSide];
        topEdgeInner = new float[samplesPerSide];
        bottomEdge = new float[samplesPerSide];
        bottomEdgeInner = new float[samplesPerSide];
        rightEdge = new float[samplesPerSide];
        rightEdgeInner = new float[samplesPerSide];
        leftEdge = new float[samplesPerSide];
        leftEdgeInner = new float[samplesPerSide];
        interpolated = new float[2 * samplesPerSide - 1];
        combined = new float[2 * samplesPerSide - 1];

        // Fixed at construction from samplesPerSide; setParent does not recompute them.
        cornerA = 1;
        cornerB = 3 * (samplesPerSide - 1) + 1;
        cornerC = 3 * (samplesPerSide * (samplesPerSide - 1)) + 1;
        cornerD = 3 * (samplesPerSide - 1 + samplesPerSide * (samplesPerSide - 1)) + 1;
    }

    /**
     * Clears loaded heights and both states; the CLIPPING_INVALID_RASTER transition is accepted
     * from any state, so this is the way out of OVERLAY_NONE.
     */
    void reset() {
        owner.verticalScale = 1.0f;
        elevationLoaded = false;
        // clear clipping status
        setRenderState(CLIPPING_INVALID_RASTER);
        setLodState(CLIPPING_INVALID_RASTER);
        // we aren't stitched to anyone
        pStitched = false;
        oStitched = false;
        // only clear this list if it has any elements
        if ((owner.rasters != null) && (owner.rasters.size() > 0)) {
            owner.rasters.clear();
        }

    }

    // change the attached mesh and texture coordinate
    // buffers as we move up/down and transfer
    // from one block to another
    void setParent(SquareTile newParent) {
        // Change times are set to -1 and geometry is recomputed as in the constructor, reusing the
        // existing point and rectangle objects. The edge arrays and corner indices are not
        // rebuilt, so the per-sample loops stay in range only when newParent has the same gridSize
        // as the first parent.
        lastUpdateTime = System.nanoTime();
        oChangeTime = -1;
        pChangeTime = -1;
        this.parent = newParent;

        origin.setLocation(parent.origin.x, parent.origin.y);
        samplesPerSide = (parent.gridSize / 2) + 1; // number of vertices per side
        spacing = parent.spacing;

        if (quadrant > 1) {
            origin.y += (samplesPerSide - 1) * spacing;
        }
        if (quadrant % 2 == 1) {
            origin.x += (samplesPerSide - 1) * spacing;
        }

        // assign the correct mesh
        mesh = parent.earth.mesh;

        switch (quadrant) {
            case 0: {
                indexBuffer = mesh.texCoordsC;
                this.sideName = strings[4];
                break;
            }
            case 1: {
                indexBuffer = mesh.texCoordsD;
                this.sideName = strings[1];
                break;
            }
            case 2: {
                indexBuffer = mesh.texCoordsA;
                this.sideName = strings[3];
                break;
            }
            case 3: {
                indexBuffer = mesh.texCoordsB;
                this.sideName = strings[2];
                break;
            }
        }

        // Updated in place, so the Rectangle2D object held in bounds stays the same instance.
        bounds.setRect(origin.x, origin.y, (samplesPerSide - 1) * spacing, (samplesPerSide - 1) * spacing);
        clipArea = new Area(bounds);
        updateCorners(origin, samplesPerSide, spacing);

        topMidpoint.setLocation(bounds.x + bounds.width / 2, bounds.getMaxY() + (bounds.getHeight() / 8.0));
        bottomMidpoint.setLocation(topMidpoint.x, bounds.getMinY() - (bounds.getHeight() / 8.0));
        rightMidpoint.setLocation(bounds.getMaxX() + (bounds.width / 8), bounds.y + bounds.height / 2);
        leftMidpoint.setLocation(bounds.x - (bounds.width / 8), rightMidpoint.y);

    }

    // is the bounding box of this visible ??
    private boolean isVisible(ViewInfo vi) {
        // The frustum test uses the fixed 0 to 8000 box, not the loaded heights; a tile also
        // counts as hidden when its centre lies in earth.coveredArea.
        if (vi.isBoxInFrustum(corners) == false) {
            return false;
        }
        if (owner.earth.coveredArea.contains(bounds.getCenterX(),bounds.getCenterY())) {
            return false;
        }
        return true;
    }

    void render(GL gl) {
        // Cleared here so that drawEdge runs only when applyClipToNeighbor picks a side during
        // this frame.
        clipPlane = -1;
        gl.glPolygonOffset(10, 10);

        // rebuild is true, so loading here leaves lodState unchanged; if no data is found,
        // elevationLoaded stays false and the load is retried on the next render.
        if (!elevationLoaded) {
            loadElevation(true);
        }

        // Moves any state except LARGE and OVERLAY_NONE to LARGE; setRenderState accepts this from
        // INVALID and SMALL.
        if ((renderState != CLIPPING_LARGE_RASTER) && (renderState != OVERLAY_NONE)) {
            setRenderState(CLIPPING_LARGE_RASTER);
            pStitched = true;
        }

        // lodState is promoted the same way, but only once renderState has reached OVERLAY_NONE.
        if (renderState == OVERLAY_NONE) {
            if ((lodState != CLIPPING_LARGE_RASTER) && (lodState != OVERLAY_NONE)) {
                setLodState(CLIPPING_LARGE_RASTER);
                oStitched = true;
            }
        }

        // fill up edge samples of current tile (representing those of its neighbour with smaller lod)
        fillEdgeSamples();

        // Heights are stored unscaled and stretched here by owner.verticalScale; the skirt strips
        // are drawn after the pop, so they apply the scale themselves.
        gl.glPushMatrix();
        gl.glScaled(1, owner.verticalScale, 1);

        gl.glBindTexture(GL.GL_TEXTURE_2D, owner.textureId);
        gl.glEnable(GL.GL_TEXTURE_2D);

        // check for clipping....
        SquareTile clippingNeighbour = applyClipToNeighbor(gl);

        mesh.drawMesh(gl, bounds.x, bounds.y, bounds.width, bounds.height, elevationBuffer, indexBuffer);
        // Disabled before the skirt is drawn, so the strip filling the clipped gap is not clipped
        // itself.
        disableClipPlane(gl);
        gl.glPopMatrix();
       
        gl.glBindTexture(GL.GL_TEXTURE_2D, owner.textureId);
        gl.glEnable(GL.GL_TEXTURE_2D);

        // A skirt is drawn only on the one side that was clipped, against the neighbour returned
        // for that side.
        if ((clipPlane != -1) && (clippingNeighbour != null)) {// only from the clipped side
            drawEdge(gl, clipPlane, clippingNeighbour);
        }

    }

    /**
     * fill up the edge samples of the current tile (representing those of its
     * neighbour with smaller lod), then refresh the cached edge rows and columns
     */
    private void fillEdgeSamples() {
        // Index 3 * i + 1 is the y of column i in row 0, 3 * (i + n * (n - 1)) + 1 is the same in
        // the last row, and 3 * i * n + 1 and 3 * (i * n + n - 1) + 1 are the first and last
        // columns of row i. Each quadrant overwrites its row 0 and column 0 with the facing row or
        // column of another quadrant, from a neighbour tile or from a sibling under the same
        // parent. A missing neighbour tile leaves those samples as they were.
        SquareTile nb = null;
        if (quadrant == 0) {
            nb = parent.earth.tiles.get(new TileKey(owner.key.level, owner.key.column - 1, owner.key.row));// left on same row
            if (nb != null) {
                for (int i = 0; i < samplesPerSide; i++) {// fill edge with samples from neighbour
                    // Copies child 0's last row of the tile at column - 1 into this quadrant's
                    // first row.
                    final float h = nb.children[0].elevationBuffer.get(3 * (i + samplesPerSide * (samplesPerSide - 1)) + 1);
                    elevationBuffer.put(3 * (i) + 1, h);
                }
            }
            nb = parent.earth.tiles.get(new TileKey(owner.key.level, owner.key.column, owner.key.row - 1));// up one row
            if (nb != null) {
                for (int i = 0; i < samplesPerSide; i++) {// fill edge with samples from neighbour
                    // Copies child 3's last column of the tile at row - 1 into this quadrant's
                    // first column.
                    final float h = nb.children[3].elevationBuffer.get(3 * (i * samplesPerSide + samplesPerSide - 1) + 1);
                    elevationBuffer.put(3 * (i * samplesPerSide) + 1, h);
                }
            }
        } else if (quadrant == 1) {
            nb = parent.earth.tiles.get(new TileKey(owner.key.level, owner.key.column - 1, owner.key.row));// left on same row
            if (nb != null) {
                for (int i = 0; i < samplesPerSide; i++) {// fill edge with samples from neighbour
                    final float h = nb.children[1].elevationBuffer.get(3 * (i + samplesPerSide * (samplesPerSide - 1)) + 1);
                    elevationBuffer.put(3 * (i) + 1, h);
                }
            }
            // The sibling to the left is quadrant 0 of the same parent, so its last column becomes
            // this quadrant's first column.
            nb = parent;
            for (int i = 0; i < samplesPerSide; i++) {// fill edge with samples from sibling
                final float h = nb.children[0].elevationBuffer.get(3 * (i * samplesPerSide + samplesPerSide - 1) + 1);
                elevationBuffer.put(3 * (i * samplesPerSide) + 1, h);
            }
        } else if (quadrant == 2) {
            // Quadrant 2 sits above quadrant 0, so quadrant 0's last row becomes its first row.
            for (int i = 0; i < samplesPerSide; i++) {// fill edge with samples from sibling
                final float h = parent.children[0].elevationBuffer.get(3 * (i + samplesPerSide * (samplesPerSide - 1)) + 1);
                elevationBuffer.put(3 * (i) + 1, h);
            }
            nb = parent.earth.tiles.get(new TileKey(owner.key.level, owner.key.column, owner.key.row - 1));// up one row
            if (nb != null) {
                for (int i = 0; i < samplesPerSide; i++) {// fill edge with samples from neighbour
                    final float h = nb.children[1].elevationBuffer.get(3 * (i * samplesPerSide + samplesPerSide - 1) + 1);
                    elevationBuffer.put(3 * (i * samplesPerSide) + 1, h);
                }
            }
        } else if (quadrant == 3) {
            // Quadrant 3 takes its first row from quadrant 1 below it and its first column from
            // quadrant 2 beside it.
            for (int i = 0; i < samplesPerSide; i++) {// fill edge with samples from sibling
                final float h = parent.children[1].elevationBuffer.get(3 * (i + samplesPerSide * (samplesPerSide - 1)) + 1);
                elevationBuffer.put(3 * (i) + 1, h);
            }
            for (int i = 0; i < samplesPerSide; i++) {// fill edge with samples from sibling
                final float h = parent.children[2].elevationBuffer.get(3 * (i * samplesPerSide + samplesPerSide - 1) + 1);
                elevationBuffer.put(3 * (i * samplesPerSide) + 1, h);
            }
        }

        // only the first corner whose diagonal neighbour has a finer level is adjusted
        boolean cornerFixed = false;
        // Probes 10 units past each corner in turn. A neighbour counts only if its level is above
        // the parent's, and its height is rescaled by the ratio of vertical scales so that the
        // corner matches after this tile's glScaled. A neighbour height of 100 with scale 2
        // against an owner scale of 1 is stored as 200.
        nb = owner.earth.getTileAt(bounds.x - 10, bounds.y - 10);
        if (nb != null && nb.key.level > parent.key.level) {
            elevationBuffer.put(cornerA, nb.children[1].elevationBuffer.get(cornerD) * nb.verticalScale / owner.verticalScale);
            cornerFixed = true;
        }
        nb = owner.earth.getTileAt(bounds.getMaxX() + 10, bounds.y - 10);
        if (!cornerFixed && nb != null && nb.key.level > parent.key.level) {
            elevationBuffer.put(cornerB, nb.children[0].elevationBuffer.get(cornerC) * nb.verticalScale / owner.verticalScale);
            cornerFixed = true;
        }
        nb = owner.earth.getTileAt(bounds.x - 10, bounds.getMaxY() + 10);
        if (!cornerFixed && nb != null && nb.key.level > parent.key.level) {
            elevationBuffer.put(cornerC, nb.children[3].elevationBuffer.get(cornerB) * nb.verticalScale / owner.verticalScale);
            cornerFixed = true;
        }
        nb = owner.earth.getTileAt(bounds.getMaxX() + 10, bounds.getMaxY() + 10);// diagonally
        if (!cornerFixed && nb != null && nb.key.level > parent.key.level) {
            elevationBuffer.put(cornerD, nb.children[2].elevationBuffer.get(cornerA) * nb.verticalScale / owner.verticalScale);
        }

        // Reads the edges after the copying and corner fix above, so neighbours drawing skirts see
        // the stitched values. The inner left index uses + 4, which is the y of the next vertex in
        // the row.
        for (int i = 0; i < samplesPerSide; i++) {
            topEdge[i] = elevationBuffer.get(3 * (i + samplesPerSide * (samplesPerSide - 1)) + 1);
            topEdgeInner[i] = elevationBuffer.get(3 * (i + samplesPerSide * (samplesPerSide - 2)) + 1);
            bottomEdge[i] = elevationBuffer.get(3 * i + 1);
            bottomEdgeInner[i] = elevationBuffer.get(3 * (i + samplesPerSide) + 1);
            leftEdge[i] = elevationBuffer.get(3 * i * samplesPerSide + 1);
            leftEdgeInner[i] = elevationBuffer.get(3 * i * samplesPerSide + 4);
            rightEdge[i] = elevationBuffer.get(3 * (i * samplesPerSide + samplesPerSide - 1) + 1);
            rightEdgeInner[i] = elevationBuffer.get(3 * (i * samplesPerSide + samplesPerSide - 2) + 1);
        }

    }

    /**
     * Probes in the order top, bottom, right, left, and the first neighbour whose level is above
     * the owner's wins, so at most one side is clipped per frame. OpenGL keeps points where a*x +
     * b*y + c*z + d >= 0; for the top case this is z <= maxY - spacing, so with bounds 0 to 320
     * and spacing 10 the last 10 units are cut away.
     */
    private SquareTile applyClipToNeighbor(GL gl) {
        Point2D.Double pt = null;
        for (int i = 0; i < 4; i++) {
            switch (i) {
                case 0: //up from me
                    pt = topMidpoint;
                    break;
                case 1:
                    pt = bottomMidpoint;
                    break;
                case 2:
                    pt = rightMidpoint;
                    break;
                case 3:
                    pt = leftMidpoint;
                    break;
            }
            SquareTile ngb = owner.earth.getTileAt(pt);
            if ((ngb != null) && (ngb.key.level > owner.key.level)) {// neighbour with a finer level
                switch (i) {
                    case 0: // up from me and finer, so clip plane down
                        gl.glClipPlane(GL.GL_CLIP_PLANE4, new double[]{0.0f, 0.0f, -1.0f, bounds.getCenterY() + ((bounds.getHeight() / 2)) - spacing}, 0);
                        gl.glEnable(GL.GL_CLIP_PLANE4);
                        clipPlane = 0;
                        return ngb;
                    case 1:// down from me and finer, so clip plane up
                        // -centerY + height / 2 equals -minY, so this keeps z >= minY + spacing.
                        gl.glClipPlane(GL.GL_CLIP_PLANE4, new double[]{0.0f, 0.0f, 1.0f, -bounds.getCenterY() + ((bounds.getHeight() / 2)) - spacing}, 0);
                        gl.glEnable(GL.GL_CLIP_PLANE4);
                        clipPlane = 1;
                        return ngb;
                    case 2:
                        // Keeps x <= maxX - spacing, removing the strip next to the right
                        // neighbour.
                        gl.glClipPlane(GL.GL_CLIP_PLANE4, new double[]{-1.0f, 0.0f, 0.0f, +bounds.getCenterX() + ((bounds.getWidth() / 2)) - spacing}, 0);
                        gl.glEnable(GL.GL_CLIP_PLANE4);
                        clipPlane = 2;
                        return ngb;
                    case 3:
                        // Keeps x >= minX + spacing, removing the strip next to the left
                        // neighbour.
                        gl.glClipPlane(GL.GL_CLIP_PLANE4, new double[]{1.0f, 0.0f, 0.0f, -bounds.getCenterX() + ((bounds.getWidth() / 2)) - spacing}, 0);
                        gl.glEnable(GL.GL_CLIP_PLANE4);
                        clipPlane = 3;
                        return ngb;
                }
            }
        }
        return null;
    }

    /**
     * GL_CLIP_PLANE4 is the only plane that applyClipToNeighbor enables, so turning it off undoes
     * any clipping from this frame.
     */
    private void disableClipPlane(GL gl) {
        gl.glDisable(GL.GL_CLIP_PLANE4);
    }

    // bounding box of the tile, from ground level up to 8000
    private void updateCorners(Point2D.Double origin, int smplsPerSide, double space) {
        // The eight vectors are allocated once and overwritten on later calls.
        if (corners == null) {
            corners = new Vec3d[8];
            for (int i = 0; i < 8; i++) {
                corners[i] = new Vec3d();
            }
        }
        corners[0].set(origin.x, 0, origin.y);
        corners[1].set(origin.x + (smplsPerSide - 1) * space, 0, origin.y);
        corners[2].set(origin.x + (smplsPerSide - 1) * space, 0, origin.y + (smplsPerSide - 1) * space);
        corners[3].set(origin.x, 0, origin.y + (smplsPerSide - 1) * space);

        corners[4].set(origin.x, 8000.0, origin.y);
        corners[5].set(origin.x + (smplsPerSide - 1) * space, 8000.0, origin.y);
        corners[6].set(origin.x + (smplsPerSide - 1) * space, 8000.0, origin.y + (smplsPerSide - 1) * space);
        corners[7].set(origin.x, 8000.0, origin.y + (smplsPerSide - 1) * space);

    }

    /**
     * Demotes LARGE states to SMALL and nulls every raster whose origin lies inside bounds.
     * Entries are set to null rather than removed, which keeps the list size and the indices of
     * the remaining entries unchanged.
     */
    private void clearCoveredRasters() {
        if (renderState == CLIPPING_LARGE_RASTER) {
            setRenderState(CLIPPING_SMALL_RASTER);
        }
        if ((owner.rasters != null) && owner.rasters.size() > 0) {
            for (int i = owner.rasters.size() - 1; i >= 0; i--) {
                OriginRaster terrain = (OriginRaster) owner.rasters.get(i);
                if ((terrain != null) && bounds.contains(terrain.originX, terrain.originY)) {
                    owner.rasters.set(i, null);// entries are nulled, not removed
                }
            }
        }
        if (lodState == CLIPPING_LARGE_RASTER) {
            setLodState(CLIPPING_SMALL_RASTER);
        }
    }

    private void refresh() {
        clearCoveredRasters();
    }

    private void loadElevation(boolean rebuild) {
        FloatBuffer buffer = elevationBuffer;
        // The entry's heights form a samplesPerSide by samplesPerSide grid, row-major, with row r,
        // column j at r * samplesPerSide + j. That matches the vertex layout, so each height goes
        // straight into the y slot of the same vertex.
        ElevationDataEntry entry = owner.earth.elevationSource.getElevationDataForArea2(bounds, samplesPerSide);
        if (entry == null) {
            return;// no data...
        }
        sampleCount = entry.tileKey.level;
        for (int r = 0; r < samplesPerSide; r++) {
            int i = 0;
            for (int j = 0; j < samplesPerSide; j++) {
                buffer.put(3 * (r * samplesPerSide + j) + 1, entry.heights[r * samplesPerSide + j]);
            }
        }
        elevationLoaded = true;

        // With rebuild false, a successful load forces lodState to OVERLAY_NONE, where it stays
        // until reset.
        if (!rebuild) {
            setLodState(OVERLAY_NONE);
        }
    }

    /**
     * For each side, joins the two finer children facing this quadrant into combined: a fills
     * slots 0 to n - 1, and b starts at n - 1, overwriting a's last sample with its own first
     * sample at the shared vertex. With 33 samples this gives 65 heights at half spacing.
     */
    private void drawEdge(GL gl, int side, SquareTile ngb) {
        float[] a = null, b = null;
        switch (side) {
            case CLIP_PLANE_NORTH: {
                drawNorthEdge(gl, ngb, ngb.verticalScale);
                break;
            }
            case CLIP_PLANE_SOUTH: {
                a = ngb.children[0].topEdge;
                b = ngb.children[1].topEdge;
                System.arraycopy(a, 0, combined, 0, a.length);
                System.arraycopy(b, 0, combined, a.length - 1, b.length);
                drawSouthEdge(gl, combined, ngb.verticalScale);
                break;
            }
            case CLIP_PLANE_EAST: {
                a = ngb.children[2].leftEdge;
                b = ngb.children[0].leftEdge;
                System.arraycopy(a, 0, combined, 0, a.length);
                System.arraycopy(b, 0, combined, a.length - 1, b.length);
                drawEastEdge(gl, combined, ngb.verticalScale);
                break;
            }
            case CLIP_PLANE_WEST: {
                a = ngb.children[3].rightEdge;
                b = ngb.children[1].rightEdge;
                System.arraycopy(a, 0, combined, 0, a.length);
                System.arraycopy(b, 0, combined, a.length - 1, b.length);
                drawWestEdge(gl, combined, ngb.verticalScale);
                break;
            }
        }
    }

    /**
     * Builds a strip whose outer vertices lie on the top border at half spacing, using the
     * neighbour's heights scaled by v. Its inner vertices lie one spacing inward and use this
     * tile's inner row, scaled by owner.verticalScale. Texture v is measured down from the
     * parent's top, so an upper quadrant gets v1 = 0 and v2 = spacing / parent height.
     */
    private void drawNorthEdge(GL gl, SquareTile ngb, double v) {
        float[] a = null, b = null;
        a = ngb.children[2].bottomEdge;
        b = ngb.children[3].bottomEdge;
        System.arraycopy(a, 0, combined, 0, a.length);
        System.arraycopy(b, 0, combined, a.length - 1, b.length);
        double hspacing = spacing / 2.0;
        double vspacing = spacing;
        double u1, u2, v1, v2;

        gl.glBindTexture(GL.GL_TEXTURE_2D, owner.textureId);
        gl.glEnable(GL.GL_TEXTURE_2D);

        v1 = (parent.bounds.getMaxY() - bounds.getMaxY()) / parent.bounds.getHeight();
        v2 = ((parent.bounds.getMaxY() - bounds.getMaxY()) + vspacing) / parent.bounds.getHeight();
        // Even slots take the inner row and odd slots the mean of the two slots around them; inner
        // heights 10 and 20 give 15 between them.
        for (int i = 0; i < samplesPerSide; i++) {
            interpolated[2 * i] = topEdgeInner[i];
        }
        for (int i = 1; i < 2 * samplesPerSide - 1; i += 2) {
            interpolated[i] = (interpolated[i - 1] + interpolated[i + 1]) / 2.0f;
        }

        gl.glPushMatrix();
        gl.glTranslated(bounds.x, 0, bounds.getMaxY());
        gl.glBegin(gl.GL_TRIANGLE_STRIP);
        for (int i = 0; i < combined.length; i++) {
            u1 = (bounds.x - parent.bounds.x + i * hspacing) / parent.bounds.width;
            gl.glTexCoord2d(u1, v1);
            gl.glVertex3d(i * hspacing, combined[i] * v, 0);
            u2 = (bounds.x - parent.bounds.x + i * hspacing) / parent.bounds.width;
            gl.glTexCoord2d(u2, v2);
            gl.glVertex3d(i * hspacing, interpolated[i] * owner.verticalScale, -spacing);
        }
        gl.glEnd();
        gl.glPopMatrix();

    }

    private void drawSouthEdge(GL gl, float[] well, double v) {
        // well has 2n - 1 entries, so this local spacing is half the tile spacing, while vspacing
        // is the full spacing between rows.
        double spacing = bounds.width / (well.length - 1);
        double vspacing = bounds.height / (samplesPerSide - 1);
        double v1, v2;

        gl.glBindTexture(GL.GL_TEXTURE_2D, owner.textureId);
        gl.glEnable(GL.GL_TEXTURE_2D);
        // The outer border vertices get v2 and the inner row gets v1, one row further toward the
        // parent's top.
        v1 = (parent.bounds.getMaxY() - bounds.getMinY()-vspacing) / parent.bounds.getHeight();
        v2 = (parent.bounds.getMaxY() - bounds.getMinY()) / parent.bounds.getHeight();

        for (int i = 0; i < samplesPerSide; i++) {
            interpolated[2 * i] = bottomEdgeInner[i];
        }
        for (int i = 1; i < 2 * samplesPerSide - 1; i += 2) {
            interpolated[i] = (interpolated[i - 1] + interpolated[i + 1]) / 2.0f;
        }

        gl.glPushMatrix();
        gl.glTranslated(bounds.x, 0, bounds.getMinY());
        gl.glBegin(gl.GL_TRIANGLE_STRIP);
        for (int i = 0; i < well.length; i++) {
            double u1 = (bounds.x - parent.bounds.x + i * spacing) / parent.bounds.width;
            gl.glTexCoord2d(u1, v2);
            gl.glVertex3d(i * spacing, well[ i] * v, 0);
            double u2 = (bounds.x - parent.bounds.x + i * spacing) / parent.bounds.width;
            gl.glTexCoord2d(u2, v1);
            gl.glVertex3d(i * spacing, interpolated[i] * owner.verticalScale, +vspacing);
        }
        gl.glEnd();
        gl.glPopMatrix();
    }

    private void drawWestEdge(GL gl, float[] well, double v) {
        double spacing = this.spacing / 2.0;
        double vspacing = this.spacing;
        double v1, v2;

        gl.glBindTexture(GL.GL_TEXTURE_2D, owner.textureId);
        gl.glEnable(GL.GL_TEXTURE_2D);

        // u is 0 when this quadrant's left edge is the parent's left edge, otherwise 0.5, and the
        // inner column is one spacing further right in texture space.
        v1 = bounds.x == parent.bounds.x ? 0 : 0.5;
        v2 = v1 + (vspacing / parent.bounds.getWidth());

        for (int i = 0; i < samplesPerSide; i++) {
            interpolated[2 * i] = leftEdgeInner[i];
        }
        for (int i = 1; i < 2 * samplesPerSide - 1; i += 2) {
            interpolated[i] = (interpolated[i - 1] + interpolated[i + 1]) / 2.0f;
        }

        gl.glPushMatrix();
        gl.glTranslated(bounds.x, 0, bounds.y);

        gl.glBegin(gl.GL_TRIANGLE_STRIP);
        for (int i = 0; i < well.length; i++) {
            double u1 = v1;
            double u2 = v2;
            // v runs from 1 at the parent's lower y edge downward as y grows, at half-spacing
            // steps along the edge.
            double v3 = 1.0 - (bounds.y - parent.bounds.y + i * spacing) / parent.bounds.height;
            gl.glTexCoord2d(u1, v3);
            gl.glVertex3d(0, well[i] * v, i * spacing);
            gl.glTexCoord2d(u2, v3);
            gl.glVertex3d(vspacing, interpolated[i] * owner.verticalScale, i * spacing);
        }
        gl.glEnd();

        gl.glPopMatrix();
    }

    private void drawEastEdge(GL gl, float[] well, double v) {
        double spacing = this.spacing / 2.0;
        double vspacing = this.spacing;
        double v1, v2;
        gl.glBindTexture(GL.GL_TEXTURE_2D, owner.textureId);
        gl.glEnable(GL.GL_TEXTURE_2D);

        // The right edge of a left-half quadrant is the parent's middle, giving u 0.5; otherwise
        // it is the parent's right edge, giving 1.0. The inner column steps one spacing back
        // toward 0.
        v1 = bounds.x == parent.bounds.x ? 1.0 * 0.5 : 1.0 * 1.0;
        v2 = v1 - vspacing / parent.bounds.getWidth();

        for (int i = 0; i < samplesPerSide; i++) {
            interpolated[2 * i] = rightEdgeInner[i];
        }
        for (int i = 1; i < 2 * samplesPerSide - 1; i += 2) {
            interpolated[i] = (interpolated[ i - 1] + interpolated[ i + 1]) / 2.0f;
        }

        gl.glPushMatrix();
        // The strip starts on the right border, and its inner vertices sit at -vspacing, inside
        // the tile.
        gl.glTranslated(bounds.getMaxX(), 0, bounds.y);

        gl.glBegin(gl.GL_TRIANGLE_STRIP);
        for (int i = 0; i < well.length; i++) {
            double u1 = v1;
            double u2 = v2;
            double v3 = 1.0 - (bounds.y - parent.bounds.y + i * spacing) / parent.bounds.height;
            gl.glTexCoord2d(u1, v3);
            gl.glVertex3d(0, well[i] * v, i * spacing);
            gl.glTexCoord2d(u2, v3);
            gl.glVertex3d(-vspacing, interpolated[i] * owner.verticalScale, i * spacing);
        }
        gl.glEnd();

        gl.glPopMatrix();
    }

    /**
     * Apart from the OVERLAY_NONE lock, any state can replace any other, such as LARGE to SMALL in
     * clearCoveredRasters.
     */
    void setLodState(int state) {

        // once OVERLAY_NONE, only a reset to CLIPPING_INVALID_RASTER leaves it
        if ((lodState == OVERLAY_NONE) && (state != CLIPPING_INVALID_RASTER)) {
            return;// leave it in the OVERLAY_NONE state
        }

        lodState = state;
        if ((state == CLIPPING_INVALID_RASTER) || (state == CLIPPING_SMALL_RASTER)) {
            oChangeTime = -1;
        }
    }

    /**
     * Returns whether the change was accepted. A change from INVALID straight to OVERLAY_NONE is
     * refused after printing strings[0]. Once at OVERLAY_NONE, only INVALID is accepted, so
     * OVERLAY_NONE can be entered only from LARGE or SMALL.
     */
    boolean setRenderState(int state) {
        if ((renderState == CLIPPING_INVALID_RASTER) && (state == OVERLAY_NONE)) {
            System.out.println(strings[0]);
            return false;
        }
        if ((renderState == OVERLAY_NONE) && (state != CLIPPING_INVALID_RASTER)) {
            return false;// leave it in this state
        }

        renderState = state;

        if ((state == CLIPPING_INVALID_RASTER) || (state == CLIPPING_SMALL_RASTER)) {
            pChangeTime = -1;
        }

        return true;
    }

    /**
     * Match the clipPlane values set in applyClipToNeighbor: 0 for top, 1 for bottom, 2 for right,
     * 3 for left.
     */
    private static final int CLIP_PLANE_NORTH = 0;
    private static final int CLIP_PLANE_SOUTH = 1;
    private static final int CLIP_PLANE_EAST = 2;
    private static final int CLIP_PLANE_WEST = 3;
    /**
     * State values ordered from no clipping yet down to OVERLAY_NONE, used by both renderState and
     * lodState.
     */
    private static final int CLIPPING_INVALID_RASTER = 3;
    private static final int CLIPPING_SMALL_RASTER = 2;
    private static final int CLIPPING_LARGE_RASTER = 1;
    private static final int OVERLAY_NONE = 0;
    /**
     * Filled once when the class loads; entries 1 to 4 are the side names chosen by quadrant, and
     * entry 0 is printed by setRenderState.
     */
    private static String strings[] = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    // strings are stored XOR-masked and unmasked when the class is loaded
    private static String decode(String encoded) {
        // Each character is XORed with one of five masks chosen by its index modulo 5, and the
        // result is interned so that equal strings share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 63;
                    break;
                case 1:
                    mask = 2;
                    break;
                case 2:
                    mask = 123;
                    break;
                case 3:
                    mask = 48;
                    break;
                default:
                    mask = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
