package gr.cydetro.cruiser.system.help;

import gr.cydetro.cruiser.system.Cruiser;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.StringTokenizer;

import javax.swing.UIManager;

/**
 * Το <code>HelpTextPanel</code> επεκτείνει το <code>CaptionedHelpPanel</code>
 * και αποτελεί το πάνελ επεξήγησης που προβάλλει κείμενο στο σύστημα
 * βοήθειας. 
 */
class HelpTextPanel extends CaptionedHelpPanel
{
    
    protected String text;
    protected int lineHeight;
    protected Font textFont;

    /** Το κλειδί της γραμματοσειράς του κειμένου στο <code>UIManager</code> */
    private static final String FONT_KEY = decode("");

    public static final String SRC_VERSION_INFO = decode("");


    /**
     * Δημιουργία αντικειμένου του τύπου <code>HelpTextPanel</code>
     * @param rootPane            αφορά στο παράθυρο προορισμού των εσωτερικών παραθύρων του συστήματος βοήθειας
     * @param name                το όνομα του πάνελ
     * @param caption             ο τίτλος που θα εμφανίζεται στην κορυφή του πάνελ
     * @param text                το κείμενο που πρέπει να προβάλλεται στο χρήστη 
     * @param parentSystem        το <code>PopUpSystem</code> ως προς το οποίο περιέχεται το πάνελ 
     */
    public HelpTextPanel(Cruiser rootPane, String name, String caption, String text, HelpPopUpSystem parentSystem)
    {
        super(rootPane, name, caption, parentSystem);
        this.textFont = UIManager.getFont(FONT_KEY).deriveFont(Font.PLAIN);
        this.text=text;
        
        // Calculate the panel's size.
        StringTokenizer StringTokenizer = new StringTokenizer(text, "\n", false);
        float width=0;
        float height=0;
        FontMetrics fm = getFontMetrics(textFont);
        lineHeight = fm.getHeight();
        String string;
        while(StringTokenizer.hasMoreTokens())
        {
            string = StringTokenizer.nextToken();
            width = Math.max(width, fm.stringWidth(string));
            height += lineHeight;
        }
        // Add 10 pixels as inset for title 
        height += 10;
        // Add 5 pixels as inset for text and another 10 for the borders
        width += ((float)15+(float)borderWidth); 
        setPreferredSize(new Dimension(Math.max(this.preferred.width, (int)Math.ceil(width)), preferred.height +(int)Math.ceil(height) ));
    }
    
    
    /**
     * Υλοποίηση της μεθόδου ώστε να απεικονίζεται το
     * κείμενο επεξήγησης.
     * @param g2        αποτελεί το αντικείμενο παράστασης των υπαρχόντων σχημάτων
     */
    @Override
    protected void paintInterior(Graphics2D g2)
    {
        super.paintInterior(g2);
        g2.setFont(textFont);
        StringTokenizer StringTokenizer = new StringTokenizer(text, "\n", false);
        int vpos = lineHeight + Math.round(titleTopInset);
        int hpos = borderWidth + 5; 
        while(StringTokenizer.hasMoreTokens())
        {
            g2.drawString(StringTokenizer.nextToken(), hpos, vpos);
            vpos += lineHeight;
        }
    }        

    /**
     * Αποκωδικοποίηση των κρυπτογραφημένων σταθερών συμβολοσειρών.
     * @param s        η κρυπτογραφημένη συμβολοσειρά
     * @return         η αποκωδικοποιημένη συμβολοσειρά
     */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
