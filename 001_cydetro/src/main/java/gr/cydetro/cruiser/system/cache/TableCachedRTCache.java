/*
 * Holds a library's remote tables in memory, keyed by title in the order they were first added,
 * and saves them as one serialized list in a file of the cache folder. The constructor reads that
 * file back through putTable, so the saved order is restored. Each access to the map is
 * synchronized on the cache. The iterator and the typed getters hand out copies, so callers can go
 * through them while other threads add or remove tables. persistState writes a snapshot, and
 * uninstall empties the map before deleting the folder.
 */
package gr.cydetro.cruiser.system.cache;

import gr.cydetro.cruiser.dataManager.dbEngine.EditableTableCachedRT;
import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRT;
import gr.cydetro.cruiser.system.AbstractCache;
import gr.cydetro.cruiser.system.library.AbstractLibrary;
import gr.cydetro.cruiser.system.library.TableLibrary;
import gr.cydetro.cruiser.utils.CruiserUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The remote tables of a table library, by title. They are stored in the cache
 * folder and read back when the cache is created; the library then loads each
 * table's data.
 */
public class TableCachedRTCache extends AbstractCache {

    private TableLibrary library;
    /**
     * Insertion order is kept, so putting a table under a title already present replaces the value
     * but keeps the title's first position in getTables, the iterator and the saved file.
     */
    private final LinkedHashMap tables = new LinkedHashMap();

    public TableCachedRTCache(TableLibrary library, File cacheFolder) {
        super(library, cacheFolder);
        this.library = library;
        // The tables are loaded only after the library field is set, and load fills the map
        // through putTable.
        load();
    }

    public AbstractLibrary getLibrary() {
        return library;
    }

    public void setLibrary(AbstractLibrary library) {
        this.library = (TableLibrary) library;
    }

    public synchronized TableCachedRT getTable(String title) {
        return (TableCachedRT) tables.get(title);
    }

    /**
     * Returns all tables; in the given array when they fit (like Collection.toArray).
     */
    public synchronized Object[] getTables(Object[] basket) {
        // With three tables, a basket of length 5 gets them in slots 0 to 2 and a null in slot 3.
        // A basket of length 2 is left unfilled, and a new array of its runtime type is returned.
        return tables.values().toArray(basket);
    }

    public synchronized Object[] getTables() {
        return tables.values().toArray();
    }

    public synchronized int getTableCount() {
        return tables.size();
    }

    /**
     * Adds a table; a table of the same title is replaced.
     */
    public synchronized void putTable(TableCachedRT table) {
        tables.put(table.getTitle(), table);
    }

    /**
     * @return false when there was no table of that title.
     */
    public synchronized boolean removeTable(String title) {
        return tables.remove(title) != null;
    }

    /**
     * Iterates over a copy of the tables.
     */
    public synchronized Iterator iterator() {
        // The copy is made under the lock, so later puts or removes don't disturb a caller's
        // iteration.
        return new ArrayList(tables.values()).iterator();
    }

    /**
     * Returns the tables that cannot be edited.
     */
    public synchronized TableCachedRT[] getReadOnlyTables() {
        ArrayList list = new ArrayList();
        for (Iterator it = tables.values().iterator(); it.hasNext();) {
            Object t = it.next();
            // Any table that is not an EditableTableCachedRT counts as read-only, so this getter
            // and getEditableTables together return every table exactly once.
            if (!(t instanceof EditableTableCachedRT)) {
                list.add(t);
            }
        }
        return (TableCachedRT[]) list.toArray(new TableCachedRT[list.size()]);
    }

    public synchronized EditableTableCachedRT[] getEditableTables() {
        ArrayList list = new ArrayList();
        for (Iterator it = tables.values().iterator(); it.hasNext();) {
            Object t = it.next();
            if (t instanceof EditableTableCachedRT) {
                list.add(t);
            }
        }
        return (EditableTableCachedRT[]) list.toArray(new EditableTableCachedRT[list.size()]);
    }

    public void uninstall() {
        // Only the clear holds the lock; the folder is deleted after the lock is released.
        synchronized (this) {
            tables.clear();
        }
        CruiserUtils.removeFile(getCacheFolder());
    }

    public void dispose(boolean persistState) {
        if (persistState) {
            persistState();
        }
    }

    /**
     * Writes the tables into the cache folder.
     */
    public synchronized void persistState() {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(getCacheFolder(), TABLES_FILE)));
            try {
                // The tables are written as a single ArrayList, the type that load casts the
                // object back to.
                out.writeObject(new ArrayList(tables.values()));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void load() {
        File file = new File(getCacheFolder(), TABLES_FILE);
        // With no saved file, the cache simply starts empty.
        if (!file.isFile()) {
            return;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                ArrayList list = (ArrayList) in.readObject();
                for (int i = 0; i < list.size(); i++) {
                    putTable((TableCachedRT) list.get(i));
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A read or class failure happens before any table is put, so the cache starts with no
            // tables from the file.
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static final String TABLES_FILE = "tables.state";
}
