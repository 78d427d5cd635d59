package gr.cydetro.cruiser.system;

import gr.cydetro.cruiser.xml.ChannelDescriptorInfoSection;
import gr.cydetro.cruiser.xml.GeoChannelDescriptor;
import gr.cydetro.cruiser.xml.LayerPainterDescriptor;
import gr.cydetro.cruiser.xml.PainterSchemeDescriptor;
import gr.cydetro.map.model.Map;
import gr.cydetro.map.painters.layer.LayerPainter;
import gr.cydetro.mapViewer.MapViewer;
import gr.cydetro.thematicBrowser.TBTreeModel;

import java.util.ArrayList;

/**
 * A channel with a map: the map, its painter schemes and its thematic browser tree.
 */
public class GeoChannel extends AbstractChannel {

    private Map map = null;
    private TBTreeModel thematicBrowserModel = null;

    public GeoChannel(Cruiser cruiser, GeoChannelDescriptor descriptor) {
        super(cruiser, descriptor);
    }

    protected ChannelDescriptorInfoSection getInfo() {
        return ((GeoChannelDescriptor) descriptor).getChannelInfo();
    }

    protected String getDefaultCruisletClassName() {
        return DEFAULT_CRUISLET;
    }

    /**
     * Returns the map of the channel; its layers are filled by the channel's libraries.
     */
    public synchronized Map getMap() {
        if (map == null) {
            map = new Map();
        }
        return map;
    }

    /**
     * Applies the painters of the named scheme to the layers of the map view.
     * An unknown scheme changes nothing.
     */
    public void applyLayerPainterScheme(String schemeName) {
        ArrayList schemes = ((GeoChannelDescriptor) descriptor).mapDrawDescriptor.painterSchemeList;
        PainterSchemeDescriptor scheme = null;
        for (int i = 0; i < schemes.size() && scheme == null; i++) {
            PainterSchemeDescriptor s = (PainterSchemeDescriptor) schemes.get(i);
            if (s.name != null && s.name.equals(schemeName)) {
                scheme = s;
            }
        }
        if (scheme == null) {
            return;
        }
        MapViewer mapViewer = cruiser.getCaptain().getMapViewer();
        for (int i = 0; i < scheme.painters.size(); i++) {
            LayerPainterDescriptor lpd = (LayerPainterDescriptor) scheme.painters.get(i);
            LayerPainter painter = null;
            if (lpd.painterClass != null && lpd.painterClass.length() > 0) {
                try {
                    painter = (LayerPainter) Class.forName(lpd.painterClass).newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
            }
            mapViewer.getViewingParameters(lpd.layerGUID).setLayerPainter(painter);
        }
        mapViewer.forceRepaint();
    }

    /**
     * Returns true when the description gives the channel a thematic browser.
     */
    public boolean isThematicBrowserVisible() {
        GeoChannelDescriptor d = (GeoChannelDescriptor) descriptor;
        return d.thematicBrowserDescriptor != null && d.thematicBrowserDescriptor.visible;
    }

    /**
     * Returns the tree of the thematic browser, built from the description on first use.
     */
    public synchronized TBTreeModel getThematicBrowserModel() {
        if (thematicBrowserModel == null) {
            thematicBrowserModel = new TBTreeModel(((GeoChannelDescriptor) descriptor).thematicBrowserDescriptor);
        }
        return thematicBrowserModel;
    }

    private static final String DEFAULT_CRUISLET = "gr.cydetro.aegeanAtlasGeoCruislet.AegeanAtlasGeoCruislet";
}
