/*
 * When the preview window closes, disposes every frame in the owner's frame list, then empties the
 * list and resets the owner's x and y offsets to zero.
 */
package gr.cydetro.earthmodel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

final class WindowCloseListener extends WindowAdapter {
    final ImagePreviewFrame frame;

    WindowCloseListener(ImagePreviewFrame this$0) {
        frame = this$0;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        for (int i = 0; i < ImagePreviewFrame.getOwner(frame).frames.size(); i++) {
            ((JFrame) ImagePreviewFrame.getOwner(frame).frames.get(i)).dispose();
        }
        // The list is cleared only after the loop, so the indices stay stable while the frames are
        // disposed.
        ImagePreviewFrame.getOwner(frame).frames.clear();
        ImagePreviewFrame.getOwner(frame).offsetX = 0;
        ImagePreviewFrame.getOwner(frame).offsetY = 0;
    }
}
