/*
 * An immutable value: the four settings are fixed at construction and only read back.
 * LibraryRepository builds false, NEVER, 0, 0 when a descriptor gives none.
 */
package gr.cydetro.cruiser.system.library;

import java.io.Serializable;

/**
 * When and how an owner wants its library synchronised with the server.
 * <code>when</code> 12 means never.
 */
public class SynchronizationPolicy implements Serializable {
    /**
     * A fixed serial id lets stored library owners be read back while the fields stay compatible.
     */
    static final long serialVersionUID = 1L;

    public static final int NEVER = 12;

    private final boolean synchronous;
    private final int when;
    private final int frequency;
    private final int priority;

    public SynchronizationPolicy(boolean synchronous, int when, int frequency, int priority) {
        this.synchronous = synchronous;
        this.when = when;
        this.frequency = frequency;
        this.priority = priority;
    }

    public boolean isSynchronous() {
        return synchronous;
    }

    public int getWhen() {
        return when;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getPriority() {
        return priority;
    }
}
