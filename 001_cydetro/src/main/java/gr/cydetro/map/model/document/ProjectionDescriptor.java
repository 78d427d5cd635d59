/*
 * Holds the parameters of a map projection and builds a Projection from them. The kind, the
 * ellipsoid and five numeric parameters travel as attributes, and the optional name travels as a
 * child element. The defaults give LatLong on WGS84 with scale factor 1 and zero meridian, origin
 * and offsets. An element with no attributes reads back as exactly that, because each read falls
 * back to the current field value.
 */
package gr.cydetro.map.model.document;

import gr.cydetro.math.geog.coordConverters.Ellipsoid;
import gr.cydetro.math.geog.coordConverters.Projection;

import java.io.Serializable;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The projection of a map, region or layer: its kind ("LatLong", "Mercator",
 * "TransverseMercator"), the ellipsoid ("WGS84" or "GRS80") and its parameters (degrees and
 * metres); an optional name as content.
 */
public class ProjectionDescriptor implements Serializable {

    static final long serialVersionUID = 1L;

    public String kind = "LatLong";
    public String ellipsoid = "WGS84";
    public double centralMeridian;
    public double latitudeOfOrigin;
    public double scaleFactor = 1;
    public double falseEasting;
    public double falseNorthing;
    public String name;

    /**
     * @return the projection described
     * @throws IllegalArgumentException for an unknown kind
     */
    public Projection getProjection() {
        // kindForName maps the kind text to Projection's kind code. A negative result marks a name
        // it does not know, which is reported with the offending kind in the message.
        int k = Projection.kindForName(kind);
        if (k < 0) {
            throw new IllegalArgumentException("Unknown projection " + kind);
        }
        // Only the text GRS80, in any letter case, selects GRS80. Every other value, including
        // null or a misspelling, gives WGS84.
        Ellipsoid e = "GRS80".equalsIgnoreCase(ellipsoid) ? Ellipsoid.ELLIPSOID_GRS80 : Ellipsoid.ELLIPSOID_WGS84;
        return new Projection(k, e, centralMeridian, latitudeOfOrigin, scaleFactor, falseEasting, falseNorthing);
    }

    public static ProjectionDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new ProjectionDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        kind = ctx.attributeText(null, "kind", kind);
        ellipsoid = ctx.attributeText(null, "ellipsoid", ellipsoid);
        centralMeridian = ctx.attributeDouble(null, "central-meridian", centralMeridian);
        latitudeOfOrigin = ctx.attributeDouble(null, "latitude-of-origin", latitudeOfOrigin);
        scaleFactor = ctx.attributeDouble(null, "scale-factor", scaleFactor);
        falseEasting = ctx.attributeDouble(null, "false-easting", falseEasting);
        falseNorthing = ctx.attributeDouble(null, "false-northing", falseNorthing);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // Unlike the name, every attribute is written even at its default. Numbers are written in
        // Double.toString form, so the default scale factor appears as 1.0.
        ctx.attribute(0, "kind", kind);
        ctx.attribute(0, "ellipsoid", ellipsoid);
        ctx.attribute(0, "central-meridian", String.valueOf(centralMeridian));
        ctx.attribute(0, "latitude-of-origin", String.valueOf(latitudeOfOrigin));
        ctx.attribute(0, "scale-factor", String.valueOf(scaleFactor));
        ctx.attribute(0, "false-easting", String.valueOf(falseEasting));
        ctx.attribute(0, "false-northing", String.valueOf(falseNorthing));
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // An absent name element keeps the current name, which is null on a fresh instance.
        name = ctx.parseElementText(null, "name", name);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (name != null) {
            ctx.element(0, "name", name);
        }
        ctx.popObject();
    }
}
