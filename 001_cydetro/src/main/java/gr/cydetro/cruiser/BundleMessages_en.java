package gr.cydetro.cruiser;

import java.util.ListResourceBundle;

/**
 * The English texts of {@link BundleMessages}: the tool-tips of the channel browser.
 */
public class BundleMessages_en extends ListResourceBundle {

    /**
     * The keys are the ones PanelBrowser passes to BundleMessages.getMessage, so renaming one here
     * needs the same change there.
     */
    static final Object[][] contents = {
        { "back", "Back" },
        { "forward", "Forward" },
        { "home", "Home" },
        { "print", "Print" },
        { "external", "Open in external browser" },
    };

    @Override
    protected Object[][] getContents() {
        return contents;
    }
}
