/*
 * Route-definition sequence that the meter tool uses to add each accepted route to its running
 * distance, segment count and drawn line.
 */
package gr.cydetro.mapBoard.tools.meter;

import gr.cydetro.baseArray.DblBaseArray;
import gr.cydetro.map.model.geofeature.LineString;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.tools.DefineRouteActivitySequence;

import javax.swing.AbstractButton;

class MeasureRouteActivitySequence extends DefineRouteActivitySequence {
    
    MeasureRouteActivitySequence(DrawPane pane, AbstractButton tool) {
        super(pane, tool);
    }
    
    /**
     * Works only while the meter button is selected, the meter is in mode 2, and the sequence has
     * not exited.
     */
    protected boolean isValidToWork() {
        if (tool.isSelected() && 
            ((ToolMeter)tool).getMode() == 2 &&
            !exited)
            return true;
        return false;
    }
    
    protected void accept() {
        super.accept();
        
        ToolMeter tm = (ToolMeter)tool;
        
        tm.dist += tm.measureLength(refPoly);
        // Adds the segment count minus one per extra part, so 5 segments over 2 parts adds 4.
        tm.segments += refPoly.getNumberOfSegments()-(refPoly.getNumberOfParts()-1);
        // Flattens the route points into x,y pairs so they can be stored as one new part of the
        // meter's line.
        DblBaseArray pts = new DblBaseArray();
        int m = refPoly.getNumberOfPoints();
        for(int j=0; j<m; j++) {
            pts.add(refPoly.getPointX(j));
            pts.add(refPoly.getPointY(j));
        }
        tm.line.addPart(new LineString(pts.toArray()));
        tm.tbf.txtTotal.setText(tm.getLengthString());
    }
}
