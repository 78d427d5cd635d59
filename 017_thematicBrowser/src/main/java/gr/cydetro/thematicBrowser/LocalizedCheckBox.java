package gr.cydetro.thematicBrowser;

import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.plaf.FontUIResource;

final class LocalizedCheckBox extends JCheckBox {
    // Inner class for BrowserPanel
    
    // CLASS CONSTANTS:
    private static String textKey = "".intern();
    
    // INSTANCE VARIABLES:
    final BrowserPanel panel;
    
    // CONSTRUCTORS:
    LocalizedCheckBox(BrowserPanel this$, String text) {
        super(text); // JCheckBox(String)
        panel = this$;
    }
    
    // MUTATORS (void Methods):
    @Override
    public void updateUI() {
        super.updateUI();
        setFont(new FontUIResource(getFont().deriveFont(getFont().getSize() * 0.85f)));
    } // end method updateUI()
    
    @Override
    public void setLocale(Locale l) {
        super.setLocale(l);
        setText(BundleMessages.getMessage(textKey));
    } // end method setLocale
    
} // end inner class LocalizedCheckBox
