/*
 * Holds the English texts for the map board's messages. The same array also backs the base
 * BundleMessages bundle, so English answers for any key that a chosen language bundle lacks. It is
 * also what getBundle yields when no suffixed class matches the requested or default locale.
 */
package gr.cydetro.mapBoard;

import java.util.ListResourceBundle;

/**
 * English Messages
 * 
 */

public class BundleMessages_en extends ListResourceBundle {

	/**
	 * ListResourceBundle turns the returned pairs into the lookup behind getString.
	 */
	@Override
	protected Object[][] getContents() {
		// Returns the static array shared with BundleMessages.getContents.
		return contents;
	}

    /**
     * Left package-visible rather than private, so BundleMessages can return it as the base table.
     * Keys added here become the fallback for every language. The second confirmdelete row
     * overrides the first, because later rows replace earlier ones with the same key.
     */
    final static Object[][] contents = {
        {"northletter", "N"},
        {"m", "m"},
        {"km", "km"},
        {"ok", "OK"},
        {"cancel", "Cancel" },
        {"yes", "Yes" },
        {"no", "No" },
        {"remove", "Remove" },
        {"removeall", "Remove all highlighted shapes" },
        {"deleteselshapes", "Do you want to remove the highligted selection shapes?" },
		{"confirmdelete", "Deletion confirmation"},
		{"bringtofront", "Bring to front"},
		{"sendtoback", "Send to back"},
		{"zoomtoshape", "Zoom to the shape bounds"},
		{"editgf", "Editing"},
		{"pointMode", "Insert points"},
		{"polyLineMode", "Insert lines"},
		{"polygonMode", "Insert filled polygons"},
		{"routeMode", "Insert routes"},
		{"outlineColor", "Outline color"},
		{"fillColor", "Fill color"},
		{"layerstip", "Choose an object group to edit"},
		{"layerproperties", "Object group properties"},
		{"icon", "Icon"},
		{"close", "Close"},
		{"delete", "Remove"},
		{"confirmdelete", "Do you want to remove the object?"},
		{"edit", "Edit attributes"},
		{"importGeom", "Replace geometry from GPS"},
		{"TimeLine.centerNeedleAction", "Center view on current time"},
		{"editlaynotvis", "The object group is not visible from this height.\n"
				+"Zoom in or out to see the layer and be able to edit it."},
		{"addpoint", "Add a point"},
		{"rempoint", "Remove point"},
		{"filenotexist", "The file you selected does not exist!"},
		{"errorinputgps", "Error reading file!"},
		{".gpx", "GPS data (.gpx)"},
		{"selectgpxentity", "The file contains more than one objects. Select the replacement."},
		{"moveoutofmap", "You are going to move an object outside of the map. This may not be undone.\nDo you want to continue?"},
		{"warning", "Warning"},

		{"tm.modefree","Free measurement"},
		{"tm.modeps","Line/Perimeter measurement"},
		{"tm.modedefroute","Complex route measurement"},

		{"tm.clear","Reset"},
		{"tm.area","Area"},
	};

}
