/*
 * A JPanel whose preferred size depends on how many components the owning dialog's table container
 * holds, read again on each layout pass.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.Dimension;

import javax.swing.JPanel;

/*
 * Takes no space while the dialog's table container is empty.
 */
final class AutoSizePanel extends JPanel
{
    final DialogUserLayerProperties owner;

    AutoSizePanel(DialogUserLayerProperties owner)
    {
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize()
    {
        // Checked on every call, so adding or removing the table panel takes effect at the next
        // pack().
        if (owner.tableContainer.getComponentCount() != 0)
            return super.getPreferredSize();
        return new Dimension(0, 0);
    }
}
