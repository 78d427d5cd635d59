package gr.cydetro.gps;

/**
 * Represents a pt element according to GPX 1.1, http://www.topografix.com/GPX/1/1/#type_ptType
 */

public class PtNode {
    private double latitude  = -1;
    private double longitude = -1;
    private double elevation = -1;
    private String datetime  = null;
    private String name      = null;
    private String comment   = null;
    private String description = null;
    private String symbol    = null;

    public PtNode() {}

    /**
     * Corresponds to cmt element, http://www.topografix.com/GPX/1/1/#type_ptType.
     * 
     * @return comment content or null if no comment given
     */
    public String getComment() {
        return comment;
    }

    /**
     * Corresponds to cmt element, http://www.topografix.com/GPX/1/1/#type_ptType.
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Corresponds to time element, http://www.topografix.com/GPX/1/1/#type_ptType.
     * 
     * @return time content or null if no time given
     */
    public String getDatetime() {
        return datetime;
    }

    /**
     * Corresponds to time element, http://www.topografix.com/GPX/1/1/#type_ptType.
     */
    public void setDatetime(String time) {
        this.datetime = time;
    }

    /**
     * Corresponds to desc element, http://www.topografix.com/GPX/1/1/#type_ptType.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Corresponds to desc element, http://www.topografix.com/GPX/1/1/#type_ptType.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Corresponds to ele element, http://www.topografix.com/GPX/1/1/#type_ptType.
     * 
     * @return elevation content or -1 if no elevation given
     */
    public double getElevation() {
        return elevation;
    }

    /**
     * Corresponds to ele element, http://www.topografix.com/GPX/1/1/#type_ptType.
     */
    public void setElevation(double ele) {
        this.elevation = ele;
    }

    /**
     * Corresponds to lat attribute value, http://www.topografix.com/GPX/1/1/#type_wptType.
     * 
     * @return the latitude in degrees, or -1 if not initialized
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * Corresponds to lat attribute value, http://www.topografix.com/GPX/1/1/#type_wptType.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Corresponds to lon attribute value, http://www.topografix.com/GPX/1/1/#type_wptType.
     * 
     * @return the longitude in degrees, or -1 if not initialized
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * Corresponds to lon attribute value, http://www.topografix.com/GPX/1/1/#type_wptType.
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Corresponds to name element, http://www.topografix.com/GPX/1/1/#type_ptType.
     */
    public String getName() {
        return name;
    }

    /**
     * Corresponds to name element, http://www.topografix.com/GPX/1/1/#type_ptType.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Corresponds to sym element, http://www.topografix.com/GPX/1/1/#type_ptType.
     */
    public String getSymbol() {
        return symbol;
    }

    /**
     * Corresponds to sym element, http://www.topografix.com/GPX/1/1/#type_ptType.
     */
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
