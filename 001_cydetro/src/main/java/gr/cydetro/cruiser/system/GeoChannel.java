package gr.cydetro.cruiser.system;

import gr.cydetro.cruiser.xml.ChannelDescriptorInfoSection;
import gr.cydetro.cruiser.xml.GeoChannelDescriptor;
import gr.cydetro.cruiser.xml.LayerPainterDescriptor;
import gr.cydetro.cruiser.xml.PainterSchemeDescriptor;
import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRT;
import gr.cydetro.cruiser.system.library.LibraryRepository;
import gr.cydetro.cruiser.system.library.VectorLayerLibrary;
import gr.cydetro.cruiser.xml.LayerLoaderDescriptor;
import gr.cydetro.cruiser.xml.LibraryDescriptor;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.Map;
import gr.cydetro.map.model.Region;
import gr.cydetro.map.model.loader.LayerLibraryLoaderManager;
import gr.cydetro.map.model.loader.tileLibrary.LayerLibraryLoader;
import gr.cydetro.mapDBaseWrappers.CachedRORemoteTableModel;
import gr.cydetro.map.painters.layer.LayerPainter;
import gr.cydetro.mapViewer.MapViewer;
import gr.cydetro.thematicBrowser.TBTreeModel;

import java.util.ArrayList;
import java.util.Enumeration;

/**
 * A channel with a map: the map, its painter schemes and its thematic browser tree.
 */
public class GeoChannel extends AbstractChannel {

    private Map map = null;
    private TBTreeModel thematicBrowserModel = null;
    private LayerLibraryLoaderManager loaderManager = null;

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
     * Returns the map of the channel, or null when its description has none; its layers are filled by the
     * channel's libraries.
     */
    public synchronized Map getMap() {
        // Built on the first call. When the description has no map, null is not cached, and the
        // check repeats on each call.
        if (map == null) {
            GeoChannelDescriptor d = (GeoChannelDescriptor) descriptor;
            map = d.mapDescriptor != null ? d.mapDescriptor.createMap() : null;
        }
        return map;
    }

    /**
     * Gives each vector layer of the map that has no data loader yet a loader over the channel's library
     * that holds the layer's table (named by the channel's data-loader descriptor), and the table as the
     * layer's database link. Called once the channel is the active one.
     */
    synchronized void attachLayerLoaders() {
        GeoChannelDescriptor d = (GeoChannelDescriptor) descriptor;
        // Without a loader description, a library list, a map or a root region, nothing is
        // attached.
        if (d.mapDataLoaderDescriptor == null || d.libraryList == null || getMap() == null || getMap().getRoot() == null) {
            return;
        }
        if (loaderManager == null) {
            // One manager is made per channel and kept for later calls.
            loaderManager = new LayerLibraryLoaderManager(cruiser);
        }
        LibraryRepository repository = cruiser.getCaptain().getLibraryRepository();
        // Every region of the tree is visited, breadth first.
        for (Enumeration e = getMap().getRoot().breadthFirstEnumeration(); e.hasMoreElements();) {
            Layer[] layers = ((Region) e.nextElement()).getLayers();
            for (int i = 0; layers != null && i < layers.length; i++) {
                LayerLoaderDescriptor lld = d.mapDataLoaderDescriptor.getLayerLoaderDescriptor(layers[i].getGUID());
                // A layer with no loader description, or with a loader already set, is left as it
                // is, so a second call changes nothing for it.
                if (lld == null || layers[i].getGeographicDataLoader() != null) {
                    continue;
                }
                for (int j = 0; j < d.libraryList.size(); j++) {
                    // An entry that is not a LibraryDescriptor, or whose library is not in the
                    // repository, gives null and is passed over.
                    Object library = d.libraryList.get(j) instanceof LibraryDescriptor
                            ? repository.getLibrary(((LibraryDescriptor) d.libraryList.get(j)).guid) : null;
                    Object table = library instanceof VectorLayerLibrary
                            ? ((VectorLayerLibrary) library).getTable(lld.layerTableName) : null;
                    // The first library in list order that holds the table as a TableCachedRT
                    // wins; both the loader and the link come from it.
                    if (table instanceof TableCachedRT) {
                        layers[i].setGeographicDataLoader(new LayerLibraryLoader(loaderManager, layers[i], (VectorLayerLibrary) library));
                        layers[i].setDatabaseLink(new CachedRORemoteTableModel((TableCachedRT) table, layers[i]));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Applies the painters of the named scheme to the layers of the map view.
     * An unknown scheme changes nothing.
     */
    public void applyLayerPainterScheme(String schemeName) {
        ArrayList schemes = ((GeoChannelDescriptor) descriptor).mapDrawDescriptor.painterSchemeList;
        PainterSchemeDescriptor scheme = null;
        // The first scheme with the name wins; a null name never matches.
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
            // A layer with no painter class gets null as its painter.
            if (lpd.painterClass != null && lpd.painterClass.length() > 0) {
                try {
                    painter = (LayerPainter) Class.forName(lpd.painterClass).newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A painter class that cannot be made is reported and skipped; the other
                    // layers are still changed.
                    continue;
                }
            }
            mapViewer.getViewingParameters(lpd.layerGUID).setLayerPainter(painter);
        }
        // One repaint after all the layers are set.
        mapViewer.forceRepaint();
    }

    /**
     * Returns true when the description gives the channel a thematic browser.
     */
    public boolean isThematicBrowserVisible() {
        GeoChannelDescriptor d = (GeoChannelDescriptor) descriptor;
        // A description without a thematic browser means not visible.
        return d.thematicBrowserDescriptor != null && d.thematicBrowserDescriptor.visible;
    }

    /**
     * Returns the tree of the thematic browser, built from the description on first use.
     */
    public synchronized TBTreeModel getThematicBrowserModel() {
        if (thematicBrowserModel == null) {
            // Built once; later calls return the same model.
            thematicBrowserModel = new TBTreeModel(((GeoChannelDescriptor) descriptor).thematicBrowserDescriptor);
        }
        return thematicBrowserModel;
    }

    private static final String DEFAULT_CRUISLET = "gr.cydetro.aegeanAtlasGeoCruislet.AegeanAtlasGeoCruislet";
}
