/*
 * Italian counterpart of the editing tool's strings, with the same keys as the Spanish and
 * Slovenian bundles in this package, so callers fetch any key without regard to locale. The pairs
 * from getContents become the bundle's lookup table; asking for a key absent from this bundle and
 * its parents makes getString throw MissingResourceException.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.util.ListResourceBundle;

/**
 * Picked by getBundle for any Italian locale; a country variant such as it_CH still ends here
 * unless a class with that longer suffix exists.
 */
public class BundleMessages_it extends ListResourceBundle
{
	/**
	 * The only abstract method of ListResourceBundle; the library builds handleGetObject and
	 * getKeys from what it returns.
	 */
	protected Object[][] getContents()
  	{
    	return contents;
  	}
  	
  	/**
  	 * Each row is {key, value}; all values are Strings, so getString succeeds for every key. If a
  	 * key were repeated, the later row would replace the earlier one when the map is built.
  	 */
  	static final Object[][] contents =
	{
		// LOCALIZE THIS
		{"help", "<html><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-7\"><body bgcolor=\"#E6DFD3\"><font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#3366FF\"><b>Add object tool</b></font><br><font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#333399\">By using the tool we can stick point objects on the map. For each object we can define a map symbol, a title, a short description and any accompanying information in the form of attachments. A newly created object is added in the selected object category under <font color=\"#3366FF\">'Objects'</font> in the <font color=\"#3366FF\">Explorer</font> area.<br>The add object tool is deactivated during 3D navigation.</font></body></html>"},
		{"tip", "Edit geographic features"},
		{"titleins", "Inserisci oggetto"},
		{"titleedit", "Modifica oggetto"},
		{"library", "Clip art (per icone)..."},
		{"browse", "Da file..."},
		{"ok", "OK"},
		{"cancel", "Annulla"},
		{"attachfile", "Allega un file"},
		{"delattach", "Cancella"},
		{"errname", "Dovresti fornire un nome al tuo oggetto!"},
		{"errtable", "Dovresti selezionare un'icona per il tuo oggetto!"},
		{"hyperlinkins", "Inserisci un collegamento ipertestuale"},
		{"url", "Indirizzo Internet"},
		{"description", "Descrizione"},
		
		{"delete", "Elimina"},
		{"confirmdelete", "Vuoi eliminare l'oggetto?"},
		{"yes", "Sì"},
		{"no", "No"},
		
		{"edit", "Modifica"},
		
		{"%gfLocalizedName%", "Oggetto"},
		
		{"infinity", "Infinito"},
		{"visiblerange", "Il gruppo di oggetti è visibile nel seguente intervallo di altezza"},
		{"visiblerangefrom", "Da"},
		{"visiblerangeto", "A"},
		{"viewfrom", "Altezza specifica"},
		{"km", "km"},
		
		{"showlabels", "Visualizza le etichette dell'oggetto sulla mappa"},
		{"tabledef", "Visualizza le etichette dell'oggetto sulla mappa"},
		
		{"true", "Vero"},
		{"false", "Falso"},
		{"td.title", "Definizione dei gruppi di attributi:"},
		{"td.more", "Più"},
		{"td.delfield", "Elimina campo"},
		{"td.name", "Nome"},
		{"td.type", "tipo"},
		{"td.defvalue", "Valore predefinito (opzionale)"},
		{"td.alphanum", "Testo"},
		{"td.integer", "Numero intero"},
		{"td.number", "Numero decimale"},
		{"td.boolean", "Sì/No"},
		{"td.icon", "Icona"},
		{"td.fileattach", "File allegati"},
		{"td.label", "Etich."},
		{"td.labeltip", "Il valore di questo campo apparirà in ogni etichetta associata all'oggetto"}
	};
}
