/*
 * A callback that forwards its action event to the wrapped listener, if there is one, and keeps
 * the LocateFeatureAltListener that created it.
 */
package gr.cydetro.mapViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener invoked after locating a geographic feature.
 */

final class LocateFeatureAltCallback implements ActionListener
{  
   final LocateFeatureAltListener parent;
   
   private final ActionListener listener;

   LocateFeatureAltCallback (LocateFeatureAltListener parent, ActionListener listener)
   {
      this.parent = parent;
      this.listener = listener;
   }

  
   public void actionPerformed (ActionEvent actionEvent)
   {
      // A null listener makes this callback a no-op.
      if (listener != null) listener.actionPerformed (actionEvent);
   }
}
