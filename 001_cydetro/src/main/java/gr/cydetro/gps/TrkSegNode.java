package gr.cydetro.gps;

/**
 * Represents a trkseg element according to GPX 1.1,
 * http://www.topografix.com/GPX/1/1/#type_trksegType
 */

public class TrkSegNode {
    private PtNode[] ptNodes = null;

    public TrkSegNode() {}

    /**
     * @return array of PtNode objects, one element for each point along the track segment, elements in ascending sequential index order.
     */
    public PtNode[] getPtNodes() {
        return ptNodes;
    }

    /**
     * Corresponds to trkpt element, http://www.topografix.com/GPX/1/1/#type_trksegType.
     */
    public void setPtNodes(PtNode[] ptNodes) {
        this.ptNodes = ptNodes;
    }
}
