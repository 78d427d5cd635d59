/*
 * Rebuilds an InfoRow when its layer's database link changes, then revalidates the row's container
 * so the new contents are laid out.
 */
package gr.cydetro.mapBoard.panes.info;

import gr.cydetro.map.model.event.LayerAdapter;
import gr.cydetro.map.model.event.LayerEvent;

import java.awt.Container;

import javax.swing.JComponent;

final class InfoRowLayerListener extends LayerAdapter{    
    final InfoRow row;
    
    InfoRowLayerListener( InfoRow row ){
        this.row = row;
    }

    public void layerDatabaseLinkChanged( LayerEvent evt ){
        Container parent = row.getParent();
        
        boolean booleanC=InfoMessage.flag;
     
        if( !booleanC ){
            // A row without a parent is no longer displayed, so the listener unregisters itself
            // from the layer and ends without rebuilding.
            if( parent == null ){
                //row is no longer shown, stop listening
                row.layer.removeLayerListener( row.layerListener );
                return;
            }
            row.updateLayout();
            // The rows are cleared and rebuilt after updateLayout, and the toggle is then set from
            // the row's stored expanded state so it matches it.
            row.removeAll();
            row.buildRows();
            row.expandToggle.setSelected( row.expanded );
            // The parent is read again after the rebuild, and that container is the one
            // revalidated.
            parent = row.getParent();
        }

        ((JComponent)parent).revalidate();
    }

}
