/*
 * Plays theme sound 10 through the shared sound manager whenever a map board action event carries
 * ID 2; events with other IDs are ignored.
 */
package gr.cydetro.cruiser.system.sound;

import gr.cydetro.mapBoard.event.MapBoardActionEvent;
import gr.cydetro.mapBoard.event.MapBoardActionListener;

class MapBoardEventListener implements MapBoardActionListener
{
  final SoundManager soundManager;

  MapBoardEventListener( SoundManager soundManager )
  {
    this.soundManager = soundManager;
  }

  public void mapBoardActionPerformed( MapBoardActionEvent e )
  {
    if( e.getID() == 2 )
    {
      soundManager.playThemeSound( 10 );
    }
  }
}
