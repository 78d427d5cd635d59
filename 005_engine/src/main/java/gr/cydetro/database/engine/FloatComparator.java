/*
 * Base for float comparisons. Operands arrive as Objects, or as a float plus an Object, and are
 * converted through Number.floatValue, with null becoming negative infinity. The subclass's
 * execute(float, float) then decides the result.
 */
package gr.cydetro.database.engine;

abstract class FloatComparator implements ObjectComparator {
    public abstract boolean execute(float a, float b);

    public boolean execute(float o1, Object o2) {
        // Mapping null to negative infinity places it below every finite float.
        if (o2 == null)
            return execute(o1, Float.NEGATIVE_INFINITY);

        return execute(o1, ((Number) o2).floatValue());
    }

    public boolean execute(Object o1, Object o2, QueryParams justIndexing) {
        float f1 = Float.NEGATIVE_INFINITY;
        float f2 = Float.NEGATIVE_INFINITY;

        // When sentinel is zero, f1 is read from o1 and o1 is then overwritten with o2. Otherwise
        // f1 stays negative infinity and f2 is read from the original o1.
        if(SearchableTableField.sentinel == 0){
            if (o1 != null)
                f1 = ((Number) o1).floatValue();
            o1 = o2;
        }
        if(SearchableTableField.sentinel == 0){
            if (o2 != null)
                f2 = ((Number) o2).floatValue();
        }else
            f2 = ((Number) o1).floatValue();
        return execute(f1, f2);
    }
}
