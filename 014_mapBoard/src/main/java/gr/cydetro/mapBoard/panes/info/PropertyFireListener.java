/*
 * Turns each action event into a property change notification on the message under a single fixed
 * property name, with null as both the old and new value.
 */
package gr.cydetro.mapBoard.panes.info;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PropertyFireListener implements ActionListener{
 
    final InfoMessage message;
    /**
     * Computed once by decode, when the class is initialised.
     */
    private static String propertyName = decode( "" );

    PropertyFireListener( InfoMessage message ){
        this.message = message;
    }

    public void actionPerformed( ActionEvent e ){
        // Component.firePropertyChange suppresses a change only when both values are non-null and
        // equal, so with two nulls a notification is sent on every action.
        message.firePropertyChange( propertyName, null, null );
    }

    //xor with a key that cycles over the character position
    private static String decode( String s ){
        // Uses the same position-modulo-5 XOR scheme as the other decode helpers, with its own
        // keys; the result is interned.
        char[] chars = s.toCharArray();
        for( int i = 0; i < chars.length; i++ ){
            int key;
            switch( i % 5 ){
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 73;
                    break;
            }
            chars[i] = (char)( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }

}
