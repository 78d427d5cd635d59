/*
 * Exercises the thematic browser of a channel: the tree it shows, viewmark groups and their
 * contents list, and visibility and checking that spread through the tree. It also covers saving
 * and loading groups, copying and pasting nodes and contents, reordering, tree iteration and
 * message lookup. Channels are built from in-memory descriptors. Browser work runs on the Swing
 * event thread through onEdt, which hands back the task's result or rethrows its exception in the
 * test thread. Only the thumbnail test starts a full program, and it is skipped when no display is
 * available.
 */
package gr.cydetro.thematicBrowser;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.cruiser.system.GeoChannel;
import gr.cydetro.cruiser.xml.ChannelDescriptorInfoSection;
import gr.cydetro.cruiser.xml.ChannelHeader;
import gr.cydetro.cruiser.xml.GeoChannelDescriptor;
import gr.cydetro.cruiser.xml.ThematicBrowserDescriptor;
import gr.cydetro.cruiser.xml.ThematicGroupDescriptor;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The thematic browser of a channel, as the channel plug-in creates it:
 * {@code new ThematicBrowser(channel)} then {@code setModel(channel.getThematicBrowserModel())}.
 */
class ThematicBrowserTest {

    /**
     * A fresh temporary folder for each test, used as the program folder in the thumbnail test.
     */
    @TempDir
    File home;

    /** A channel without a running program around it, whose tree has one described group. */
    private static GeoChannel channel() {
        return channel(null);
    }

    private static GeoChannel channel(Cruiser cruiser) {
        // The descriptor has a header with an id, a visible browser section and a single group
        // named seas, which becomes the first folder under the tree root.
        GeoChannelDescriptor d = new GeoChannelDescriptor();
        d.channelInfo = new ChannelDescriptorInfoSection();
        d.channelInfo.header = new ChannelHeader();
        d.channelInfo.header.guid = "test-channel";
        d.thematicBrowserDescriptor = new ThematicBrowserDescriptor();
        d.thematicBrowserDescriptor.visible = true;
        ThematicGroupDescriptor group = new ThematicGroupDescriptor();
        group.name = "seas";
        d.thematicBrowserDescriptor.groups.add(group);
        return new GeoChannel(cruiser, d);
    }

