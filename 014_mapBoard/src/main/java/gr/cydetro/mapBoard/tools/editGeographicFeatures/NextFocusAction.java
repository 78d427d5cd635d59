package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/*
 * Moves the focus to the first field of the next row, if there is one.
 */
final class NextFocusAction extends AbstractAction
{
    final TableRow owner;

    NextFocusAction(TableRow owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        int i;
        i = owner.getParent().getComponentZOrder(owner);
        if (i < owner.getParent().getComponentCount() - 1)
            ((TableRow)owner.getParent().getComponent(i + 1)).firstField.requestFocus();
    }
}
