package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.geofeature.GeographicFeature;

import java.util.EventObject;

/**
 * Represents an event for a {@link GeographicFeature} of a {@link Layer} being added or modified.
 */
public class PointEditorEvent extends EventObject
{
    public static final String SRC_VERSION_INFO;

    static
    {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            switch (i % 5)
            {
            case 0:
                chars [i] ^= (char) 22;
                break;
            case 1:
                chars [i] ^= (char) 79;
                break;
            case 2:
                chars [i] ^= (char) 62;
                break;
            case 3:
                chars [i] ^= (char) 84;
                break;
            default:
                chars [i] ^= (char) 109;
                break;
            }
        }
        SRC_VERSION_INFO = new String (chars).intern ();
    }

    private Layer layer;
    private GeographicFeature feature;

    /** Creates a new instance of PointEditorEvent */
    public PointEditorEvent(Object source, Layer layer, GeographicFeature feature)
    {
        super(source);
        this.layer = layer;
        this.feature = feature;
    }

    /**
     * Returns the source layer of this event.
     */
    public Layer getLayer()
    {
        return layer;
    }

    /**
     * Returns the edited {@link GeographicFeature} of this event.
     */
    public GeographicFeature getGeographicFeature()
    {
        return feature;
    }

}
