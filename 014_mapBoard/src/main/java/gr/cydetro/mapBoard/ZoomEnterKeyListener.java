/*
 * When Enter is pressed in the text field, its text is parsed as an integer and passed, together
 * with the worker, to RepaintWorker.applyZoomValue. Other keys are ignored, and non-integer text
 * makes Integer.parseInt throw NumberFormatException.
 */
package gr.cydetro.mapBoard;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

final class ZoomEnterKeyListener extends KeyAdapter {

    ZoomEnterKeyListener(RepaintWorker worker, JTextField jTextField) {
        repaintWorker = worker;
        this.textField = jTextField;
    }

    @Override
    public void keyPressed(KeyEvent ke) {
        if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
            RepaintWorker.applyZoomValue(repaintWorker, Integer.parseInt(textField.getText()));
        }
    }
    private final RepaintWorker repaintWorker;
    private final JTextField textField;
}
