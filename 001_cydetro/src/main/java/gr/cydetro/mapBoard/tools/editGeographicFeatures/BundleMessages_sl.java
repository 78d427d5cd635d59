/*
 * Slovenian strings for the feature-editing tool, served through the standard ListResourceBundle
 * mechanism under the base name BundleMessages. The entries run from the object dialog (titles,
 * image sources, attachments, hyperlink, validation errors) through deletion and the height range
 * in which a group is shown, to the td.* labels describing each attribute field's name, type,
 * default value and label flag.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.util.ListResourceBundle;

public class BundleMessages_sl extends ListResourceBundle
{
	/**
	 * The returned array is read once per bundle instance and cached by the library, so it is not
	 * re-read on each lookup.
	 */
	protected Object[][] getContents()
  	{
    	return contents;
  	}
  	
  	/**
  	 * The help value is one complete HTML document; Swing components render text that starts with
  	 * <html> as HTML, so that prefix has to stay at the very start of the string.
  	 */
  	static final Object[][] contents =
	{
		// LOCALIZE THIS
		{"help", "<html><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-7\"><body bgcolor=\"#E6DFD3\"><font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#3366FF\"><b>Add object tool</b></font><br><font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#333399\">By using the tool we can stick point objects on the map. For each object we can define a map symbol, a title, a short description and any accompanying information in the form of attachments. A newly created object is added in the selected object category under <font color=\"#3366FF\">'Objects'</font> in the <font color=\"#3366FF\">Explorer</font> area.<br>The add object tool is deactivated during 3D navigation.</font></body></html>"},
		{"tip", "Edit geographic features"},
		{"titleins", "Vstavi objekt"},
		{"titleedit", "Uredi objekt"},
		{"library", "Galerija..."},
		{"browse", "Iz datoteke..."},
		{"ok", "V redu"},
		{"cancel", "Prekliči"},
		{"attachfile", "Pripni datoteko"},
		{"delattach", "Zbriši"},
		{"errname", "Poimenuj objekt."},
		{"errtable", "Izberi ikono za svoj objekt."},
		{"hyperlinkins", "Vstavi spletno povezavo"},
		{"url", "Spletni naslov"},
		{"description", "Opis"},
		
		{"delete", "Odstrani"},
		{"confirmdelete", "Želiš odstraniti objekt?"},
		{"yes", "Da"},
		{"no", "Ne"},
		
		{"edit", "Uredi"},
		
		{"%gfLocalizedName%", "Objekt"},
		
		{"infinity", "Neskončno"},
		{"visiblerange", "Skupina objektov je vidna na določeni višini."},
		{"visiblerangefrom", "Od"},
		{"visiblerangeto", "Do"},
		{"viewfrom", "Določena višina"},
		{"km", "km"},
		
		{"showlabels", "Prikaži oznake objekta na zemljevidu"},
		{"tabledef", "Ponovno označi podatke in oznake"},
		
		{"true", "Pravilno"},
		{"false", "Nepravilno"},
		{"td.title", "Opredelitev lastnosti skupine:"},
		{"td.more", "Več"},
		{"td.delfield", "Odstrani"},
		{"td.name", "Ime"},
		{"td.type", "tip"},
		{"td.defvalue", "Trenutna vrednost"},
		{"td.alphanum", "Besedilo"},
		{"td.integer", "Celo število"},
		{"td.number", "Realno število"},
		{"td.boolean", "Da/Ne"},
		{"td.icon", "Ikona"},
		{"td.fileattach", "Priponke"},
		{"td.label", "Oznaka"},
		{"td.labeltip", "The value of this field will appear in each object label"}
	};
}
