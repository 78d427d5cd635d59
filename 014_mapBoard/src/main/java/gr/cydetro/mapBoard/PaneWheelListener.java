/*
 * Turns mouse-wheel notches into zooms anchored at the cursor, or into speed changes while a
 * FlightAnimation runs. The cursor is mapped through the pane's inverse position transform, and
 * notches are clamped to ±2. An existing AnchoredZoomAnimation is re-aimed with reinit instead of
 * being replaced. When an auxiliary external view source is present, it takes the wheel event
 * instead.
 */
package gr.cydetro.mapBoard;

import gr.cydetro.map.rendering.Animation;
import gr.cydetro.mapBoard.animations.AnchoredZoomAnimation;
import gr.cydetro.mapBoard.animations.FlightAnimation;
import gr.cydetro.mapBoard.panes.auxiliary.AuxiliaryShapes;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

final class PaneWheelListener
  implements MouseWheelListener
{
  
  PaneWheelListener(DrawPane drawPane)
  {
    this.pane = drawPane;
  }
  
  public void mouseWheelMoved(MouseWheelEvent event)
  {
    int i = ToggleButtonTool.mode;
    DrawPane drawPane = this.pane;
    // With mode 0, the event is ignored if the pane lacks a position transform or a view model, or
    // if its wheel is disabled.
    if (i == 0)
    {
      if (drawPane.getPositionTransform() == null) {
        return;
      }
      drawPane = this.pane;
    }
    if (i == 0)
    {
      if (drawPane.viewModel == null) {
        return;
      }
      drawPane = this.pane;
    }
    if (i == 0)
    {
      if (drawPane.wheelDisabled) {
        return;
      }
      drawPane = this.pane;
    }
    AuxiliaryShapes shapes = drawPane.auxiliaryShapes;
    // an external view source takes over wheel handling
    externalView:
    {
      if (i == 0)
      {
        if (shapes == null) {
          break externalView;
        }
        shapes = this.pane.auxiliaryShapes;
      }
      if (i == 0)
      {
        if (shapes.getExternalViewSource() == null) {
          break externalView;
        }
        shapes = this.pane.auxiliaryShapes;
      }
      shapes.mouseEvent(event, this.pane);
      if (i == 0) {
        return;
      }
    }
    // The point starts in screen pixels and is converted in place by the inverse position
    // transform.
    Point2D.Double point = new Point2D.Double(event.getX(), event.getY());
    AffineTransform transform = this.pane.getInversePositionTransform();
    if (i == 0)
    {
      if (transform == null) {
        return;
      }
    }
    transform.transform(point, point);
    
    // Clamping example: a fast spin reporting 5 notches becomes 2, and −4 becomes −2; values from
    // −2 to 2 pass unchanged.
    int rotation = event.getWheelRotation();
    int value = rotation;
    int bound = 2;
    clamp:
    {
      if (i == 0)
      {
        if (value > bound) {
          rotation = 2;
        }
        value = rotation;
        if (i != 0) {
          break clamp;
        }
        bound = -2;
      }
      if (value < bound) {
        rotation = -2;
      }
      value = rotation;
    }
    // Positive notches slow a running flight, or zoom by 1 + 0.1·n: one notch gives 1.1 and two
    // give 1.2.
    if (value > 0)
    {
      Animation animation = this.pane.renderingThread.getAnimation();
      boolean bool = animation instanceof FlightAnimation;
      newZoom:
      {
        Animation current;
        reinit:
        {
          if (i == 0)
          {
            if (bool)
            {
              ((FlightAnimation)animation).decreaseSpeed();
              if (i == 0) {
                return;
              }
            }
            current = animation;
            if (i != 0) {
              break reinit;
            }
            bool = current instanceof AnchoredZoomAnimation;
          }
          if (!bool) {
            break newZoom;
          }
          current = animation;
        }
        ((AnchoredZoomAnimation)current).reinit(point.x, point.y, 1.0D + 0.1D * rotation);
        if (i == 0) {
          return;
        }
      }
      // Otherwise a new anchored zoom is created and handed to the rendering thread.
      AnchoredZoomAnimation zoomAnimation = new AnchoredZoomAnimation(this.pane, point.x, point.y, 1.0D + 0.1D * rotation);
      
      this.pane.renderingThread.setAnimation(zoomAnimation);
      if (i == 0) {
        return;
      }
    }
    // Zero or negative notches speed up a flight, or zoom by 1 + n/11 (0.0909… is 1/11): −1 gives
    // 10/11, the inverse of 1.1, so one notch each way cancels out; 0 gives 1.0.
    Animation animation = this.pane.renderingThread.getAnimation();
    boolean bool = animation instanceof FlightAnimation;
    newZoom:
    {
      Animation current;
      reinit:
      {
        if (i == 0)
        {
          if (bool)
          {
            ((FlightAnimation)animation).increaseSpeed();
            if (i == 0) {
              return;
            }
          }
          current = animation;
          if (i != 0) {
            break reinit;
          }
          bool = current instanceof AnchoredZoomAnimation;
        }
        if (!bool) {
          break newZoom;
        }
        current = animation;
      }
      ((AnchoredZoomAnimation)current).reinit(point.x, point.y, 1.0D + 0.09090909090909091D * rotation);
      if (i == 0) {
        return;
      }
    }
    AnchoredZoomAnimation zoomAnimation = new AnchoredZoomAnimation(this.pane, point.x, point.y, 1.0D + 0.09090909090909091D * rotation);
    
    this.pane.renderingThread.setAnimation(zoomAnimation);
  }
  
  final DrawPane pane;
}
