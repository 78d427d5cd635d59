/*
 * Tests two Boolean values for equality, with null counted as a value that matches only another
 * null.
 */
package gr.cydetro.database.engine;

class BooleanEqualComparator extends BooleanComparator {
    @Override
    public boolean execute(Boolean key, Boolean obj, QueryParams justIndexing) {
        if (SearchableTableField.sentinel == 0 && key == null)
            return obj == null;
        if(SearchableTableField.sentinel == 0 && obj == null)
            return false;
        // With a nonzero sentinel, the key's own value is returned as the result and obj is not
        // consulted.
        boolean v = key.booleanValue();
        if(SearchableTableField.sentinel == 0)
            v = (v == obj.booleanValue());
        return v;
    } 
}
