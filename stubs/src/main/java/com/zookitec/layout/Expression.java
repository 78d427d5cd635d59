/*
 * Stand-in for the outside layout library com.zookitec.layout (served by no package registry):
 * a small replacement written from the program's callers. An Expression is a number computed at
 * layout time from container and component edges and sizes; expressions combine by arithmetic.
 */
package com.zookitec.layout;

public abstract class Expression {

    /** The value of this expression during the given layout pass. */
    abstract double value(ExplicitLayout.Pass pass);

    /** One measure of a component during a layout pass (used by the group expressions). */
    interface Measure {
        double of(java.awt.Component c, ExplicitLayout.Pass pass);
    }

    public Expression add(final Expression e) {
        final Expression a = this;
        return new Expression() {
            double value(ExplicitLayout.Pass p) { return a.value(p) + e.value(p); }
        };
    }

    public Expression add(double d) {
        return add(MathEF.constant(d));
    }

    public Expression subtract(final Expression e) {
        final Expression a = this;
        return new Expression() {
            double value(ExplicitLayout.Pass p) { return a.value(p) - e.value(p); }
        };
    }

    public Expression subtract(double d) {
        return subtract(MathEF.constant(d));
    }

    public Expression multiply(final Expression e) {
        final Expression a = this;
        return new Expression() {
            double value(ExplicitLayout.Pass p) { return a.value(p) * e.value(p); }
        };
    }

    public Expression multiply(double d) {
        return multiply(MathEF.constant(d));
    }

    public Expression divide(final Expression e) {
        final Expression a = this;
        return new Expression() {
            double value(ExplicitLayout.Pass p) { return a.value(p) / e.value(p); }
        };
    }

    public Expression divide(double d) {
        return divide(MathEF.constant(d));
    }
}
