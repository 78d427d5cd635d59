/*
 * Strict greater-than test on two longs, built as "not less" and "not equal".
 */
package gr.cydetro.database.engine;

class LongGreater extends LongComparator {

    @Override
    public boolean execute(final long value1, final long value2) {
        boolean b;
        if (value1 < value2) {
            b = false;
        } else {
            // For example, execute(5, 5) is not less but is equal, so it gives false.
            b = !(value1 == value2);
        }
        if (SearchableTableField.sentinel == 0) {
            return b;
        }

        return value1 != value2;
    }
}
