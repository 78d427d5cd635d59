/*
 * Shows each entry of a ContentsList as a label whose text and icon depend on the kind of entry.
 * Geographic features and feature links get their layer's name for the ID, plus an icon drawn by
 * the layer painter from the viewing parameters provider or, as a fallback, the icon of the
 * layer's tree node in the browser. Any other entry supplies its own icon and name as a
 * ThematicRenderable. A link whose feature is not available has its image shown through the shared
 * PreviewIcon. Entries being dragged are flagged while rendering and painted translucent in
 * paintComponent.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.GeographicFeatureLink;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.Map;
import gr.cydetro.map.model.PointLayer;
import gr.cydetro.map.model.collection.CollectionItem;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.viewing.LayerViewingParameters;
import gr.cydetro.map.model.viewing.LayerViewingParametersProvider;
import gr.cydetro.map.painters.layer.LayerPainter;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.UIManager;

public class TBListCellRenderer extends DefaultListCellRenderer
{
	public TBListCellRenderer(LayerViewingParametersProvider viewingParametersProvider)
	{			
		super();
		this.viewingParametersProvider = viewingParametersProvider;
	}
	
	/**
	 * Returns this one shared label, reconfigured on each call as DefaultListCellRenderer does, so
	 * each call must set every property it relies on; only a null value gets a fresh empty JLabel,
	 * and the list is cast to ContentsList to reach the map.
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		if (value == null)
			return new JLabel();
		
		Map map = ((ContentsList)list).getMap();
		Layer layer;
		int ID;
		boolean IDMode;
		
		// Reset on every call because the same renderer serves all cells; paintComponent reads it
		// when this cell is painted right after being configured.
		inDragSet = false;
		if (browser != null)
		{
			ContentsTransferHandler handler = browser.getContentsComponentTransferHandler();
			if (handler.dragActive && (handler.draggedItems != null))
				inDragSet = handler.draggedItems.contains(value);
		}
		
		if ((value instanceof GeographicFeature) || (value instanceof GeographicFeatureLink))
		{
			// A link resolves its layer through the map, while a feature carries its own layer;
			// both paths yield the ID passed to layer.getName.
			IDMode = (value instanceof GeographicFeatureLink);
			if (IDMode)
			{
				layer = ((GeographicFeatureLink)value).getLinkedLayer(map);
				ID = ((GeographicFeatureLink)value).getID();
			}
			else
			{
				layer = ((GeographicFeature)value).getLayer();
				ID = ((CollectionItem)value).getID();
			}
			// A missing layer returns a separate label with text from the string table, leaving
			// this renderer's state as the previous cell left it.
			if (layer == null)
				return new JLabel(strings[0]);
			
			setText(layer.getName(ID));
			if (layer.isUserDefinedLayer())
			{
			    // For user-defined layers the painter draws this particular feature at the
			    // provider's current pitch angle and scale.
			    LayerViewingParameters parameters = viewingParametersProvider.getViewingParameters(layer);
			    if ((parameters != null) && (parameters.getLayerPainter() != null))
			    {
					if (IDMode)
					{
						BufferedImage image = null;
						GeographicFeature geographicFeature;
						if (value != null)
						{
							geographicFeature = ((GeographicFeatureLink)value).getGeographicFeature(map);
							image = parameters.getLayerPainter().drawGeographicFeature(layer, geographicFeature, false, false, viewingParametersProvider.getPitchAngle(), viewingParametersProvider.getScaleInUPP());
						}
						// An available linked feature shows its image directly; an unavailable one
						// passes the image to the shared cellIcon, which is then used as the icon.
						if (((GeographicFeatureLink)value).isGeographicFeatureAvailable(((GeographicFeatureLink)value).getID(), map))
							setIcon(image != null ? new ImageIcon(image) : null);
						else
						{
							// cellIcon is one instance for every cell, so its image is overwritten
							// for each row and only holds the image of the row being rendered.
							cellIcon.image = image;
							setIcon(cellIcon);
						}	
					}
					else
					{
						BufferedImage image = parameters.getLayerPainter().drawGeographicFeature(layer, (GeographicFeature)value, false, false, viewingParametersProvider.getPitchAngle(), viewingParametersProvider.getScaleInUPP());
						setIcon(image != null ? new ImageIcon(image) : null);
					}
					
			    }
			}
			else
			{
				// layers not drawn by a point painter show the icon of their tree node
				boolean useNodeIcon = true;
				// Point layers are drawn with a null feature, which gives one symbol for the whole
				// layer rather than a drawing of the specific feature.
				if (layer instanceof PointLayer)
				{
					LayerPainter painter = viewingParametersProvider.getViewingParameters(layer).getLayerPainter();
					BufferedImage image = (painter != null) ? painter.drawGeographicFeature(layer, null, false, false, viewingParametersProvider.getPitchAngle(), viewingParametersProvider.getScaleInUPP()) : null;
					if (painter != null)
					{
							if (IDMode)
							{
								if (((GeographicFeatureLink)value).isGeographicFeatureAvailable(((GeographicFeatureLink)value).getID(), map))
									setIcon(image != null ? new ImageIcon(image) : null);
								else
								{
									cellIcon.image = image;
									setIcon(cellIcon);
								}	
							}
							else
								setIcon(image != null ? new ImageIcon(image) : null);
							useNodeIcon = false;
					} // if (painter != null)
				} //if (layer instanceof PointLayer)
				// Falls back to the layer's ThematicLayer tree node icon, found through the
				// browser, keeping the same split between available and unavailable links; no node
				// or no icon gives a null image.
				if (useNodeIcon)
				{
					ThematicLayer node = (ThematicLayer)browser.getTreeNodeFor(layer);
					if (node != null)
					{
						ImageIcon icon = (ImageIcon)node.getIcon();
						if (icon != null) {
							if (IDMode) {
								if (((GeographicFeatureLink) value).isGeographicFeatureAvailable(((GeographicFeatureLink) value).getID(), map)) {
									setIcon(icon);
								} else {
									cellIcon.image = icon.getImage();
									setIcon(cellIcon);
								}
							} else {
								setIcon(icon);
							}
						} else { // if (icon != null)
							if (IDMode) {
								if (((GeographicFeatureLink) value).isGeographicFeatureAvailable(((GeographicFeatureLink) value).getID(), map)) {
									setIcon(null);
								} else {
									cellIcon.image = null;
									setIcon(cellIcon);
								}
							} else {
								setIcon(null);
							}
						}
					} else { // if (node != null)
						if (IDMode) {
							if (((GeographicFeatureLink) value).isGeographicFeatureAvailable(((GeographicFeatureLink) value).getID(), map)) {
								setIcon(null);
							} else {
								cellIcon.image = null;
								setIcon(cellIcon);
							}
						} else {
							setIcon(null);
						}
					} //	if (node != null)
				} // if (useNodeIcon)
			}
		}
		else
		{
			// Any value that is neither a feature nor a link is cast to ThematicRenderable, so
			// other types throw ClassCastException here.
			setIcon(((ThematicRenderable)value).getIcon());
			setText(((ThematicRenderable)value).getName());
		}
		
		// When the browser's working collection is active, items outside it get a UIManager color
		// named in the string table instead of the list foreground, both when selected and when
		// not; the value is cast to CollectionItem for that test.
		if (isSelected)
		{
			setBackground(list.getSelectionBackground());
            if(browser != null)
            {
                if(browser.isWorkingCollectionActive())
                {   
                    // set the foreground color according to the working state of the item
                    if(browser.getWorkingCollection().contains((CollectionItem)value))
                        setForeground(list.getSelectionForeground());
                    else
                    {
                        setForeground(UIManager.getColor(strings[2]));
                    }
                }
                else
                    setForeground(list.getSelectionForeground());

            }
            else
            {
                setForeground(list.getSelectionForeground());
            }    
		} 
        else
		{
			setBackground(list.getBackground());
            if(browser != null)
            {
                if(browser.isWorkingCollectionActive())
                {
                    // set the foreground color according to the working state of the item

                    if(browser.getWorkingCollection().contains((CollectionItem)value))
                        setForeground(list.getForeground());
                    else
                    {
                        setForeground(UIManager.getColor(strings[2]));
                    }
                }
                else
                    setForeground(list.getForeground());

            }
            else
            {
                setForeground(list.getForeground());
            }  
		}			
		setOpaque(true);
		// The focused cell takes a UIManager border named in the string table; others use the
		// noFocusBorder inherited from DefaultListCellRenderer.
		setBorder(cellHasFocus ? UIManager.getBorder(strings[1]) : noFocusBorder);
				
		return this;
	}
	
	void setBrowser(ThematicBrowser browser) 
	{
		this.browser = browser;
	}
	
	/**
	 * A dragged cell is painted at 40% opacity with SRC_OVER, and the previous composite is
	 * restored so later painting on the same Graphics is unaffected.
	 */
	public void paintComponent(Graphics g)
	{
		if (inDragSet)
		{
			Graphics2D g2d = (Graphics2D)g;
			Composite save = g2d.getComposite();
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
			super.paintComponent(g2d);
			g2d.setComposite(save);
		} 
		else super.paintComponent(g);	
	}
	
	// decodes an entry of the string table
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			// The key repeats every five characters by position, and because XOR with the same key
			// sequence restores the input, applying decode twice gives the original text.
			switch (i % 5)
			{
				case 0:
					key = 27;
					break;
				case 1:
					key = 29;
					break;
				case 2:
					key = 50;
					break;
				case 3:
					key = 101;
					break;
				default:
					key = 34;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		// Interned so that equal decoded strings share one instance.
		return new String(chars).intern();
	}
	
	private ThematicBrowser browser;
	private LayerViewingParametersProvider viewingParametersProvider;
    private boolean inDragSet;
	/**
	 * Shared preview icon used for links whose feature is not available.
	 */
	private PreviewIcon cellIcon = new PreviewIcon(this);
	private static final String[] strings;
	
	/**
	 * Fills the string table once at class load, before any cell can be rendered.
	 */
	static
	{
		strings = new String[3];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
	}
}
