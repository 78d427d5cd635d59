package gr.cydetro.thematicBrowser;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Escape in the search field clears it; a changed text may be searched again.
 */
final class SearchKeyListener extends KeyAdapter {
    final FindPanel panel;

    SearchKeyListener(FindPanel p) {
        panel = p;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Only Escape is handled; other keys reach the field unchanged.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            panel.input.setText("");
        }
    }
}
