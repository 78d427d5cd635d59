/*
 * Draws feature labels for the visible layers into an off-screen translucent image, usually on a
 * low-priority worker thread, and paints that image in paint(). dirtyMapRepainting hands the
 * current transforms and view to the worker, or paints on the caller's thread when
 * alwaysPaintLabels is set. A pass collects the qualifying layers and places each label at the
 * first free spot, using a per-pixel bit set so labels do not overlap. It then publishes the label
 * maps and swaps the two image buffers. Gesture events pause and resume the worker through
 * dontPaint. The published maps drive hover highlighting and click events for labels that carry a
 * URL.
 */
package gr.cydetro.mapBoard.panes.labels;

import gr.cydetro.map.model.ElevationLayer;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.MultipleRepresentationLayer;
import gr.cydetro.map.model.RectangularView;
import gr.cydetro.map.model.Region;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.PointSequence;
import gr.cydetro.map.model.geofeature.Polygon;
import gr.cydetro.map.model.uri.HREF;
import gr.cydetro.map.model.viewing.GestureAdapter;
import gr.cydetro.map.model.viewing.GestureEvent;
import gr.cydetro.map.model.viewing.GestureListener;
import gr.cydetro.map.model.viewing.LayerViewingParameters;
import gr.cydetro.map.painters.MultiPainter;
import gr.cydetro.map.painters.label.LabelPainter;
import gr.cydetro.map.painters.label.LabelPainter2;
import gr.cydetro.map.painters.label.TypedMultiLabelPainter;
import gr.cydetro.map.painters.layer.LayerPainter;
import gr.cydetro.map.rendering.ClipView;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.LayeredComponent;
import gr.cydetro.mapBoard.event.MapBoardActionEvent;
import gr.cydetro.mapBoard.panes.PaintPropagatorPanel;
import gr.cydetro.math.geog.coordConverters.Projection;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.prefs.Preferences;

/**
 * Draws all the labels of the layers in the map. It is optimized to 
 * avoid clashes of labels. 
 */
public class MapLabels extends PaintPropagatorPanel implements LayeredComponent {

	/**
	 * Last completed label image, drawn by paint(). It is null until a pass succeeds, or after a
	 * pass finds no layers to label.
	 */
	private BufferedImage currentImage;
	
	public MapLabels(DrawPane dp) {
		super(null, dp);
		toPaint = new ArrayList<Layer>();
		this.dontPaint = false;
		setLayout(null);
		setOpaque(false);
		setDoubleBuffered(false);
		// A stored "paint" value in the system preferences overrides the default of true; if the
		// key is absent, the default stays.
		Preferences p = Preferences.systemNodeForPackage(MapLabels.class);
		String s;
		if((s=p.get("paint", null))!=null){
			try{
				useme = Boolean.parseBoolean(s);
			}catch (Exception ex){
				useme = true;
			}
		}
		
		// During a gesture, dontPaint keeps the worker waiting and stops paint() from drawing. At
		// the end, the image is marked dirty so the stale one stays hidden until a new pass
		// finishes, and the worker is woken. The early return when disabled also avoids locking a
		// null thread.
		GestureListener gestureListener = new GestureAdapter(){
			public void gestureStarted(GestureEvent e) {
				dontPaint = true;
    		}
			public void gestureEnded(GestureEvent e) {
				if (!useme) return;
				if (!alwaysPaintLabels)
					imageDirty = true;
				dontPaint = false;
				synchronized (labelPainterThread) {
					labelPainterThread.notify();					
				}
			}
		};

		// the gesture listener is only registered when a gesture manager exists
		if(pane.getMapBoard().getGestureManager()!=null)
			pane.getMapBoard().getGestureManager().addGestureListener(gestureListener);
		// When enabled, this creates and starts the worker; the gesture listener above relies on
		// it being non-null.
		setOperating(useme);
	}

