package gr.cydetro.mapViewer;

import gr.cydetro.globe.Globe;
import gr.cydetro.globe.GlobeRenderer;
import gr.cydetro.globe.identifymodule.CruiserIdentifyModule;
import gr.cydetro.globe.interaction.GlobeUserInteractionController;
import gr.cydetro.globe.pointmodule.CruiserPointModule;
import gr.cydetro.globe.view.ViewListener;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.Map;
import gr.cydetro.map.model.MathUtils;
import gr.cydetro.map.model.Region;
import gr.cydetro.math.geog.coordConverters.Ellipsoid;
import gr.cydetro.math.geog.coordConverters.Projection;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.geom.Point2D;

/**
 * This class keep different methods and fields involved when handling
 * a globe.
 * 
 */

public class GlobeCurtain
{
	MapViewer viewer;

	private GlobeRenderer globe;
	
	private GlobeUserInteractionController gSph;
	private CruiserIdentifyModule gci;
	private CruiserPointModule gpm;
	private ViewListener l;
	private GlobeInputListener gil;
	

	// projection handed to the globe renderer
	private Projection projection;
	
	GlobeCurtain(MapViewer viewer)
	{
		this.viewer = viewer;
	}	
	// Shows the globe, viewed from the given height above the centre of the 2D view
	void showGlobe(double height)
	{
		// globe display mode
		viewer.viewMode = 2;

		if (globe == null)
		{

			// the globe object
			globe = new GlobeRenderer(new Globe(Ellipsoid.ELLIPSOID_WGS84));

			// the projection of the globe
			globe.setProjection(projection);

			// control the globe with mouse
			gSph = new GlobeUserInteractionController(viewer.viewer3D, globe);

			// listens to globe view
			l = new GlobeViewListener(this);
			
			globe.getView().addViewListener(l);
			
			// get Map from 2D render tree
			Map m =  viewer.renderer2D.getMap();

			// needs only be done once
			gpm = new CruiserPointModule(globe, m);
			gpm.setLayerViewingParametersProvider(viewer);
			gci = new CruiserIdentifyModule(globe, m);

			gci.setVisible(viewer.getSwitchState(2000));
			gci.setBackgroundColor(viewer.getInfoBackColor());
			gci.setFont1(viewer.getInfoFont1());
			gci.setFont2(viewer.getInfoFont2());
			
			if (m.getActiveRegion() == null)
				m.setActiveRegion(m.getRoot());
			Region region = m.getActiveRegion();
			
			// pass each layer's viewing parameters to the identify module
			Layer[] ll = region.getLayers();
			if (ll != null)
				for (int i = 0; i < ll.length; i++)
				{
					Layer l0 = ll[i];
					gci.setLayerViewingParameters(l0, viewer
							.getViewingParameters(l0));
				}
			globe.attachSpatialDataModule(gpm);
			
			globe.attachSpatialDataModule(gci);
		}
		gil = new GlobeInputListener(viewer);					
		globe.setRenderer2D(viewer.renderer2D);
		
		Point2D p2 = MathUtils.convertToLongLat(new Point2D.Double(viewer.centerX, viewer.centerY), viewer
				.getProjection());
		globe.getView().goTo(height, Math
				.toRadians(((Point2D.Double) p2).x),
				Math.toRadians(((Point2D.Double) p2).y));

		// black background
		viewer.renderer2D.setBackground(Color.BLACK);
		// substitute 2D controller with 3D controller
		
		viewer.viewer3D.installUserInteractionController(gSph);
		// swap the 2D map object for the globe
		viewer.viewer3D.removeObject3D(viewer.mapObject3D);
		viewer.viewer3D.addObject3D(globe);
		
		// set the correct tool mode
		setToolMode(viewer.getToolMode());
	}
	
	double getViewHeight()
	{
		if (MapViewerEvent.mode == 0 && globe == null)
			return 0;
		else
			return globe.getView().getViewpoint().height();
	}
	
