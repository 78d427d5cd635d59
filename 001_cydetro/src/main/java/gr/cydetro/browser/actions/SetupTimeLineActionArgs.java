/*
 * Names the eleven timeline settings that SetupTimeLineAction reads and offers eleven matching
 * public string fields, all null by default. Unlike the other argument classes here, it extends
 * ActionArgs directly.
 */
package gr.cydetro.browser.actions;

public class SetupTimeLineActionArgs extends ActionArgs {

    public final Class getAction() {
        return SetupTimeLineAction.class;
    }

    public String axis = null;
    public String fromLimit = null;
    public String toLimit = null;
    public String fromView = null;
    public String toView = null;
    public String densityMin = null;
    public String densityMax = null;
    public String regionName = null;
    public String backgroundColor = null;
    public String rulerBackgroundColor = null;
    public String rulerForegroundColor = null;

    /**
     * These keys are what SetupTimeLineAction passes to getStringParam. The limit pair feeds
     * setTimeBounds and the view pair feeds setTimeView, each only when both of its ends are
     * given.
     */
    public static final String PARAM_AXIS = "axis";
    public static final String PARAM_FROM_LIMIT = "from.limit";
    public static final String PARAM_TO_LIMIT = "to.limit";
    public static final String PARAM_FROM_VIEW = "from.view";
    public static final String PARAM_TO_VIEW = "to.view";
    public static final String PARAM_DENSITY_MIN = "density.min";
    public static final String PARAM_DENSITY_MAX = "density.max";
    public static final String PARAM_REGION_NAME = "region.name";
    public static final String PARAM_BACKGROUND_COLOR = "background.color";
    public static final String PARAM_RULER_BACKGROUND_COLOR = "ruler.background.color";
    public static final String PARAM_RULER_FOREGROUND_COLOR = "ruler.foreground.color";

}
