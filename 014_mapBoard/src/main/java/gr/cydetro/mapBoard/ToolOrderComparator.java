/*
 * Sorts tools in ascending order of their order values, with null tools placed after all others.
 */
package gr.cydetro.mapBoard;

import java.util.Comparator;

final class ToolOrderComparator implements Comparator<Tool> {
    final MapBoard mapBoard;

    ToolOrderComparator(MapBoard mapBoard) {
        this.mapBoard = mapBoard;
    }

    public int compare(Tool tool1,
                       Tool tool2) {
        // Null tools sort last
        if (tool1 == null) {
            return 1;
        }

        if (tool2 == null) {
            return -1;
        }

        // Order by the tools' order values
        return tool1.getOrder() - tool2.getOrder();
    }
}
