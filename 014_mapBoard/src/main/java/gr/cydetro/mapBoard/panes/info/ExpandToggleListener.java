/*
 * Copies the toggle's selection into the row's expanded state. It then lays out and repaints the
 * row's parent at once and revalidates the enclosing InfoMessage, so the message can resize to the
 * new row height.
 */
package gr.cydetro.mapBoard.panes.info;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class ExpandToggleListener implements ActionListener{

    final InfoRow row;

    ExpandToggleListener( InfoRow row ){
        this.row = row;
    }

    public void actionPerformed( ActionEvent evt ){
        row.setExpanded( row.expandToggle.isSelected() );
        row.getParent().invalidate();
        row.getParent().validate();
        row.getParent().repaint();
        ((InfoMessage)SwingUtilities.getAncestorOfClass( InfoMessage.class, row )).revalidate();
    }
    

}
