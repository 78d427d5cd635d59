/*
 * Carries the raw from and to strings for SetMapZoomRangeAction, under the parameter names from
 * and to.
 */
package gr.cydetro.browser.actions;

public class SetMapZoomRangeActionArgs extends FileLibraryPathActionArgs {

    public final Class getAction() {
        return SetMapZoomRangeAction.class;
    }

    public String from = null;
    public String to = null;

    public static final String PARAM_FROM = "from";
    public static final String PARAM_TO = "to";

}