	/**
	 * Updates all labels.
	 */
	public void dirtyMapRepainting(ArrayList<View> dirtyRegions, RectangularView clean, AffineTransform position, AffineTransform inversePosition, View view, double rotation, double scale){
		// No labels are computed while disabled, animating or in flight mode; the last published
		// image stays in place.
		if (!useme) return;
		if (pane.isAnimating()) return;
		if (pane.isInFlightMode()) return;
		
		// Labels are gathered and placed against a rectangle, so any other view shape is replaced
		// by its bounding box.
		if (!view.isRectangle()) view = new RectangularView(view.getBounds2D());

		// In always-paint mode the whole pass runs synchronously here. Otherwise setParameters
		// raises restart, so a pass already running returns at its next check and the worker
		// starts again with the new view.
		if (alwaysPaintLabels) {
			labelPainterThread.labelPainting(position, inversePosition, view, rotation, scale);
		} else {
			labelPainterThread.setParameters(position, inversePosition, view, rotation, scale);
			synchronized (labelPainterThread) {
				labelPainterThread.notify();				
			}
		}
	}

	/**
	 * Enabling starts a fresh worker. Disabling sets exit, so the worker's loop stops after its
	 * current pass, and the reference is dropped.
	 */
	public void setOperating(boolean useme){
		this.useme = useme;
		if(useme){
			labelPainterThread = new LabelPainterThread();
			labelPainterThread.start();
		} else {
			if (labelPainterThread != null) labelPainterThread.exit = true;
			labelPainterThread = null;
		}
	}
	
	public boolean isOperating(){
		return useme;
	}
	
	public int getZOrder() {
		return Z_ORDER;
	}

	/**
	 * Sorts in ascending z-order, so lower z-order layers are placed first and claim pixels first.
	 * Example: z 3 against z 7 gives -4, so the z 3 layer comes first.
	 */
	private Comparator<Layer> zorderComparator = new Comparator<Layer>(){
		public int compare(Layer o1, Layer o2) {
			return o1.getZOrder() - o2.getZOrder();
		}};
	
	/**
	 * Daemon worker at minimum priority that waits for view parameters and runs one label pass per
	 * set it receives.
	 */
	private class LabelPainterThread extends Thread{
		LabelPainterThread(){
			super("2D label painter thread");
			setPriority(MIN_PRIORITY);
			setDaemon(true);
			restart= false;
		}

		/**
		 * Publishes new parameters under the thread's own lock. Setting restart makes any running
		 * pass stop early so these newer values are used.
		 */
		void setParameters(AffineTransform position, AffineTransform inversePosition, View view, double rotation, double scale)
		{
			synchronized(this)
			{
				this.position = position;
				this.inversePosition = inversePosition;
				this.view = view;
				this.rotation = rotation;
				this.scale = scale;
				restart= true;
			}
		}
		
		/**
		 * Each loop takes a snapshot of the parameters under the lock and then nulls the fields,
		 * so the same view is never painted twice and a later setParameters can proceed. Any
		 * Throwable, including an interrupt while waiting, is printed so the loop keeps running.
		 */
		public void run(){
			while(!exit){
				try{
					AffineTransform wposition;
					AffineTransform winversePosition;
					View wview;
					double wrotation;
					double wscale;
					synchronized (this) {
						while (view==null || dontPaint)
							wait();
						restart = false;
						wposition = (AffineTransform) position.clone();
						winversePosition = (AffineTransform) inversePosition.clone();
						wview = (View) view.clone();
						wrotation = rotation;
						wscale = scale;
						position = null;
						inversePosition = null;
						view = null;
					}
					labelPainting(wposition, winversePosition, wview, wrotation, wscale);
				}catch(Throwable t){
					// errors must not stop the painter thread
					t.printStackTrace();
				}
			}
		}
		
