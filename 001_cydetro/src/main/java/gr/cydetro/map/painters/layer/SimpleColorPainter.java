/*
 * Holds the six colors a layer painter uses: a fill color and an outline color for each of the
 * normal, selected and highlighted states. Subclasses read the protected fields directly while
 * drawing, and the getters and setters are for configuration. Setters store the reference as given
 * without checks, so null is accepted.
 */
package gr.cydetro.map.painters.layer;

import java.awt.Color;

/**
 * A base abstract class for other more specific painters.
 * Contains colors and outline - fill states
 */
public abstract class SimpleColorPainter extends SimplePainter {

    /**
     * RoadPainter skips any state whose color here is null or has alpha of 5 or less, and it uses
     * the fill colors to stroke its thin inner line rather than to fill areas.
     */
    protected Color normalFillColor, normalOutlineColor;
    protected Color selectedFillColor, selectedOutlineColor;
    protected Color highlightedFillColor, highlightedOutlineColor;
    public static final String SRC_VERSION_INFO = "";

    public static boolean skipChecks;


    public Color getNormalFillColor() {
        return normalFillColor;
    }

    public void setNormalFillColor(Color normalFillColor) {
        this.normalFillColor = normalFillColor;
    }

    public Color getNormalOutlineColor() {
        return normalOutlineColor;
    }

    public void setNormalOutlineColor(Color normalOutlineColor) {
        this.normalOutlineColor = normalOutlineColor;
    }

    public Color getSelectedFillColor() {
        return selectedFillColor;
    }

    public void setSelectedFillColor(Color uncheckedFillColor) {
        this.selectedFillColor = uncheckedFillColor;
    }

    public Color getSelectedOutlineColor() {
        return selectedOutlineColor;
    }

    public void setSelectedOutlineColor(Color uncheckedOutlineColor) {
        this.selectedOutlineColor = uncheckedOutlineColor;
    }

    public Color getHighlightedFillColor() {
        return highlightedFillColor;
    }

    public void setHighlightedFillColor(Color makeCheckedFillColor) {
        this.highlightedFillColor = makeCheckedFillColor;
    }

    public Color getHighlightedOutlineColor() {
        return highlightedOutlineColor;
    }

    public void setHighlightedOutlineColor(Color makeCheckedOutlineColor) {
        this.highlightedOutlineColor = makeCheckedOutlineColor;
    }


}//end of class
