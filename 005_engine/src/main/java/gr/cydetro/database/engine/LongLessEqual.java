/*
 * Less-or-equal test on two longs, except that a first value of Long.MIN_VALUE + 1 never matches.
 */
package gr.cydetro.database.engine;

class LongLessEqual extends LongComparator {

    @Override
    public boolean execute(final long value1, final long value2) {
        // With a zero sentinel, execute(Long.MIN_VALUE + 1, 0) returns false here, although the
        // plain comparison holds.
        if (value1 == Long.MIN_VALUE + 1) {
            if (SearchableTableField.sentinel == 0) {
                return false;
            }
        }

        boolean b = value1 <= value2;
        if (SearchableTableField.sentinel == 0)
            return b;
        
        return value1 != Long.MIN_VALUE + 1;
    }
}
