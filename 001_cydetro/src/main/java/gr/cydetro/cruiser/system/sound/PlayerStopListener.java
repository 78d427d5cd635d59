/*
 * Closes whichever line raised a STOP event, taking the line from the event, so one instance can
 * serve many lines at once.
 */
package gr.cydetro.cruiser.system.sound;

import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

class PlayerStopListener implements LineListener
{
  final SoundManager soundManager;

  PlayerStopListener( SoundManager soundManager )
  {
    this.soundManager = soundManager;
  }

  public void update( LineEvent event )
  {
    if( event.getType().equals( LineEvent.Type.STOP ) )
    {
      event.getLine().close();
    }
  }
}
