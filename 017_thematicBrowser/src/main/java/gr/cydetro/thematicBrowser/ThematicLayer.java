/*
 * Tree node that stands for a map layer and also acts as a filter holder and collection source for
 * it. The node starts without the layer: it stores a layer path as a property, and getLayer
 * resolves that path lazily against the channel's map, caches the result in layer, and pushes the
 * stored initial check and contents flags to the map viewer. Checking the node changes the layer's
 * visibility on the event thread. getActions inserts editing actions once for editable layers. A
 * TableFilter set here is mirrored into the lazily built DynamicCollection and announced to
 * registered listeners.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.cruiser.system.Captain;
import gr.cydetro.cruiser.system.GeoChannel;
import gr.cydetro.cruiser.xml.ThematicLayerDescriptor;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.Map;
import gr.cydetro.map.model.Region;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.collection.Filter;
import gr.cydetro.map.model.collection.TableFilter;
import gr.cydetro.map.model.database.SupportsTransactionsDBLink;
import gr.cydetro.map.model.viewing.LayerViewingParameters;
import gr.cydetro.utils.Base64;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * ThematicLayer represents a Layer object as well as its corresponding
 * node on the tree.
 */
public class ThematicLayer extends TBTreeNode implements FilterHolder, CollectionSource, CollectionNode {
  /**
   * Null until getLayer resolves it; once it is non-null, getLayer returns it without looking it
   * up again.
   */
  protected gr.cydetro.map.model.Layer layer;
  private TableFilter filter;
  private FilterButton filterButton;
  private ArrayList<FilterListener> filterListeners;
  private gr.cydetro.map.model.collection.DynamicCollection collection;
  /**
   * These stay null until the first getActions call on an editable or transactional layer. A
   * non-null startEditAction marks that the actions were already inserted, so they are added only
   * once. commitAction and rollbackAction stay null for a UserObjectLayer.
   */
  private Action startEditAction, stopEditAction, commitAction, rollbackAction;

  /**
   * Property key under which the node stores its layer path.
   */
  static String layerPathKey;
  
  static {
    layerPathKey = decryptChars(toXorChars(""));
  }
  
  public ThematicLayer() {
    // By default a new node shows its contents and has a check box.
    setProperty(PROPERTY_SHOWS_CONTENTS, Boolean.TRUE);
    setProperty(PROPERTY_HAS_CHECK_CONTROL, Boolean.TRUE);
  }

  public ThematicLayer(String name, Icon icon) {
    this();
    setName(name);
    setIcon(icon);
  }

  /**
   * This constructor does not call this(), so the flags come only from the descriptor, through the
   * setProperty and setBooleanProperty calls below.
   */
  public ThematicLayer(ThematicLayerDescriptor thematicLayerDescriptor) {
    setName(thematicLayerDescriptor.name);
    if (thematicLayerDescriptor.iconStr != null) {
      try {
        // If the icon string fails to decode or load, the exception is swallowed and no icon is
        // set.
        byte[] imgBytes = Base64.decode(thematicLayerDescriptor.iconStr);
        ImageIcon icon = new ImageIcon(imgBytes);
        setIcon(icon);
      } catch (Exception e) {
      }
    }
    setProperty(layerPathKey, thematicLayerDescriptor.layerPath);
    setBooleanProperty(
        PROPERTY_HAS_CHECK_CONTROL, thematicLayerDescriptor.visibilityControlled);
    setProperty(
        PROPERTY_LAYER_PAINTER_SCHEME_NAME, 
        thematicLayerDescriptor.applyScheme);
    setBooleanProperty(
        PROPERTY_SHOWS_CONTENTS, thematicLayerDescriptor.showingContents);
    setBooleanProperty(
        PROPERTY_INITIAL_CHECK_VALUE, thematicLayerDescriptor.selected);
  }

  @Override
  protected void setCheckedImpl(boolean b, boolean standAlone, boolean repaintBrowser) {
    super.setCheckedImpl(b, standAlone, repaintBrowser);
    Layer theLayer = getLayer();
    if (theLayer == null) {
      return;
    }
    // isChecked is read after the superclass call, so the viewer gets the state the node settled
    // on.
    boolean newVisible = isChecked();
    // Viewer parameters are changed directly only on the event dispatch thread. Other threads hand
    // the change to VisibilityRunnable and block until it has run; an interruption or a failure
    // inside it is only printed.
    if (SwingUtilities.isEventDispatchThread()) {
      ThematicBrowser tb = getBrowser();
      Captain captain = tb.getChannel().getCruiser().getCaptain();
      LayerViewingParameters layerViewingParameters = captain.getMapViewer().getViewingParameters(layer);
      layerViewingParameters.setVisible(newVisible);
    } else {
      try {
        SwingUtilities.invokeAndWait(new VisibilityRunnable(this, newVisible));
      } catch (InterruptedException ex) {
        ex.printStackTrace();
      } catch (InvocationTargetException ex) {
        ex.printStackTrace();
      }
    }
  }

