/*
 * Supplies Spanish text for the geographic-feature editing tool as key/value pairs: insert and
 * edit dialog titles, buttons, validation messages, delete confirmation, visibility-range labels
 * and the td.* labels of the attribute-definition table. ResourceBundle.getBundle chooses this
 * class for a Spanish locale, and a key missing here is then searched in the parent bundles the
 * library chains behind it.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.util.ListResourceBundle;

/**
 * The _es suffix after the base name BundleMessages is what binds this class to Spanish; renaming
 * it or moving the package breaks that lookup.
 */
public class BundleMessages_es extends ListResourceBundle
{
	/**
	 * ListResourceBundle calls this on the first lookup and loads the pairs into a map; every row
	 * must be a String key followed by a non-null value, or that load throws.
	 */
	protected Object[][] getContents()
  	{
    	return contents;
  	}
  	
  	/**
  	 * Keys must match callers exactly, including the dots in td.* and the percent signs in
  	 * %gfLocalizedName%.
  	 */
  	static final Object[][] contents =
	{
		// LOCALIZE THIS
		{"help", "<html><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-7\"><body bgcolor=\"#E6DFD3\"><font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#3366FF\"><b>Add object tool</b></font><br><font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#333399\">By using the tool we can stick point objects on the map. For each object we can define a map symbol, a title, a short description and any accompanying information in the form of attachments. A newly created object is added in the selected object category under <font color=\"#3366FF\">'Objects'</font> in the <font color=\"#3366FF\">Explorer</font> area.<br>The add object tool is deactivated during 3D navigation.</font></body></html>"},
		{"tip", "Edit geographic features"},
		{"titleins", "Insertar objeto"},
		{"titleedit", "Editar objeto"},
		{"library", "Imágenes prediseñadas..."},
		{"browse", "Archivo de origen..."},
		{"ok", "OK"},
		{"cancel", "Cancelar"},
		{"attachfile", "Adjuntar archivo"},
		{"delattach", "Borrar"},
		{"errname", "Debe dar nombre al objeto."},
		{"errtable", "Debe seleccionar un icono para el objeto."},
		{"hyperlinkins", "Insertar hiperenlace"},
		{"url", "URL"},
		{"description", "Descripción"},
		{"delete", "Quitar"},
		{"confirmdelete", "¿Quiere quitar el objeto?"},
		{"yes", "Si"},
		{"no", "No"},
		{"edit", "Editar"},
		{"%gfLocalizedName%", "Objeto"},
		
		{"infinity", "Infinito"},
		{"visiblerange", "El grupo de objetos es visible desde el siguiente rango de altura"},
		{"visiblerangefrom", "Desde"},
		{"visiblerangeto", "Hasta"},
		{"viewfrom", "Altura específica"},
		{"km", "km"},
		
		{"showlabels", "Muestra etiquetas de objetos en el mapa"},
		{"tabledef", "Redefine atributos y campos de etiqueta"},
		{"true", "True"},
		{"false", "False"},
		{"td.title", "Definición de atributo de grupo:"},
		{"td.more", "Más"},
		{"td.delfield", "Quitar campo"},
		{"td.name", "Nombre"},
		{"td.type", "tipo"},
		{"td.defvalue", "Valor por defecto"},
		{"td.alphanum", "Texto"},
		{"td.integer", "Número entero"},
		{"td.number", "Número decimal"},
		{"td.boolean", "Si/No"},
		{"td.icon", "Icono"},
		{"td.fileattach", "Archivos adjuntos"},
		{"td.label", "Etiq."},
		{"td.labeltip", "El valor de este campo aparecerá en la etiqueta de cada objeto"}
	};
}