    /** Runs on the EDT, as the browser's tree work does, and passes errors on. */
    private static <T> T onEdt(java.util.concurrent.Callable<T> task) throws Exception {
        // The result and any exception pass from the event thread through atomic references, and
        // invokeAndWait has returned by the time they are read.
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> error = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            // The task's own exception is thrown here rather than a wrapper around it.
            throw error.get();
        }
        return result.get();
    }

    private static ThematicBrowser browser(GeoChannel ch) throws Exception {
        return onEdt(() -> {
            ThematicBrowser b = new ThematicBrowser(ch);
            b.setModel(ch.getThematicBrowserModel());
            return b;
        });
    }

    @Test
    void theChannelTreeIsShownWithTheFoldersOfTheBrowser() throws Exception {
        GeoChannel ch = channel();
        ThematicBrowser b = browser(ch);
        TBTreeModel model = b.getTreeModel();
        // setModel keeps the channel's model itself and ties both the root and the model back to
        // this browser and its tree.
        assertSame(ch.getThematicBrowserModel(), model);
        assertSame(b, ((TBTreeNode) model.getRoot()).getBrowser());
        assertSame(b.getTree(), model.tree);
        TBTreeNode root = (TBTreeNode) model.getRoot();
        // Root children come in a fixed order: the descriptor's group first, then user objects,
        // viewmarks and local data.
        assertEquals("seas", ((TBTreeNode) root.getChildAt(0)).getName());
        assertSame(model.getUserObjectsGroup(), root.getChildAt(1));
        assertSame(model.getViewmarkGroup(), root.getChildAt(2));
        assertSame(model.getLocalDataNode(), root.getChildAt(3));
    }

    @Test
    void aViewBecomesAViewmarkShownInTheContentsOfItsGroup() throws Exception {
        ThematicBrowser b = browser(channel());
        onEdt(() -> {
            // Each view string becomes one viewmark, and adding one leaves the viewmark group
            // selected.
            b.addView("view-1");
            b.addView("view-2");
            return null;
        });
        ViewmarkGroup group = b.getTreeModel().getViewmarkGroup();
        assertEquals(2, group.getItemCount());
        assertSame(group, b.getSelectedNode());
        // the contents list shows the selection once the refresh timer fired
        long end = System.currentTimeMillis() + 5000;
        int size = 0;
        // The size is read on the event thread on each pass so that it does not race the timer's
        // update, and the loop gives up after 5 seconds.
        while (System.currentTimeMillis() < end && size != 2) {
            Thread.sleep(50);
            size = onEdt(() -> b.getContentsList().getModel().getSize());
        }
        assertEquals(2, size);
        assertTrue(onEdt(() -> b.browsingEnabled));
    }

    @Test
    void aViewmarkShowsAThumbnailOfTheMapViewer() throws Exception {
        // The program needs a display, so the test is skipped in a headless run.
        assumeFalse(GraphicsEnvironment.isHeadless());
        System.setProperty("cruiser.folder", home.getAbsolutePath());
        // A node name made unique with nanoTime keeps this run's settings apart from any others,
        // and the node is removed at the end.
        Preferences prefs = Preferences.userRoot().node("thumb-test-" + System.nanoTime());
        Cruiser cruiser = new Cruiser(prefs);
        try {
            // The program is started on the event thread before the channel is built around it.
            SwingUtilities.invokeAndWait(cruiser::start);
            ThematicBrowser b = browser(channel(cruiser));
            onEdt(() -> {
                b.addView("view");
                return null;
            });
            ContentsPane pane = (ContentsPane) b.getTreeModel().getViewmarkGroup().getItem(0);
            // The thumbnail appears later, so the loop waits up to 100 × 50 ms = 5 s for it.
            for (int i = 0; i < 100 && pane.getIcon() == null; i++) {
                Thread.sleep(50);
            }
            assertEquals(ContentsPane.THUMB_WIDTH, pane.getIcon().getIconWidth());
            assertEquals(ContentsPane.THUMB_HEIGHT, pane.getIcon().getIconHeight());
        } finally {
            // Shutting down, dropping the settings node and clearing the folder property leave no
            // state behind for later tests.
            cruiser.shutdown(false);
            prefs.removeNode();
            System.clearProperty("cruiser.folder");
        }
    }

    @Test
    void hidingTheLastVisibleLayerOfAFolderHidesTheFolder() throws Exception {
        ThematicBrowser b = browser(channel());
        TBTreeModel model = b.getTreeModel();
        TBTreeNode folder = (TBTreeNode) ((TBTreeNode) model.getRoot()).getChildAt(0);
        ThematicLayerGroup a = new ThematicLayerGroup("a");
        ThematicLayerGroup c = new ThematicLayerGroup("c");
        onEdt(() -> {
            folder.add(a);
            folder.add(c);
            // A hidden child drops out of getChildCount, so the folder keeps one visible child, c.
            a.setVisible(false);
            return null;
        });
        assertTrue(folder.isVisible());
        assertEquals(1, folder.getChildCount());
        assertSame(c, folder.getChildAt(0));
        onEdt(() -> {
            c.setVisible(false);
            return null;
        });
        // With both children hidden, the folder has no visible child and hides itself, and showing
        // a again brings the folder back.
        assertEquals(0, folder.getChildCount());
        assertFalse(folder.isVisible());
        onEdt(() -> {
            a.setVisible(true);
            return null;
        });
        assertTrue(folder.isVisible());
    }

    @Test
    void checkingGoesDownToTheChildrenAndUpToTheParent() throws Exception {
        ThematicBrowser b = browser(channel());
        TBTreeNode folder = (TBTreeNode) ((TBTreeNode) b.getTreeModel().getRoot()).getChildAt(0);
        ThematicLayerGroup a = new ThematicLayerGroup("a");
        ThematicLayerGroup c = new ThematicLayerGroup("c");
        ArrayList<Boolean> folderStates = new ArrayList<Boolean>();
        // Records each checking status the folder reports, in order.
        folder.addNodeStatusListener(new NodeStatusListener() {
            public void selectionStatusChanged(boolean status) {
            }

            public void checkingStatusChanged(boolean status) {
                folderStates.add(status);
            }
        });
        onEdt(() -> {
            // Both children get a check control before they are added to the folder.
            a.setBooleanProperty(TBTreeNode.PROPERTY_HAS_CHECK_CONTROL, true);
            c.setBooleanProperty(TBTreeNode.PROPERTY_HAS_CHECK_CONTROL, true);
            folder.add(a);
            folder.add(c);
            // Unchecking the folder unchecks each of its children.
            folder.setChecked(false);
            return null;
        });
        assertFalse(a.isChecked());
        assertFalse(c.isChecked());
        onEdt(() -> {
            a.setChecked(true);
            return null;
        });
        // a checked child checks its parent again
        assertTrue(a.isChecked());
        assertFalse(c.isChecked());
        // The folder reported exactly two changes: unchecked by setChecked(false), then checked
        // again through a.
        assertEquals(java.util.Arrays.asList(false, true), folderStates);
    }

    @Test
    void aSavedGroupIsReadBackWithItsSubGroupsAndViewmarks() throws Exception {
        // A group holding a sub-group and one item, where the sub-group holds an item of its own.
        ViewmarkGroupMenu group = new ViewmarkGroupMenu("tour");
        ViewmarkGroupMenu sub = new ViewmarkGroupMenu("islands");
        group.add(sub);
        ContentsPane first = new ContentsPane(null, "v1");
        first.setName("harbour");
        group.addItem(first);
        sub.addItem(new ContentsPane(null, "v2"));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ThematicLayerGroup holder = new ThematicLayerGroup("holder");
        holder.add(group);
        // The second argument takes the children along, as the flat export below shows, and the
        // outer holder is what gets written and read back.
        holder.export(out, true, true);

        ThematicLayerGroup read = new ThematicLayerGroup(null);
        // Loading into an unnamed group restores the saved name key and rebuilds the children as
        // viewmark groups.
        read.load(new ByteArrayInputStream(out.toByteArray()), true);
        assertEquals("holder", read.getNameKey());
        ViewmarkGroup readGroup = (ViewmarkGroup) read.getChildAt(0);
        assertEquals("tour", readGroup.getNameKey());
        // Items and sub-groups are kept apart: tour has one item, harbour, while its child at 0 is
        // the islands sub-group.
        assertEquals(1, readGroup.getItemCount());
        assertEquals("harbour", ((ContentsPane) readGroup.getItem(0)).getName());
        assertEquals("v1", ((ContentsPane) readGroup.getItem(0)).viewString);
        ViewmarkGroup readSub = (ViewmarkGroup) readGroup.getChildAt(0);
        assertEquals("islands", readSub.getNameKey());
        assertEquals("v2", ((ContentsPane) readSub.getItem(0)).viewString);

        // without children only the group itself is saved
        out.reset();
        // reset empties the buffer, so the second export is read on its own.
        holder.export(out, false, true);
        ThematicLayerGroup flat = new ThematicLayerGroup(null);
        flat.load(new ByteArrayInputStream(out.toByteArray()), true);
        assertEquals(0, flat.getChildCount());
    }

    @Test
    void aCopiedGroupIsPastedAsACopyButNotIntoItself() throws Exception {
        ThematicBrowser b = browser(channel());
        TBTreeNode root = (TBTreeNode) b.getTreeModel().getRoot();
        ThematicLayerGroup source = new ThematicLayerGroup("source");
        ThematicLayerGroup inner = new ThematicLayerGroup("inner");
        ThematicLayerGroup target = new ThematicLayerGroup("target");
        onEdt(() -> {
            root.add(source);
            source.add(inner);
            root.add(target);
            return null;
        });
        NodeTransferable t = new NodeTransferable(new CopyNodeAction(source));
        // acceptDrop returns nonzero for a group that can take the copied node, and 0 for a layer.
        assertNotEquals(0, target.acceptDrop(t.getTransferDataFlavors()));
        // The paste adds a new node under target that carries the name key and the child inner of
        // source.
        assertTrue(onEdt(() -> target.paste(t)));
        TBTreeNode copy = (TBTreeNode) target.getChildAt(0);
        assertNotSame(source, copy);
        assertEquals("source", copy.getNameKey());
        assertEquals("inner", ((TBTreeNode) copy.getChildAt(0)).getNameKey());
        // a group cannot be pasted into one of its own sub-groups
        assertFalse(onEdt(() -> inner.paste(t)));
        // a layer takes no pasted group
        assertEquals(0, new ThematicLayer().acceptDrop(t.getTransferDataFlavors()));
    }

    @Test
    void moveUpAndDownChangeTheOrderWithinTheParent() throws Exception {
        ThematicBrowser b = browser(channel());
        TBTreeNode folder = (TBTreeNode) ((TBTreeNode) b.getTreeModel().getRoot()).getChildAt(0);
        ThematicLayerGroup a = new ThematicLayerGroup("a");
        ThematicLayerGroup c = new ThematicLayerGroup("c");
        onEdt(() -> {
            folder.add(a);
            folder.add(c);
            // The actions run with a null event, and moving a down from the front swaps it with c.
            new MoveDownAction(a).actionPerformed(null);
            return null;
        });
        assertSame(c, folder.getChildAt(0));
        assertSame(a, folder.getChildAt(1));
        onEdt(() -> {
            new MoveDownAction(a).actionPerformed(null);
            // After these two moves a is first again.
            new MoveUpAction(a).actionPerformed(null);
            return null;
        });
        assertSame(a, folder.getChildAt(0));
    }

    @Test
    void copiedContentsArePastedIntoASelectedGroupOnly() throws Exception {
        ThematicBrowser b = browser(channel());
        TBTreeModel model = b.getTreeModel();
        ViewmarkGroupMenu other = new ViewmarkGroupMenu("other");
        ContentsPane view = new ContentsPane(null, "v");
        ContentsTransferHandler handler = (ContentsTransferHandler) b.getContentsList().getTransferHandler();
        java.awt.datatransfer.Transferable t =
                new ContentsTransferHandler.ItemsTransferable(java.util.Collections.singletonList(view));
        // reload tells the tree about the new group before it is selected, and the import then
        // goes into the selected group.
        boolean pasted = onEdt(() -> {
            model.getViewmarkGroup().add(other);
            model.reload();
            b.selectNode(other);
            return handler.importData(b.getContentsList(), t);
        });
        assertTrue(pasted);
        assertTrue(other.contains(view));
        // a layer holds no saved items
        ThematicLayer layer = new ThematicLayer();
        boolean intoLayer = onEdt(() -> {
            ((TBTreeNode) ((TBTreeNode) model.getRoot()).getChildAt(0)).add(layer);
            model.reload();
            b.selectNode(layer);
            // Even with the layer selected, the contents list refuses the items.
            return handler.canImport(b.getContentsList(), t.getTransferDataFlavors());
        });
        assertSame(layer, b.getSelectedNode());
        assertFalse(intoLayer);
    }

    @Test
    void breadthFirstSkipsHiddenNodesUnlikeTheBypass() throws Exception {
        ThematicLayerGroup root = new ThematicLayerGroup("root");
        ThematicLayerGroup shown = new ThematicLayerGroup("shown");
        ThematicLayerGroup hidden = new ThematicLayerGroup("hidden");
        ThematicLayerGroup deep = new ThematicLayerGroup("deep");
        onEdt(() -> {
            root.add(shown);
            root.add(hidden);
            shown.add(deep);
            // Only hidden is hidden, and deep is reached through shown.
            hidden.setVisible(false);
            return null;
        });
        ArrayList<Object> visible = new ArrayList<Object>();
        for (Iterator it = root.breadthFirstIterator(); it.hasNext();) {
            visible.add(it.next());
        }
        // The plain iterator leaves out the hidden node, while the bypass iterator visits all
        // four.
        assertEquals(java.util.Arrays.asList(root, shown, deep), visible);
        ArrayList<Object> all = new ArrayList<Object>();
        for (Iterator it = root.breadthFirstIteratorBypass(); it.hasNext();) {
            all.add(it.next());
        }
        assertTrue(all.contains(hidden));
        assertEquals(4, all.size());
    }

    @Test
    void messagesOfAnUnknownKeyAreMissing() {
        // An empty key gives an empty string, while an unknown key throws
        // MissingResourceException.
        assertEquals("", BundleMessages.getMessage(""));
        assertThrows(MissingResourceException.class, () -> BundleMessages.getMessage("no such key"));
        assertNotNull(BundleMessages.YES);
    }
}