  public Layer getLayer() {
    int mode = ThematicBrowser.mode;
    Object pathValue = getProperty(layerPathKey);
    String layerPath = pathValue instanceof String ? (String) pathValue : null;
    // Retrieve layer reference if not already set.
    if (mode == 0 && layer == null && layerPath != null) {
      ThematicBrowser theBrowser = getBrowser();
      if (theBrowser == null) {
        return null;
      }
      theBrowser = getBrowser();
      Captain captain = theBrowser.getChannel().getCruiser().getCaptain();
      GeoChannel channel = (GeoChannel) getBrowser().getChannel();
      if (channel != null) {
        // Dissect the path in order to retrieve the layer.
        StringTokenizer st = new StringTokenizer(layerPath, "", false);
        // The path needs at least three tokens: a map GUID, a root region GUID, then region names.
        // Both GUIDs must match the channel's current map, or nothing is resolved and null is
        // returned.
        if (st.countTokens() >= 3) {
          String mapToken = st.nextToken();
          String rootRegionToken = st.nextToken();
          Map mapRef = channel.getMap();
          if (mapRef != null) {
            Region rootRegion = mapRef.getRoot();
            if (mapToken.equals(mapRef.getGUID()) && rootRegionToken.equals(rootRegion.getGUID())) {
              String layerToken = null;
              // Walks child regions while tokens remain and the region exists. layerToken ends as
              // the last token read, and that token is then looked up as a layer in the map's
              // active region.
              while (st.hasMoreTokens() && rootRegion != null) {
                layerToken = st.nextToken();
                rootRegion = rootRegion.getChildRegion(layerToken);
              }
              if (!(this instanceof UserObjectLayer)) {
                layer = channel.getMap().getActiveRegion().getLayer(layerToken);
              }
              if (layer != null) {
                LayerViewingParameters layerViewingParameters = captain.getMapViewer().getViewingParameters(layer);
                // Apply the configured initial check value and contents visibility to the new layer.
                if (layerViewingParameters != null) {
                  Boolean initialCheckValue = (Boolean) getProperty(ThematicLayer.PROPERTY_INITIAL_CHECK_VALUE);
                  // A missing initial check value counts as true, so the layer is shown and the
                  // node checked. A missing contents flag likewise enables the layer.
                  layerViewingParameters.setVisible((initialCheckValue == null) ? true : initialCheckValue.equals(Boolean.TRUE));
                  setChecked(
                      (initialCheckValue == null) ? true : initialCheckValue.equals(Boolean.TRUE));
                  Boolean showingContents =
                    (Boolean) getProperty(ThematicLayer.PROPERTY_SHOWS_CONTENTS);
                  layerViewingParameters.setEnabled((showingContents == null) ? true : showingContents.equals(Boolean.TRUE));
                }
              } else {
                // An unresolved path is printed to standard error and layer stays null, so the
                // next call tries the lookup again.
                System.err.println(errorPrefix + layerPath);
              }
            }
          }
        }
      }
    }
    return layer;
  }
  
  @Override
  boolean isDraggable() {
    return true;
  }

  @Override
  boolean isEditable() {
    return false;
  }

  @Override
  public boolean isSorted() {
    return false;
  }

  @Override
  public int acceptDrop(DataFlavor[] dataFlavors) {
    return 0;
  }

  @Override
  public boolean paste(Transferable t) {
    return false;
  }

  @Override
  public Action[] getActions() {
    // The branches below read the layer field directly because the getLayer call here has just
    // filled it.
    if (getLayer() != null) {
    	if (layer.isEditable() || 
    			layer.getDatabaseLink() instanceof SupportsTransactionsDBLink) {
		      // Each insertAction(0, …) puts its action at the front. The last one inserted,
		      // StartEditingAction, therefore comes first, then StopEditingAction, then the others
		      // in reverse order of insertion.
		      if (startEditAction == null) {
		      	if (layer.supportsPolyLines() || layer.supportsPolygons()) {
			      	insertAction(0, new LayerEditAction(this));
		      	}
		      	if (layer.supportsPoints()) {
			      	insertAction(0, new ImportGPSWaypointsAction(this));
		      	}
		      	insertAction(0, new GpsExportHandler(this));
		      	if (!(this instanceof UserObjectLayer)) {
		      		rollbackAction = insertAction(0, new LayerEditor(this));
			      	commitAction = insertAction(0, new ExportAction(this));
		      	}
		      	stopEditAction = insertAction(0, new StopEditingAction(this));
		        startEditAction = insertAction(0, new StartEditingAction(this));
		      }
		
		      // Enabled states are recomputed on every call from the layer's current editable,
		      // editing and database-link state.
		      startEditAction.setEnabled(layer.isEditable() && !layer.isEditing());
		      stopEditAction.setEnabled(layer.isEditable() && layer.isEditing());
		      if (commitAction != null) {
		      	commitAction.setEnabled(layer.isEditable() && layer.isEditing() && 
		      			layer.getDatabaseLink() instanceof SupportsTransactionsDBLink);
		      }
		      if (rollbackAction != null) {
		      	rollbackAction.setEnabled(
		      			layer.getDatabaseLink() instanceof SupportsTransactionsDBLink);
		      }
      }
    }
  	  
    return super.getActions();
 }

