/*
 * Binds the tables of a table library to layers on the map of the channel that owns the library.
 * createRemoteTables translates each table descriptor's title into a layer name through the
 * channel's map data loader descriptor. It then searches the map's region tree for a layer whose
 * GUID matches that name. The descriptors and an array of matching layers are passed together to
 * the data manager, which builds the remote tables. addTable does the same for a single descriptor
 * against the active region of the first owner's channel and caches the result.
 */
package gr.cydetro.cruiser.system.library;

import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRT;
import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.cruiser.system.GeoChannel;
import gr.cydetro.cruiser.xml.GeoChannelDescriptor;
import gr.cydetro.cruiser.xml.TableDescriptor;
import gr.cydetro.cruiser.xml.TableLibraryDescriptor;
import gr.cydetro.cruiser.xml.VectorLayerLibraryDescriptor;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.Map;
import gr.cydetro.map.model.Region;

import java.util.HashMap;

public class VectorLayerLibrary extends TableLibrary {

    public static final int STORAGE_VERSION = 1;
    final static long serialVersionUID = 1234;
    /**
     * Filled once by the static block below; entries are joined around the layer name in the
     * console message for a missing layer.
     */
    private static final String[] strings;

    static {
        // the messages are stored encoded and decoded once at class load
        String[] encoded = {"", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    /**
     * XORs each character with one of five keys picked by its index modulo 5, so index 7 uses the
     * same key as index 2. Running the result through again restores the input, and the result is
     * interned.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public VectorLayerLibrary() {
        super();
    }

    VectorLayerLibrary(Cruiser cruiser, VectorLayerLibraryDescriptor descriptor) {
        super(cruiser, descriptor);
    }

    @Override
    protected TableCachedRT[] createRemoteTables(TableLibraryDescriptor descriptor, LibraryOwner owner, HashMap map) {
        int i;
        TableDescriptor d = null;
        String t = null;
        TableDescriptor[] dd = new TableDescriptor[descriptor.tableDescriptorList.size()];
        descriptor.tableDescriptorList.toArray(dd);
        // The locales are copied from the owning channel before the tables are created, so the
        // data manager receives that channel's locale set.
        if (owner != null && owner.getOwner() != null) {
            availableLocales = owner.getOwner().getAvailableLocales();
            defaultLocale = owner.getOwner().getDefaultLocale();
        }
        // The owner's owner is cast to GeoChannel, so a library owned by any other kind of channel
        // fails here with a ClassCastException.
        GeoChannel channel = (GeoChannel) owner.getOwner();
        Map m = channel.getMap();
        Region r = m.getRoot();
        // Parallel to dd: the layer at index i belongs to the descriptor at index i. That is why
        // unmatched entries stay in place as null instead of being removed.
        Layer[] mapLayers = new Layer[dd.length];
        GeoChannelDescriptor channelDescriptor = ((GeoChannelDescriptor) channel.getChannelDescriptor());
        for (i = 0; i < mapLayers.length; i++) {
            d = dd[i];
            t = d.title;
            // The mapped name is what findLayer compares against layer GUIDs, not the raw title.
            t = channelDescriptor.mapDataLoaderDescriptor.getLayerName(t);
            mapLayers[i] = findLayer(r, t);
            // The missing layer is reported on the console, but the null entry is still handed to
            // the data manager.
            if (mapLayers[i] == null) {
                System.out.println(strings[1] + t + strings[0]);
            }
        }
        return cruiser.getCaptain().getDataManager().createRemoteLayerTables(dd, mapLayers, this, availableLocales, defaultLocale, map);
    }

    /**
     * Walks the region tree depth first. It checks a region's own layers before descending into
     * its children and returns the first match. If the root and one of its children both hold a
     * matching layer, the root's layer wins. id must be non-null, and every child is assumed to be
     * a Region.
     */
    private Layer findLayer(Region r, String id) {
        int i, n;
        n = r.getLayerCount();
        Layer l = null;
        boolean b = false;
        for (i = 0; i < n; i++) {
            l = r.getLayer(i);
            b = id.equals(l.getGUID());
            if (b) {
                return l;
            }
        }
        n = r.getChildCount();
        for (i = 0; i < n; i++) {
            l = findLayer((Region) r.getChildAt(i), id);
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    @Override
    public boolean addTable(TableDescriptor descriptor, HashMap map) {
        try {
            if (getTable(descriptor.title) != null) {
                return false;
            }
            if (owners.size() == 0) {
                return false;
            }
            LibraryOwner owner = (LibraryOwner) owners.get(0);
            GeoChannel channel = (GeoChannel) owner.getOwner();
            Map m = channel.getMap();
            GeoChannelDescriptor channelDescriptor = ((GeoChannelDescriptor) channel.getChannelDescriptor());
            Region d = m.getActiveRegion();
            Layer layer = d.getLayer(channelDescriptor.mapDataLoaderDescriptor.getLayerName(descriptor.title));
            if (layer == null) {
                return false;
            }
            // Single-element arrays reuse the bulk creation call; its only result is cached under
            // the library.
            TableCachedRT[] dd = cruiser.getCaptain().getDataManager()
                    .createRemoteLayerTables(new TableDescriptor[]{descriptor}, new Layer[]{layer}, this, availableLocales, defaultLocale, map);
            tableCache.putTable(dd[0]);
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }
}