		/**
		 * Three phases run in turn: collect the layers with labels, place the labels against the
		 * pixel bit set, then publish the maps and swap the images. Each restart check returns
		 * without publishing, so the previous image stays visible.
		 */
		void labelPainting(AffineTransform position, AffineTransform inversePosition, View view, double rotation, double scale) {
			Region region = pane.getRegion();
			if (region == null) return;

			ClipView defaultClipView = pane.getClipViewHandler().getDefaultClipView();
			
			// toPaint is a shared field that is reused across passes, so it is emptied first.
			toPaint.clear();
			Layer[] layers = region.getLayersOrdered();
			Projection prj = pane.getProjection();
			for(int i=layers.length-1; i > -1; i--) {
				if (!alwaysPaintLabels) if (restart) return;
				Layer layer = layers[i];
				
				LayerViewingParameters lvp = defaultClipView.getViewingParameters( layer );
				if (lvp==null || !lvp.isVisible()) continue;
				lvp.addPropertyChangeListener(pcl);

				// The chosen representation can be null; the null test below then skips the layer.
				if(layer instanceof MultipleRepresentationLayer)
					layer = ((MultipleRepresentationLayer) layer).getRepresentationByScale(scale, pane.getProjection());

				// A layer qualifies when its projection matches the pane's (both null or equal),
				// it is visible at this scale or has a selection, it is not an elevation layer,
				// and its database link has a label field that exists.
				if(layer!=null && ((prj==null && layer.getProjection()==null) || (prj!=null && prj.equals(layer.getProjection()))))
					if(layer.isVisibleInScale(scale) || layer.getSelectionModel().size()>0)
						if(layer!=null && !(layer instanceof ElevationLayer)){
							LayerDatabaseLink dblink = layer.getDatabaseLink();
							if(dblink!=null && dblink.getLabelField()!=null && dblink.hasField(dblink.getLabelField()))
								toPaint.add(layer);
						}
			}

			// If there are no labels to be painted we will clear the current image
			// and exit.
			if (toPaint.size() == 0) {
				// With nothing to label, the image is dropped so paint() draws nothing.
				if (currentImage != null) currentImage.flush();
				currentImage = null;
				repaint();
				return;
			}

			if (!alwaysPaintLabels)
				if (restart) return;

			Collections.sort(toPaint, zorderComparator);
			
			// Lazily creates the scratch objects shared by every pass.
			if (translucent == null) {
				translucent = new Color(0, 0, 0, 0);
				p2d = new Point2D.Double();
				tester = new Rectangle();
				dim = new Dimension();
			}
			Graphics2D g2;
			// create or clear the label image
			if (offscreen == null || offscreen.getWidth() != getWidth() || offscreen.getHeight() != getHeight()) {
				// The buffer is recreated when the component size changes. Otherwise it is reused
				// and cleared to a fully transparent color so earlier labels vanish.
				offscreen = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
						.getDefaultConfiguration().createCompatibleImage(getWidth(), getHeight(),Transparency.TRANSLUCENT);
				g2 = (Graphics2D) offscreen.createGraphics();
			} else {
				g2 = (Graphics2D) offscreen.createGraphics();
				g2.setBackground(translucent);
				g2.clearRect(0, 0, offscreen.getWidth(), offscreen.getHeight());
			}
			if (!alwaysPaintLabels) if (restart) return;
			
			g2.setRenderingHints(pane.getRenderer().getRenderingHints());
			// The maps are built fresh and only replace the published ones at the end, so an
			// aborted pass leaves the old maps intact.
			HashMap<GeographicFeature, MapLabel> nextLabels = new HashMap<GeographicFeature, MapLabel>();
			HashMap<MapLabel,GeographicFeature> nextURLLabels = new HashMap<MapLabel, GeographicFeature>();
			// One bit per pixel, set where a label has already been placed
			int width = getWidth();
			int height = getHeight();
			// Bit index is row*width+col. Example: with width 800, pixel (10,3) is bit 2410.
			int size = width*height;
			BitSet bs = new BitSet(size);
			LabelPainter painter;
			LabelPainter orgPainter;
			GeographicFeature gf;
			Layer layer;
			FontRenderContext frc = g2.getFontRenderContext();
			// The view in pixel coordinates
			View pixview = ((View) view.clone()).transform(position);
			if (pixview instanceof RectangularView) ((RectangularView) pixview).round();
			for (int i = 0; i < toPaint.size(); i++) {
				if (!alwaysPaintLabels){ 
					if (restart) return;
				}
				layer = (Layer) toPaint.get(i);
				// The descent from this painter's font lowers the candidates above the feature
				// (cases 3 to 5) so the glyph descenders sit closer to it.
				painter = (LabelPainter) defaultClipView.getViewingParameters(layer).getLabelPainter();
				LayerPainter layerPainter = (LayerPainter) defaultClipView.getViewingParameters(layer).getLayerPainter();
				int descent = Math.round(painter.getDescent(frc));
				GeographicFeatureArray gfa;
				// When the layer is hidden at this scale, only its selected features are labelled,
				// which matches the selection test in the collection phase.
				if(layer.isVisibleInScale(scale))
					gfa = layer.getGeographicFeatures(view, null);
				else {
					gfa = new GeographicFeatureArray();
					gfa.add(layer.getSelectionModel());
				}
				
				// Draw the labels
				if (gfa !=null){
					orgPainter = painter;
					for(int j=gfa.size()-1; j>-1; j--)
					{
						// The resolution below overwrites painter, so each feature starts again
						// from the layer's own painter.
						painter = orgPainter;
						if (!alwaysPaintLabels){ 
							if (restart) return;
						}
						gf = gfa.getGeographicFeature(j);
						boolean isSelected = layer.getSelectionModel().contains(gf);
						boolean isHighlighted = layer.getHighlightModel().contains(gf);
						
						if (painter instanceof MultiPainter) painter = (LabelPainter) ((MultiPainter) painter).getPainter_(scale);
						if(painter instanceof TypedMultiLabelPainter) painter = ((TypedMultiLabelPainter)painter).findPainter(layer, gf);
						if(painter == null) continue;

						// These painters draw straight into the image. They bypass the bit set and
						// are not recorded in the label maps.
						if (painter instanceof LabelPainter2 && gf instanceof PointSequence) {
							((LabelPainter2) painter).paintLabel((PointSequence) gf, g2, position, pixview, rotation, scale, isSelected, isHighlighted);
							continue;
						}

						// Fill in the point2d it has to be in display coordinates already
						boolean paintit = true;
						// Anchor point in display pixels, rounded so that bit-set indexes are
						// whole pixels.
						p2d = (Point2D.Double) pane.getPointInScreen(gf);
						position.transform(p2d, p2d);
						p2d.x = Math.round(p2d.x);
						p2d.y = Math.round(p2d.y);
						int idx = 0;
						// Samples a 2x2 grid at offsets -5 and 0 around the anchor; any set bit
						// skips the feature. Example: anchor (100,50), width 800 gives indexes
						// 36095, 36100, 40095 and 40100. Indexes outside the bit set are ignored.
						int row = (int)p2d.y-5;
						for (int m = 0; m < 10 && paintit; m+=5){
							int col = (int)p2d.x-5;
							for (int k = 0; k < 10 && paintit; k+=5){
								idx = (row+m)*width + col+k;
								if (idx >=0 && idx < size) paintit = !bs.get(idx);
							}
						}
						if (paintit == false) continue;
						MapLabel reusedML = null;
						reusedML = null;
						
						// Get the preferred dimensions of the label
						painter.getDimension(layer, gf, frc, dim);
						float gfwidth2 = 0, gfheight2=0;
						if (layerPainter != null) {
							BufferedImage im = layerPainter.drawGeographicFeature(layer, gf, false, false, scale, rotation);
							if (im!=null) {
								// Half the symbol size plus one, so side and top/bottom candidates
								// clear the drawn symbol. Example: a 15x9 symbol gives 9 and 6. It
								// stays 0 when there is no layer painter or symbol image.
								gfwidth2 = (int)Math.ceil(im.getWidth()/2f) + 1;
								gfheight2 = (int)Math.ceil(im.getHeight()/2f) + 1;
							}
						}

						if (dim.width == 0 || dim.height == 0) continue;
						int count = 0;
						// Truncated half sizes: a 45x13 label gives 22 and 6.
						int dw2 = (int)(dim.width/2f);
						int dh2 = (int)(dim.height/2f);
						
						paintit = false;
						

						// Tests for polygons only
						if (gf instanceof Polygon) {
							// Polygons first try a label centred on the anchor. Occupancy is
							// sampled every 5 pixels from the top-left, so a 12-pixel width checks
							// columns 0, 5 and 10.
							paintit = true;
							tester.setRect((int)p2d.x-dw2, (int)p2d.y-dh2+1, dim.width, dim.height);
							int tw = tester.width;
							int th = tester.height;
							int col = tester.x;
							for (int k = 0; k < tw && paintit; k+=5){
								int row1 = tester.y;
								for (int m = 0; m < th && paintit; m+=5){
									int idx1 = (row1+m)*width + col+k;
									if (idx1 >=0 && idx1 < size) paintit = !bs.get(idx1);
								}
							}
						}
						// Otherwise up to eight candidates are tried in order: right, left, below
						// centred, above centred, above extending right, above extending left,
						// below extending right, below extending left. Example: anchor (100,50),
						// label 40x12, half-width 9 gives case 0 at x=110, y=45. The loop keeps
						// the first free rectangle in tester.
						if (!paintit)
						do {
							paintit = true;
							switch (count++) {
							case 0: tester.setRect((int)p2d.x+gfwidth2+1, (int)p2d.y-dh2+1, dim.width, dim.height); break;
							case 1: tester.setRect((int)p2d.x-gfwidth2-dim.width-1, (int)p2d.y-dh2+1, dim.width, dim.height); break;
							case 2: tester.setRect((int)p2d.x-dim.width/2, (int)p2d.y+gfheight2, dim.width, dim.height); break;
							case 3: tester.setRect((int)p2d.x-dim.width/2, (int)p2d.y-gfheight2-dim.height+descent, dim.width, dim.height); break;
							case 4: tester.setRect((int)p2d.x, (int)p2d.y-gfheight2-dim.height+descent, dim.width, dim.height); break;
							case 5: tester.setRect((int)p2d.x-dim.width, (int)p2d.y-gfheight2-dim.height+descent, dim.width, dim.height); break;
							case 6: tester.setRect((int)p2d.x, (int)p2d.y+gfheight2, dim.width, dim.height); break;
							case 7: tester.setRect((int)p2d.x-dim.width, (int)p2d.y+gfheight2, dim.width, dim.height); break;
							}
							
							// now test if this location is ok
							int tw = tester.width;
							int th = tester.height;
							int col = tester.x;
							for (int k = 0; k < tw && paintit; k+=5){
								int row1 = tester.y;
								for (int m = 0; m < th && paintit; m+=5){
									int idx1 = (row1+m)*width + col+k;
									if (idx1 >=0 && idx1 < size) paintit = !bs.get(idx1);
								}
							}
						} while (!paintit && count < 8);
						
						// If all candidates are occupied, the feature gets no label and reserves
						// no pixels.
						if (!paintit) continue;

						if (!alwaysPaintLabels)
							if (restart) return;

						HREF lo = layer.getLabelObject(gf);
						// A null label object skips the feature without reserving space. An empty
						// name, or a painter returning no image, creates no label, yet the area
						// below is still marked as taken.
						if (lo == null) continue;
						if (lo.name == null) lo.name = "";
						if(reusedML!=null && lo.name.equals(reusedML.getText())) {
							reusedML.setBounds(tester);
							nextLabels.put(gf, reusedML);
							if(lo.href!=null)
								nextURLLabels.put(reusedML, gf);
							reusedML.setURL(lo.href);
						} else {
							if (!"".equals(lo.name)) {
								BufferedImage labelImage = painter.drawLabel(layer, gf, isSelected, isHighlighted, frc);
								if(labelImage!=null){
									// The label keeps the chosen rectangle as its bounds;
									// mouseEvent hit-tests against it.
									MapLabel label = new MapLabel(layer, gf, labelImage, (String)lo.name, (short) ((int) tester.getX()), (short) ((int) tester.getY()), (short) ((int) tester.getMaxX()), (short) ((int) tester.getMaxY()), isSelected, isHighlighted);
									nextLabels.put(gf, label);
									if (lo.href != null) {
										nextURLLabels.put(label, gf);
									}
									label.setURL(lo.href);
								}
							}
						}

						// Update matrix
						int sr = tester.y;
						int er = tester.y + tester.height;
						if (sr < 0) sr = 0; 
						if (sr > height) sr = height;
						if (er >= height) er = height;
						if (er < 0) er = 0;
						int sc = tester.x;
						int ec = tester.x + tester.width;
						if (sc < 0) sc = 0;
						if (sc > width) sc = width;
						if (ec >= width) ec = width;
						if (ec < 0) ec = 0;
						
						// A rectangle that starts at or past the right or bottom edge has nothing
						// inside the image to mark.
						if (sr != height && sc != width) {
							for (int row1 = sr; row1 <er; row1++){
								bs.set(row1*width + sc, row1*width + ec);
							}
						}
					}
				}
			}

			if (!alwaysPaintLabels) if (restart) return;
			
			// If there are old labels on a previous image lets flush them
			if (labels!= null  && labels.size() > 0) {
				Iterator<MapLabel> it = labels.values().iterator();
				while (it.hasNext()) it.next().getImage().flush();
			}
			labels = nextLabels;
			urlLabels = nextURLLabels;
			// Draw labels on image
			if (labels.size() > 0) {
				g2.setRenderingHints(pane.getRenderer().getLowQualityRenderingHints());
				Collection<MapLabel> mlv = labels.values();
				for (MapLabel label : mlv) {
					if (!alwaysPaintLabels) if (restart) return;
					// Each image is centred vertically in its bounds. Example: bounds 12 high with
					// an image 10 high gives a 1-pixel offset.
					g2.drawImage(label.getImage(), (int) label.getBoundsMinX(), (int) (label.getBoundsMinY() + (label.getBoundsHeight() - label.getImage().getHeight(null)) / 2.0), null);
				}

			}
			g2.dispose();
			// Swaps the buffers: the image now shown becomes the next pass's offscreen, so two
			// images alternate. Clearing imageDirty lets paint() draw again.
			BufferedImage tmp = currentImage;
			currentImage = offscreen;
			imageDirty = false;
			repaint();
			offscreen = tmp;
		}

