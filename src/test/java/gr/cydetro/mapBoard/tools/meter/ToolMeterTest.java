/*
 * Opens a MapBoard in a frame and puts a diagonal line through the centre of its draw pane. It
 * selects ToolMeter in point-sequence mode and waits for the asynchronous fetcher to highlight the
 * line under the pointer. Then it right-clicks, sends a mouse-exit as the pointer moves onto the
 * menu, and clicks the popup's first item, which must not throw. The test is skipped when there is
 * no display, and every window is disposed at the end.
 */
package gr.cydetro.mapBoard.tools.meter;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import gr.cydetro.map.model.Map;
import gr.cydetro.map.model.PolyLineLayer;
import gr.cydetro.map.model.Region;
import gr.cydetro.map.model.geofeature.LineString;
import gr.cydetro.map.model.geofeature.PointSequence;
import gr.cydetro.map.model.geofeature.PolyLine;
import gr.cydetro.map.model.rtree.MemoryBasedRTree;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.MapBoard;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ToolMeterTest {

    @Test
    void lengthItemWorksAfterThePointerLeavesTheRightClickedLine() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        MapBoard board = new MapBoard();
        JFrame frame = new JFrame();
        try {
            PolyLineLayer layer = new PolyLineLayer(new MemoryBasedRTree());
            Region root = new Region("root");
            root.addLayer(layer);
            // Bounds of 1000 by 1000 give the map an extent to show.
            root.setBounds(new Rectangle2D.Double(0, 0, 1000, 1000));
            SwingUtilities.invokeAndWait(() -> {
                frame.add(board);
                frame.setSize(400, 300);
                frame.setVisible(true);
                board.showMap(new Map(root));
            });
            DrawPane pane = board.getDrawPane();
            Point2D.Double m = new Point2D.Double(200, 150);
            // The inverse transform turns pixel (200, 150), the centre of the 400×300 pane, into
            // map units.
            pane.getInversePositionTransform().transform(m, m);
            // Fifty pixels in map units, so the line runs from 50 px up-left of the centre to 50
            // px down-right, through the pointer.
            double d = 50 * pane.getScaleInUPP();
            PolyLine line = new PolyLine(1, new PointSequence[] {new LineString(new double[] {m.x - d, m.y - d, m.x + d, m.y + d})});
            layer.addGeographicFeature(line, true);
            // The tool is the first ToolMeter among the toolbar's components.
            ToolMeter tool = (ToolMeter) Arrays.stream(board.getToolBar().getComponents())
                    .filter(c -> c instanceof ToolMeter).findFirst().get();
            SwingUtilities.invokeAndWait(() -> {
                tool.setSelected(true);
                tool.setMode(ToolMeter.MODE_POINT_SEQUENCE);
            });
            // The pointer hovers the line, so it becomes the meter's feature.
            pane.getAsynchronousGFFetcher().update(m.x, m.y, false);
            // The fetcher works off the calling thread, so the highlight is polled up to 100 × 50
            // ms, which is 5 s.
            for (int i = 0; i < 100 && !layer.getHighlightModel().isSelected(line); i++) Thread.sleep(50);
            assertTrue(layer.getHighlightModel().isSelected(line));
            SwingUtilities.invokeAndWait(() -> {
                // A right click at the pane centre, with the popup-trigger flag set.
                tool.mouseEvent(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON3_DOWN_MASK, 200, 150, 1, true,
                        MouseEvent.BUTTON3), pane);
                // The pointer moves onto the menu, off the pane.
                tool.mouseEvent(new MouseEvent(pane, MouseEvent.MOUSE_EXITED, 0, 0, -1, -1, 0, false), pane);
                // The popup is the first element of the menu selection path.
                JPopupMenu pop = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
                ((JMenuItem) pop.getComponent(0)).doClick(); // the length item: no exception
            });
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                // Disposes every window, including the frame and any popup window.
                for (Window w : Window.getWindows()) w.dispose();
            });
        }
    }
}
