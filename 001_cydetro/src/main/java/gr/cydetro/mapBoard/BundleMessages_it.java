/*
 * Supplies the Italian texts of the map board's user interface as a ListResourceBundle, which
 * ResourceBundle.getBundle selects for the Italian locale through the _it suffix on the base name.
 * Each entry pairs a lookup key with its display string. Keys absent here fall back to the parent
 * bundle of the same base name. Multi-line messages embed "\n" and are split across concatenated
 * literals.
 */
package gr.cydetro.mapBoard;

import java.util.ListResourceBundle;

public class BundleMessages_it extends ListResourceBundle {
   
  /**
   * ListResourceBundle calls this on first lookup to build its key map, and it is handed the
   * shared static array itself.
   */
  protected Object[][] getContents() {
    return contents;
  }
  
  /**
   * Rows of {key, value}; keys must match those used by callers, since a key found neither here
   * nor in a parent bundle makes getString throw MissingResourceException.
   */
  static final Object[][] contents = {
    {"northletter","N"},
    {"m","m"},
    {"km","Km"},
    {"ok","OK"},
    {"cancel","Annulla"},
    {"yes","Sì"},
    {"no","No"},
    {"remove","Remove"},
    {"removeall","Elimina tutte le forme evidenziate"},
    {"deleteselshapes","Eliminare le forme selezionate?"},
    {"confirmdelete","Conferma cancellazione"},
    {"bringtofront","Porta in primo piano"},
    {"sendtoback","Porta dietro"},
    {"zoomtoshape","Ingrandisci l'area selezionata"},
    {"editgf","Modifica"},
    {"pointMode","Inserisci punti"},
    {"polyLineMode","Inserisci linee"},
    {"polygonMode","Inserisci poligoni pieni"},
    {"routeMode","Inserisci percorsi"},
    {"outlineColor","Colore del tratto"},
    {"fillColor","Colore di riempimento"},
    {"layerstip","Scegli un gruppo di oggetti da modificare"},
    {"layerproperties","Proprietà del gruppo di oggetti"},
    {"icon","Icona"},
    {"close","Chiudi"},
    {"delete","Rimuovi"},
    {"confirmdelete","Eliminare l'oggetto?"},
    {"edit","Modifica attributi"},
    {"importGeom","Sostituisci"},
    {"TimeLine.centerNeedleAction","Centra"},
    {"editlaynotvis","Il gruppo di oggetti non è visibile da questa altezza.\n"+"Aumenta o diminuisci la scala di zoom in modo da visualizzare gli oggetti e poterli modificare."},
    {"addpoint","Aggiungi un punto"},
    {"rempoint","Rimuovi punto"},
    {"filenotexist","Il file non esiste."},
    {"errorinputgps","Errore di lettura file!"},
    {".gpx","Dati GPS (.gpx)"},
    {"selectgpxentity","The file contains more than one objects. Select the replacement."},
    {"moveoutofmap","Stai spostando un oggetto esternamente alla mappa. Potrebbe non essere possibile annullare l'operazione.\n"+"Vuoi continuare?"},
    {"warning","Avvertenza"},
    {"tm.modefree","Misurazione libera"},
    {"tm.modeps","Misurazione di linea/perimetro"},
    {"tm.modedefroute","Misurazione di percorso complesso"},
    {"tm.clear","Annulla"},
    {"tm.area","Area"}
    
  };
}