		private BufferedImage offscreen;
		/**
		 * Read by run(); once it is set, the loop ends after its current pass.
		 */
		boolean exit = false;
		/**
		 * Set by setParameters and cleared when run takes a snapshot; checked throughout the pass
		 * to abort stale work.
		 */
		private boolean restart;
		private AffineTransform position;
		private AffineTransform inversePosition;
		/**
		 * Null means no pending parameters, which keeps run() waiting.
		 */
		private View view;
		private double rotation;
		private double scale;
	}
	
	/**
	 * @param gf the geographic feature
	 * @return the label of the feature if it has a URL, otherwise null
	 */
	public MapLabel getClickableLabel(GeographicFeature gf){
		// Null before the first published pass and after the cache is cleared.
		if(labels==null) return null;
		MapLabel ml = labels.get(gf);
		if(ml==null || ml.getURL()==null) return null;
		return ml;
	}

	/**
	 * Registered on each visible layer's viewing parameters during a pass. A font size change
	 * empties the published label map, so getClickableLabel returns null until the next pass.
	 */
	private PropertyChangeListener pcl = new PropertyChangeListener(){
		public void propertyChange(PropertyChangeEvent evt) {
			if("label.fontSize".equals(evt.getPropertyName())) {
				try{
					if(labels!=null) labels.clear();
				}catch(NullPointerException npe){}
			}
			
		}};

