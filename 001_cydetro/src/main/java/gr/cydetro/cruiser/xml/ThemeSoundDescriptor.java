package gr.cydetro.cruiser.xml;

import java.io.Serializable;

/**
 * One sound of a sound theme: the file played on an event.
 */
public class ThemeSoundDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    public int eventId;
    public String fileName;

    public ThemeSoundDescriptor() {
    }

    /**
     * The event id and file name are stored as given, without any check.
     */
    public ThemeSoundDescriptor(int eventId, String fileName) {
        this.eventId = eventId;
        this.fileName = fileName;
    }

    public int getEventId() {
        return eventId;
    }

    public String getFileName() {
        return fileName;
    }
}
