/*
 * Routes mouse input on a DrawPane either to normal handling or to flight mode. Outside flight,
 * events go to DrawPane.access$21. During flight, presses set the flightzoom factor and its anchor
 * point, and releases reset it to 1. Drags or moves steer the flight or, with Shift held, rotate
 * the view around flightClickPoint. A flight-toggle press switches flight on or off, anchored at
 * the pane centre.
 */
package gr.cydetro.mapBoard;

import gr.cydetro.mapBoard.animations.FlightAnimation;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

final class PaneMouseListener
  implements MouseInputListener
{
  
  PaneMouseListener(DrawPane drawPane)
  {
    this.pane = drawPane;
  }
  
  public void mouseClicked(MouseEvent event)
  {
    if (!this.pane.flightAnimation.flight) {
      DrawPane.access$21(this.pane, event);
    }
  }
  
  public void mousePressed(MouseEvent event)
  {
    int i = ToggleButtonTool.mode;
    // Takes keyboard focus on every press, before any branch can return.
    this.pane.requestFocus();
    boolean bool = this.pane.isFlightToggleEvent(event);
    if (i == 0)
    {
      // The toggle passes the inverse of the current flight flag and the pane centre to
      // DrawPane.access$23.
      if (bool)
      {
        bool = this.pane.flightAnimation.flight;
        if (i == 0) {
          bool = !bool;
        }
        DrawPane.access$23(this.pane, bool, new Point(this.pane.getWidth() / 2, this.pane.getHeight() / 2));
        // Turning flight on ends here, and the press itself is not forwarded.
        if (this.pane.flightAnimation.flight) {
          return;
        }
        // flight mode was switched off: replay the press as a mouse-moved event (503)
        MouseEvent movedEvent = new MouseEvent((Component)event.getSource(), 503, System.currentTimeMillis(), event.getModifiers(), event.getX(), event.getY(), event.getClickCount(), event.isPopupTrigger(), event.getButton());
        
        this.pane.dispatchEvent(movedEvent);
        if (i == 0) {
          return;
        }
      }
      if (i != 0)
      {
        DrawPane.access$21(this.pane, event);
        return;
      }
      // For a non-toggle press, the rest of the method depends on whether flight is running;
      // outside flight it goes straight to the forward at the end.
      bool = this.pane.flightAnimation.flight;
    }
    if (bool)
    {
      boolean bool1 = SwingUtilities.isRightMouseButton(event);
      if (i == 0)
      {
        if (bool1)
        {
          bool1 = event.isAltDown();
          if (i == 0)
          {
            if (!bool1)
            {
              bool1 = event.isAltGraphDown();
              if (i == 0)
              {
                if (!bool1)
                {
                  // A right press in flight with neither Alt nor AltGraph zooms out:
                  // 0.9852216748768474 is 1/1.015, the inverse of the left-press factor, anchored
                  // at the cursor.
                  this.pane.flightAnimation.flightzoom = 0.9852216748768474D;
                  this.pane.flightAnimation.flightzoomx = event.getX();
                  this.pane.flightAnimation.flightzoomy = event.getY();
                  if (i == 0) {
                    return;
                  }
                }
                bool1 = SwingUtilities.isLeftMouseButton(event);
              }
            }
            else
            {
              bool1 = SwingUtilities.isLeftMouseButton(event);
            }
          }
        }
        else
        {
          bool1 = SwingUtilities.isLeftMouseButton(event);
        }
      }
      if (i == 0)
      {
        // In flight mode, any press that is not a plain left press (Alt, AltGraph or Shift held,
        // or another button) is dropped without being forwarded.
        if (!bool1) {
          return;
        }
        bool1 = event.isAltDown();
      }
      if (i == 0)
      {
        if (bool1) {
          return;
        }
        bool1 = event.isAltGraphDown();
      }
      if (i == 0)
      {
        if (bool1) {
          return;
        }
        bool1 = event.isShiftDown();
      }
      if (bool1) {
        return;
      }
      // A plain left press in flight sets flightzoom to 1.015, anchored at the cursor.
      this.pane.flightAnimation.flightzoom = 1.015D;
      this.pane.flightAnimation.flightzoomx = event.getX();
      this.pane.flightAnimation.flightzoomy = event.getY();
      if (i == 0) {
        return;
      }
    }
    // Reached only outside flight mode.
    DrawPane.access$21(this.pane, event);
  }
  
  public void mouseReleased(MouseEvent event)
  {
    if (this.pane.flightAnimation.flight)
    {
      // Releasing the toggle gesture leaves the zoom alone; any other release sets flightzoom back
      // to 1 and the anchor to (0, 0).
      if (!this.pane.isFlightToggleEvent(event))
      {
        this.pane.flightAnimation.flightzoom = 1.0D;
        FlightAnimation animation = this.pane.flightAnimation;this.pane.flightAnimation.flightzoomy = 0;
        animation.flightzoomx = 0;
      }
    }
    else {
      DrawPane.access$21(this.pane, event);
    }
  }
  
  public void mouseEntered(MouseEvent event)
  {
    if (!this.pane.flightAnimation.flight) {
      DrawPane.access$21(this.pane, event);
    }
  }
  
  public void mouseExited(MouseEvent event)
  {
    if (!this.pane.flightAnimation.flight) {
      DrawPane.access$21(this.pane, event);
    }
  }
  
  public void mouseDragged(MouseEvent event)
  {
    if (this.pane.flightAnimation.flight)
    {
      if (!this.pane.isFlightToggleEvent(event))
      {
        if (event.isShiftDown())
        {
          // The first Shift-drag records a start point and the current rotation, so later events
          // rotate relative to them instead of accumulating.
          if (this.pane.flightAnimation.flightRotatePoint == null)
          {
            this.pane.flightAnimation.flightRotatePoint = event.getPoint();
            this.pane.flightAnimation.flightRotationAtPress = this.pane.getRotation();
          }
          // New rotation = rotation at press + access$24(start point, flightClickPoint) −
          // access$24(current point, flightClickPoint), with both terms taken against the same
          // click point.
          this.pane.setRotation(this.pane
            .flightAnimation.flightRotationAtPress + DrawPane.access$24(this.pane, this.pane
            .flightAnimation.flightRotatePoint, this.pane
            .flightAnimation.flightClickPoint) - DrawPane.access$24(this.pane, event
            .getPoint(), this.pane
            .flightAnimation.flightClickPoint));
        }
        else
        {
          // Clearing the start point makes the next Shift gesture capture a fresh reference.
          this.pane.flightAnimation.flightRotatePoint = null;
          this.pane.steerFlight(event);
          // Dragging also moves the zoom anchor, so a held zoom follows the cursor.
          this.pane.flightAnimation.flightzoomx = event.getX();
          this.pane.flightAnimation.flightzoomy = event.getY();
        }
      }
    }
    else {
      DrawPane.access$21(this.pane, event);
    }
  }
  
  public void mouseMoved(MouseEvent event)
  {
    // Unlike mouseDragged, moves in flight do not check for the toggle gesture or move the zoom
    // anchor; they also pass the event to the toolbar's active tool when there is one.
    if (this.pane.flightAnimation.flight)
    {
      if (event.isShiftDown())
      {
        if (this.pane.flightAnimation.flightRotatePoint == null)
        {
          this.pane.flightAnimation.flightRotatePoint = event.getPoint();
          this.pane.flightAnimation.flightRotationAtPress = this.pane.getRotation();
        }
        this.pane.setRotation(this.pane
          .flightAnimation.flightRotationAtPress + DrawPane.access$24(this.pane, this.pane
          .flightAnimation.flightRotatePoint, this.pane
          .flightAnimation.flightClickPoint) - DrawPane.access$24(this.pane, event
          .getPoint(), this.pane
          .flightAnimation.flightClickPoint));
      }
      else
      {
        this.pane.flightAnimation.flightRotatePoint = null;
        this.pane.steerFlight(event);
      }
      if (this.pane.mapBoard.getToolBar().activeTool != null) {
        this.pane.mapBoard.getToolBar().activeTool.mouseEvent(event, this.pane);
      }
    }
    else {
      DrawPane.access$21(this.pane, event);
    }
  }
  
  final DrawPane pane;
}
