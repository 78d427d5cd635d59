/*
 * Switches the active geo channel to a named layer painter scheme, or back to the scheme flagged
 * as default when no argument is given. Only the String[] form does work; the ActionArgs form
 * always throws UnsupportedOperationException.
 */
package gr.cydetro.browser.actions;

import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.cruiser.system.GeoChannel;
import gr.cydetro.cruiser.xml.GeoChannelDescriptor;
import gr.cydetro.cruiser.xml.PainterSchemeDescriptor;

import java.util.ArrayList;


public class SetPainterSchemeAction extends BrowserAction {

    /**
     * Τροποποιεί το painter scheme του ενεργού υπόμνηματος.
     *
     * @param cruiser Instance.
     * @param args    Arguments.
     * @throws IllegalArgumentException σε περίππτωση που παρουσιαστεί πρόβλημα.
     */
    public static void performAction(Cruiser cruiser, String[] args) throws IllegalArgumentException {

        AbstractChannel currentChannel = cruiser.getCaptain().getActiveChannel();
        if (null == currentChannel) {
            return;
        }

        ArrayList painterSchemeList = ( (GeoChannelDescriptor) currentChannel.getChannelDescriptor()).mapDrawDescriptor.painterSchemeList;

        PainterSchemeDescriptor defaultPainterSchemeDescriptor = null;
        // Takes the first descriptor with defaultScheme set. If none is flagged the value stays
        // null, and the no-argument path below then throws NullPointerException.
        for (int c = 0 ; c < painterSchemeList.size() ; c++) {
            PainterSchemeDescriptor descr = (PainterSchemeDescriptor) painterSchemeList.get(c);
            if (descr.defaultScheme) {
                defaultPainterSchemeDescriptor = descr;
                break;
            }
        }

        String painterSchemeName;
        if (null == args || 0 == args.length) { // args = null -> επαναφορά στην default
            painterSchemeName = defaultPainterSchemeDescriptor.name;
        } else {
            // Only the first argument is used as the scheme name, and any further arguments are
            // ignored.
            painterSchemeName = args[0];
        }

        // The cast assumes the active channel is a GeoChannel, matching the GeoChannelDescriptor
        // cast above; any other channel type throws ClassCastException.
        GeoChannel geoChannel = (GeoChannel) currentChannel;
        geoChannel.applyLayerPainterScheme( painterSchemeName );

    }

    public static void performAction(Cruiser cruiser, ActionArgs args) throws IllegalArgumentException {
        throw new UnsupportedOperationException();
    }

    public final static String getProtocol() {
        return PROTOCOL;
    }

    private final static String PROTOCOL = "set-painter-scheme";


}
