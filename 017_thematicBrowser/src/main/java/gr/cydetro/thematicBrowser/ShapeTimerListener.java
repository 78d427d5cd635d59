/*
 * Listens to edit shapes. Moves and changes set the browser's update timer initial delay to 400 ms
 * and restart a single-shot 400 ms delay timer. Selecting a shape adds an intersection filter for
 * it and refreshes. Deselecting or discarding a shape hands it back to the browser.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.IntersectionSpatialFilter;
import gr.cydetro.mapBoard.editing.EditShape;
import gr.cydetro.mapBoard.editing.ShapeAdapter;
import gr.cydetro.mapBoard.editing.ShapeEvent;

import javax.swing.Timer;

final class ShapeTimerListener extends ShapeAdapter{

/**
 * Fires InitialDelayAction 400 ms after the last restart. E.g. moves at 0, 200 and 500 ms fire it
 * once, at 900 ms.
 */
private Timer  delayTimer = new Timer (400, new InitialDelayAction(this));

ShapeTimerListener(ThematicBrowser thematicBrowser1){   
  super();
  this.outer = thematicBrowser1;
  delayTimer.setRepeats(false);  // it fires only once
}

// The methods to implement ShapeListener //
public void shapeMoved(ShapeEvent evt) {
  outer.updateTimer.setInitialDelay(400);
  delayTimer.restart(); // resets the timer
}

public void shapeChanged(ShapeEvent evt) {
  outer.updateTimer.setInitialDelay(400);
  delayTimer.restart(); // resets the timer  
}

public void shapeSelectionChanged(ShapeEvent e) {
  
  final EditShape editshape = (EditShape) e.getSource();
  if(!editshape.isSelected()){
    outer.deselectShape(editshape);
  } else {
    // The cast requires each selected EditShape to also be a View.
    outer.filteredCollection.addSpatialFilter(new IntersectionSpatialFilter ((View)editshape));
    outer.refresh();
  } 
}

public void shapeDiscarded(ShapeEvent se, boolean undo) { 
  EditShape editshape = (EditShape)se.getSource();
  outer.discardShape(editshape);
}

static ThematicBrowser _access$0(ShapeTimerListener listener) {
  return listener.outer;
}

final ThematicBrowser outer;
}
