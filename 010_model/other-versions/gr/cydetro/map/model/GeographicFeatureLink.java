/*
 * Holds a reference to one geographic feature as a feature ID plus optional layer and region
 * GUIDs, and resolves it against a Map when first asked. toString and decode write and read a text
 * form that starts with PROTOCOL and uses markers from the string table, and fromString builds a
 * link by decoding such text. getGeographicFeature first resolves and caches the layer through
 * getLayer, then caches the feature it finds in that layer. Once a result is cached it is returned
 * without another lookup, even for a different Map. equals and hashCode look only at the layer
 * GUID and the ID, so the region GUID never affects identity.
 */
package gr.cydetro.map.model;

import gr.cydetro.map.model.collection.CollectionItem;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.loader.event.GeographicDataListener;

import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * A GeographicFeatureLink instance can be used to link an GeographicFeature instance
 * with its parent Layer instance (the layer being defined within a Region).
 * A layer is identified by its GUID, and a GeographicFeature object is identified
 * by its ID within the Layer instance it belongs to.
 */
public class GeographicFeatureLink extends RepresentableByString implements CollectionItem, Comparable {


    /**
     * ID of the feature within its layer; it also forms the low part of hashCode.
     */
    private int featureId;
    private String layerGUID;

    /**
     * Null means the link resolves in the map's active region, or in the root region when none is
     * active (see getLayer).
     */
    private String regionGUID;

    /**
     * Cached result of getGeographicFeature; compareTo orders a link only when this is set.
     */
    private GeographicFeature geographicFeature;

    /**
     * Cached result of getLayer; once it is set, later calls return it without searching.
     */
    private Layer layer;

    public GeographicFeatureLink() {
    }

    public GeographicFeatureLink(String layerGUID, int id) {
        // Leaves the region unset, so resolution falls back to the active or root region.
        this(null, layerGUID, id);
    }

    public GeographicFeatureLink(String regionGUID, String layerGUID, int id) {
        featureId = id;
        this.layerGUID = layerGUID;
        this.regionGUID = regionGUID;
    }


    public int getID() {
        return featureId;
    }

    public void setID(int id) {
        featureId = id;
    }


    public String getLayerGUID() {
        return layerGUID;
    }

    public void setLayerGUID(String layerGUID) {
        this.layerGUID = layerGUID;

    }

    public String getRegionGUID() {
        return regionGUID;
    }

    public void setRegionGUID(String regionGUID) {
        this.regionGUID = regionGUID;

    }


    /**
     * Builds the text form directly from a feature: PROTOCOL, then, if the feature has a layer,
     * the layer marker, the layer's own string conversion (not its GUID) and ';', then the ID
     * marker and the ID.
     */
    public static String toString(GeographicFeature gdi) {
        StringBuffer sb = new StringBuffer();

        sb.append(PROTOCOL);

        if (gdi.getLayer() != null) {
            sb.append(stringTable[2]);
            sb.append(gdi.getLayer());
            sb.append(';');
        }
        sb.append(stringTable[1]);
        sb.append(gdi.getID());

        return sb.toString();
    }

    @Override
    public String toString() {
        // Writes PROTOCOL, the region part followed by ';' only when regionGUID is set, the layer
        // part only when layerGUID is set, and always the ID part last.
        StringBuffer sb = new StringBuffer();

        sb.append(PROTOCOL);
        if (regionGUID != null) {
            sb.append(stringTable[0]);
            sb.append(regionGUID);
            sb.append(';');
        }
        if (layerGUID != null) {
            sb.append(stringTable[2]);
            sb.append(layerGUID);
            sb.append("");
        }
        sb.append(stringTable[1]);
        sb.append(featureId);

        return sb.toString();
    }

    /**
     * Compares geographic objects by their layer names.
     *
     * @param o Object
     * @return int
     */
    public int compareTo(Object o) {
        // Ordering happens only when this link's feature is cached. The other side may be a
        // feature or a link; a link yields its cached feature through getGeographicFeature(null),
        // which never searches a map. Every other case returns 0.
        GeographicFeature meq;
        meq = null;
        if (geographicFeature != null) {
            if (o instanceof GeographicFeature) {
                meq = (GeographicFeature) o;
            } else if (o instanceof GeographicFeatureLink) {
                meq = ((GeographicFeatureLink) o).getGeographicFeature(null);
            }
            if (meq != null) {
                String name1, name2;
                name1 = null;
                name2 = null;
                if (geographicFeature.getLayer() != null) {
                    name1 = geographicFeature.getLayer().getName(geographicFeature);
                }
                if (meq.getLayer() != null) {
                    name2 = meq.getLayer().getName(meq);
                }
                // A missing name sorts first: if this side has no name the result is -1, even when
                // the other side has none either; otherwise it is 1.
                if (name1 == null || name2 == null) {
                    if (name1 == null) {
                        return -1;
                    }
                    return 1;
                } else {
                    return name1.compareTo(name2);
                }

            }
        }
        return 0;
    }

