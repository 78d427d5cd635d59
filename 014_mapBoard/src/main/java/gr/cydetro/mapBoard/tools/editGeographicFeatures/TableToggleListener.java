/*
 * Toggles the table definition section of the properties dialog: when the toggle is selected it
 * makes the dialog resizable and adds the panel, otherwise it removes the panel and fixes the
 * size; either way it then revalidates, packs and pulls the dialog back inside the screen.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

/*
 * Shows or hides the table definition panel of the dialog and keeps the dialog on screen.
 */
final class TableToggleListener implements ActionListener
{
    final DialogUserLayerProperties owner;

    TableToggleListener(DialogUserLayerProperties owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Dimension screenSize;
        
        if (owner.tableToggle.isSelected())
        {
            owner.setResizable(true);
            // The panel is created from tableSource on the first show and the same instance is
            // reused on later shows.
            if (owner.panelTableDefinition == null)
            {
                owner.panelTableDefinition = new PanelTableDefinition(owner.tableSource);
            }
            owner.tableContainer.add(owner.panelTableDefinition);
        }
        else
        {
            owner.setResizable(false);
            owner.tableContainer.remove(owner.panelTableDefinition);
        }
        ((JComponent) owner.getContentPane()).revalidate();
        owner.pack();
        // Moves the dialog left or up just enough for its right or bottom edge to meet the screen
        // edge; for example, width 400 at x 1700 on a 1920-wide screen moves x to 1520.
        screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        if (owner.getX() + owner.getWidth() > screenSize.width)
            owner.setLocation(screenSize.width - owner.getWidth(),
                    owner.getY());
        if (owner.getY() + owner.getHeight() > screenSize.height)
            owner.setLocation(owner.getX(), screenSize.height
                    - owner.getHeight());
    }
}
