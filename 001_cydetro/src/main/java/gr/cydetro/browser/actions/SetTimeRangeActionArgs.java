/*
 * Holds the from, to and optional at date strings for SetTimeRangeAction, under the parameter
 * names from, to and at.
 */
package gr.cydetro.browser.actions;

public class SetTimeRangeActionArgs extends FileLibraryPathActionArgs {

    public final Class getAction() {
        return SetTimeRangeAction.class;
    }

    public String from = null;
    public String to = null;
    public String at = null;

    public static final String PARAM_FROM = "from";
    public static final String PARAM_TO = "to";
    public static final String PARAM_AT = "at";

}
