/*
 * Keeps its background in step with the current look and feel, since updateUI, which Swing calls
 * on construction and on look-and-feel changes, re-reads a color from UIManager each time.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import javax.swing.JPanel;
import javax.swing.UIManager;

/*
 * Panel that takes its background color from the look and feel on every UI update.
 */
final class ThemedPanel extends JPanel
{
    final PanelTableDefinition owner;
    /**
     * UIManager key for the background color, built in the static block by XORing each character
     * with one of five constants chosen by index modulo 5.
     */
    private static String colorKey;

    static
    {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            switch (i % 5)
            {
            case 0:
                chars [i] ^= (char) 123;
                break;
            case 1:
                chars [i] ^= (char) 17;
                break;
            case 2:
                chars [i] ^= (char) 69;
                break;
            case 3:
                chars [i] ^= (char) 34;
                break;
            default:
                chars [i] ^= (char) 7;
                break;
            }
        }
        colorKey = new String (chars).intern ();
    }

    ThemedPanel(PanelTableDefinition owner)
    {
        this.owner = owner;
    }

    @Override
    public void updateUI()
    {
        super.updateUI();
        // Runs after super.updateUI so the color looked up here replaces the background the look
        // and feel has just installed.
        setBackground(UIManager.getColor(colorKey));
    }
}