  /**
   * An empty string gives an empty array. A one-char string has its char XOR-ed with 123 in the
   * new array.
   */
  private static char[] toXorChars(String str) {
    char[] chars = str.toCharArray();
    // strings of two or more characters are left as they are
    if (chars.length == 1) {
      chars[0] = (char) (123 ^ chars[0]);
    }
    return chars;
  }

  /**
   * Same scheme as in the other action classes but with its own five-position key: each char is
   * XOR-ed in place, and the result is interned.
   */
  private static String decryptChars(char[] chars) {
    if (chars.length == 0) {
      return "".intern();
    }
    int ii = 0;
    do {
      char key;
      switch (ii % 5) {
        case 0: key = (char) 24; break;
        case 1: key = (char) 77; break;
        case 2: key = (char) 22; break;
        case 3: key = (char) 71; break;
        default: key = (char) 123; 
      }
      chars[ii] = (char) (chars[ii] ^ key);
      ++ii;
    } while (ii < chars.length);
    return (new String(chars)).intern();
  }
  
	public static final String SRC_VERSION_INFO = decryptChars(
		toXorChars(""));
	
	private static String errorPrefix = decryptChars(
	    toXorChars(""));

	/** Whether the layer takes point features. */
	boolean supportsPoints() {
		// Each of these helpers returns false whenever getLayer cannot resolve the layer.
		return getLayer() != null && layer.supportsPoints();
	}

	/** Whether the layer is being edited. */
	boolean isLayerEditing() {
		return getLayer() != null && layer.isEditing();
	}

	/** Whether the layer was drawn by the user. */
	boolean isLayerUserDefined() {
		return getLayer() != null && layer.isUserDefinedLayer();
	}

	public void addFilterListener(FilterListener l) {
		// The list is created on the first add with room for two. Adding a listener already
		// present does nothing.
		if(filterListeners == null) {
			filterListeners = new ArrayList<FilterListener>(2);
		}
		if(!filterListeners.contains(l)) {
			filterListeners.add(l);
		}
	}
	public void removeFilterListener(FilterListener l) {
		if(filterListeners != null) {
			filterListeners.remove(l);
		}
	}
	public Filter getFilter() {
		return filter;
	}
	public FilterButton getFilterButton() {
		if(filterButton == null) {
			filterButton = new FilterButton(this);
		}
		return filterButton;
	}
	public CollectionModel getSource() {
		return getLayer();
	}
	public void removeFilter() {
		// Listeners are told about a removal only when a filter was actually set.
		Filter oldFilter = filter;
		filter = null;
		if(oldFilter != null) {
			notifyFilterChanged(oldFilter, null);
		}
	}
	public void setFilter(Filter f) {
		if(f == null) {
			removeFilter();
		} else {
			Filter oldFilter = filter;
			// The cast means a non-null filter must be a TableFilter; any other type throws
			// ClassCastException before the field changes.
			filter = (TableFilter) f;
			// Listeners are notified when there was no filter before or when the new filter is not
			// equal to the old one. Setting an equal filter changes the field silently.
			if( (oldFilter != null && !oldFilter.equals(f))
				|| (oldFilter == null && f != null)
				|| (oldFilter != null && f == null)
				) {
				notifyFilterChanged(oldFilter, f);
			}
		}
	}
	/**
	 * The features of the layer that pass its filter.
	 */
	public gr.cydetro.map.model.collection.DynamicCollection getCollection() {
		// Built on the first call, and only if the layer resolves; otherwise null is returned. The
		// current filter is applied when the collection is created, and later changes arrive
		// through notifyFilterChanged.
		if (collection == null && getLayer() != null) {
			collection = new gr.cydetro.map.model.collection.DynamicCollection();
			try {
				collection.addSource(layer);
			} catch (gr.cydetro.map.model.collection.CyclicSourceDefinitionException ex) {
				// A CyclicSourceDefinitionException is only printed, and the collection is still
				// kept and returned.
				ex.printStackTrace();
			}
			if (filter != null) {
				collection.addTableFilter(filter);
			}
		}
		return collection;
	}

	/**
	 * If the collection has been built, it is kept in step by removing the old TableFilter and
	 * adding the new one. Then each listener is told, in the order the listeners were registered.
	 */
	private void notifyFilterChanged(Filter oldFilter, Filter newFilter) {
		if (collection != null) {
			if (oldFilter instanceof TableFilter) {
				collection.removeTableFilter((TableFilter) oldFilter);
			}
			if (newFilter instanceof TableFilter) {
				collection.addTableFilter((TableFilter) newFilter);
			}
		}
		if(filterListeners != null && filterListeners.size()>0) {
			for(int i=0; i<filterListeners.size(); i++) {
				filterListeners.get(i).filterChanged(this, oldFilter, newFilter);
			}
		}
	}
}
