/*
 * Holds a reference to a geographic feature as a layer GUID plus feature ID, with an optional
 * cached bounding rectangle, and converts it to and from three forms: a prefixed property string
 * (toString, decode, fromString), a WKT-style string (getWKTRepresentation and the String
 * constructor), and a byte block (getBytes and the byte[] constructor). Resolution through a
 * LayerResolver in resolveFeature stores the Layer and GeographicFeature in fields and reuses them
 * on later calls. The geometric queries (contains, intersects, getPathIterator,
 * createTransformedShape, equalGeometry) delegate to that cached feature cast to
 * VectorGeographicFeature, and return false or null until it is set. Callers therefore resolve
 * before asking for geometry, a name or a distance.
 */
package gr.cydetro.map.model;

import gr.cydetro.map.model.collection.CollectionItem;
import gr.cydetro.map.model.collection.SpatialCollectionItem;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.RefGeographicFeature;
import gr.cydetro.map.model.geofeature.VectorGeographicFeature;
import gr.cydetro.map.model.loader.event.GeographicDataListener;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.text.NumberFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * <p>
 * A link to a geographic feature, identified by the GUID of its layer and
 * its ID
 *
 */
public class GeographicFeatureLink implements RepresentableByString,
        CollectionItem, Comparable<Object>, HasName, SpatialCollectionItem {

    /**
     * Together with layerGuid this is the link's identity, used by equals and hashCode; the cached
     * feature and layer play no part in either.
     */
    private int featureId;
    private String layerGuid;

    /**
     * Cache filled only by resolveFeature; null until a resolver has found the feature, and never
     * cleared afterwards.
     */
    private GeographicFeature feature;
    private Layer layer;

    /**
     * Minimum x of the bounding rectangle
     */
    protected double boundingMinX = Double.MAX_VALUE;

    /**
     * Minimum y of the bounding rectangle
     */
    protected double boundingMinY = Double.MAX_VALUE;

    /**
     * Maximum x of the bounding rectangle
     */
    protected double boundingMaxX = -Double.MAX_VALUE;

    /**
     * Maximum y of the bounding rectangle
     */
    protected double boundingMaxY = -Double.MAX_VALUE;

    /**
     * Prefix written at the start of both toString forms; decode requires input to begin with it
     * (or with its part up to the first colon).
     */
    public static String PROTOCOL;

    /**
     * The WKT type of the parsed geometric object
     */
    public static final String WKT_TYPE;

    /**
     * Table of fourteen texts built once in the static block. Index 3 is the decode delimiter and
     * 11 the WKT-token delimiter, 0, 1 and 2 are output labels, 4 and 6 are property names, and 5,
     * 7, 8, 9, 10, 12 and 13 go into exception messages.
     */
    private static final String[] strings;
    static {
        // WKT_TYPE is final, so it must be assigned here; every entry goes through toXorChars and
        // then decodeString.
        String[] table = new String[14];
        WKT_TYPE = decodeString(toXorChars(""));
        table[0] = decodeString(toXorChars(""));
        table[1] = decodeString(toXorChars(""));
        table[2] = decodeString(toXorChars(""));
        table[3] = decodeString(toXorChars(""));
        table[4] = decodeString(toXorChars(""));
        table[5] = decodeString(toXorChars(""));
        table[6] = decodeString(toXorChars(""));
        table[7] = decodeString(toXorChars(""));
        table[8] = decodeString(toXorChars(""));
        table[9] = decodeString(toXorChars(""));
        table[10] = decodeString(toXorChars(""));
        table[11] = decodeString(toXorChars(""));
        table[12] = decodeString(toXorChars(""));
        table[13] = decodeString(toXorChars(""));
        strings = table;
        PROTOCOL = decodeString(toXorChars(""));
    }

    /**
     * Works on the array from toCharArray directly. The while body runs at most once: only a
     * one-character input has that character XORed with 106, and longer inputs pass through
     * unchanged.
     */
    private static char[] toXorChars(String secret) {
        char[] arr = secret.toCharArray();
        char[] copy = arr;
        while (copy.length == 1) { // an empty (blank) string has no char to flip
            copy = arr;
            copy[0] ^= 106;
            break;
        }
        return copy;
    }

    /**
     * XORs each char in place with a key chosen by its position modulo 5, cycling 15, 55, 7, 124
     * and then 106 (position 4 falls to the default). For example position 7 gives 7 % 5 = 2, so
     * key 7.
     */
    private static String decodeString(char[] encrypted) {
        for (int i = 0; i < encrypted.length; i++) {
            char key;
            switch (i % 5) {
                default:
                    key = 106;
                    break;
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 124;
                    break;
            }
            encrypted[i] ^= key;
        }
        // Interning lets equal decoded texts share one String instance.
        return new String(encrypted).intern();
    }

    /**
     * Default constructor
     */
    public GeographicFeatureLink() {

    }

    /**
     * Constructor that accepts the linked feature
     *
     * @param aFeature The linked geographic feature
     */
    public GeographicFeatureLink(GeographicFeature aFeature) {
        // Needs a non-null feature with a non-null layer. Only the key is copied; feature and
        // layer stay uncached, so the link still has to be resolved.
        featureId = aFeature.getID();
        layerGuid = aFeature.getLayer().getGUID();
    }

    /**
     * Constructor that accepts the layer GUID and the ID of the linked feature
     */
    public GeographicFeatureLink(String aLayerGuid, int aFeatureID) {
        featureId = aFeatureID;
        layerGuid = aLayerGuid;
    }

    /**
     * Another constructor (with input byte array)
     */
    public GeographicFeatureLink(byte[] data) {
        // Reads from the start of the array.
        this(data, 0);
    }

    /**
     * Another constructor (with input byte array)
     */
    public GeographicFeatureLink(final byte[] data, final int startPos) {
        // Layout at startPos: one type byte (skipped), feature ID (4 bytes), GUID with a two-byte
        // length prefix, feature ID again, then four doubles. For startPos 0 and a 10-character
        // GUID the fields sit at 1, 5, 17, 21, 29, 37 and 45, ending at 53, which equals
        // getBytesLength.
        try {
            int count = startPos + 1;

            // Get the feature ID
            //
            featureId = VectorGeographicFeature.readInt(data, count);
            count += 4;

            // Get the GUID of the associated layer
            //
            layerGuid = VectorGeographicFeature.readUTF(data, count);

            // Skip the GUID and its two length bytes
            count += layerGuid.length() + 2;

            // Get the ID of the linked feature
            //
            featureId = VectorGeographicFeature.readInt(data, count);
            count += 4;

            // Get the minimum x
            //
            boundingMinX = VectorGeographicFeature.readDouble(data, count);
            count += 8;

            // Get the minimum y
            //
            boundingMinY = VectorGeographicFeature.readDouble(data, count);
            count += 8;

            // Get the maximum x
            //
            boundingMaxX = VectorGeographicFeature.readDouble(data, count);
            count += 8;

            // Get the maximum y
            //
            boundingMaxY = VectorGeographicFeature.readDouble(data, count);
            count += 8;
        } catch (final Throwable t) {
            // Any failure, such as an array too short for the layout, is reported with the array's
            // default Object text appended.
            throw new IllegalArgumentException(strings[7] + data);
        }
    }

    /**
     * A constructor that accepts an serialized instance of this class
     */
    public GeographicFeatureLink(String value) {
        // Parses in two stages. The ID comes from the whole text via extractID. The text is then
        // split on strings[11], and each token is taken as a "GUID ID" pair or, failing that, as
        // four bounding numbers. Tokens holding the WKT type are skipped, and later tokens
        // overwrite values set by earlier ones.
        boolean parsingError = false;
        Exception cause = null;

        if (value == null) {
            parsingError = true;
        } else {
            // Try extract feature ID from attribute
            //
            try {
                // A null value or a failed ID extraction sets the error flag, and the tokenizing
                // stage is then skipped entirely.
                featureId = VectorGeographicFeature.extractID(value);
            } catch (final Exception ex) {
                parsingError = true;
                cause = ex;
            }
        }

        // Extract the rest properties from the specified string
        //
        Exception cause2 = null;

        if (!parsingError) {
            try {
                StringTokenizer tokenizer = new StringTokenizer(value.trim(),
                        strings[11], false);

                while (tokenizer.hasMoreTokens()) {
                    String next = tokenizer.nextToken();

                    try {
                        // The WKT type part is skipped
                        //
                        boolean isWKTObject = next.contains(WKT_TYPE);

                        if (isWKTObject) {
                            continue;
                        }

                        // Check whether the link part contains space or not
                        //
                        int idx = next.indexOf(' ');

                        // With no space the token cannot be a GUID-ID pair; this throw sends it to
                        // the bounds attempt in the catch below.
                        if (idx == -1) {
                            throw new IllegalArgumentException(strings[9]);
                        }

                        layerGuid = next.substring(0, idx);

                        try {
                            // Everything after the first space must be an int; any failure becomes
                            // IllegalArgumentException so the bounds attempt still runs.
                            featureId = Integer.parseInt(next.substring(idx + 1));
                        } catch (Throwable t) {
                            throw new IllegalArgumentException(strings[10]);
                        }
                    } catch (IllegalArgumentException ex) {
                        // Not a link part; try to read it as the bounding rectangle
                        try {
                            // Reads x, y, width and height in the order getWKTRepresentation
                            // writes them. For example "10 20 5 5" sets min (10, 20) and max (15,
                            // 25).
                            StringTokenizer tokenizer2 = new StringTokenizer(next,
                                    " ");

                            setBounds(Double.parseDouble(tokenizer2.nextToken()),
                                    Double.parseDouble(tokenizer2.nextToken()),
                                    Double.parseDouble(tokenizer2.nextToken()),
                                    Double.parseDouble(tokenizer2.nextToken()));
                        } catch (Exception e) {
                            // When the token is neither form, the link error is rethrown rather
                            // than the number error, and it ends the whole loop.
                            throw ex;
                        }
                    }
                }
            } catch (final Exception ex) {
                cause2 = ex;
            }
        }

        // The ID-stage cause takes precedence; with a null value both causes are null.
        if (parsingError || cause2 != null) {
            throw new IllegalArgumentException(strings[13] + this.getClass()
                    + strings[12] + value, (cause != null ? cause : cause2));
        }
    }

    public int getID() {
        return featureId;
    }

    public void setID(final int id) {
        featureId = id;
    }

    public String getLinkedLayerGUID() {
        return layerGuid;
    }

    public void setLinkedLayerGUID(final String guid) {
        layerGuid = guid;
    }

    /**
     * A helper method
     */
    public static String toString(GeographicFeature feature) {
        // Requires a non-null feature. The layer is appended through its own toString, followed by
        // ';'. The while body runs once, and canExit stops it on the second pass.
        StringBuilder sb = new StringBuilder();
        sb.append(PROTOCOL);

        boolean canExit = false;

        while (true) {
            if (canExit) {
                break;
            }

            if (feature.getLayer() != null) {
                sb.append(strings[0]);
                sb.append(feature.getLayer());
                sb.append(';');
            }

            sb.append(strings[1]);
            sb.append(feature.getID());

            canExit = true;
        }

        return sb.toString();
    }

    @Override
    public String toString() {
        // Same layout as the static helper but with the stored GUID: PROTOCOL, then strings[0] and
        // the GUID only when the GUID is non-null, then strings[1] and the ID. ln is reused to
        // hold the finished text.
        StringBuilder sb = new StringBuilder();
        sb.append(PROTOCOL);

        String ln = layerGuid;
        boolean canExit = false;

        while (true) {
            if (canExit) {
                break;
            }

            if (ln != null) {
                sb.append(strings[0]);
                sb.append(layerGuid);
                sb.append("");
            }

            sb.append(strings[1]);
            sb.append(featureId);

            ln = sb.toString();

            canExit = true;
        }

        return ln;
    }

    /**
     * Implement comparable interface to order GeographicFeatureLink objects
     * lexicographically according to their name
     */
    public int compareTo(Object o) {
        GeographicFeature gf = null;
        String firstName = null;
        String secondName = null;

        if (feature == null) {
            return 0;
        }
        if (o instanceof GeographicFeatureLink) {
            gf = ((GeographicFeatureLink) o).getGeographicFeature(null);
        }
        else if ((o instanceof GeographicFeature)) {
            gf = (GeographicFeature) o;
        }

        if (gf == null) {
            return 0;
        }

        // Get the names of the features
        //
        firstName = this.feature.getLayer() != null ? this.feature
                .getLayer().getName(this.feature) : null;
        secondName = gf.getLayer() != null ? gf.getLayer().getName(gf)
                : null;

        if (firstName == null) {
            return -1;
        }

        if (secondName != null) {
            return firstName.compareTo(secondName);
        }

        return 1;
    }

    /**
     * Create a new GeographicFeatureLink object from a string representation of
     * it
     *
     * @param text
     * @throws java.lang.IllegalArgumentException
     */
    public static GeographicFeatureLink fromString(String text)
            throws IllegalArgumentException {
        // A null text leaves the defaults in place (ID 0, null GUID) instead of throwing.
        GeographicFeatureLink gfl = new GeographicFeatureLink();
        gfl.decode(text);
        return gfl;
    }

    /**
     * Override the equals method of the Object class to compare two
     * GeographicFeatureLink objects.
     */
    @Override
    public boolean equals(final Object o) {
        // Two links match when their IDs are equal and their GUIDs are equal or both null.
        if (o instanceof GeographicFeatureLink) {
            final GeographicFeatureLink link = (GeographicFeatureLink) o;

            if (layerGuid != null
                    && layerGuid.equals(link.layerGuid)
                    && featureId == link.featureId
                    || (layerGuid == null && link.layerGuid == null && featureId == link.featureId)) {
                return true;
            }

            return false;
        } else if (o instanceof GeographicFeature) {
            // A feature matches when both sides lack a layer or the GUID equals the feature
            // layer's GUID, and the IDs agree.
            GeographicFeature feature = (GeographicFeature) o;

            if (feature.getLayer() != null && layerGuid == null
                    || feature.getLayer() == null && layerGuid != null) {
                return false;
            }
            if (layerGuid != null
                    && !layerGuid.equals(feature.getLayer().getGUID())) {
                return false;
            }
            if (feature.getID() != featureId) {
                return false;
            }

            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Combines GUID hash and ID; int overflow just wraps. Equal links share both parts, so
        // they hash alike. Example: GUID hash 3 and ID 42 give 30042.
        return (layerGuid == null ? 0 : layerGuid.hashCode()) * 10000 + featureId;
    }

    /**
     * Initialize this instance from the provided string
     *
     * @param text
     */
    public void decode(String text) {
        // A null text leaves the instance unchanged.
        if (text == null) {
            return;
        }

        text = text.trim();

        StringBuilder value = new StringBuilder();
        // Tokens split on strings[3] are joined back together, which drops every delimiter
        // character from the input.
        StringTokenizer tokenizer = new StringTokenizer(text, strings[3],
                false);

        boolean hasMore = false;

        // Appends one token per pass until none remain; hasMore actually marks that the tokenizer
        // is exhausted.
        while (true) {
            if (hasMore) {
                break;
            }

            if (tokenizer.hasMoreTokens()) {
                value.append(tokenizer.nextToken());
                hasMore = false;
            } else {
                hasMore = true;
            }
        }

        String input = value.toString();
        // The prefix required is cut at the input's first colon: a colon at index 3 means the
        // first four characters of PROTOCOL must match, ignoring case.
        int idx = input.toLowerCase().indexOf(':');
        String propName;

        if (idx == -1) {
            propName = PROTOCOL.toLowerCase();
        } else {
            propName = PROTOCOL.substring(0, idx + 1).toLowerCase();
        }

        if (input.toLowerCase().startsWith(propName)) {
            try {
                // The ID is read as a double and truncated, so 12.9 becomes 12.
                setID((int) RepresentableByStringMethods.extractDoubleProp(
                        strings[4], input));

                String ln = RepresentableByStringMethods.extractStringProp(
                        strings[6], input);

                // Without a GUID property the previously held GUID is kept.
                if (ln != null) {
                    setLinkedLayerGUID(ln);
                }
            } catch (Exception e) {
                // Parse failures and a wrong prefix both produce the same message built from
                // strings[5] and the input.
                throw new IllegalArgumentException(strings[5] + input + "");
            }
        } else {
            throw new IllegalArgumentException(strings[5] + input + "");
        }
    }

    /**
     * Resolves the linked layer in the regions of the map.
     *
     * @param map
     * @return the linked layer, or null if the map has no layer with its GUID
     */
    public Layer getLayer(final Map map) {
        // The map is passed on as the LayerResolver.
        return getLinkedLayer(map);
    }

    /**
     * A convenience method used to resolve the layer through the given
     * resolver
     *
     * @param r
     */
    public Layer getLinkedLayer(final LayerResolver r) {
        // A cached layer wins. Otherwise the lookup result is returned but not stored, so
        // isLayerResolved stays false and the next call looks it up again.
        Layer layer = this.layer;

        boolean canExit = false;

        while (true) {
            if (canExit) {
                break;
            }

            if (layer != null) {
                return this.layer;
            }

            layer = r.getLayer(layerGuid);

            canExit = true;
        }

        return layer;
    }

    /**
     * Resolve the feature linked using the GUID of the layer and the ID of the
     * linked feature
     *
     * @param map
     * @return The resolved geographic feature
     */
    public GeographicFeature getGeographicFeature(final Map map) {
        // No listener is passed on to the layer.
        return getGeographicFeature(map, null);
    }

    /**
     * Resolve the feature linked using the GUID of the layer and the ID of the
     * linked feature
     *
     * @param map
     * @param listener
     * @return The resolved geographic feature
     */
    public GeographicFeature getGeographicFeature(final Map map,
            final GeographicDataListener listener) {
        return resolveFeature(map, listener);
    }

    /**
     * Check whether the linked geographic feature is available or not
     */
    public boolean isGeographicFeatureAvailable(final int id, final Map map) {
        // Returns true at once if cached; otherwise resolves through the map and reports whether
        // that cached a feature. The id argument is not consulted.
        GeographicFeature feature = this.feature;
        boolean canExit = false;

        while (true) {
            if (canExit) {
                break;
            }

            if (feature != null) {
                return true;
            }

            getGeographicFeature(map);

            if (this.feature != null) {
                return true;
            }

            canExit = true;
        }
        return false;
    }

    /**
     * Check whether the geographic feature is already resolved
     */
    public boolean isGeographicFeatureResolved() {
        if (feature != null) {
            return true;
        }

        return false;
    }

    /**
     * True only after resolveFeature has cached the layer.
     */
    public boolean isLayerResolved() {
        if (layer != null) {
            return true;
        }

        // Not resolved yet
        //
        return false;
    }

    /**
     * Get the name of the linked feature (if it and its layer are resolved)
     */
    public String getName() {
        // Both caches are needed, because the layer computes the name from the feature.
        if (layer == null) {
            return null;
        }

        if (feature == null) {
            return null;
        }

        return layer.getName(feature);
    }

    public void setName(String name) {
        // The name comes from the linked layer, so setting it always throws.
        throw new RuntimeException(strings[8]);
    }

    public Set<String> analyzeLayers() {
        // Returns one entry, which is null when no GUID is set.
        Set<String> result = new HashSet<String>();
        result.add(layerGuid);
        return result;
    }

    public GeographicFeatureArray getPhysicalParts() {
        // Holds the cached feature, or null before resolution.
        GeographicFeatureArray a = new GeographicFeatureArray();
        a.add(feature);
        return a;
    }

    /**
     * Same test as isResolved: both only check the cached feature.
     */
    public boolean isFullyResolved() {
        if (feature != null) {
            return true;
        }

        return false;
    }

    public boolean isResolved() {
        if (feature != null) {
            return true;
        }

        return false;
    }

    public void resolve(LayerResolver lr, boolean deep) {
        // The deep flag is not passed on; resolution always includes referenced features.
        resolveFeature(lr, null);
    }

    private GeographicFeature resolveFeature(final LayerResolver lr,
            final GeographicDataListener listener) {
        // Does nothing when a feature is cached or the resolver is null. Otherwise it looks up the
        // layer only if none is cached, asks it for featureId and stores the result. A failed
        // lookup leaves the feature null, so a later call tries again.
        try {
            GeographicFeature feature = this.feature;
            boolean canExit = false;

            while (true) {
                if (canExit) {
                    break;
                }

                if (feature == null && lr != null) {
                    Layer ll = layer;
                    boolean retried = false;

                    // Runs once, then copies the freshly cached layer into ll so the check below
                    // sees it.
                    while (true) {
                        if (retried) {
                            break;
                        }

                        if (ll == null) {
                            layer = lr.getLayer(layerGuid);
                        }

                        ll = this.layer;
                        retried = true;
                    }
                    if (ll != null) {
                        this.feature = layer.getGeographicFeature(featureId,
                                listener);

                        // A feature that is itself a reference is resolved with the same resolver,
                        // so callers receive usable geometry.
                        if (this.feature != null
                                && this.feature.isReferenced()) {
                            ((RefGeographicFeature) this.feature).resolve(lr,
                                    true);
                        }
                    }
                }

                canExit = true;
            }

            return this.feature;
        } catch (final Exception ex) {
            // Exceptions are printed and null is returned, but any layer or feature cached before
            // the failure stays set.
            ex.printStackTrace();
        }

        return null;
    }

    public double calculateMinimumDistance(double aX, double aY) {
        GeographicFeature f = this.feature;

        if (f == null) {
            // -1 is returned while no feature is cached.
            return -1;
        }

        return this.feature.calculateMinimumDistance(aX, aY);
    }

    public boolean isReferenced() {
        // A link always points at another feature, so it reports itself as referenced.
        return true;
    }

    /**
     * The link has no geometry of its own to move, and the bounds are left unchanged.
     */
    public void translate(double aMoveX, double aMoveY) {
    }

    /**
     * Convert this instance to WKT format
     */
    public String getWKTRepresentation() {
        // Writes strings[2], '=', the ID, ';', the WKT type and '(', then optionally the
        // rectangle, then "(GUID ID)", then ')'. With ID 7, GUID g1 and bounds 10,20 to 15,25 the
        // part after the type becomes ((10.0 20.0 5.0 5.0)(g1 7)).
        StringBuilder sb = new StringBuilder();
        sb.append(strings[2]);
        sb.append('=');
        sb.append(featureId);
        sb.append(';');
        sb.append(WKT_TYPE);
        sb.append('(');

        String ln = layerGuid;
        boolean canExit = false;

        while (true) {
            if (canExit) {
                break;
            }

            // A bounding rectangle is already known, so it is output
            // before the GUID-ID part
            //
            if (boundingMinX != Double.MAX_VALUE) {
                NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
                nf.setMaximumFractionDigits(3);

                sb.append('(');
                sb.append(boundingMinX);
                sb.append(' ');
                sb.append(boundingMinY);
                sb.append(' ');
                // Width and height are written instead of the maxima, matching what setBounds
                // expects when the String constructor reads them back.
                sb.append(boundingMaxX - boundingMinX);
                sb.append(' ');
                sb.append(boundingMaxY - boundingMinY);
                sb.append(')');

                if (layerGuid != null) {
                    sb.append("");
                }

                ln = layerGuid;
            }

            // Without a GUID the link part is left out entirely.
            if (ln != null) {
                sb.append('(');
                sb.append(layerGuid);
                sb.append(' ');
                sb.append(featureId);
                sb.append(')');
            }

            sb.append(')');
            ln = sb.toString();

            canExit = true;
        }

        return ln;
    }

    public String getWKTType() {
        return WKT_TYPE;
    }

    /**
     * Set the bounding rectangle of this geographic feature
     *
     * @param x
     * @param y
     * @param width
     * @param height
     */
    public void setBounds(double x, double y, double width, double height) {
        // Converts size to the far corner: x 10 and width 5 give a maximum x of 15.
        setBoundMin(x, y);
        setBoundMax(x + width, y + height);
    }

    public void setBounds(Rectangle2D rect) {
        // A null rectangle leaves the bounds unchanged.
        if (rect != null) {
            setBounds(rect.getX(), rect.getY(), rect.getWidth(), rect
                    .getHeight());
        }
    }

    /**
     * Initialize the minimum bounds of this feature
     *
     * @param x
     * @param y
     */
    public void setBoundMin(double x, double y) {
        boundingMinX = x;
        boundingMinY = y;
    }

    /**
     * Initialize the maximum bounds of this feature
     *
     * @param x
     * @param y
     */
    public void setBoundMax(double x, double y) {
        boundingMaxX = x;
        boundingMaxY = y;
    }

    @Override
    public double getBoundsMinX() {
        return boundingMinX;
    }

    @Override
    public double getBoundsMinY() {
        return boundingMinY;
    }

    @Override
    public double getBoundsMaxX() {
        return boundingMaxX;
    }

    @Override
    public double getBoundsMaxY() {
        return boundingMaxY;
    }

    public double getBoundsWidth() {
        // With unset bounds this is -Double.MAX_VALUE minus Double.MAX_VALUE, which overflows to
        // negative infinity.
        return (boundingMaxX - boundingMinX);
    }

    public double getBoundsHeight() {
        return (boundingMaxY - boundingMinY);
    }

    public Rectangle2D getBounds2D() {
        // Unset bounds give an origin of Double.MAX_VALUE and infinite negative width and height.
        return new Rectangle2D.Double(boundingMinX, boundingMinY, boundingMaxX
                - boundingMinX, boundingMaxY - boundingMinY);
    }

    public Rectangle getBounds() {
        // Casts truncate toward zero. Unset bounds become Integer.MAX_VALUE for the origin and
        // Integer.MIN_VALUE for the size.
        return new Rectangle((int) boundingMinX, (int) boundingMinY,
                (int) (boundingMaxX - boundingMinX), (int) (boundingMaxY - boundingMinY));
    }

    public VectorGeographicFeature createTransformedShape(AffineTransform tr) {
        GeographicFeature f = this.feature;
        boolean canExit = false;

        while (true) {
            if (canExit) {
                break;
            }

            if (f == null) {
                return null;
            }

            // A cached feature that is not a VectorGeographicFeature causes a ClassCastException
            // here, as in every delegating method below.
            return ((VectorGeographicFeature) this.feature).createTransformedShape(tr);
        }

        return null;
    }

    public boolean equalGeometry(VectorGeographicFeature aPolyLine) {
        GeographicFeature f = this.feature;
        boolean canExit = false;

        while (true) {
            if (canExit) {
                break;
            }

            if (f == null) {
                return false;
            }

            // Returns false while unresolved instead of comparing any geometry.
            return ((VectorGeographicFeature) feature).equalGeometry(aPolyLine);
        }

        return false;
    }

    /**
     * Convert this instance to byte representation
     */
    public byte[] getBytes(byte[] data, int startPos) {
        // When a buffer is supplied it must hold getBytesLength bytes from startPos. layerGuid
        // must be non-null because its length is used. The layout mirrors the byte[] constructor.
        if (data == null) {
            data = new byte[getBytesLength()];
        }

        // Write geographic feature type
        //
        data[startPos] = (byte) 'K';

        // Write feature ID
        //
        VectorGeographicFeature.writeInt(featureId, data, startPos + 1);

        // Write the GUID of the associated layer
        //
        VectorGeographicFeature.writeUTF(layerGuid, data, startPos + 5);

        // Skip the GUID and its two length bytes
        int count = startPos + layerGuid.length() + 7;

        // Write the ID of the linked feature
        //
        VectorGeographicFeature.writeInt(featureId, data, count);

        // Write the minimum x
        //
        VectorGeographicFeature.writeDouble(boundingMinX, data, count + 4);

        // Write the minimum y
        //
        VectorGeographicFeature.writeDouble(boundingMinY, data, count + 12);

        // Write the maximum x
        //
        VectorGeographicFeature.writeDouble(boundingMaxX, data, count + 20);

        // Write the maximum y
        //
        VectorGeographicFeature.writeDouble(boundingMaxY, data, count + 28);

        return data;
    }

    public int getBytesLength() {
        // 43 is 1 type byte, plus 4 and 4 for the two IDs, plus 2 length bytes, plus 32 for four
        // doubles; the GUID length is added on top.
        return 43 + layerGuid.length();
    }

    /**
     * Convert this instance to well known binary format
     */
    public byte[] getWKBRepresentation() {
        // No binary WKB form exists for a link: null here and -1 as its type.
        return null;
    }

    public int getWKBType() {
        return -1;
    }

    public boolean contains(double x, double y, double w, double h) {
        // False while unresolved, otherwise the cached feature's answer; the other contains and
        // intersects overloads follow the same rule.
        GeographicFeature f = this.feature;
        boolean canExit = false;

        while (true) {
            if (canExit) {
                break;
            }

            if (f == null) {
                return false;
            }

            return ((VectorGeographicFeature) feature).contains(x, y, w, h);
        }

        return false;
    }

    public boolean contains(double x, double y) {
        GeographicFeature f = this.feature;
        boolean canExit = false;

        while (true) {
            if (canExit) {
                break;
            }

            if (f == null) {
                return false;
            }

            return ((VectorGeographicFeature) this.feature).contains(x, y);
        }

        return false;
    }

    public boolean contains(Point2D p) {
        GeographicFeature f = this.feature;
        boolean canExit = false;

        while (true) {
            if (canExit) {
                break;
            }

            if (f == null) {
                return false;
            }

            return ((VectorGeographicFeature) this.feature).contains(p);
        }

        return false;
    }

    public boolean contains(Rectangle2D r) {
        GeographicFeature f = this.feature;
        boolean canExit = false;

        while (true) {
            if (canExit) {
                break;
            }

            if (f == null) {
                return false;
            }

            return ((VectorGeographicFeature) this.feature).contains(r);
        }

        return false;
    }

    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        // Callers must handle null, which both overloads return until the feature is cached.
        GeographicFeature f = this.feature;
        boolean canExit = false;

        while (true) {
            if (canExit) {
                break;
            }

            if (f == null) {
                return null;
            }

            return ((VectorGeographicFeature) this.feature).getPathIterator(at, flatness);
        }

        return null;
    }

    public PathIterator getPathIterator(AffineTransform at) {
        GeographicFeature f = this.feature;
        boolean canExit = false;

        while (true) {
            if (canExit) {
                break;
            }

            if (f == null) {
                return null;
            }

            return ((VectorGeographicFeature) this.feature).getPathIterator(at);
        }

        return null;
    }

    public boolean intersects(double x, double y, double w, double h) {
        // Only the resolved feature's shape is tested; the stored bounding rectangle is not used.
        GeographicFeature f = this.feature;
        boolean canExit = false;

        while (true) {
            if (canExit) {
                break;
            }

            if (f == null) {
                return false;
            }

            return ((VectorGeographicFeature) this.feature).intersects(x, y, w, h);
        }

        return false;
    }

    public boolean intersects(Rectangle2D r) {
        GeographicFeature f = this.feature;
        boolean canExit = false;

        while (true) {
            if (canExit) {
                break;
            }

            if (f == null) {
                return false;
            }

            return ((VectorGeographicFeature) this.feature).intersects(r);
        }

        return false;
    }

    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        // Reading and writing are both delegated to RepresentableByStringMethods, which keeps the
        // two directions in one helper.
        RepresentableByStringMethods.readExternal(in, this);
    }

    /**
     * @throws java.io.IOException
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        RepresentableByStringMethods.writeExternal(out, this);
    }
}
