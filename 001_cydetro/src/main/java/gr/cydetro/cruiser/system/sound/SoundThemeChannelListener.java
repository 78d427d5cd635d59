/*
 * On each active channel change, the sound themes of the previous channel are removed by name from
 * the sound manager's theme map and those of the new channel are added. If the active theme left
 * with the old channel, the manager's default theme takes over and the preferences are synced. The
 * new channel's first theme then becomes active, and a BasicGeoCruislet's thematic browser tree
 * gets a listener that plays a sound on selection.
 */
package gr.cydetro.cruiser.system.sound;

import gr.cydetro.basicGeoCruislet.BasicGeoCruislet;
import gr.cydetro.cruiser.Cruislet;
import gr.cydetro.cruiser.event.ChannelActivationEvent;
import gr.cydetro.cruiser.event.ChannelRepositoryAdapter;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.xml.SoundThemeDescriptor;
import gr.cydetro.thematicBrowser.ThematicBrowser;

import java.util.ArrayList;
import java.util.prefs.Preferences;

/**
 * Listener of the event "active channel changed", updates the
 * sound themes offered by the previous and the new active channel.
 */
class SoundThemeChannelListener extends ChannelRepositoryAdapter
{
  final SoundManager       soundManager;
  final Preferences userPreferences;

  SoundThemeChannelListener( SoundManager soundManager, Preferences userPreferences )
  {
    this.soundManager    = soundManager;
    this.userPreferences = userPreferences;
  }

  @Override
  public void activeChannelChanged( ChannelActivationEvent e )
  {
    AbstractChannel channel = e.getPreviousActiveChannel();

    if( channel != null )
    {
      ArrayList soundThemeList = channel.getSoundThemeDescriptorList();

      if( soundThemeList != null )
      {
        int size = soundThemeList.size();

        SoundThemeDescriptor td;

        for( int i = 0; i < size; i++ )
        {
          td = (SoundThemeDescriptor) soundThemeList.get( i );
          // Removal is by name, so any theme registered under the same name is dropped, whichever
          // channel added it.
          soundManager.soundThemeDescriptors.remove( td.getName() );

          if( td.equals( soundManager.activeSoundTheme ) )
          {
            soundManager.setActiveSoundTheme( soundManager.defaultSystemSoundTheme );

            //try to save the default sound theme at the preferences.
            try
            {
              // A sync failure is only printed, so the channel switch still completes.
              userPreferences.sync();
            }
            catch( Exception ex )
            {
              ex.printStackTrace();
            }
          }
        }
      }
    }

    channel = e.getActiveChannel();

    if( channel == null )
    {
      return;
    }

    ArrayList soundThemeList = channel.getSoundThemeDescriptorList();

    if( soundThemeList == null )
    {
      return;
    }

    SoundThemeDescriptor td;
    int size = soundThemeList.size();
    
    for( int i = 0; i < size; i++ )
    {
      td = (SoundThemeDescriptor) soundThemeList.get( i );
      // A duplicate name overwrites the earlier entry.
      soundManager.soundThemeDescriptors.put( td.getName(), td );
    }

    if( size > 0 )
    {
      // With an empty list the current active theme is left unchanged.
      soundManager.activeSoundTheme = (SoundThemeDescriptor) soundThemeList.get( 0 );
    }

    //listen for selection events of the cruislet's thematic browser.

    Cruislet c = channel.getCruislet();      

    ThematicBrowser b = null;

    if( c != null )
    {
      if( c instanceof BasicGeoCruislet )
      {
         b =((BasicGeoCruislet) c).getThematicBrowser();
      }
    }

    if( b != null )
    {
      // A new listener is added on each activation of this channel.
      b.getTree().addTreeSelectionListener( new ThemeTreeSelectionListener( this ) );
    }
  }
}
