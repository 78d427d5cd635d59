package gr.cydetro.map.model.geofeature;

import gr.cydetro.map.model.GeographicFeatureLink;
import gr.cydetro.map.model.Layer;

import java.awt.geom.Rectangle2D;

/**
 * - Abstract base implementation of  {@link GeographicFeature} interface and common members of all types.
 * 
 * - Also, provides a generic implementation for {@link #equals(Object)} and {@link #hashCode()} methods and a framework
 *for other members of a geographic feature.
 * 
 * - Geographic feature may be seen as an atomic, smallest entity of the map model.
 */
public abstract class AbstractGeographicFeature implements GeographicFeature{
    
    /********************************************************************
     *                      Instance Fields                             *
     ********************************************************************/
    protected int id;
    protected Layer layer;

    /**
     * - Shared counter, advanced by map events.
     */
    public static int counter = 0;

    /** Obfuscation flags; they keep these values. */
    public static boolean parseFlag = false;
    public static boolean toggleStateFlag = false;
    
    private static final String setNameErrorMessage = decode("");

    /**
     * XORs each character of the stored text with a repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 89;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /********************************************************************
     *                      Setter and Getter Methods                   *
     ********************************************************************/
    public void setID(int id) {
        this.id = id;
    }
    
    public int getID() {
        return id;
    }
    
    public Layer getLayer() {
        return layer;
    }
    
    public void setLayer(Layer layer) {
        this.layer = layer;
    }
    
    /**
     * -  Sets the rectangular bounds of the geographic feature
     * in layer-specific coordinate system.
     *
     * @param r - {@link Rectangle2D} coordintates for new bounding of geographic feature.
     */
    public void setBounds(Rectangle2D r) {
        if (r != null)
            this.setBounds(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }
    
    /**
     * -  Sets the rectangular bounds of the geographic feature
     * in layer-specific coordinate system.
     *
     * @param x - top-left corner of the new bounding rectangle.
     * @param y - top-left corner of the new bounding rectangle.
     * @param width - of the new bounding rectangle.
     * @param height - of the new bounding rectangle.
     */
    public void setBounds(double x, double y, double width, double height) {
        setBoundMin(x, y);
        setBoundMax(x + width, y + height);
    }
    
    
    /********************************************************************
     *                      Override Methods                            *
     ********************************************************************/
    
    /** 
     * -  Comparison of features has only literal meaning in a user interface 
     * context, where it is desirable to keep features sorted by name. 
     * The method compares the names that the layers give to the features by their alphabet sequence;
     * a feature without a name comes first. Objects that are not features return 0.
     *
     * @param o
     * @return  the result of comparing the names of both features.
     */
    public int compareTo(Object o) {
        GeographicFeature g = null;
        if (o instanceof GeographicFeatureLink)
            g = ((GeographicFeatureLink) o).getGeographicFeature(null);
        else if (o instanceof GeographicFeature)
            g = (GeographicFeature) o;
        if (g != null) {
            String layName = null;
            String oLayName = null;
            if (layer != null)
                layName = layer.getName(this);
            if (g.getLayer() != null)
                oLayName = g.getLayer().getName(g);
            if (layName != null && oLayName != null)
                return layName.compareTo(oLayName);
            else if (layName == null)
                return oLayName == null ? 0 : -1;
            else
                return 1;
        } else
            return 0;
    }
    
    /**
     * -  Equality of geographic features is established by comparison of ID, by comparison of layer, 
     * and by comparison of layers' GUID.
     *
     * @param obj
     * @return
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GeographicFeatureLink) {
            GeographicFeatureLink g = (GeographicFeatureLink) obj;
            if ((g.getLinkedLayerGUID() == null && layer == null) ||
                    (layer != null && layer.getGUID().equals(g.getLinkedLayerGUID()))) {
                //equality between a feaure and a link is established by layer equality and ID equality
                if (g.getID() == id)
                    return true;
                else
                    return false;
            } else
                return false;
        } else
            if (obj instanceof GeographicFeature) {
            GeographicFeature g = (GeographicFeature) obj;
            Layer objLayer = g.getLayer();
            int objID = g.getID();
            if (objID == id &&
                    (
                    layer == null && objLayer == null ||
                    (layer != null && objLayer != null && layer.getGUID().equals(objLayer.getGUID()))
                    )
                    )
                return true;
            else
                return false;
        }
        return false;
    }
    
    public String getName() {
        if (this.layer != null)
            return this.layer.getName(this);
        else
            return null;
    }
    
    public void setName(String name) {
        throw new RuntimeException(setNameErrorMessage);
    }
    
    /**
     * hashCode returns the ID of the feature, for better procedural speed in hash tables.
     * @return the ID of the feature
     */
    @Override
    public int hashCode() {
        return this.id;
    }

    /********************************************************************
     *                 Tests and Debugging Methods                      *
     ********************************************************************/
    public String superToString() {
        return super.toString();
    }
}
