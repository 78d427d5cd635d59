/*
 * A named sound theme that points to a file library by GUID and lists the sound played for each
 * event. The theme element carries name and library attributes. Its content is a flat run of empty
 * sound elements, each with an integer event and an optional file attribute, held as
 * ThemeSoundDescriptor entries in sounds. readInto reads the theme attributes on the start tag,
 * passes it, and then reads the sound run; writeElement writes the same shape back in list order.
 */
package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * A sound theme: the sound files, in a file library, played on events.
 */
public class SoundThemeDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    public String name;
    public String fileLibraryGUID;

    public SoundThemeDescriptor() {
    }

    public static SoundThemeDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new SoundThemeDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        name = ctx.attributeText(null, "name", name);
        fileLibraryGUID = ctx.attributeText(null, "library", fileLibraryGUID);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (name != null) {
            ctx.attribute(0, "name", name);
        }
        if (fileLibraryGUID != null) {
            ctx.attribute(0, "library", fileLibraryGUID);
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // sounds is declared further down, but its initialiser runs when the instance is
        // constructed, so the list already exists here; clearing it lets a reused instance be
        // refilled.
        sounds.clear();
        // Each sound's attributes are taken while the parser is on its start tag, and then both
        // tags are passed; the loop stops at the first element that is not a sound.
        while (ctx.isAt(null, "sound")) {
            // No fallback is passed for event, so the attribute must be present, while file falls
            // back to null when it is absent.
            int eventId = ctx.attributeInt(null, "event");
            String file = ctx.attributeText(null, "file", null);
            ctx.parsePastStartTag(null, "sound");
            ctx.parsePastEndTag(null, "sound");
            sounds.add(new ThemeSoundDescriptor(eventId, file));
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        for (int i = 0; i < sounds.size(); i++) {
            ThemeSoundDescriptor sound = (ThemeSoundDescriptor) sounds.get(i);
            // For example, an entry with eventId 3 and fileName a.wav is written as a self-closed
            // sound element with event="3" file="a.wav"; a null fileName leaves out file, which
            // reads back as null.
            ctx.startTagAttributes(0, "sound").attribute(0, "event", sound.eventId);
            if (sound.fileName != null) {
                ctx.attribute(0, "file", sound.fileName);
            }
            ctx.closeStartEmpty();
        }
        ctx.popObject();
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "sound-theme";

    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static SoundThemeDescriptor readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new SoundThemeDescriptor(), ctx);
    }

    static SoundThemeDescriptor readInto(SoundThemeDescriptor o, UnmarshallingContext ctx) throws JiBXException {
        ctx.parseToStartTag(null, ELEMENT);
        o.JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(ctx);
        ctx.parsePastStartTag(null, ELEMENT);
        o.JiBX_X___CruiserBinding_xml_unmarshal_2_0(ctx);
        ctx.parsePastEndTag(null, ELEMENT);
        return o;
    }

    void writeElement(MarshallingContext ctx) throws JiBXException {
        ctx.startTagAttributes(0, ELEMENT);
        JiBX_X___CruiserBinding_xml_marshalAttr_2_0(ctx);
        ctx.closeStartContent();
        JiBX_X___CruiserBinding_xml_marshal_2_0(ctx);
        ctx.endTag(0, ELEMENT);
    }

    public ArrayList sounds = new ArrayList();

    public String getName() {
        return name;
    }

    public String getFileLibraryGUID() {
        return fileLibraryGUID;
    }

    /**
     * Returns the list itself rather than a copy, so any change the caller makes alters this theme
     * and what it writes.
     */
    public ArrayList getThemeSoundDescriptors() {
        return sounds;
    }
}
