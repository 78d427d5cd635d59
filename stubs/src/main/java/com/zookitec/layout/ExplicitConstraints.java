/*
 * Stand-in for the outside layout library com.zookitec.layout (served by no package registry):
 * a small replacement written from the program's callers. The placement of one component: the
 * expressions for its x, y, width and height (a null width or height means the preferred one), the
 * origin (the fraction of the component's own width/height that the x/y point lies at, e.g. 1 =
 * x is its right edge) and whether it counts towards the container's preferred width/height.
 */
package com.zookitec.layout;

import java.awt.Component;

public class ExplicitConstraints {

    final Component component;
    final Expression x;
    final Expression y;
    final Expression width;
    final Expression height;
    final double originX;
    final double originY;
    final boolean includeInPreferredWidth;
    final boolean includeInPreferredHeight;

    public ExplicitConstraints(Component component, Expression x, Expression y, Expression width,
            Expression height, double originX, double originY, boolean includeInPreferredWidth,
            boolean includeInPreferredHeight) {
        this.component = component;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.originX = originX;
        this.originY = originY;
        this.includeInPreferredWidth = includeInPreferredWidth;
        this.includeInPreferredHeight = includeInPreferredHeight;
    }
}
