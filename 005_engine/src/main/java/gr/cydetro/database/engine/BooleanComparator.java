/*
 * Adapts the generic ObjectComparator call to Boolean operands by casting both arguments and
 * delegating to the typed abstract execute.
 */
package gr.cydetro.database.engine;

abstract class BooleanComparator implements ObjectComparator {
    public abstract boolean execute(Boolean key, Boolean obj, QueryParams justIndexing);

    public boolean execute(Object key, Object obj, QueryParams justIndexing) {
        return this.execute((Boolean) key, (Boolean) obj, justIndexing);
    } 
}
