/*
 * A map label drawn as an image feature, linked to a layer, the geographic feature it labels, a
 * text string and an optional link object. The constructor passes 0 and the image with the four
 * short values to the ImageGeographicFeature.Short superclass, and getURL turns the stored link
 * into a string.
 */
package gr.cydetro.mapBoard.panes.labels;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.ImageGeographicFeature;
import gr.cydetro.map.model.uri.HREF;

import java.awt.image.BufferedImage;

public class MapLabel extends ImageGeographicFeature.Short {
    
    private Layer layer;
    private GeographicFeature geographicFeature;
    private String text;
    private Object url;
    public MapLabel(Layer layer, GeographicFeature geographicFeature, BufferedImage image, String s, short a, short a1, short a2, short a3) {
        super(0, image, a, a1, a2, a3);
        
        this.layer = layer;
        this.geographicFeature = geographicFeature;
        this.text = s;
    }

    
    public GeographicFeature getGeographicFeature(){
        return geographicFeature;
    }
    
    public void setGeographicFeature(GeographicFeature gf){
        geographicFeature = gf;
    }
    
     /**
     * @return the layer
     */
    public Layer getLayer() {
        return layer;
    }

    /**
     * @param layer the layer to set
     */
    public void setLayer(Layer layer) {
        this.layer = layer;
    }

    /**
     * @return the text
     */
    public String getText() {
        return text;
    }

    /**
     * @param text the text to set
     */
    public void setText(String text) {
        this.text = text;
    }
    
    
    public String getURL()
    { 
        // The link is kept as a plain Object: an HREF yields its href field, any other object its
        // toString, and no link yields null; MapLabels treats a non-null result as a clickable
        // label.
        Object ourl = url;
        if (ourl instanceof HREF)
            return ((HREF) ourl).href;
        if (ourl != null)
            return ourl.toString();
        else
            return null;
    }
    
    public void setURL(Object ourl)
    {  
        url = ourl;
    }
    public static final String SRC_VERSION_INFO="".intern();
}
