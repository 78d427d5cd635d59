/*
 * Stand-in for the outside layout library com.zookitec.layout (served by no package registry):
 * a small replacement written from the program's callers. Expression factory for constants and
 * for the larger/smaller of two expressions.
 */
package com.zookitec.layout;

public final class MathEF {

    private MathEF() {
    }

    public static Expression constant(final double value) {
        return new Expression() {
            double value(ExplicitLayout.Pass p) { return value; }
        };
    }

    public static Expression max(final Expression a, final Expression b) {
        return new Expression() {
            double value(ExplicitLayout.Pass p) { return Math.max(a.value(p), b.value(p)); }
        };
    }

    public static Expression min(final Expression a, final Expression b) {
        return new Expression() {
            double value(ExplicitLayout.Pass p) { return Math.min(a.value(p), b.value(p)); }
        };
    }

    public static Expression divide(Expression a, double d) {
        return a.divide(d);
    }
}
