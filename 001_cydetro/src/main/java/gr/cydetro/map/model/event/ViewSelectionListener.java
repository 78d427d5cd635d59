package gr.cydetro.map.model.event;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Implemented by delegate view's ui, in order to handle layers' selections
 * from model.
 */
public interface ViewSelectionListener extends EventListener{
    /**
     * - Layer was selected.
     *
     * @param evnt
     */
    public void viewSelected(EventObject evnt);
    
    /**
     * - Layer was deselected.
     *
     * @param evnt
     */
    public void viewDeselected(EventObject evnt);
    
    /**
     * - Layer was enabled.
     *
     * @param evnt
     */
    public void viewEnabled(EventObject evnt);
    
    /**
     * - Layer was disabled.
     *
     * @param evnt
     */
    public void viewDisabled(EventObject evnt);
    
}
