package gr.cydetro.gps;

/**
 * Represents a trk element according to GPX 1.1,
 * http://www.topografix.com/GPX/1/1/#type_trkType
 */

public class TrkNode {
    private String name = null;
    private String comment = null;
    private String description = null;
    private TrkSegNode trkSegNodes[] = null;

    public TrkNode() {}

    /**
     * Corresponds to cmt element, http://www.topografix.com/GPX/1/1/#type_trkType.
     */
    public String getComment() {
        return comment;
    }

    /**
     * Corresponds to cmt element, http://www.topografix.com/GPX/1/1/#type_trkType.
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Corresponds to desc element, http://www.topografix.com/GPX/1/1/#type_trkType.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Corresponds to desc element, http://www.topografix.com/GPX/1/1/#type_trkType.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Corresponds to name element, http://www.topografix.com/GPX/1/1/#type_trkType.
     */
    public String getName() {
        return name;
    }

    /**
     * Corresponds to name element, http://www.topografix.com/GPX/1/1/#type_trkType.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Corresponds to trkseg element, http://www.topografix.com/GPX/1/1/#type_trkType.
     * 
     * @return array of TrkSegNode elements, one element for each track segment, elements in ascending sequential index order.
     */
    public TrkSegNode[] getTrkSegNodes() {
        return trkSegNodes;
    }

    /**
     * Corresponds to trkseg element, http://www.topografix.com/GPX/1/1/#type_trkType.
     */
    public void setTrkSegNodes(TrkSegNode[] trkSegNodes) {
        this.trkSegNodes = trkSegNodes;
    }
}
