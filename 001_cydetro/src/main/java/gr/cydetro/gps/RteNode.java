package gr.cydetro.gps;

/**
 * Represents a rte element according to GPX 1.1,
 * http://www.topografix.com/GPX/1/1/#type_rteType
 */

public class RteNode {
    private String name = null;
    private String comment = null;
    private String description = null;
    private PtNode ptNodes[] = null;

    public RteNode() {}

    /**
     * Corresponds to cmt element, http://www.topografix.com/GPX/1/1/#type_rteType.
     */
    public String getComment() {
        return comment;
    }

    /**
     * Corresponds to cmt element, http://www.topografix.com/GPX/1/1/#type_rteType.
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Corresponds to desc element, http://www.topografix.com/GPX/1/1/#type_rteType.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Corresponds to desc element, http://www.topografix.com/GPX/1/1/#type_rteType.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Corresponds to name element, http://www.topografix.com/GPX/1/1/#type_rteType.
     */
    public String getName() {
        return name;
    }

    /**
     * Corresponds to name element, http://www.topografix.com/GPX/1/1/#type_rteType.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Corresponds to rtept element, http://www.topografix.com/GPX/1/1/#type_rteType.
     * 
     * @return array of PtNode objects, one for each point along the route, elements in ascending sequential index order.
     */
    public PtNode[] getPtNodes() {
        return ptNodes;
    }

    /**
     * Corresponds to rtept element, http://www.topografix.com/GPX/1/1/#type_rteType.
     */
    public void setPtNodes(PtNode[] ptNodes) {
        this.ptNodes = ptNodes;
    }
}
