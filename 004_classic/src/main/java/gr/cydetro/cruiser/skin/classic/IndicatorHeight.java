package gr.cydetro.cruiser.skin.classic;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Locale;

import javax.swing.JComponent;

/**
 * Component showing a height value.
 */
public class IndicatorHeight extends JComponent {
	
	// The height displayed
	private double height;
	
	private static final long serialVersionUID = 1L;
	
    boolean empty = true;

    private String text;
    
    private static String[] strings;

    // Decode the XOR-encoded string constants
    static {
    	String[] encoded = { "", "", "", "" };
    	String[] decoded = new String[encoded.length];
    	for (int n = 0; n < encoded.length; n++) {
    		char[] chars = encoded[n].toCharArray();
    		for (int i = 0; i < chars.length; i++) {
    			int key;
    			switch (i % 5) {
    				case 0:
    					key = 81;
    					break;
    				case 1:
    					key = 90;
    					break;
    				case 2:
    					key = 101;
    					break;
    				case 3:
    					key = 13;
    					break;
    				default:
    					key = 44;
    					break;
    			}
    			chars[i] = (char) (chars[i] ^ key);
    		}
    		decoded[n] = new String(chars).intern();
    	}
    	strings = decoded;
    }

    /**
     * Default constructor for creating the label.
     */
    IndicatorHeight() {
 
    	// Set the font to use
        setFont(new Font(strings[3], Font.PLAIN, 10));
        updateText();

    }


    /**
     * Paints the height text on a black background. In the classic mode
     * nothing is drawn while no height has been set.
     * 
     * @param g
     *            The graphic context used for the label paint.
     */
    public void paint(Graphics g) {
        Dimension size = this.getSize();
        int width = size.width;
        int height = size.height;

        // Clear background
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, width, height);
        
        if(ToggleButtonSkin.mode == ToggleButtonSkin.CLASSIC){

	        // Return if empty
	        if (empty) {
	            return;
	        }
	
	        // Draw the text
	        g.setColor(Color.white);
	        g.setFont(getFont());
        }
        
        FontMetrics metrics = g.getFontMetrics();
        g.drawString(text, getWidth() - metrics.stringWidth(text), metrics.getAscent());
        

    }

    /**
     * Builds the text displayed for the current height.
     */
    private void updateText() {
    	
    	int mode = ToggleButtonSkin.mode;
    	
        // Construct the string to be displayed
        int kms = (int) ClassicSkin.round(height/1000, 1);
        
        StringBuffer sb = new StringBuffer(
                BundleMessages.getMessage(strings[0]));
        sb.append(strings[2]);
        
        if(mode == ToggleButtonSkin.CLASSIC){
        
        	if(kms == 0){
        		
        		sb.append((int)height);
	        
	        	sb.append(BundleMessages.getMessage(""));
		        
		        if(mode != ToggleButtonSkin.CLASSIC){
		        	sb.append(kms);
			        sb.append(BundleMessages.getMessage(strings[1]));
		        }
		        
	        }
	        else{
	        	sb.append(kms);
		        sb.append(BundleMessages.getMessage(strings[1]));
	        }
	        
        }
        else{
        	sb.append(BundleMessages.getMessage(strings[1]));
        }
        
        text = sb.toString();
        
    }
    
    /**
     * Set the height to be displayed.
     * 
     * @param height The height to display
     */
    void setHeight(double height) {
        if (this.height != height) {
            // A height that is not finite is unknown: the read-out is as before any height was set.
            empty = !Double.isFinite(height);
            this.height = empty ? 0 : height;
            String oldText = this.text;
            updateText();

            if (!text.equals(oldText)) {
                repaint();
            }

        }

    }

    public void setLocale(Locale locale) {
        repaint();
        
    }
    
}
