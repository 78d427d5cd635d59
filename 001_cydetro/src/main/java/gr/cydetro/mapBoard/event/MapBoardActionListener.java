package gr.cydetro.mapBoard.event;

import java.util.EventListener;

/**
 * Interface for listening events from user that are not mouse events.
 * It is higher level than MapBoardMouseListener
 *
 */
public interface MapBoardActionListener extends EventListener
{

   /**
    * Action event has been performed.
    * @param e the event description
    */
   public void mapBoardActionPerformed(MapBoardActionEvent e);

}