	/**
	 * Only labels with a URL are hit-tested. On a hover, the highlight moves to that feature and
	 * the cursor becomes a hand. On a click, an action event with id 2, the coordinates, the
	 * feature and the URL is fired under a wait cursor, which is then restored. In any other case
	 * the highlight is cleared and false is returned.
	 */
	public boolean mouseEvent(MouseEvent ev, DrawPane pane) {
		if(urlLabels!=null && urlLabels.size() >0){
			int mx = ev.getX();
			int my = ev.getY();

			Set<MapLabel> labels = urlLabels.keySet();
			for (MapLabel label: labels){
				if(label.contains(mx,my)){
					if(ev.getID() == MouseEvent.MOUSE_MOVED) {
						GeographicFeature gf = urlLabels.get(label);
						if (topgf != null && !topgf.equals(gf)) {
							topgf.getLayer().getHighlightModel().clearSelection();
						}
						pane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						gf.getLayer().getHighlightModel().setSelection(gf);
						topgf = gf;
						return true;
					}
					if(ev.getID() == MouseEvent.MOUSE_CLICKED && label.getURL()!=null){
						Cursor old = pane.getCursor();
						pane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						MapBoardActionEvent mev = new MapBoardActionEvent(pane.getMapBoard(),
								2,
								mx,my, urlLabels.get(label), label.getURL());
						pane.fireMapBoardActionEvent(mev);
						pane.setCursor(old);
						return true;
					}
				}
			}
		}
		if(topgf!=null) {
			topgf.getLayer().getHighlightModel().clearSelection();
			topgf = null;
		}
		return false;
	}
	
