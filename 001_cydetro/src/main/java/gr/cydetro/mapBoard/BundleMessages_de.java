/*
 * Supplies the German texts for the map board's user messages as key/value pairs.
 * ResourceBundle.getBundle picks this class by its _de suffix when BundleMessages is asked for a
 * German locale, for example through BundleMessages.setLocale. Keys absent here fall back to the
 * base BundleMessages, which serves the English table.
 */
package gr.cydetro.mapBoard;

import java.util.ListResourceBundle;

/**
 * German Messages
 * 
 */

public class BundleMessages_de extends ListResourceBundle {

	/**
	 * ListResourceBundle calls this and builds its key lookup from the returned pairs.
	 */
	@Override
	protected Object[][] getContents() {
		// Returns the one static array, so every instance of this bundle answers from the same
		// table.
		return contents;
	}

    /**
     * Each row is {key, text}. Keys must match those of the English table, because callers look
     * texts up by key alone. A key given twice, such as confirmdelete, resolves to its later row,
     * since the lookup is filled in array order.
     */
    final static Object[][] contents = {
        {"northletter", "N"},
        {"m", "m"},
        {"km", "km"},
        {"ok", "OK"},
        {"cancel", "Abbrechen" },
        {"yes", "Ja" },
        {"no", "Nein" },
        {"remove", "Lösche" },
        {"removeall", "Lösche alle hervorgehobenen Formen" },
        {"deleteselshapes", "Hervorgehobene Formen löschen?" },
		{"confirmdelete", "Bestätigung der Löschung"},
		{"bringtofront", "In den Vordergrund"},
		{"sendtoback", "In den Hintergrund"},
		{"zoomtoshape", "Vergrößere die Formgrenzen"},
		{"editgf", "Bearbeiten"},
		{"pointMode", "Füge Punkte ein"},
		{"polyLineMode", "Füge Linien ein"},
		{"polygonMode", "Füge ausgefüllte Poligone ein"},
		{"routeMode", "Füge Wege ein"},
		{"outlineColor", "Auszeichnungsfarbe"},
		{"fillColor", "Füllfarbe"},
		{"layerstip", "Wähle eine zu verändernde Objektgruppe aus"},
		{"layerproperties", "Eigenschaften der Objektgruppe"},
		{"icon", "Icon"},
		{"close", "Schließe"},
		{"delete", "Lösche"},
		{"confirmdelete", "Das Objekt löschen?"},
		{"edit", "Bearbeite die Attribute"},
		{"importGeom", "Ersetze durch GPS Geometrie"},
		{"TimeLine.centerNeedleAction", "Beschränke die Ansicht auf die aktuelle Zeit"},
		{"editlaynotvis", "Die Objektgruppe ist aus dieser Höhe nicht seichtbar.\n"
				+"Vergrößere oder verkleinere so, dass die Ebene sichtbar ist und bearbeitet werden kann."},
		{"addpoint", "Füge einen Punkt hinzu"},
		{"rempoint", "Lösche einen Punkt"},
		{"filenotexist", "Die gewählte Datei gibt es nicht!"},
		{"errorinputgps", "Dateifehler!"},
		{".gpx", "GPS-Daten (.gpx)"},
		{"selectgpxentity", "Die Datei enthält mehr als ein Objekt. Wähle welches ersetzt wird."},
		{"moveoutofmap", "YDu verschiebst ein Objekt aus der Karte hinaus. Das kann ggf. nicht mehr rückgängig gemacht werden.\nMöchtest Du weitermachen?"},
		{"warning", "Vorsicht"},

		{"tm.modefree", "Freie Messung"},
		{"tm.modeps", "Linien/Perimetermessung"},
		{"tm.modedefroute", "Komplexe Wegemessung"},

		{"tm.clear", "Zurück"},
		{"tm.area", "Fläche"},
	};

}
