/*
 * A transparent, null-layout overlay that keeps a list of its InfoMessage children and paints
 * them. For a message with a map location, it also draws a 19x19 four-arrow marker centred where
 * that location lands after the DrawPane's position transform. The marker image is static and
 * rebuilt from a UIManager colour each time updateUI runs. As a LayeredComponent it reports a
 * fixed z-order, ignores dirty-map calls and never consumes mouse events.
 */
package gr.cydetro.mapBoard.panes.info;

import gr.cydetro.map.model.RectangularView;
import gr.cydetro.map.model.View;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.LayeredComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.UIManager;

public class InfoPanel extends JPanel implements LayeredComponent{

			DrawPane drawPane;

			/**
			 * The zOrder specifies the z value or elevation of the JComponent in the 
			 * container hierarchy.
			 */	
			private int zOrder = 15000;

			private Point2D.Double scratchPoint = new Point2D.Double();
			/**
			 * Static, so every InfoPanel shares one image, and any instance's updateUI replaces it
			 * for all of them.
			 */
			private static BufferedImage arrowImage;
			/**
			 * Kept in step with the child list by addImpl and remove(int); it holds only
			 * InfoMessage children, in the order they were added.
			 */
			private ArrayList<InfoMessage> messages = new ArrayList<InfoMessage>();
			public static final String SRC_VERSION_INFO = decode( "" );



			public InfoPanel( DrawPane drawPane ){
				//layout manager is null
				super( null );
				// With no layout manager, children keep whatever bounds they are given, such as
				// the location set while dragging.
				this.drawPane = drawPane;
				setOpaque( false );
				setDoubleBuffered( true );
			}
			private static String colorKey = decode( "" );

			@Override
			public void updateUI(){
				super.updateUI();
				// JPanel's constructor and look-and-feel changes both call updateUI, so the marker
				// always uses the current UIManager colour.
				createArrowIcon();
			}

			private void createArrowIcon(){
				// Each of the four triangles points inward from a corner and stops at 8 or 10,
				// leaving the centre pixel (9,9) empty; drawing the image 9.5 pixels up and left
				// puts that gap on the target point.
				arrowImage = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage( 19, 19, Transparency.TRANSLUCENT );
				Graphics2D g = arrowImage.createGraphics();
				// The key must resolve to a colour in UIManager, because darker() is called on the
				// result; the edge colour is a darker shade of the fill.
				Color edgeColor = UIManager.getColor(colorKey).darker();
				Color fillColor =UIManager.getColor(colorKey);
				g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
				GeneralPath path = new GeneralPath();
				//top left arrow
				path.moveTo( 0, 3 );
				path.lineTo( 3, 0 );
				path.lineTo( 8, 8 );
				path.closePath();
				// The outline is drawn before the fill, so the fill covers the inner half of the
				// stroke and only the outer edge shows the darker colour.
				g.setColor( edgeColor );
				g.draw( path );
				g.setColor( fillColor );
				g.fill( path );
				//bottom left arrow
				path.reset();
				path.moveTo( 0, 15 );
				path.lineTo( 3, 18 );
				path.lineTo( 8, 10 );
				path.closePath();
				g.setColor( edgeColor );
				g.draw( path );
				g.setColor( fillColor );
				g.fill( path );
				//top right arrow
				path.reset();
				path.moveTo( 18, 3 );
				path.lineTo( 15, 0 );
				path.lineTo( 10, 8 );
				path.closePath();
				g.setColor( edgeColor );
				g.draw( path );
				g.setColor( fillColor );
				g.fill( path );
				//bottom right arrow
				path.reset();
				path.moveTo( 18, 15 );
				path.lineTo( 15, 18 );
				path.lineTo( 10, 10 );
				path.closePath();
				g.setColor( edgeColor );
				g.draw( path );
				g.setColor( fillColor );
				g.fill( path );
				path.reset();
				g.dispose();
			}

			/**
			 * Returning false tells Swing that children may overlap, which they do once messages
			 * are dragged across each other, so a repaint covers every child in the region.
			 */
			@Override
			public boolean isOptimizedDrawingEnabled(){
				return false;
			}

			public void dirtyMapRepainting( ArrayList rList, RectangularView drawPaneState, AffineTransform mapControl, AffineTransform pointControl, View view, double coldivide, double rowdivide ){
			}
			
			public int getZOrder(){
				return zOrder;
			}
			
			public boolean mouseEvent( MouseEvent evt, DrawPane drawPane ){
				return false;
			}

			@Override
			protected void addImpl( Component comp, Object ex, int index ){
				super.addImpl( comp, ex, index );
				if( comp instanceof InfoMessage )messages.add((InfoMessage)comp);
			}

			@Override
			public void remove( int index ){
				// The component is looked up before super.remove because the index no longer
				// refers to it afterwards; removing a non-message from the list changes nothing.
				Component comp = getComponent( index );
				super.remove( index );
				messages.remove( comp );
		   }

			/**
			 * With no messages, nothing is painted, not even other children. When the flag is
			 * false, the loop skips messages that are invisible or have no location and draws a
			 * marker for only the first message that passes, then returns. A location with x or y
			 * equal to Double.MAX_VALUE stops the pass without a marker. When the flag is true,
			 * the loop runs its checks but draws no marker.
			 */
			@Override
			public void paint( Graphics g ){
				boolean booleanC=InfoMessage.flag;
				if( messages.size() > 0 ){
					Graphics2D g2d = (Graphics2D)g;
					g2d.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
					super.paint( g2d );
					for( int i = 0; i < messages.size(); i++ ){
						InfoMessage message = (InfoMessage)messages.get( i );
						if( !booleanC){
							if( message.getMessageLocation()==null)continue;
						}
						if( !message.isVisible())continue;
						if( !booleanC){
							if( drawPane==null)continue;
						}
						if( drawPane.getPositionTransform()==null)continue;
						Point2D.Double point = message.getMessageLocation(); 
						if( !booleanC){
							if( point==null)return;
						}
						if( (point.x == Double.MAX_VALUE) && (!booleanC) )return;
						if( (!booleanC) && (point.y == Double.MAX_VALUE) )return;
						if( !booleanC){
							// The shared scratchPoint is transformed in place, so no point is
							// allocated per paint.
							scratchPoint.setLocation( message.getMessageLocation() );
							drawPane.getPositionTransform().transform( scratchPoint, scratchPoint );	
							// For example, a location that maps to (100.0, 50.0) draws the image
							// at (91, 41), since Math.round(90.5) is 91 and Math.round(40.5) is
							// 41; the 19-pixel image then spans 91 to 109, centred on 100.
							g2d.drawImage( arrowImage, (int)Math.round( scratchPoint.x-9.5 ), (int)Math.round( scratchPoint.y - 9.5 ), null );
							return;
						}
					}
				}
			}
			
			public void disposeResources(){
				//nothing to release
			}

			//xor with a key that cycles over the character position
			private static String decode( String s ){
				// Uses the same position-modulo-5 XOR scheme as the other decode helpers, with its
				// own key set; the result is interned.
				char[] chars = s.toCharArray();
				for( int i = 0; i < chars.length; i++ ){
					int key;
					switch( i % 5 ){
						case 0:
							key = 122;
							break;
						case 1:
							key = 54;
							break;
						case 2:
							key = 110;
							break;
						case 3:
							key = 107;
							break;
						default:
							key = 1;
							break;
					}
					chars[i] = (char)( chars[i] ^ key );
				}
				return new String( chars ).intern();
			}


}
