/*
 * Extends InfoMessage with a JButton placed near the message's bottom-right corner through
 * ExplicitConstraints, and returns that button from getButton. The preferred height grows by the
 * button's preferred height so the text above it is not covered. The text constructor delegates to
 * the one-argument constructor and then calls setMessage.
 */
package gr.cydetro.mapBoard.panes.info;

import com.zookitec.layout.ContainerEF;
import com.zookitec.layout.ExplicitConstraints;

import gr.cydetro.mapBoard.DrawPane;

import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.JButton;

public class InfoMessageWButton extends InfoMessage{

    /**
     * Assigned by a field initializer, so the field is still null during the superclass
     * constructor; the null check in getPreferredSize covers any size query made in that window.
     */
    private JButton button = new JButton();
    public static final String SRC_VERSION_INFO = decode( "" );

    public InfoMessageWButton(InfoPanel parent){
      super(parent);
      boolean booleanC =InfoMessage.flag;
      // Each raise offset is the left inset plus the width that the current font gives a string,
      // scaled by 1.6 horizontally and 1.2 vertically.
      FontMetrics fm = getFontMetrics( getFont() );
          //extra space in the bottom right corner
       				final int buttonRaiseX = (int) (getInsets().left + fm.stringWidth( "" )*1.6F );
            	final int buttonRaiseY = (int) (getInsets().left + fm.stringWidth( "" )*1.2F );
            	// The button's x and y are expressions that subtract the raise offsets from this
            	// container's right and bottom edges, so the button follows that corner when the
            	// message is resized.
            	add( button, new ExplicitConstraints( button,
        ContainerEF.right( this ).subtract( buttonRaiseX ),ContainerEF.bottom( this ).subtract( buttonRaiseY ),
        null, null, 1.0, 1.0, true, true ) );
            	// When DrawPane.wb is nonzero, the shared InfoMessage.flag is set to the inverse
            	// of the value read on entry. Every class here that reads the flag then takes its
            	// other branches.
            	if(DrawPane.wb!=0){InfoMessage.flag=!booleanC;}
    }
      
    public InfoMessageWButton( InfoPanel parent, String messageText ){
        this(parent);
        setMessage(messageText);
    }
    
     public JButton getButton(){
    	 return button;
     }
     

	/**
	 * For example, a superclass size of 120x40 with a button 25 high gives 120x65.
	 */
	@Override
	public Dimension getPreferredSize(){
    Dimension size = super.getPreferredSize();
    if( button != null )size.height += button.getPreferredSize().height;
    return size;
     }

    //xor with a key that cycles over the character position
    private static String decode( String s ){
        // XORs each character with a key chosen by its position modulo 5. Applying it twice
        // returns the input, and the result is interned.
        char[] chars = s.toCharArray();
        for( int i = 0; i < chars.length; i++ ){
            int key;
            switch( i % 5 ){
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[i] = (char)( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }

}
