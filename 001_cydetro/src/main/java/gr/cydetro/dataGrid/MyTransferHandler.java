/*
 * Swing drag-and-drop support for a DataGrid: a drag copies the grid's active row as a
 * GridRowTransferable, or whatever the grid's transferHandlerListener builds instead. When that
 * listener is set, it also decides and performs drops on the grid's jTable. Other drops read the
 * first offered flavor, and a GridRow found there is written as text into a JTextField target. The
 * three-argument importData exposes the drop point only while it delegates to the two-argument
 * one.
 */
package gr.cydetro.dataGrid;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import gr.cydetro.utils.transfer.DataExportedEvent;
import gr.cydetro.utils.transfer.DataImportAllowedEvent;
import gr.cydetro.utils.transfer.DataImportedEvent;
import gr.cydetro.utils.transfer.TransferableCreatedEvent;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.TransferHandler;

class MyTransferHandler extends TransferHandler{
        DataGrid grid=null;  
        
        /**
         * Set only while importData(JComponent,Transferable,Point) runs and cleared right after,
         * so it is null outside a drop.
         */
        Point dropLocation=null;
        Point dragLocation=null;
        Component dragSource=null;//The component that initiated the DnD
        
        MyTransferHandler(DataGrid grid){
            this.grid=grid;
        }
        /** A drag from the grid copies the active row, or what the grid's transfer listener makes */
        public int getSourceActions(JComponent c) {
            return COPY;
        }

        /**
         * With no listener and no active row (getActiveRow() below 0), this returns null, which
         * Swing takes as nothing to drag.
         */
        protected Transferable createTransferable(JComponent c) {
            if (grid.transferHandlerListener != null)
                return grid.transferHandlerListener.transferableCreated(new TransferableCreatedEvent(grid));
            return grid.getActiveRow() < 0 ? null : new GridRowTransferable(new GridRow(grid.getActiveRow()));
        }

        /**
         * The listener hears the action Swing reports for the finished drag, so it can tell a
         * completed copy from a cancelled one.
         */
        protected void exportDone(JComponent source, Transferable data, int action) {
            if (grid.transferHandlerListener != null)
                grid.transferHandlerListener.dataExported(new DataExportedEvent(grid, data, action));
        }

        /** The row dragged from the grid */
        static class GridRowTransferable implements Transferable {
            static DataFlavor FLAVOR = new DataFlavor(GridRow.class, "GridRow");
            final GridRow row;
            GridRowTransferable(GridRow row) { this.row = row; }
            public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { FLAVOR }; }
            public boolean isDataFlavorSupported(DataFlavor f) { return FLAVOR.equals(f); }
            /**
             * The same GridRow instance held by this transferable is handed out.
             */
            public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
                if (!isDataFlavorSupported(f)) throw new UnsupportedFlavorException(f);
                return row;
            }
        }

        /**
         * Apart from the grid-with-listener case, every drop is accepted here whatever the
         * flavors; importData decides what is actually used.
         */
        public boolean canImport(JComponent comp,DataFlavor[] transferFlavors){
            System.out.println(comp);    
            // a drop on the grid itself is decided by the grid's transfer listener
            if (comp == grid.jTable && grid.transferHandlerListener != null)
                return grid.transferHandlerListener.dataImportAllowed(new DataImportAllowedEvent(grid, transferFlavors));
            
            return true;
        }

   public boolean importData(JComponent src,Transferable transfersable,Point p){ 
          dropLocation=p;
          // Delegates so both import paths share one body.
          boolean successfulDrop=importData(src,transfersable);
          dropLocation=null;
          return successfulDrop;
    }
   
      public boolean importData( JComponent comp, Transferable t ) {
         if (comp == grid.jTable && grid.transferHandlerListener != null)
             return grid.transferHandlerListener.dataImported(new DataImportedEvent(grid, t));
            
         // Only the first offered flavor is tried; if reading it throws, data stays null and
         // nothing is written.
         DataFlavor src = t.getTransferDataFlavors()[0];
         Object data=null;
         try {
              data=t.getTransferData(src);
         } catch (UnsupportedFlavorException ex) {
              ex.printStackTrace();
         } catch (IOException ex) {
             ex.printStackTrace();
         }
         // Dropping a grid row on a JTextField replaces its text with
         // row.getValue(grid.getTable()); any other target is left unchanged.
         if(data instanceof gr.cydetro.dataGrid.GridRow){
            String str=((GridRow)data).getValue(grid.getTable());
            if(comp instanceof JTextField)   
                   ((JTextField)comp).setText(str);    
         }
             // Every drop that reaches this point reports success.
             return true;
       }
}
