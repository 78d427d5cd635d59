/*
 * Lazily builds the DataManager that the descriptor names, and hands out copies of the
 * descriptor's query action list. getDataManager loads the class named in the descriptor's data
 * manager entry by reflection, keeps the instance and returns that same instance on later calls.
 * Any reflective failure is printed, then rethrown as an ObjectInstantiationException whose
 * message is a messages entry followed by the class name, with the original exception as cause.
 */
package gr.cydetro.cruiser.system;

import gr.cydetro.cruiser.dataManager.DataManager;
import gr.cydetro.cruiser.dataManager.descriptor.core.DatabaseConfigurationDescriptor;
import gr.cydetro.util.objectmanager.ObjectInstantiationException;

import java.util.ArrayList;

/**
 * Holds a database configuration and creates the DataManager it describes
 */
public class DatabaseConfiguration {
    DatabaseConfigurationDescriptor descriptor = null;
    /**
     * The created and used DataManager
     */
    protected DataManager dataManager = null;

    public DatabaseConfiguration(DatabaseConfigurationDescriptor descriptor) {
        this.descriptor = descriptor;
    }
    /**
     * Returns the DataManager, creating it on first use
     */
    public DataManager getDataManager() {
        if (this.dataManager != null) {
            return this.dataManager;
        }
        String s = descriptor.dataManagerDescriptor.className;
        try {
            // The class needs an accessible no-argument constructor. If it does not implement
            // DataManager, the ClassCastException is not caught here and nothing is cached.
            this.dataManager = (DataManager) Class.forName(s).newInstance();
            return this.dataManager;
        } catch (InstantiationException ex) {
            ex.printStackTrace();
            // ObjectInstantiationException is built from the message only, so initCause attaches
            // the reflective exception afterwards and keeps its stack trace.
            ObjectInstantiationException ex2 = new ObjectInstantiationException(messages[1] + s);
            ex2.initCause(ex);
            throw ex2;
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
            ObjectInstantiationException ex2 = new ObjectInstantiationException(messages[2] + s);
            ex2.initCause(ex);
            throw ex2;
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
            ObjectInstantiationException ex2 = new ObjectInstantiationException(messages[0] + s);
            ex2.initCause(ex);
            throw ex2;
        }
    }
    /**
     * Returns a copy of the list of the QueryActions
     */
    public ArrayList getQueryActions() {
        // ArrayList.clone is shallow, so callers may add or remove entries without changing the
        // descriptor, but the action objects themselves are shared.
        return (ArrayList) this.descriptor.getQueryActions().clone();
    }

    // Encoded string constants
    private static final String[] messages = new String[]{
    decode(""),
    decode(""),
    decode(""),};

    // Reverses the XOR encoding of the string constants
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Keys cycle with period five. XOR with the same key twice gives back the original
            // character, so one routine serves both directions.
            switch (i % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded constants share a single String instance.
        return new String(chars).intern();
    }
}