	public void clearLabelCache() {
		// Flushes the label images and drops both maps. currentImage is kept, so paint() still
		// shows the last image but mouse handling finds no labels.
		if (labels != null) {
			Iterator<MapLabel> it = labels.values().iterator();
			while (it.hasNext()) it.next().getImage().flush();
			labels = null;
		}
		labels = null;
		urlLabels = null;
	}
	
	public void clearAll() {
		// Unlike clearLabelCache, this also drops the displayed image but leaves urlLabels in
		// place.
		if (currentImage != null) currentImage.flush();
		currentImage = null;
		if (labels != null) {
			Iterator<MapLabel> it = labels.values().iterator();
			while (it.hasNext()) it.next().getImage().flush();
			labels = null;
		}
	}
	
	public void disposeResources() {
		// Performs the same releases as clearAll.
		if (currentImage != null) {
			currentImage.flush();
			currentImage = null;
		}
		if (labels != null) {
			Iterator<MapLabel> it = labels.values().iterator();
			while (it.hasNext()) it.next().getImage().flush();
			labels = null;
		}
	}	
	
	private HashMap<GeographicFeature, MapLabel> labels;
	private HashMap<MapLabel, GeographicFeature> urlLabels;
	/**
	 * Feature highlighted by the last hover, cleared when the mouse leaves any URL label.
	 */
	private GeographicFeature topgf;
	private ArrayList<Layer> toPaint;
	private LabelPainterThread labelPainterThread;
	private boolean dontPaint;
	/**
	 * Set at gesture end unless alwaysPaintLabels is on, and cleared when a pass publishes, so
	 * paint() hides the stale image in between.
	 */
	private boolean imageDirty;
	/**
	 * The colour, rectangle, point and dimension below are scratch objects shared across passes
	 * and reused for every feature.
	 */
	private Color translucent;
	private Rectangle tester;
	private Point2D.Double p2d;
	private Dimension dim;
	/**
	 * When true, passes run on the calling thread, skip every restart check and also paint during
	 * gestures.
	 */
	private boolean alwaysPaintLabels = false;
	public boolean getAlwaysPaintLabels(){
		return alwaysPaintLabels;
	}
	public void setAlwaysPaintLabels(boolean alwaysPaintLabels){
		this.alwaysPaintLabels = alwaysPaintLabels;
	}
	private boolean useme = true;
	/**
	 * Returned by getZOrder.
	 */
	private int Z_ORDER = 200;

	@Override
	public void paint(Graphics g) {
		// Skips drawing when there is no position transform, no image, an active gesture (unless
		// alwaysPaintLabels is set) or a dirty image. Otherwise it draws the image at the origin
		// and notifies the paint listeners.
		if (pane.getPositionTransform() == null) return;
		if (currentImage==null) return;
		if (dontPaint && !alwaysPaintLabels) return;
		if (imageDirty) return;
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHints(pane.getRenderer().getLowQualityRenderingHints());
		g2.drawImage(currentImage,0,0,this);
		firePaintListenerEvent(g2);
	}
}
