package gr.cydetro.thematicBrowser;

import java.util.ListResourceBundle;

/**
 * Greek texts of the thematic browser; the table is the one of the English bundle.
 */
public class BundleMessages_el extends ListResourceBundle {

    @Override
    protected Object[][] getContents() {
        // A Greek locale therefore shows the same texts as English.
        return BundleMessages_en.contents;
    }
}
