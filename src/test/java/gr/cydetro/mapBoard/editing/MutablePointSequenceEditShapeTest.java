/*
 * Checks that MutablePointSequenceEditShape keeps the two parts of a PolyLine apart after the
 * first point of the second part is removed. A later edit must still land on the right point of
 * the line.
 */
package gr.cydetro.mapBoard.editing;

import static org.junit.jupiter.api.Assertions.*;

import gr.cydetro.map.model.geofeature.LineString;
import gr.cydetro.map.model.geofeature.PointSequence;
import gr.cydetro.map.model.geofeature.PolyLine;

import org.junit.jupiter.api.Test;

class MutablePointSequenceEditShapeTest {

    @Test
    void removingFirstPointOfSecondPartKeepsPartsAndLaterEditsApart() {
        // Each part has three points, so indices 0–2 lie on y 0 and indices 3–5 lie on y 10.
        PolyLine line = new PolyLine(new PointSequence[] { new LineString(new double[] { 0, 0, 10, 0, 20, 0 }),
                new LineString(new double[] { 0, 10, 10, 10, 20, 10 }) });
        MutablePointSequenceEditShape shape = new MutablePointSequenceEditShape(line);
        shape.pointRemoved(shape.controls.get(3), false);
        // Control 3 began the second part; after its removal, the first part's last control has no
        // next, so the parts stay unjoined.
        assertNull(shape.controls.get(2).next());

        // Control 3 is now the old point at (10, 10); moving it to (10, 15) changes line point 3
        // and leaves point 4 at (20, 10).
        ControlPoint moved = shape.controls.get(3);
        moved.moveTo(10, 15);
        shape.pointEdited(moved, false);
        assertEquals(15, line.getPointY(3));
        assertEquals(20, line.getPointX(4));
        assertEquals(10, line.getPointY(4));
    }
}
