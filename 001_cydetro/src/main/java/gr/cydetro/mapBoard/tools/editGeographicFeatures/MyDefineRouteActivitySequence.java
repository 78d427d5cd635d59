/*
 * A route-definition activity tied to a ToolEditGeographicFeature. It works only while that tool
 * is selected, is in mode 4, and the sequence has not exited. On accept, it first lets the base
 * class finish, then resolves refPoly against the pane's region, then passes the layer and refPoly
 * to the tool.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.tools.DefineRouteActivitySequence;

import javax.swing.AbstractButton;

class MyDefineRouteActivitySequence extends DefineRouteActivitySequence {

    MyDefineRouteActivitySequence(DrawPane pane, AbstractButton tool) {
        super(pane, tool);
    }

    protected void accept() {
        super.accept();
        // Resolving happens after super.accept, so the tool receives refPoly already resolved
        // against the region.
        refPoly.resolve(pane.getRegion(), true);
        ((ToolEditGeographicFeature) tool).accept(layer, refPoly);
    }

    protected boolean isValidToWork() {
        if (!tool.isSelected())
            return false;
        // mode 4: route definition
        if (((ToolEditGeographicFeature) tool).getMode() != 4)
            return false;
        if (exited)
            return false;
        return true;
    }
}
