/*
 * Declares the callbacks a skin event receiver implements: free-form skin messages plus action and
 * mouse events tagged with a skin name, which SkinEventHandler dispatches, and three callbacks
 * that take a SkinEvent.
 */
package gr.cydetro.cruiser.skin;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.EventListener;

public abstract interface SkinListener extends EventListener {
  public abstract void skinMessage(String skinName, Object... args);

  public abstract void actionPerformed(String skinName, ActionEvent e);

  public abstract void mouseClicked(String skinName, MouseEvent e);

  public abstract void mousePressed(String skinName, MouseEvent e);

  public abstract void mouseReleased(String skinName, MouseEvent e);

  public abstract void mouseEntered(String skinName, MouseEvent e);

  public abstract void mouseExited(String skinName, MouseEvent e);
  
  public abstract void mouseDragged(String skinName, MouseEvent e);
  
  public abstract void mouseMoved(String skinName, MouseEvent e);
  
  public abstract void mouseWheelMoved(String skinName, MouseWheelEvent e);

  /**
   * These three take a SkinEvent instead of a name and event pair, and SkinEventHandler has no
   * fire method for them.
   */
  public abstract void compassClicked(SkinEvent event);

  public abstract void channelClicked(SkinEvent event);

  public abstract void favoritesMoveStarted(SkinEvent event);
}
