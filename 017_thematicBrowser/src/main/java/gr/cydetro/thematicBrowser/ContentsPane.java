package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.Viewmark;
import gr.cydetro.map.model.collection.CollectionItem;
import gr.cydetro.mapViewer.MapViewer;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.Timer;

/**
 * A viewmark of the contents list: a saved view of the map, with a thumbnail
 * of the map as it was when the view was saved.
 */
class ContentsPane implements CollectionItem, ThematicRenderable {

    /** Size of the thumbnail. */
    static final int THUMB_WIDTH = 48, THUMB_HEIGHT = 36;
    /** Time each view of a replayed group is shown, in ms. */
    static final int REPLAY_DELAY = 4000;

    /**
     * Shared id counter, raised under the class lock so that every pane gets a distinct id; the
     * first id is 1.
     */
    private static int lastID;

    final ThematicBrowser browser;
    final String viewString;
    private final int id;
    private String name;
    private Icon icon;
    private Image image;

    ContentsPane(ThematicBrowser b, String view) {
        browser = b;
        viewString = view;
        synchronized (ContentsPane.class) {
            id = ++lastID;
        }
        // The thumbnail shows the map as it is when this object is made, which includes a viewmark
        // read back from a file.
        takeThumbnail();
    }

    public int getID() {
        return id;
    }

    public String getName() {
        // With no name of its own, the name is taken from the view string; a string Viewmark
        // cannot parse is shown as it stands.
        if (name == null) {
            try {
                return Viewmark.fromString(viewString).getName();
            } catch (RuntimeException ex) {
                return viewString;
            }
        }
        return name;
    }

    public void setName(String n) {
        name = n;
        // A pane made without a browser is renamed without a repaint.
        if (browser != null) {
            browser.getContentsList().repaint();
        }
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon i) {
        icon = i;
    }

    /** Paints the map as it is now into the thumbnail. */
    private void takeThumbnail() {
        if (browser == null) {
            return;
        }
        MapViewer mapViewer = browser.getMapViewer();
        // A viewer not laid out yet has zero size, and BufferedImage rejects a zero width or
        // height, so no thumbnail is taken.
        if (mapViewer == null || mapViewer.getWidth() <= 0 || mapViewer.getHeight() <= 0) {
            return;
        }
        BufferedImage shot = new BufferedImage(mapViewer.getWidth(), mapViewer.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = shot.createGraphics();
        try {
            mapViewer.paint(g);
        } catch (RuntimeException ex) {
            // a view that cannot be painted off screen leaves the viewmark without thumbnail
            ex.printStackTrace();
            return;
        } finally {
            g.dispose();
        }
        image = shot.getScaledInstance(THUMB_WIDTH, THUMB_HEIGHT, Image.SCALE_SMOOTH);
        // prepareImage returns true only when the scaled image is complete at once; only then is
        // it shown here.
        if (Toolkit.getDefaultToolkit().prepareImage(image, -1, -1, null)) {
            imageLoaded(image);
        }
    }

    /** The thumbnail is ready: show it in the contents list. */
    void imageLoaded(Image img) {
        image = img;
        // A one-shot timer with no delay runs the refresh later on the EDT, whatever thread loaded
        // the image.
        Timer t = new Timer(0, new ContentsRefreshListener(this));
        t.setRepeats(false);
        t.start();
    }

    /** Brings the icon up to date with the thumbnail. */
    void refreshContents() {
        if (image != null) {
            icon = new ImageIcon(image);
        }
    }

    /** Goes to the saved view. */
    void show() {
        MapViewer mapViewer = browser.getMapViewer();
        Viewmark vm = Viewmark.fromString(viewString);
        // The saved yaw and position are restored, but the viewer keeps its current scale.
        mapViewer.setViewingOrbit((float) vm.getYaw());
        mapViewer.getMapBoard().getDrawPane().flyTo(vm.getX(), vm.getY(), mapViewer.getScaleInUPP(), null);
    }

    /**
     * Shows, one after the other, the views of the group that holds this
     * viewmark, starting with this one; moving the map stops the replay.
     */
    void runViewmarkGroup() {
        // Without a selected group, only this view is shown.
        TBTreeNode node = browser.getContentsList().getSelectedNode();
        if (!(node instanceof ItemCollection)) {
            show();
            return;
        }
        final ItemCollection group = (ItemCollection) node;
        final int[] next = {0};
        // The replay starts at the last position that holds this viewmark, or at 0 when it is not
        // in the group.
        for (int i = 0; i < group.getItemCount(); i++) {
            if (group.getItem(i) == this) {
                next[0] = i;
            }
        }
        final Timer timer = new Timer(REPLAY_DELAY, null);
        final CameraStopListener stopper = new CameraStopListener(this, timer);
        timer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Items that are not viewmarks are skipped.
                while (next[0] < group.getItemCount() && !(group.getItem(next[0]) instanceof ContentsPane)) {
                    next[0]++;
                }
                // Past the last item the replay ends and stops listening to the map.
                if (next[0] >= group.getItemCount()) {
                    timer.stop();
                    browser.getMapViewer().removeMapViewerListener(stopper);
                    return;
                }
                ((ContentsPane) group.getItem(next[0]++)).show();
            }
        });
        // The first view is shown at once, and each next one after REPLAY_DELAY (4000 ms).
        timer.setInitialDelay(0);
        browser.getMapViewer().addMapViewerListener(stopper);
        timer.start();
    }

    @Override
    public String toString() {
        return getName();
    }
}
