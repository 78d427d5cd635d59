/*
 * Keeps the draw pane's list of edit shapes consistent as the shapes report events. It removes
 * discarded shapes, keeps a single selection unless Ctrl is held, and leaves only one shape in
 * editing mode. It repaints the pane after every event. Two flags stop the loops from re-entering
 * themselves when the shapes they change report back.
 */
package gr.cydetro.mapBoard;

import gr.cydetro.mapBoard.editing.EditShape;
import gr.cydetro.mapBoard.editing.ShapeAdapter;
import gr.cydetro.mapBoard.editing.ShapeEvent;

import java.awt.event.ActionEvent;

final class EditShapeListener extends ShapeAdapter {
    /**
     * Set while the selection loop runs. Selection events raised by the loop's own setSelected
     * calls then skip the list work and only repaint.
     */
    private boolean handlingSelection;

    /**
     * Does the same job as handlingSelection, for the loop that clears editing mode on the other
     * shapes.
     */
    private boolean editingInProgress;

    final DrawPane drawPane;

    EditShapeListener(DrawPane drawPane) {
        super();
        this.handlingSelection = false;
        this.editingInProgress = false;
        this.drawPane = drawPane;
    }

    @Override
    public void shapeMoved(ShapeEvent evt) {
        drawPane.repaint(10);
    }

    @Override
    public void shapeChanged(ShapeEvent evt) {
        drawPane.repaint(10);
    }

    @Override
    public void shapeDiscarded(ShapeEvent evt, boolean discardAll) {
        EditShape shape = (EditShape) evt.getSource();
        drawPane.removeEditShape(shape);

        // With discardAll, every shape that is still selected is discarded too. The walk runs
        // backwards from size() and checks each index against the current size, so it keeps going
        // if the list shrinks while it runs.
        if (discardAll && drawPane.editShapes.size() > 0) {
            for (int i = drawPane.editShapes.size(); i >= 0; i--) {
                if (i < drawPane.editShapes.size()) {
                    if (((EditShape) drawPane.editShapes.get(i)).isSelected()) {
                        ((EditShape) drawPane.editShapes.get(i)).discard();
                    }
                }
            }
        }

        drawPane.repaint(10);
    }

    @Override
    public void shapeEnabledChanged(ShapeEvent evt) {
        drawPane.repaint(10);
    }

    @Override
    public void shapeSelectionChanged(ShapeEvent evt) {
        if (!handlingSelection) {
            if (drawPane.editShapes != null) {
                EditShape shape = (EditShape) evt.getSource();

                // Without Ctrl, every other shape is deselected. If the event's own shape is
                // selected, the view's selection is cleared as well.
                if ((evt.getModifiers() & ActionEvent.CTRL_MASK) == 0) {
                    handlingSelection = true;

                    for (int i = drawPane.editShapes.size() - 1; i > -1; i--) {
                        EditShape editShape = (EditShape)
                                drawPane.editShapes.get(i);

                        if (editShape != shape) {
                            editShape.setSelected(false);
                        } else if (editShape.isSelected()) {
                            drawPane.setViewSelected(false);
                        }
                    }
                }

                // This runs whether or not Ctrl was held, and a deselected shape keeps its place
                // in the list.
                if (shape.isSelected()) {
                    drawPane.editShapes.remove(evt.getSource());

                    // Move the selected shape to the end of the list
                    drawPane.editShapes.add((EditShape) evt.getSource());
                }

                handlingSelection = false;
            }
        }

        drawPane.repaint(10);
    }

    @Override
    public void shapeEditingChanged(ShapeEvent evt) {
        if (!editingInProgress) {
            if (drawPane.editShapes != null) {
                editingInProgress = true;

                for (int i = drawPane.editShapes.size() - 1; i > -1; i--) {
                    EditShape shape = (EditShape) drawPane.editShapes.get(i);
                    if (shape != evt.getSource()) {
                        shape.clearEditingMode();
                    }
                }

                editingInProgress = false;
            }
        }

        drawPane.repaint(10);
    }

}
