package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * Notifies the dialog of every action of a watched component.
 */
final class PropertiesActionListener implements ActionListener
{
    final DialogUserLayerProperties owner;

    PropertiesActionListener(DialogUserLayerProperties owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.onInputChanged();
    }
}
