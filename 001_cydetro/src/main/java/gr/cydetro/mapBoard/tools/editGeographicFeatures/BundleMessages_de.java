/*
 * Supplies the German texts for the object editing dialogs and is chosen by
 * ResourceBundle.getBundle when BundleMessages.setLocale gets a German locale. A key not listed
 * here, such as "url", is looked up next in the parent base bundle, which returns the English
 * text.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.util.ListResourceBundle;

/**
 * The _de suffix after the base bundle name is what lets getBundle match this class to German
 * locales, so a rename breaks that lookup.
 */
public class BundleMessages_de extends ListResourceBundle {

    @Override
    protected Object[][] getContents() {
        return contents;
    }



    /**
     * ListResourceBundle loads these key and text pairs into a map on first lookup, so a repeated
     * key keeps only its later text. The "help" and "tip" rows hold the literal text {empty},
     * which getString returns unchanged.
     */
    private static final Object[][] contents= {

        {"help",	"{empty}"},

        {"tip",	"{empty}"},

        {"titleins",	"Füge Objekt ein"},

        {"titleedit",	"Bearbeite Objekt"},

        {"library",	"Clip art..."},

        {"browse",	"Aus der Datei..."},

        {"ok",	"OK"},

        {"cancel",	"Löschen"},

        {"attachfile",	"Füge Datei an"},

        {"delattach",	"Lösche"},

        {"errname",	"Gib dem Objekt einen Namen!"},

        {"errtable",	"Wähle ein Icon für das Objekt!"},

        {"hyperlinkins",	"Füge Hyperlink ein"},

        {"description",	"Beschreibung"},

        {"delete",	"lösche"},

        {"confirmdelete",	"Objekt löschen?"},

        {"yes",	"Ja"},

        {"no",	"Nein"},

        {"edit",	"Ändere"},

        {"%gfLocalizedName%",	"Objekt"},

        {"infinity",	"Unendlichkeit"},

        {"visiblerange",	"Die Objekte sind im folgenden Bereich sichtbar"},

        {"visiblerangefrom",	"Von"},

        {"visiblerangeto",	"Bis"},

        {"viewfrom",	"Spezielle Höhe"},

        {"km",	"χλμ"},

        {"showlabels",	"Zeige die Objektetikette auf der Karte"},

        {"tabledef",	"Verbessere die Attribute und Etikettfelder"},

        {"true",	"Wahr"},

        {"false",	"Falsch"},

        {"td.title",	"Definition der Daten der Gruppenattribute:"},

        {"td.more",	"Mehr"},

        {"td.delfield",	"Lösche das Feld"},

        {"td.name",	"Name"},

        {"td.type",	"Typ"},

        {"td.defvalue",	"Standartwert"},

        {"td.alphanum",	"Text"},

        {"td.integer",	"Ganze Zahl"},

        {"td.number",	"Dezimalzahl"},

        {"td.boolean",	"Ja/Nein"},

        {"td.icon",	"Icon"},

        {"td.fileattach",	"Dateianlage"},

        {"td.label",	"Et"},

        {"td.labeltip",	"Wert dieses Feldes erscheint in jedem Etikett"},
    };
}
