/*
 * Plays theme sound 12 through the channel listener's sound manager on every selection change in
 * the tree it is attached to.
 */
package gr.cydetro.cruiser.system.sound;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class ThemeTreeSelectionListener implements TreeSelectionListener
{
  final SoundThemeChannelListener listener;

  ThemeTreeSelectionListener( SoundThemeChannelListener listener )
  {
    this.listener = listener;
  }

   public void valueChanged( TreeSelectionEvent e )
   {
     listener.soundManager.playThemeSound( 12 );
   }
}
