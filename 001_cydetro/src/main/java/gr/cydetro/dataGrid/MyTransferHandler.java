package gr.cydetro.dataGrid;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.TransferHandler;

class MyTransferHandler extends TransferHandler{
        DataGrid grid=null;  
        
        Point dropLocation=null;
        Point dragLocation=null;
        Component dragSource=null;//The component that initiated the DnD
        
        MyTransferHandler(DataGrid grid){
            this.grid=grid;
        }
        public boolean canImport(JComponent comp,DataFlavor[] transferFlavors){
            System.out.println(comp);    
            
            // Every component and flavor is accepted here; importData decides what is used.
            return true;
        }

   public boolean importData(JComponent src,Transferable transfersable,Point p){ 
          dropLocation=p;
          // dropLocation holds the drop point only while the two-argument importData runs, and is
          // cleared afterwards so a later call without a point sees null.
          boolean successfulDrop=importData(src,transfersable);
          dropLocation=null;
          return successfulDrop;
    }
   
      public boolean importData( JComponent comp, Transferable t ) {
            
         // Only the first flavor the Transferable offers is read; a GridRow offered under a later
         // flavor is ignored.
         DataFlavor src = t.getTransferDataFlavors()[0];
         Object data=null;
         try {
              data=t.getTransferData(src);
         } catch (UnsupportedFlavorException ex) {
              ex.printStackTrace();
         } catch (IOException ex) {
             ex.printStackTrace();
         }
         // If reading the data failed, data stays null, nothing is set, and the method still
         // reports success.
         if(data instanceof gr.cydetro.dataGrid.GridRow){
            String str=((GridRow)data).getValue(grid.getTable());
            if(comp instanceof JTextField)   
                   ((JTextField)comp).setText(str);    
         }
             return true;
       }
}
