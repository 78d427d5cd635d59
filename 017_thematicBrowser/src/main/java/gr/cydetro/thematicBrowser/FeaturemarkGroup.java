/*
 * Keeps a group's items in a CollectionItemArray and its sub-groups as tree children, and moves
 * whole groups through one byte format. write emits a name flag and name, an icon flag and Base64
 * image, one marked record per item, nested marked records per sub-group, then END; read walks the
 * same marks back into a node. export and load wrap these for stream callers, and pasteCopy makes
 * a deep copy by writing a source group to memory and reading it into a fresh node.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.GeographicFeatureLink;
import gr.cydetro.map.model.collection.CollectionItem;
import gr.cydetro.map.model.collection.CollectionItemArray;
import gr.cydetro.utils.Base64;
import gr.cydetro.utils.ImageConverter;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.ImageIcon;

/**
 * A group of saved features (links to features of the map's layers) and of
 * sub-groups. It can be saved to a stream and read back.
 */
abstract class FeaturemarkGroup extends TBTreeNode implements ItemCollection {

    /** Marks of the parts of a saved group. */
    static final int ITEM_FEATURE = 'F';
    static final int ITEM_VIEW = 'V';
    static final int CHILD_GROUP = 'G';
    static final int CHILD_VIEWMARKS = 'W';
    /**
     * Each mark is written as one byte and read back with readByte; the values are ASCII letters,
     * so the signed byte equals the int constant.
     */
    static final int END = 'E';

    CollectionItemArray items;

    FeaturemarkGroup() {
        super();
        items = new CollectionItemArray(true);
    }

    @Override
    boolean isEditable() {
        return true;
    }

    @Override
    boolean isDraggable() {
        return true;
    }

    @Override
    boolean isDropTarget() {
        return true;
    }

    @Override
    public boolean isSorted() {
        return false;
    }

    @Override
    DataFlavor getDataFlavor() {
        // The flavor carries FeaturemarkGroup as its representation class, which is what
        // acceptDrop tests on the receiving side.
        return new DataFlavor(FeaturemarkGroup.class, FeaturemarkGroup.class.getName());
    }

    @Override
    void updateActions() {
        super.updateActions();
    }

    /** Groups of features and groups of viewmarks can be pasted in a group. */
    @Override
    public int acceptDrop(DataFlavor[] flavors) {
        for (int i = 0; flavors != null && i < flavors.length; i++) {
            Class c = flavors[i].getRepresentationClass();
            if (FeaturemarkGroup.class.isAssignableFrom(c) || ViewmarkGroup.class.isAssignableFrom(c)) {
                return DnDConstants.ACTION_COPY;
            }
        }
        return 0;
    }

    @Override
    public boolean paste(Transferable t) {
        return pasteCopy(this, t);
    }

