/*
 * Keeps the thematic tree in step with drawing events from the map board. When a point, polyline
 * or polygon drawing tool starts, it makes sure some layer can take that geometry. It tries, in
 * order, an active checked user layer, a map layer already being edited, the first checked user
 * layer that supports the geometry, and finally a newly created layer. Other event IDs mirror the
 * draw pane's active user layer into the tree, or scroll to a layer that is being edited.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.UserLayer;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.event.MapBoardActionEvent;
import gr.cydetro.mapBoard.event.MapBoardActionListener;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.tree.TreePath;

final class MapEventHandler implements MapBoardActionListener {
    final ThematicBrowser browser;
    private static final String actionCommand = "".intern();

    MapEventHandler(ThematicBrowser thematicBrowser) {
        this.browser = thematicBrowser;
    }

    @Override // gr.cydetro.mapBoard.event.MapBoardActionListener
    public void mapBoardActionPerformed(MapBoardActionEvent mapBoardActionEvent) {
        // At most one of these flags is true, since each tests a different event ID.
        boolean drawPoints = mapBoardActionEvent.getID() == 31;
        boolean drawPolyLines = mapBoardActionEvent.getID() == 32;
        boolean drawPolygons = mapBoardActionEvent.getID() == 33;
        if (drawPoints || drawPolyLines || drawPolygons) {
            TBTreeModel model = (TBTreeModel) browser.tree.getModel();
            if (model == null) {
                return;
            }
            if (!(model instanceof TBTreeModel)) {
                return;
            }
            UserObjectsGroup userObjectsGroup = model.getUserObjectsGroup();
            Iterator breadthFirstIterator = userObjectsGroup.breadthFirstIterator();
            // Look for an active, checked user layer that accepts the requested geometry,
            // remembering the first checked one that accepts it as a fallback.
            boolean found = false;
            UserObjectLayer candidate = null;
            // The loop stops at the first layer that is active, checked and supporting, so the
            // candidate always comes from earlier in breadth-first order. Example: a polyline
            // event (32) meets A, checked and supporting but inactive, then B, active, checked and
            // supporting. A becomes the candidate, B sets found, and the handler returns.
            while (breadthFirstIterator.hasNext() && !found) {
                Object next = breadthFirstIterator.next();
                if (!(next instanceof UserObjectLayer)) {
                    continue;
                }
                UserObjectLayer userObjectLayer = (UserObjectLayer) next;
                // Every UserObjectLayer in the group is assumed to wrap a UserLayer, and any other
                // layer type makes this cast throw.
                UserLayer userLayer = (UserLayer) userObjectLayer.getLayer();
                boolean supported = (drawPoints && userLayer.supportsPoints())
                        || (drawPolyLines && userLayer.supportsPolyLines())
                        || (drawPolygons && userLayer.supportsPolygons());
                found = userObjectLayer.isActive() && userObjectLayer.isChecked() && supported;
                if (candidate == null && userObjectLayer.isChecked() && supported) {
                    candidate = userObjectLayer;
                }
            }
            if (found) {
                return;
            }
            // A map layer already being edited with a matching geometry is enough.
            Layer[] layers = browser.context.getCruiser().getCaptain().getMapViewer().getMap().getActiveRegion().getLayers();
            for (int i = 0; i < layers.length && !found; i++) {
                Layer layer = layers[i];
                boolean supported = (drawPoints && layer.supportsPoints())
                        || (drawPolyLines && layer.supportsPolyLines())
                        || (drawPolygons && layer.supportsPolygons());
                if (supported) {
                    // Unsupported layers never touch the flag, and the loop ends at the first
                    // supporting layer in edit mode.
                    found = layers[i].isEditing();
                }
            }
            // The fallback only activates the remembered layer. It does not select its tree node
            // the way the creation path does.
            if (!found && candidate != null) {
                candidate.setActive(true);
                found = true;
            }
            if (!found) {
                // Nothing usable: let the group create a new layer and activate the first fitting one.
                userObjectsGroup.getNewLayerAction().actionPerformed(new ActionEvent(browser, 1001, actionCommand));
                Iterator breadthFirstIterator2 = userObjectsGroup.breadthFirstIterator();
                // The group is scanned again because the new layer only exists after the action.
                // The first checked, supporting layer is activated and selected, and if none
                // qualifies nothing is activated.
                while (breadthFirstIterator2.hasNext()) {
                    Object next2 = breadthFirstIterator2.next();
                    if (!(next2 instanceof UserObjectLayer)) {
                        continue;
                    }
                    UserObjectLayer layer3 = (UserObjectLayer) next2;
                    UserLayer userLayer2 = (UserLayer) layer3.getLayer();
                    boolean supported = (drawPoints && userLayer2.supportsPoints())
                            || (drawPolyLines && userLayer2.supportsPolyLines())
                            || (drawPolygons && userLayer2.supportsPolygons());
                    if (supported && layer3.isChecked()) {
                        layer3.setActive(true);
                        browser.selectNode((TBTreeNode) layer3);
                        break;
                    }
                }
            }
        } else if (mapBoardActionEvent.getID() == 4) {
            DrawPane drawPane = browser.context.getCruiser().getCaptain().getMapViewer().getMapBoard().getDrawPane();
            TBTreeNode treeNodeFor = browser.getTreeNodeFor(drawPane.getActiveUserLayer());
            if (treeNodeFor == null) {
                return;
            }
            if (!(treeNodeFor instanceof UserObjectLayer)) {
                return;
            }
            ((UserObjectLayer) treeNodeFor).setActive(true);
            ((TBTreeModel) browser.tree.getModel()).reload(treeNodeFor);
            browser.repaint();
        } else {
            // Only ID 6 is handled beyond this point, and every other event ID is ignored.
            if (mapBoardActionEvent.getID() != 6) {
                return;
            }
            // The event value must be a Layer, and a null value skips the scroll but still
            // repaints.
            Layer layer4 = (Layer) mapBoardActionEvent.getValue();
            if (layer4 != null) {
                if (layer4.isEditing()) {
                    TBTreeNode treeNodeFor = browser.getTreeNodeFor(layer4);
                    if (treeNodeFor != null) {
                        browser.tree.scrollPathToVisible(new TreePath(treeNodeFor.getPath()));
                    }
                }
            }
            browser.repaint();
        }
    }
}
