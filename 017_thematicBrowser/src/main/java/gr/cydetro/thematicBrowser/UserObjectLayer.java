package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.UserLayer;
import gr.cydetro.mapBoard.DrawPane;

/**
 * The node of a layer the user draws on. One user layer at a time is the
 * active one, where new drawings go.
 */
class UserObjectLayer extends ThematicLayer {

    private boolean active;

    UserObjectLayer(UserLayer userLayer) {
        super();
        layer = userLayer;
        setName(userLayer.getName());
        userLayer.addLayerListener(new FileAttachmentLayerListener(this));
    }

    boolean isActive() {
        return active;
    }

    /**
     * Makes this layer the one the drawings go to; the other user layers stop being active.
     */
    void setActive(boolean state) {
        active = state;
        ThematicBrowser browser = getBrowser();
        // Without a browser only the flag changes; sibling layers and the draw pane are left as
        // they are.
        if (browser == null) {
            return;
        }
        if (state) {
            TBTreeNode parent = (TBTreeNode) getParent();
            // Only siblings under the same parent are cleared, and their field is set directly so
            // they do not each touch the draw pane.
            for (int i = 0, n = parent == null ? 0 : parent.getRawChildCount(); i < n; i++) {
                Object sibling = parent.getRawChildAt(i);
                if (sibling != this && sibling instanceof UserObjectLayer) {
                    ((UserObjectLayer) sibling).active = false;
                }
            }
        }
        DrawPane drawPane = browser.getMapViewer().getMapBoard().getDrawPane();
        if (state) {
            drawPane.setActiveUserLayer(layer);
        } else if (drawPane.getActiveUserLayer() == layer) {
            drawPane.setActiveUserLayer(null);
        }
    }

    @Override
    boolean isEditable() {
        return true;
    }
}
