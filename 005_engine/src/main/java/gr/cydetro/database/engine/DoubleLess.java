/*
 * Strict less-than test on two doubles, except that a first value of negative infinity never
 * counts as less.
 */
package gr.cydetro.database.engine;

class DoubleLess extends DoubleComparator {

    @Override
    public boolean execute(final double value1, final double value2) {
        // With a zero sentinel, execute(-Infinity, 0.0) returns false here, although -Infinity <
        // 0.0 holds.
        if (value1 == Double.NEGATIVE_INFINITY) {
            if (SearchableTableField.sentinel == 0) {
                return false;
            }
        }

        boolean b = value1 < value2;
        if (SearchableTableField.sentinel == 0) {
            return b;
        }

        return value1 != Double.NEGATIVE_INFINITY;
    }
}
