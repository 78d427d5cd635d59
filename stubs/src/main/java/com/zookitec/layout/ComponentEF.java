/*
 * Stand-in for the outside layout library com.zookitec.layout (served by no package registry):
 * a small replacement written from the program's callers. Expression factory for a component's
 * edges and sizes: those the layout gives it in the pass under way when the component is placed
 * by that layout, else its current bounds; and its preferred size.
 */
package com.zookitec.layout;

import java.awt.Component;
import java.awt.geom.Rectangle2D;

public final class ComponentEF {

    private ComponentEF() {
    }

    private static final int LEFT = 0, TOP = 1, RIGHT = 2, BOTTOM = 3, WIDTH = 4, HEIGHT = 5,
        CENTER_X = 6, CENTER_Y = 7;

    private static Expression of(final Component c, final int what) {
        return new Expression() {
            double value(ExplicitLayout.Pass p) {
                Rectangle2D r = ExplicitLayout.boundsOf(c, p);
                switch (what) {
                    case LEFT: return r.getX();
                    case TOP: return r.getY();
                    case RIGHT: return r.getMaxX();
                    case BOTTOM: return r.getMaxY();
                    case WIDTH: return r.getWidth();
                    case HEIGHT: return r.getHeight();
                    case CENTER_X: return r.getCenterX();
                    default: return r.getCenterY();
                }
            }
        };
    }

    public static Expression left(Component c) { return of(c, LEFT); }

    public static Expression top(Component c) { return of(c, TOP); }

    public static Expression right(Component c) { return of(c, RIGHT); }

    public static Expression bottom(Component c) { return of(c, BOTTOM); }

    public static Expression width(Component c) { return of(c, WIDTH); }

    public static Expression height(Component c) { return of(c, HEIGHT); }

    public static Expression centerX(Component c) { return of(c, CENTER_X); }

    public static Expression centerY(Component c) { return of(c, CENTER_Y); }

    public static Expression preferredWidth(final Component c) {
        return new Expression() {
            double value(ExplicitLayout.Pass p) { return c.getPreferredSize().getWidth(); }
        };
    }

    public static Expression preferredHeight(final Component c) {
        return new Expression() {
            double value(ExplicitLayout.Pass p) { return c.getPreferredSize().getHeight(); }
        };
    }
}
