package gr.cydetro.thematicBrowser;

import gr.cydetro.cruiser.system.GeoChannel;
import gr.cydetro.map.model.Layer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import javax.swing.SwingUtilities;

/**
 * Action to perform when layer changes state.
 * 
 */
final class LayerChangeListener implements PropertyChangeListener {
	/**
	 * Instance of the outer class.
	 */
	final ThematicBrowser browser;

	/**
	 * Constructor.
	 * @param thematicBrowser instance of the outer class
	 */
	LayerChangeListener(ThematicBrowser thematicBrowser) {
		browser = thematicBrowser;
	}
	
	/** The property name this listener reacts to. */
	private static final String propertyName = decode("");
	
	/**
	 * Decodes a string encoded with a repeating five-value XOR key.
	 * 
	 * @param encoded the encoded string
	 * @return the decoded string
	 */
	private static String decode(String encoded) {
		final int[] key = {36, 116, 38, 126, 60};
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}

	/**
	 * Runs the task.
	 * 
	 * @param evt the property change event
	 */
	public void propertyChange(final PropertyChangeEvent evt) {
		//don't change anything if channel is not active
		if (browser.channel.getCruiser().getCaptain()
				.getActiveChannel() != browser.channel) {
			return;
		}

		if (propertyName.equals(evt.getPropertyName())) {
			if (SwingUtilities.isEventDispatchThread()) {
				updateLayerCheck(evt);
			} else {
				try {
					SwingUtilities.invokeAndWait(
							new PropertyChangeRunnable(this, evt));
				} catch (java.lang.InterruptedException ie) {
					ie.printStackTrace();
				} catch (InvocationTargetException ite) {
					ite.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Update the state of the check box for a tree node.
	 * 
	 * @param evt the instance of PropertyChangeEvent that describes the
	 * event that occurred
	 */
	private void updateLayerCheck(final PropertyChangeEvent evt) {
		Object source = evt.getSource();
		//get the layer by the layer name
		Layer layer;
		if (source instanceof Layer) {
			layer = (Layer) source;
		} else {
			layer = ((GeoChannel) (Object)
					browser.channel).getMap()
					.getActiveRegion().getLayer(source.toString());
		}
		if (layer == null) {
			return;
		}
		TBTreeNode root = (TBTreeNode)
			browser.getTreeModel().getRoot();
		for (Iterator bfi = root.breadthFirstIterator();
				bfi.hasNext(); ) {
			final TBTreeNode node = (TBTreeNode) bfi.next();
			//for thematic layers, compare the layer GUIDs
			if (node instanceof ThematicLayer) {
				final boolean check = (Boolean) evt.getNewValue();
				if (((ThematicLayer) node)
						.getLayer().getGUID().equals(layer.getGUID())) {
					//an unchecked layer under a parent that excludes
					//children is left as it is
					if (!check && ((TBTreeNode)
							node.getParent()).getBooleanProperty(
									TBTreeNode
									.PROPERTY_MUTUAL_EXCLUSIVE_CHILDREN_CHECKING)) {
						continue;
					}
					//set the selection
					node.setChecked(check);
					break;
				}
			}
		}
	}

	/**
	 * Lets PropertyChangeRunnable run the update of the layer check.
	 * 
	 * @param listener the listener to update
	 * @param evt the property change event
	 */
	static void _access$0(LayerChangeListener listener, PropertyChangeEvent evt) {
		listener.updateLayerCheck(evt);
	}

}
