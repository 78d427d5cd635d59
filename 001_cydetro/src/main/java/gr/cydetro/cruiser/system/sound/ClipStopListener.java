/*
 * Closes the clip given at construction once any line this listener is registered on reports a
 * STOP event.
 */
package gr.cydetro.cruiser.system.sound;

import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

class ClipStopListener implements LineListener
{
  final Clip clip;

  ClipStopListener( Clip clip )
  {
    this.clip = clip;
  }

  public void update( LineEvent event )
  {
    if( event.getType().equals( LineEvent.Type.STOP ) )
    {
      clip.close();
    }
  }
}
