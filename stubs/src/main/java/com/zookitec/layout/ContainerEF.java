/*
 * Stand-in for the outside layout library com.zookitec.layout (served by no package registry):
 * a small replacement written from the program's callers. Expression factory for the edges and
 * sizes of a container's inner area (inside its insets), in the container's own coordinates.
 * A window or dialog stands for its content pane.
 */
package com.zookitec.layout;

import java.awt.Container;
import java.awt.Insets;

import javax.swing.RootPaneContainer;

public final class ContainerEF {

    private ContainerEF() {
    }

    static Container inner(Container c) {
        if (c instanceof RootPaneContainer && ((RootPaneContainer) c).getContentPane() != null) {
            return ((RootPaneContainer) c).getContentPane();
        }
        return c;
    }

    private static final int LEFT = 0, TOP = 1, RIGHT = 2, BOTTOM = 3, WIDTH = 4, HEIGHT = 5;

    private static double measure(Container container, int what) {
        Container c = inner(container);
        Insets in = c.getInsets();
        switch (what) {
            case LEFT: return in.left;
            case TOP: return in.top;
            case RIGHT: return c.getWidth() - in.right;
            case BOTTOM: return c.getHeight() - in.bottom;
            case WIDTH: return Math.max(0, c.getWidth() - in.left - in.right);
            default: return Math.max(0, c.getHeight() - in.top - in.bottom);
        }
    }

    private static Expression of(final Container c, final int what) {
        return new Expression() {
            double value(ExplicitLayout.Pass p) { return measure(c, what); }
        };
    }

    public static Expression left(Container c) { return of(c, LEFT); }

    public static Expression top(Container c) { return of(c, TOP); }

    public static Expression right(Container c) { return of(c, RIGHT); }

    public static Expression bottom(Container c) { return of(c, BOTTOM); }

    public static Expression width(Container c) { return of(c, WIDTH); }

    public static Expression height(Container c) { return of(c, HEIGHT); }

    public static Expression centerX(Container c) { return widthFraction(c, 0.5); }

    public static Expression centerY(Container c) { return heightFraction(c, 0.5); }

    /** The x position at the given fraction of the inner width (0 = left edge, 1 = right edge). */
    public static Expression widthFraction(Container c, double fraction) {
        return left(c).add(width(c).multiply(fraction));
    }

    /** The y position at the given fraction of the inner height (0 = top edge, 1 = bottom edge). */
    public static Expression heightFraction(Container c, double fraction) {
        return top(c).add(height(c).multiply(fraction));
    }
}
