/*
 * Provides the Spanish texts for the map board's messages as key/value pairs.
 * ResourceBundle.getBundle selects this class through its _es suffix once BundleMessages.setLocale
 * is given a Spanish locale. Keys missing here resolve through the base bundle to the English
 * texts.
 */
package gr.cydetro.mapBoard;

import java.util.ListResourceBundle;

/**
 * Spanish Messages
 * 
 */

public class BundleMessages_es extends ListResourceBundle {

	/**
	 * ListResourceBundle uses the returned pairs to answer key lookups for Spanish.
	 */
	@Override
	protected Object[][] getContents() {
		// Every call returns the same static array, not a per-instance table.
		return contents;
	}

    /**
     * Rows are {key, text} and must reuse the English keys to be found. Of the two confirmdelete
     * rows, the later one wins in lookups, because rows are entered in order. The editlaynotvis
     * text joins two constants with \n into one two-line message.
     */
    final static Object[][] contents = {
        {"northletter", "N"},
        {"m", "m"},
        {"km", "km"},
        {"ok", "OK"},
        {"cancel", "Cancelar" },
        {"yes", "Si" },
        {"no", "No" },
        {"remove", "Borrar" },
        {"removeall", "Borrar todas las figuras marcadas" },
        {"deleteselshapes", "¿Está seguro de borrar todas las figuras marcadas?" },
		{"confirmdelete", "Confirmación de eliminación"},
		{"bringtofront", "Traer al frente"},
		{"sendtoback", "Enviar atrás"},
		{"zoomtoshape", "Centrar en los límites de la figura"},
		{"editgf", "Editar"},
		{"pointMode", "Insertar puntos"},
		{"polyLineMode", "Insertar líneas"},
		{"polygonMode", "Insertar polígonos rellenos"},
		{"routeMode", "Insertar rutas"},
		{"outlineColor", "Color del borde"},
		{"fillColor", "Color de relleno"},
		{"layerstip", "Elija un grupo de objetos para editar"},
		{"layerproperties", "Propiedades del grupo de objetos"},
		{"icon", "Icono"},
		{"close", "Cerrar"},
		{"delete", "Borrar"},
		{"confirmdelete", "¿Borrar objeto?"},
		{"edit", "Editar propiedades"},
		{"importGeom", "Reemplazar geometría de GPS"},
		{"TimeLine.centerNeedleAction", "Centrar la vista en tiempo actual"},
		{"editlaynotvis", "El grupo de objetos no es visible desde esta altura.\n"+"Acercar o alejar para ver la capa y editarla."},
		{"addpoint", "Añadir punto"},
		{"rempoint", "Borrar punto"},
		{"filenotexist", "El archivo seleccionado no existe."},
		{"errorinputgps", "¡Error al leer el archivo!"},
		{".gpx", "Datos GPS (.gpx)"},
		{"selectgpxentity", "El archivo contiene más de un objeto. Seleccione el destino."},
		{"moveoutofmap", "Va a mover un objeto fuera del mapa. Esta operación no puede deshacerse.\n¿Quiere continuar?"},
		{"warning", "Alerta"},

		{"tm.modefree","Medida libre"},
		{"tm.modeps","Medida de línea / perímetro"},
		{"tm.modedefroute","Medida de ruta compleja"},

		{"tm.clear","Reiniciar"},
		{"tm.area","Área"},
	};

}
