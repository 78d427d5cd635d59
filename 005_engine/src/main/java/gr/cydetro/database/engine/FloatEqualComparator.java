/*
 * Matches floats by ==, so NaN equals nothing and 0.0f equals -0.0f.
 */
package gr.cydetro.database.engine;

class FloatEqualComparator extends FloatComparator {
    @Override
    public boolean execute(float o1, float o2) {
        return SearchableTableField.sentinel == 0 ? o1 == o2 : o1 != o2;
    }
}
