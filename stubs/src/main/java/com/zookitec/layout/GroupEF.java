/*
 * Stand-in for the outside layout library com.zookitec.layout (served by no package registry):
 * a small replacement written from the program's callers. Expression factory for the largest or
 * the sum of the (preferred or laid-out) widths and heights of a group of components.
 */
package com.zookitec.layout;

import java.awt.Component;

public final class GroupEF {

    private GroupEF() {
    }

    private static Expression reduce(final Component[] group, final boolean sum, final Expression.Measure m) {
        return new Expression() {
            double value(ExplicitLayout.Pass p) {
                double result = 0;
                for (Component c : group) {
                    double v = m.of(c, p);
                    result = sum ? result + v : Math.max(result, v);
                }
                return result;
            }
        };
    }

    private static final Expression.Measure PREF_W = (c, p) -> c.getPreferredSize().getWidth();
    private static final Expression.Measure PREF_H = (c, p) -> c.getPreferredSize().getHeight();
    private static final Expression.Measure W = (c, p) -> ExplicitLayout.boundsOf(c, p).getWidth();
    private static final Expression.Measure H = (c, p) -> ExplicitLayout.boundsOf(c, p).getHeight();

    public static Expression preferredWidthMax(Component... group) { return reduce(group, false, PREF_W); }

    public static Expression preferredHeightMax(Component... group) { return reduce(group, false, PREF_H); }

    public static Expression preferredWidthSum(Component... group) { return reduce(group, true, PREF_W); }

    public static Expression preferredHeightSum(Component... group) { return reduce(group, true, PREF_H); }

    public static Expression widthMax(Component... group) { return reduce(group, false, W); }

    public static Expression heightMax(Component... group) { return reduce(group, false, H); }
}
