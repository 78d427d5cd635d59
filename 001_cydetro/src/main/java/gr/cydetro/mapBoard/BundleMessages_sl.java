/*
 * Holds the Slovenian counterparts of the map board's interface texts, found by
 * ResourceBundle.getBundle through the _sl locale suffix. The keys are the same as in the Italian
 * bundle, so the same lookups resolve in either language. Lines joined with "\n" keep the longer
 * warnings on separate rows.
 */
package gr.cydetro.mapBoard;

import java.util.ListResourceBundle;

public class BundleMessages_sl extends ListResourceBundle {
   
  /**
   * ListResourceBundle invokes this once to load its entries; the static array is returned
   * directly.
   */
  protected Object[][] getContents() {
    return contents;
  }
  
  /**
   * Each row is a {key, text} pair, and every value is a String, so callers can read them with
   * getString, which would throw ClassCastException for any other value type.
   */
  static final Object[][] contents = {
    {"northletter","N"},
    {"m","m"},
    {"km","km"},
    {"ok","V redu"},
    {"cancel","Prekliči"},
    {"yes","Da"},
    {"no","Ne"},
    {"remove","Odstrani"},
    {"removeall","Odstrani vse izbrane oblike"},
    {"deleteselshapes","Želiš zbrisati vse izbrane oblike?"},
    {"confirmdelete","Potrditev brisanja"},
    {"bringtofront","Postavi v ospredje"},
    {"sendtoback","Postavi v ozadje"},
    {"zoomtoshape","Povečaj"},
    {"editgf","Urejanje"},
    {"pointMode","Vstavi točke"},
    {"polyLineMode","Vstavi črte"},
    {"polygonMode","Vstavi zapolnjene poligone"},
    {"routeMode","Vstavi smeri"},
    {"outlineColor","Barva obrisa"},
    {"fillColor","Barva polnila"},
    {"layerstip","Izberi skupino objektov za urejanje"},
    {"layerproperties","Lastnosti skupine objektov"},
    {"icon","Ikona"},
    {"close","Zapri"},
    {"delete","Odstrani"},
    {"confirmdelete","Odstrani objekt?"},
    {"edit","Uredi atribute"},
    {"importGeom","Zamenjava geometrije iz GPS"},
    {"TimeLine.centerNeedleAction","Osrednji pogled na trenutnem času"},
    {"editlaynotvis","Skupina objektov ni vidna s te višine.\n"+"Povečaj ali pomanjšaj pogled, če želiš urediti nivo."},
    {"addpoint","Dodaj točko"},
    {"rempoint","Odstrani točko"},
    {"filenotexist","Izbrana datoteka ne obstaja."},
    {"errorinputgps","Napaka pri branju datoteke!"},
    {".gpx","GPS-podatki (.gpx)"},
    {"selectgpxentity","Datoteka vsebuje več kot en objekt. Izberi zamenjavo."},
    {"moveoutofmap","Prestavil boš objekt zunaj mej zemljevida. Tega ne moreš ponsataviti.\n"+"Ali želiš nadaljevati?"},
    {"warning","Opozorilo"},
    {"tm.modefree","Prosto merjenje"},
    {"tm.modeps","Merjenje po črti/obsegu"},
    {"tm.modedefroute","Merjenje po zahtevnejši smeri"},
    {"tm.clear","Ponastavitev"},
    {"tm.area","Površina"}
    
  };
}
