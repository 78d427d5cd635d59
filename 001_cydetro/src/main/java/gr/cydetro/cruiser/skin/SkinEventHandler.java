/*
 * Keeps a set of SkinListener objects and relays skin messages, action events and mouse events to
 * each of them, tagged with the name of the skin that produced the event. Callers register with
 * addSkinListener, and each fire method walks the set and calls the matching listener method with
 * the same arguments.
 */
package gr.cydetro.cruiser.skin;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.concurrent.CopyOnWriteArraySet;

public class SkinEventHandler 
{
  /**
   * A copy-on-write set ignores duplicate registrations and lets a listener add or remove
   * listeners while a fire loop runs; the loop keeps iterating the snapshot taken when it began,
   * so the change shows only from the next fire.
   */
  private CopyOnWriteArraySet<SkinListener> listeners = 
    new CopyOnWriteArraySet<SkinListener>();
  
  public void addSkinListener(SkinListener l)
  {
    this.listeners.add(l);
  }
  
  public void removeSkinListener(SkinListener l)
  {
    this.listeners.remove(l);
  }
  
  /**
   * The varargs array reference is passed on unchanged, so every listener receives the same args
   * array.
   */
  public void fireSkinMessage(String skinName, Object... args)
  {
    for (SkinListener l : this.listeners) {
      l.skinMessage(skinName, args);
    }
  }
  
  public void fireActionPerformed(String skinName, ActionEvent e)
  {
    for (SkinListener l : this.listeners) {
      l.actionPerformed(skinName, e);
    }
  }
  
  public void fireMouseClicked(String skinName, MouseEvent e)
  {
    for (SkinListener l : this.listeners) {
      l.mouseClicked(skinName, e);
    }
  }
  
  public void fireMousePressed(String skinName, MouseEvent e) 
  {
    for (SkinListener l : this.listeners) {
      l.mousePressed(skinName, e);
    }
  }
  
  public void fireMouseReleased(String skinName, MouseEvent e) 
  {
    for (SkinListener l : this.listeners) {
      l.mouseReleased(skinName, e);
    }
  }
  
  public void fireMouseEntered(String skinName, MouseEvent e) 
  {
    for (SkinListener l : this.listeners) {
      l.mouseEntered(skinName, e);
    }
  }
  
  public void fireMouseExited(String skinName, MouseEvent e) 
  {
    for (SkinListener l : this.listeners) {
      l.mouseExited(skinName, e);
    }
  }
  
  public void fireMouseDragged(String skinName, MouseEvent e) 
  {
    for (SkinListener l : this.listeners) {
      l.mouseDragged(skinName, e);
    }
  }
  
  public void fireMouseMoved(String skinName, MouseEvent e) 
  {
    for (SkinListener l : this.listeners) {
      l.mouseMoved(skinName, e);
    }
  }
  
  public void fireMouseWheelMoved(String skinName, MouseWheelEvent e) 
  {
    for (SkinListener l : this.listeners) {
      l.mouseWheelMoved(skinName, e);
    }
  }
}