    /**
     * Starts from an empty link and fills it through decode, which throws IllegalArgumentException
     * on text it cannot parse.
     */
    public static GeographicFeatureLink fromString(String data) throws IllegalArgumentException {
        GeographicFeatureLink mdi = new GeographicFeatureLink();
        mdi.decode(data);
        return mdi;
    }


    @Override
    public boolean equals(Object obj) {
        GeographicFeature gdi;
        GeographicFeatureLink mdi;
        // A feature matches when both sides lack a layer, or the link's layer GUID equals the
        // feature layer's GUID, and in either case the IDs are equal.
        if (obj instanceof GeographicFeature) {
            gdi = (GeographicFeature) obj;
            if ((gdi.getLayer() == null && layerGUID == null)
                    || (layerGUID != null
                    && gdi.getLayer() != null
                    && layerGUID.equals(gdi.getLayer().getGUID())
            )
                    ) {

                if (gdi.getID() == featureId) {
                    return true;
                }

            }
            return false;
        } else if (obj instanceof GeographicFeatureLink) {
            mdi = (GeographicFeatureLink) obj;
            // Between links, the layer GUIDs must both be null or be equal, and the IDs must be
            // equal.
            if (layerGUID != null) {
                if (layerGUID.equals(mdi.layerGUID)
                        && featureId == mdi.featureId) {
                    return true;
                }
                return false;
            } else if (mdi.layerGUID == null
                    && featureId == mdi.featureId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the GUID hash with the ID; for example, a GUID hash of 3 and ID 7 give
        // 3*10000+7 = 30007. Large hashes wrap around as usual int arithmetic, and equal links
        // still get equal hashes.
        return (layerGUID == null ? 0 : layerGUID.hashCode()) * 10000 + featureId;
    }

    @Override
    public void decode(String data) {
        // When Layer.stepFlag is false, the full parse runs: trim, strip characters, check the
        // prefix, then read the ID and the GUIDs. When it is true, most of these steps are
        // skipped.
        boolean stepFlag = Layer.stepFlag;
        String tData, tDataL;

        if(!stepFlag) {
            // Null input leaves the link unchanged.
            if (data == null) {
                return;
            }

            tData = data.trim();
        } else {
            tData = data;
        }
        tDataL = tData;
        double value;
        String protocol, protocolLower;
        StringBuffer sb = new StringBuffer();
        // Each character listed in stringTable[6] acts as a delimiter and is dropped, so joining
        // the tokens back together gives the text without those characters.
        StringTokenizer stok = new StringTokenizer(
                tDataL, stringTable[6], false);
        while (stepFlag ? false : stok.hasMoreTokens()) {
            sb.append(stok.nextToken());
        }
        tDataL = sb.toString();
        // The prefix check uses a lowercase copy, while property values are read from tDataL,
        // which keeps the original case.
        tData = tDataL.toLowerCase();
        protocol = null;
        // If the text has ':' at index c, only the first c+1 characters of PROTOCOL are required
        // as a prefix. For example, a colon at index 3 requires the first 4 characters. With no
        // ':' the whole PROTOCOL is required. Either way the comparison ignores case.
        int cIndex = tData.indexOf(':');
        if (cIndex == -1) {
            protocol = PROTOCOL.toLowerCase();
        } else {
            protocol = PROTOCOL.substring(0, cIndex + 1).toLowerCase();
        }
        protocolLower = protocol;

        if (!stepFlag) {
            if (!tData.startsWith(protocolLower)) {
                throw new IllegalArgumentException(new StringBuilder(stringTable[7]).append(tDataL).append("").toString());
            }
        }


        try {
            if (!stepFlag) {
                // The ID is read as a double and truncated to an int, so 12.9 becomes 12. Any
                // failure here is rethrown as IllegalArgumentException below.
                value = extractDoubleProp(stringTable[3], tDataL);
                setID((int) value);
                // These assignments point the following extractStringProp call at the
                // stringTable[5] property of the cleaned text; its value becomes the region GUID
                // when it is present.
                protocolLower = tDataL;
                protocol = stringTable[5];

            }


            String val, stval;
            val = extractStringProp(protocol, protocolLower);
            stval = val;
            if (!stepFlag) {
                if (stval != null) {
                    setRegionGUID(stval);
                }
                // The layer GUID comes from the stringTable[4] property; a null value leaves the
                // current layer GUID as it is.
                stval = extractStringProp(stringTable[4], tDataL);
            }


            if (stval != null) {
                setLayerGUID(stval);
            }

        } catch (Exception e) {
            // Any exception during extraction, including one from the setters, is reported as
            // IllegalArgumentException carrying the cleaned text.
            throw new IllegalArgumentException(new StringBuilder(stringTable[7]).append(tDataL).append("").toString());
        }
    }

    /**
     * Resolves the layer of this link from the map, based on
     * the region GUID and the layerGUID.
     * @param m Map
     * @return Layer
     */
    public Layer getLayer(Map m) {
        return getLayer(m, null);
    }

    /**
     * Resolves the layer of this link from the map, based on
     * the region GUID and the layerGUID.
     * @param m Map
     * @return Layer
     */
    public Layer getLayer(Map m, GeographicDataListener listener) {
        Enumeration enm;
        Region region;
        String regionGUID;
        try {
            // Searches only when no layer is cached and a map is given; otherwise it returns the
            // cached layer, which may be null.
            if (layer == null && m != null) {
                regionGUID = this.regionGUID;
                // Without its own region GUID, the link uses the GUID of the active region, or of
                // the root when no region is active.
                if (regionGUID == null) {
                    if (m.getActiveRegion() != null) {
                        regionGUID = m.getActiveRegion().getGUID();
                    } else {
                        regionGUID = m.getRoot().getGUID();
                    }
                }
                if (regionGUID != null) {
                    // Walks the region tree breadth-first from the root and takes the layer from
                    // the first region whose GUID matches. If none matches, layer stays null and a
                    // later call searches again.
                    enm = m.getRoot().breadthFirstEnumeration();
                    while (enm.hasMoreElements()) {
                        region = (Region) enm.nextElement();
                        if (regionGUID.equals(region.getGUID())) {
                            layer = region.getLayer(layerGUID);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so the caller receives whatever layer is
            // cached, possibly null.
            e.printStackTrace();
        }

        return layer;
    }

    /**
     * Resolves the GeographicFeature instance from the ID, in the layer
     * determined by the given Map.
     * @param m Map
     * @return GeographicFeature
     */
    public GeographicFeature getGeographicFeature(Map m) {
        return getGeographicFeature(m, null);
    }

    /**
     * Resolves the GeographicFeature instance from the ID, in the layer
     * determined by the given Map.
     * @param m Map
     * @return GeographicFeature
     */
    public GeographicFeature getGeographicFeature(Map m, GeographicDataListener listener) {
        GeographicFeature result;
        try {
            result = geographicFeature;
            // A cached feature is returned as is. A null map also returns the cache without
            // searching, and compareTo relies on this.
            if (geographicFeature == null && m != null) {

                getLayer(m, listener);

                if (layer != null) {
                    // The listener is passed on to the layer's lookup. A null result is cached as
                    // null, so the next call looks it up again.
                    result = layer.getGeographicFeature(featureId, listener);

                    geographicFeature = result;
                }
            }
        } catch (Exception e) {
            result = null;
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Checks the cache, then tries one resolution through the map; returns true only if a feature
     * ends up cached.
     */
    public boolean isGeographicFeatureAvailable(int featureId, Map m) {
        if (geographicFeature != null) {
            return true;
        }
        getGeographicFeature(m);
        if (geographicFeature != null) {
            return true;
        }
        return false;
    }

    public boolean isGeographicFeatureResolved() {
        if (geographicFeature != null) {
            return true;
        }
        return false;
    }

    /**
     * Reports only the cache state and never searches.
     */
    public boolean isLayerResolved() {
        if (layer != null) {
            return true;
        }
        return false;
    }
    /**
     * Prefix that starts every text form and that decode checks for; the static block below
     * assigns it once.
     */
    public static String PROTOCOL;
    public static final String SRC_VERSION_INFO = xorDecode(xorCharsOf(""));
    // string table
    private static String[] stringTable = new String[8];

    static {
        // Encoded strings

        stringTable[0] = xorDecode(xorCharsOf(""));
        // Slots 0 to 2 hold the region, ID and layer markers that toString writes. Slots 3 to 5
        // hold the property names decode reads, slot 6 the characters decode strips, and slot 7
        // the start of the error message.
        stringTable[1] = xorDecode(xorCharsOf(""));
        stringTable[2] = xorDecode(xorCharsOf(""));
        stringTable[3] = xorDecode(xorCharsOf(""));
        stringTable[4] = xorDecode(xorCharsOf(""));
        stringTable[5] = xorDecode(xorCharsOf(""));
        stringTable[6] = xorDecode(xorCharsOf(""));
        stringTable[7] = xorDecode(xorCharsOf(""));

        PROTOCOL = xorDecode(xorCharsOf(""));
    }


    /**
     * XORs each character in place with a key chosen by its position modulo 5, then interns the
     * result so that equal decoded strings share one instance.
     */
    private static String xorDecode(final char[] in) {
        for (int i = 0; i < in.length; i++) {
            int xorConst;
            switch (i % 5) {
                default:
                    xorConst = 0x52;
                    break;
                case 1:
                    xorConst = 0x21;
                    break;
                case 2:
                    xorConst = 0x17;
                    break;
                case 3:
                    xorConst = 0x2a;
                    break;
                case 0:
                    xorConst = 0x39;
                    break;
            }
            in[i] = (char) (in[i] ^ xorConst);
        }
        return new String(in).intern();
    }

    /**
     * The returned array is a new copy, so xorDecode's in-place changes leave the source string
     * untouched; sources of two or more characters pass through unchanged.
     */
    private static char[] xorCharsOf(String source) {
        char[] toRet = source.toCharArray();
        // single-character strings carry an extra XOR on their only character
        if (toRet.length < 2) {
            if (toRet.length != 0) {
                toRet[0] = (char) (toRet[0] ^ 0x52);
            }
        }
        return toRet;
    }
}