	double getViewScale()
	{
		if (MapViewerEvent.mode == 0 && globe == null)
			return 0;
		else
			return globe.getView().scaleAtDistance(getViewHeight());
	}	
	
	void goTo2(double longitude, double latitude, double z)
	{
		// z is the target height
		globe.getView().goTo(z, Math.toRadians(longitude), Math	.toRadians(latitude));		
	}

	/**
	 * Turn identify on or off.
	 * @param isVisible - false to hide
	 */
	void setIdentifyVisible(boolean isVisible)
	{
		if ((MapViewerEvent.mode == 0?false:true) || gci != null)
		{
			gci.setVisible(isVisible);
			viewer.repaint();	
		}
	}
	
	void setProjection(Projection projection)
	{
		if (MapViewerEvent.mode == 0 && globe != null)
			globe.setProjection(projection);
		this.projection = projection;
	}
	
	/**
	 * Removes the globe from this scene without disposing it.
	 * 
	 */	
	void removeGlobe()
	{
		if ((MapViewerEvent.mode == 0?false:true) || globe != null)
			viewer.viewer3D.removeObject3D(globe);
	}
	
	/**
	 * Removes the globe from this scene and disposes it together with
	 * its modules.
	 */		
	void disposeGlobe()
	{
		if (MapViewerEvent.mode == 0)
		{			
			if (globe != null)
				viewer.viewer3D.removeObject3D(globe);
			if (gpm != null)
			{
				globe.detachSpatialDataModule(gpm);
				gpm.dispose();
				
			}
			if (gci != null)
			{
				globe.detachSpatialDataModule(gci);
				gci.dispose();
			}
			
			gpm = null;
			gci = null;
						
			if (globe == null)
				return;

			globe.getView().resetView();
		}
		globe.dispose();
		
		globe = null;

	}	
	
	public GlobeRenderer getGlobeRenderer()
	{
		return globe;
	}

	public CruiserIdentifyModule getGlobeIdentifyModule()
	{
		return gci;
	}

	public CruiserPointModule getGlobePointModule()
	{
		return gpm;
	}

	public GlobeUserInteractionController getGlobeUIController()
	{
		return gSph;
	}
	
	public void setToolMode(int i)
	{
		// -1 turns interaction off, 1004 uses the input listener, 1000 the globe controller
		if (MapViewerEvent.mode == 0 && i == -1)
		{
			viewer.viewer3D.uninstallUserInteractionController();	
			viewer.viewer3D.removeMouseListener(gil);
			viewer.viewer3D.removeMouseMotionListener(gil);			
		}
		else if (MapViewerEvent.mode == 0 && i == 1004)
		{
			viewer.viewer3D.uninstallUserInteractionController();	
			viewer.viewer3D.addMouseListener(gil);
			viewer.viewer3D.addMouseMotionListener(gil);					
		}		
		else if (i == 1000)
		{
			viewer.getViewer3D().installUserInteractionController(gSph);
			viewer.viewer3D.removeMouseListener(gil);
			viewer.viewer3D.removeMouseMotionListener(gil);					
		}
		viewer.viewer3D.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	/*
	 * Re-sets the background color for the default identify
	 * component which is active in this globe
	 * @param c - the new color.
	 */
	public void setInfoBackground(java.awt.Color c)
	{
		if ((MapViewerEvent.mode == 0?false:true) || gci != null)
		{
			gci.setBackgroundColor(c);
		}
	}
	
	
	/*
	 * Re-sets the primary font for the default identify
	 * component which is active in this globe
	 * @param f - the new font.
	 */		
	public void setInfoFont1(java.awt.Font f)
	{
		if ((MapViewerEvent.mode == 0?false:true) || gci != null)
			gci.setFont1(f);
	}
	
	/*
	 * Re-sets the secondary font for the default identify
	 * component which is active in this globe
	 * @param f - the new font.
	 */	
	void setInfoFont2(java.awt.Font f)
	{
		if ((MapViewerEvent.mode == 0?false:true) || gci != null)
			gci.setFont2(f);
	}	
}
