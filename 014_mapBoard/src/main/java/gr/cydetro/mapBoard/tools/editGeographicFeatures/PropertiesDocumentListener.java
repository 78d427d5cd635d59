package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/*
 * Notifies the dialog of every change to a watched document.
 */
final class PropertiesDocumentListener implements DocumentListener
{
    final DialogUserLayerProperties owner;

    PropertiesDocumentListener(DialogUserLayerProperties owner)
    {
        this.owner = owner;
    }

    /**
     * Notifies you of changes to attributes of content.
     *
     */
    public void changedUpdate(DocumentEvent e)
    {
        owner.onInputChanged();
    }

    /**
     * Called when new data is added to the document.
     */
    public void insertUpdate(DocumentEvent e)
    {
        owner.onInputChanged();
    }
    
    /**
     * Called when data is removed from the document.
     */
    public void removeUpdate(DocumentEvent e)
    {
        owner.onInputChanged();
    }
}
