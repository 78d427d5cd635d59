/*
 * Renders the entries of a ContentsList for a thematic browser, choosing text, icon, colours and a
 * fading effect for each entry. Plain renderable entries show their own icon and name. Geographic
 * features and feature links are resolved to a layer, which supplies the text and, through a chain
 * of fallbacks, the icon. The rendering call stores a faded flag that paintComponent reads
 * afterwards, so painting reflects the most recent configuration of this shared component.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.cruiser.system.GeoChannel;
import gr.cydetro.map.model.GeographicFeatureLink;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.Map;
import gr.cydetro.map.model.PointLayer;
import gr.cydetro.map.model.collection.CollectionItem;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.viewing.LayerViewingParameters;
import gr.cydetro.map.painters.layer.LayerPainter;
import gr.cydetro.mapViewer.MapViewer;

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

/**
 * One instance is reconfigured for every cell, as the Swing renderer contract expects, so the
 * per-cell state set below is rewritten on each call.
 */
class ThematicListRenderer extends DefaultListCellRenderer
{	
	/**
	 * Written in getListCellRendererComponent and read in paintComponent, so the rendering call
	 * must come before painting.
	 */
	private boolean faded;
	
    @Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean hasFocus) 
	{
        // A null entry gets a fresh empty label instead of this component, and the renderer's
        // settings are left untouched.
        if(value==null) return new JLabel();
        
        ContentsList contentsList=(ContentsList)list;
        ThematicBrowser b=contentsList.getThematicBrowser();
        // The map is kept so that later checks can tell whether a link's feature is present in it.
        Map map=((GeoChannel)b.getChannel()).getMap();
    
        //mark faded items
        faded=contentsList.fadingEnabled&&contentsList.fadedItems!=null&&contentsList.fadedItems.contains(value);
        
        // Anything that is neither a feature nor a link is cast to ThematicRenderable, so any
        // other type would throw ClassCastException here.
        if(!(value instanceof GeographicFeature || value instanceof GeographicFeatureLink))
        {
            setIcon( ((ThematicRenderable)value).getIcon() );
            setText( ((ThematicRenderable)value).getName() );
        }
        else
        {
            int id=(value instanceof GeographicFeature) ? ((CollectionItem)value).getID() : ((CollectionItem)value).getID();
            
            // A feature knows its own layer, while a link has to look its layer up in the current
            // map.
            Layer layer=(value instanceof GeographicFeature) ? 
                                        ((GeographicFeature)value).getLayer() : 
                                        ((GeographicFeatureLink)value).getLayer(((GeoChannel)contentsList.getThematicBrowser().getChannel()).getMap());

            // When no layer is found, a separate label is returned whose text is one table entry,
            // with no icon or colours.
            if(layer==null)
                return new JLabel(stringTable[2]);

            setText( layer.getName(id) );

            // Each break leaves this labelled block once an icon has been set. The steps below
            // therefore act as ordered fallbacks: the drawing for a user-defined layer, then the
            // point-layer symbol, then the layer's tree node icon, and finally no icon.
            featureIcon:
            {
	            //the feature belongs to a layer, so an appropriate drawing must be shown	
	            if(layer.isUserDefinedLayer())
	            {
	                MapViewer mapViewer=contentsList.getThematicBrowser().getChannel().getCruiser().getCaptain().getMapViewer();
	
	                LayerViewingParameters lvp=mapViewer.getViewingParameters(layer);
	                if(lvp==null||lvp.getLayerPainter()==null)
	                    break featureIcon;
	
	                //the detailed drawing of the feature
	                BufferedImage image=null;
	                if(value instanceof GeographicFeatureLink) //special case for GFLinks
	                {
	                    if(value!=null)
	                    {											
	                        GeographicFeature gf=((GeographicFeatureLink)value).getGeographicFeature(((GeoChannel)contentsList.getThematicBrowser().getChannel()).getMap());
	
	                        // The drawing uses the viewer's current orbit and scale, so the image
	                        // follows the map view.
	                        image=lvp.getLayerPainter().drawGeographicFeature(layer, 
	                                                                                                   gf, 
	                                                                                                   false, 
	                                                                                                   false, 
	                                                                                                   mapViewer.getViewingOrbit(), 
	                                                                                                   mapViewer.getScaleInUPP());
	                    }
	
	                    // A link whose feature is missing from the current map shows its drawing
	                    // through the shared preview icon rather than a plain ImageIcon.
	                    if( !((GeographicFeatureLink)value).isGeographicFeatureAvailable(((GeographicFeatureLink)value).getID(), map) )
					    {
	                        //the feature is not available in the current map
						    previewIcon.image=image;
						    setIcon(previewIcon);
					    }
					    else
						    setIcon(image!=null? new ImageIcon(image) : null);
	                }
	                else
	                {
	                    image=lvp.getLayerPainter().drawGeographicFeature(layer, 
	                            (GeographicFeature)value, 
	                            false, 
	                            false, 
	                            mapViewer.getViewingOrbit(), 
	                            mapViewer.getScaleInUPP());
	                    setIcon(image!=null? new ImageIcon(image) : null);
	                }
	
	                break featureIcon;
	            }
	
	            //the layer is not user-defined and, therefore, it has a symbolic drawing	
	            if(layer instanceof PointLayer) //point layers get the symbol of their painter
	            {
	                MapViewer mapViewer=b.getChannel().getCruiser().getCaptain().getMapViewer();
	                LayerPainter lp=mapViewer.getViewingParameters(layer).getLayerPainter();
	                if(lp!=null)
	                {								
	                    // The same call is made for every entry of the layer, because no feature
	                    // is passed to it.
	                    BufferedImage icon=lp.drawGeographicFeature(layer, 
	                                                                             null, 
	                                                                             false, 
	                                                                             false, 
	                                                                             mapViewer.getViewingOrbit(), 
	                                                                             mapViewer.getScaleInUPP());
	                    if(value instanceof GeographicFeatureLink && !((GeographicFeatureLink)value).isGeographicFeatureAvailable(((GeographicFeatureLink)value).getID(), map))
	                        //a special case for GFLinks whose feature is not available in the map
	                    {
	                        previewIcon.image=icon;
	                        setIcon(previewIcon);
	                    }
	                    else
	                        setIcon(icon!=null? new ImageIcon(icon) : null);
	                    
	                    break featureIcon;
	                }
	            }
	
	            //fall back to the icon of the layer's tree node
	            ThematicLayer l=(ThematicLayer)b.getTreeNodeFor(layer);
	            if(l!=null)
	            {					
					// The tree node's icon is cast to ImageIcon so that its image can be handed to
					// the preview icon.
					ImageIcon i=(ImageIcon)l.getIcon();
					if(i!=null)
					{
						if(value instanceof GeographicFeatureLink && !((GeographicFeatureLink)value).isGeographicFeatureAvailable(((GeographicFeatureLink)value).getID(), map))
						{
							previewIcon.image=i.getImage();
							setIcon(previewIcon);
						}
						else
							setIcon(i);					

						break featureIcon;
					}
	            }
	            
				// When no icon was found, links whose feature is missing still get the preview
				// icon, with its image cleared.
				if(value instanceof GeographicFeatureLink && !((GeographicFeatureLink)value).isGeographicFeatureAvailable(((GeographicFeatureLink)value).getID(), map))
				{
					previewIcon.image=null;
					setIcon(previewIcon);
				}
				else
					setIcon(null);
            }
        }
        
        // While a working collection is active, entries outside it take their foreground from a
        // UIManager colour keyed by table entry 0, whether selected or not. Members of the
        // collection, and all entries when no collection is active, use the list's own colours.
        if(selected) 
        {
            setBackground(list.getSelectionBackground());
            if(b.isWorkingCollectionActive())            
                if(b.getWorkingCollection().contains((CollectionItem)value)) setForeground(list.getSelectionForeground());
                else setForeground(UIManager.getColor(stringTable[0]));
            else
                setForeground(list.getSelectionForeground());
        }
        else
        {
            setBackground(list.getBackground());
            if(b.isWorkingCollectionActive())
                if(b.getWorkingCollection().contains((CollectionItem)value)) setForeground(list.getForeground());
                else setForeground(UIManager.getColor(stringTable[0]));
            else
                setForeground(list.getForeground());                               
        } 

        // The component is made opaque so that the chosen background is actually filled.
        setOpaque(true);
		// The focused cell takes its border from UIManager under table entry 1; any other cell
		// gets the inherited no-focus border.
		setBorder(hasFocus ? UIManager.getBorder(stringTable[1]) : noFocusBorder);
        return this;
    }
    
	@Override
	public void paintComponent(Graphics g)
	{
		if(faded)
		{
			// The cast relies on Swing passing a Graphics2D during painting.
			Graphics2D g2=(Graphics2D) g;
			
			Composite originalComposite=g2.getComposite();	
			
			// An alpha of 0.4 with SRC_OVER draws the background, icon and text at 40% opacity
			// over whatever lies beneath.
			float alpha=0.4f;
			g2.setComposite( AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha) );
			super.paintComponent(g2);
			// Restoring the composite keeps the fade from affecting later painting on the same
			// Graphics.
			g2.setComposite(originalComposite);
		}
		else
			super.paintComponent(g);
	}
	
	/**
	 * One instance is built with this renderer and its image field is replaced for each entry, so
	 * it holds only the image assigned most recently.
	 */
	private PreviewIcon previewIcon=new PreviewIcon(this);
	
	//encoded Strings
	/**
	 * Version information.
	 */
	public static final String SRC_VERSION_INFO;  
	/**
	 * Holds three entries: entries 0 and 1 are UIManager keys for the foreground colour and the
	 * focus border, and entry 2 is the text shown when a layer is not found.
	 */
	private static String[] stringTable;

	/**
	 * Each value is built by XOR-ing every character with one of five fixed numbers, picked by the
	 * character's index modulo 5, and the result is then interned.
	 */
	static 
	{
		stringTable=new String[3];
		
		char[] ch0="".toCharArray();
		for(int i=0, j=ch0.length; j>i; i++) ch0[i]^=(i%5==0?47:i%5==1?121:i%5==2?49:i%5==3?72:50);
		SRC_VERSION_INFO=new String(ch0).intern();

		char[] ch1="".toCharArray();
		for(int i=0, j=ch1.length; j>i; i++) ch1[i]^=(i%5==0?47:i%5==1?121:i%5==2?49:i%5==3?72:50);
		stringTable[0]=new String(ch1).intern();

		char[] ch2="".toCharArray();
		for(int i=0, j=ch2.length; j>i; i++) ch2[i]^=(i%5==0?47:i%5==1?121:i%5==2?49:i%5==3?72:50);
		stringTable[1]=new String(ch2).intern();

		char[] ch3="".toCharArray();
		for(int i=0, j=ch3.length; j>i; i++) ch3[i]^=(i%5==0?47:i%5==1?121:i%5==2?49:i%5==3?72:50);
		stringTable[2]=new String(ch3).intern();
	}
}
