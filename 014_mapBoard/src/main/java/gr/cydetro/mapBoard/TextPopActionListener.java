/*
 * Forwards each tick of a text pop timer to its advance method, which rescales and repaints the
 * text.
 */
package gr.cydetro.mapBoard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TextPopActionListener implements ActionListener {

    final TextPopTimer textPop;

    TextPopActionListener(TextPopTimer textPop) {
        this.textPop = textPop;
    }

    public void actionPerformed(ActionEvent evt) {
        textPop.advance();
    }
}