    /**
     * Adds to the target a copy of the group held by the transferable.
     */
    static boolean pasteCopy(TBTreeNode target, Transferable t) {
        DataFlavor[] flavors = t.getTransferDataFlavors();
        for (int i = 0; i < flavors.length; i++) {
            try {
                Object data = t.getTransferData(flavors[i]);
                if (data instanceof FeaturemarkGroup || data instanceof ViewmarkGroup) {
                    TBTreeNode source = (TBTreeNode) data;
                    // Refused when the target is the source or lies inside it, so a group is never
                    // copied into its own subtree.
                    if (source == target || source.isNodeDescendant(target)) {
                        return false;
                    }
                    // A viewmark source is copied into a ViewmarkGroupMenu and any feature group
                    // into a ThematicLayerGroup, whatever the source's own class.
                    TBTreeNode copy = data instanceof ViewmarkGroup
                            ? new ViewmarkGroupMenu(null) : new ThematicLayerGroup(null);
                    // Round-tripping through write and read gives a deep copy: name, icon, items
                    // and every sub-group, as new child nodes.
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    write(new DataOutputStream(bytes), source, true);
                    read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), copy);
                    target.add(copy);
                    TBTreeModel model = target.getBrowser() == null ? null : target.getBrowser().getTreeModel();
                    if (model != null) {
                        model.reload(target);
                    }
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    //
    // ItemCollection
    //

    public void addItem(Object item) {
        items.add((CollectionItem) item);
    }

    public void removeItem(Object item) {
        items.remove((CollectionItem) item);
    }

    public boolean contains(Object item) {
        return item instanceof CollectionItem && items.contains((CollectionItem) item);
    }

    public Object getItem(int index) {
        return items.get(index);
    }

    public int getItemCount() {
        return items.size();
    }

    //
    // saving and reading
    //

    /**
     * Reads the name, icon, items and sub-groups of a saved group into this group.
     *
     * @param in the saved group
     * @param close close the stream afterwards
     */
    void load(InputStream in, boolean close) {
        try {
            // Items and sub-groups are added to this group as they are read, on top of what it
            // already holds.
            read(new DataInputStream(in), this);
        } catch (IOException | IllegalArgumentException ex) {
            // a damaged or foreign file: what was read so far is kept
            ex.printStackTrace();
        } finally {
            if (close) {
                try {
                    in.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Saves the group.
     *
     * @param out where to save it
     * @param withChildren save the sub-groups too
     * @param close close the stream afterwards
     */
    void export(OutputStream out, boolean withChildren, boolean close) {
        try {
            DataOutputStream dout = new DataOutputStream(out);
            write(dout, this, withChildren);
            dout.flush();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (close) {
                try {
                    out.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    static void write(DataOutputStream out, TBTreeNode node, boolean withChildren) throws IOException {
        // A flag precedes each optional value so read knows whether a string follows; e.g. a named
        // group with no icon starts true, the name's UTF string, false.
        out.writeBoolean(node.getNameKey() != null);
        if (node.getNameKey() != null) {
            out.writeUTF(node.getNameKey());
        }
        javax.swing.Icon icon = node.nonOverrideGetIcon();
        out.writeBoolean(icon instanceof ImageIcon);
        if (icon instanceof ImageIcon) {
            // The icon's image becomes bytes and then Base64 text so it can travel as a UTF
            // string; writeUTF throws UTFDataFormatException when the encoded text exceeds 65535
            // bytes.
            out.writeUTF(Base64.encodeBytes(ImageConverter.imageToByteArray(((ImageIcon) icon).getImage())));
        }
        // The node must be a ViewmarkGroup or a FeaturemarkGroup; any other class fails this cast.
        CollectionItemArray list = node instanceof ViewmarkGroup ? ((ViewmarkGroup) node).items
                : ((FeaturemarkGroup) node).items;
        for (int i = 0, n = list == null ? 0 : list.size(); i < n; i++) {
            CollectionItem item = list.get(i);
            // Items that are neither a ContentsPane nor a GeographicFeatureLink are not written,
            // so they do not survive a copy.
            if (item instanceof ContentsPane) {
                out.writeByte(ITEM_VIEW);
                // A null pane name is saved as an empty string, which read treats as no name.
                out.writeUTF(((ContentsPane) item).getName() == null ? "" : ((ContentsPane) item).getName());
                out.writeUTF(((ContentsPane) item).viewString);
            } else if (item instanceof GeographicFeatureLink) {
                out.writeByte(ITEM_FEATURE);
                out.writeUTF(item.toString());
            }
        }
        if (withChildren) {
            // Raw children are walked and only the two group kinds are written, each preceded by
            // its mark and closed by its own END.
            for (int i = 0, n = node.getRawChildCount(); i < n; i++) {
                TBTreeNode child = (TBTreeNode) node.getRawChildAt(i);
                if (child instanceof FeaturemarkGroup) {
                    out.writeByte(CHILD_GROUP);
                    write(out, child, true);
                } else if (child instanceof ViewmarkGroup) {
                    out.writeByte(CHILD_VIEWMARKS);
                    write(out, child, true);
                }
            }
        }
        out.writeByte(END);
    }

    /**
     * Reading mirrors write: for a group saved as true, "A", false, 'F', link, 'E' the node gets
     * the name A, keeps its icon, gains one feature link and stops.
     */
    static void read(DataInputStream in, TBTreeNode node) throws IOException {
        if (in.readBoolean()) {
            node.setName(in.readUTF());
        }
        if (in.readBoolean()) {
            node.setIcon(new ImageIcon(Base64.decode(in.readUTF())));
        }
        // The node must implement ItemCollection, or this cast fails before any item is read.
        ItemCollection collection = (ItemCollection) node;
        ThematicBrowser browser = node.getBrowser();
        // The loop runs until an END byte; a truncated stream ends it with an EOFException
        // instead.
        for (int mark = in.readByte(); mark != END; mark = in.readByte()) {
            switch (mark) {
            case ITEM_FEATURE:
                collection.addItem(GeographicFeatureLink.fromString(in.readUTF()));
                break;
            case ITEM_VIEW: {
                String name = in.readUTF();
                ContentsPane pane = new ContentsPane(browser, in.readUTF());
                if (name.length() > 0) {
                    pane.setName(name);
                }
                collection.addItem(pane);
                break;
            }
            case CHILD_GROUP: {
                ThematicLayerGroup child = new ThematicLayerGroup(null);
                node.add(child);
                read(in, child);
                break;
            }
            case CHILD_VIEWMARKS: {
                ViewmarkGroupMenu child = new ViewmarkGroupMenu(null);
                node.add(child);
                read(in, child);
                break;
            }
            default:
                // An unknown mark aborts reading; nodes and items read before it stay in place.
                throw new IOException("unknown part " + mark);
            }
        }
    }
}
