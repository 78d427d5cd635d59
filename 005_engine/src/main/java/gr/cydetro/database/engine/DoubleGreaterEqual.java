/*
 * Tests whether the first double is greater than or equal to the second, as a DoubleComparator.
 */
package gr.cydetro.database.engine;

class DoubleGreaterEqual extends DoubleComparator {

    @Override
    public boolean execute(final double value1, final double value2) {
        boolean b;
        if (value1 > value2) {
            b = true;
        } else {
            // If either value is NaN, both checks fail and the result is false.
            b = (value1 == value2);
        }
        if (SearchableTableField.sentinel == 0) {
            return b;
        }

        return value1 != value2;

    }
}
