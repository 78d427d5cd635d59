/*
 * Groups the features of a layer by the value each one has in a chosen field of the layer's
 * database link, then hands each group to the painter registered for that value. The two bulk
 * drawing methods build a HashMap from the value's string form to a new feature array, while the
 * single-feature method looks up one value and delegates the image rendering. The shared
 * SimpleColorPainter.skipChecks flag is read at the start of each call, and when set most null and
 * emptiness guards are bypassed.
 */
package gr.cydetro.map.painters.layer;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.rtree.RTree;
import gr.cydetro.map.painters.TypedMultiPainter;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Used for painting geographic features of specific layer in different ways according values of specified field in database table associated with layer.
 */
public class TypedMultiLayerPainter extends TypedMultiPainter implements LayerPainter2{
	/**
	 * Draws the given geographic features of the layer, each group of features with the same field value by its own painter.
	 */
	public void drawGeographicFeatures(Layer layer, GeographicFeatureArray geographicFeatures, CollectionModel sorting, CollectionModel filters, Graphics2D g, View view, double viewScaleX, double viewScaleY, RTree rtree){
		
		// Read the shared flag once so every guard in this call sees the same setting.
		boolean skipChecks=SimpleColorPainter.skipChecks;
		if (!skipChecks) {
			if(typeFieldName==null) return;
			if(typeFieldName.trim().length()==0) return;
		}
		else if(typeFieldName.length()==0) return;
		
		//Αν το layer δεν έχει σύνδεση με βάση δεδομένων τότε δεν γίνεται κάταχώριση
		if (!skipChecks) if (layer.getDatabaseLink()==null) return;
		// The hasField check runs even when skipChecks is set, so a field missing from the link
		// always ends the call here.
		if(!layer.getDatabaseLink().hasField(typeFieldName)) return;
				
		//Κατάταξη σημειακών σύμφωνα με το πεδίο μεταβλητής
		HashMap<String, GeographicFeatureArray> types=new HashMap<String, GeographicFeatureArray>();
		for (int i=0, n=geographicFeatures.size(); i<n; i++){
			GeographicFeature g1=geographicFeatures.getGeographicFeature(i);
			// The value is looked up by feature ID; for example, features with IDs 3 and 7 that
			// both hold "road" end up in the same group keyed "road".
			Object t=layer.getDatabaseLink().getValueAt(typeFieldName, g1.getID());
			// With checks on, features whose field value is null are left undrawn.
			if(skipChecks?false:t==null) continue;
			String tAsString=t.toString();
			GeographicFeatureArray tT;
			if(!skipChecks){
				tT=types.get(tAsString);
				if(tT==null){
					// Each group gets its own array, filled in the order the input lists the
					// features.
					tT=new GeographicFeatureArray(false);
					types.put(tAsString, tT);
				}
			}
			else{
				tT=types.get(tAsString);
			}
			tT.add(g1);
		}
		
		if (!skipChecks)if(types.size()<=0) return;

		// Groups are drawn in HashMap iteration order, so which group is painted over which is not
		// set by the field values.
		for (Iterator<String> iterator1=types.keySet().iterator(); iterator1.hasNext(); ){
			Object key=iterator1.next();
			// The key passed to the lookup is the string form of the field value, not the raw
			// value.
			LayerPainter typeSpecificPainter=this.getPainter(key);
			if (!skipChecks)if(typeSpecificPainter==null) continue;
			typeSpecificPainter.drawGeographicFeatures(layer, types.get(key), sorting, filters, g, view, viewScaleX, viewScaleY, rtree);
		}
		
	}
	
	/**
	 * Same grouping as the other overload, but it also carries viewScale; groups whose painter
	 * implements LayerPainter2 receive it, and other painters get the call without it.
	 */
	public void drawGeographicFeatures(Layer layer, GeographicFeatureArray geographicFeatures, double viewScale, CollectionModel sorting, CollectionModel filters, Graphics2D g, View view, double viewScaleX, double viewScaleY, RTree rtree) {
		
		boolean skipChecks=SimpleColorPainter.skipChecks;
		if (!skipChecks) {
			if(typeFieldName==null) return;
			if(typeFieldName.trim().length()==0) return;
		}
		else if(typeFieldName.length()==0) return;
		
		//Αν το layer δεν έχει σύνδεση με βάση δεδομένων τότε δεν γίνεται κάταχώριση
		if (!skipChecks) if (layer.getDatabaseLink()==null) return;
		if(!layer.getDatabaseLink().hasField(typeFieldName)) return;
				
		//Κατάταξη σημειακών σύμφωνα με το πεδίο μεταβλητής
		HashMap<String, GeographicFeatureArray> types=new HashMap<String, GeographicFeatureArray>();
		for (int i=0, n=geographicFeatures.size(); i<n; i++){
			GeographicFeature g1=geographicFeatures.getGeographicFeature(i);
			Object t=layer.getDatabaseLink().getValueAt(typeFieldName, g1.getID());
			if(skipChecks?false:t==null) continue;
			String tAsString=t.toString();
			GeographicFeatureArray tT;
			if(!skipChecks){
				tT=types.get(tAsString);
				if(tT==null){
					tT=new GeographicFeatureArray(false);
					types.put(tAsString, tT);
				}
			}
			else{
				tT=types.get(tAsString);
			}
			tT.add(g1);
		}
		
		if (!skipChecks)if(types.size()<=0) return;

		for (Iterator<String> iterator1=types.keySet().iterator(); iterator1.hasNext(); ){
			Object key=iterator1.next();
			LayerPainter typeSpecificPainter=this.getPainter(key);
			if (!skipChecks) {
				// A LayerPainter2 painter takes the viewScale overload and the loop then moves on,
				// so that group is not drawn a second time.
				if (typeSpecificPainter instanceof LayerPainter2) {
					((LayerPainter2)typeSpecificPainter).drawGeographicFeatures(layer, types.get(key), viewScale, sorting, filters, g, view, viewScaleX, viewScaleY, rtree);
					if (!skipChecks) continue;
				}
				if(typeSpecificPainter==null) continue;
			}
			typeSpecificPainter.drawGeographicFeatures(layer, types.get(key), sorting, filters, g, view, viewScaleX, viewScaleY, rtree);
		}

	}

	/**
	 * Renders one feature to an image with the painter chosen for that feature's field value;
	 * returns null when the feature, field name, link, field or painter is missing, or when the
	 * value is null.
	 */
	public BufferedImage drawGeographicFeature(Layer layer, GeographicFeature geographicFeature, boolean showLabel, boolean keepOriginalSize, double viewScaleX, double viewScaleY) {	
		
		boolean skipChecks=SimpleColorPainter.skipChecks;
		if(geographicFeature==null) return null;
		if (!skipChecks) {
			if(typeFieldName==null) return null;
			if(typeFieldName.trim().length()==0) return null;
		}
		else if(typeFieldName.length()==0) return null;
		
		if (!skipChecks) if (layer.getDatabaseLink()==null) return null;
		// Unlike the bulk methods, hasField is checked here only when skipChecks is off.
		if (!skipChecks) if(!layer.getDatabaseLink().hasField(typeFieldName)) return null;
				
		Object t=layer.getDatabaseLink().getValueAt(typeFieldName, geographicFeature.getID());
		if(t!=null){
			// Here the raw field value, not its string form, is passed to the painter lookup.
			LayerPainter typeSpecificPainter=this.getPainter(t);
			if (!skipChecks) if(typeSpecificPainter==null) return null;

			if (!skipChecks) {
				if (typeSpecificPainter instanceof LayerPainter2) {
					return ((LayerPainter2)typeSpecificPainter).drawGeographicFeature(layer, geographicFeature, showLabel, keepOriginalSize, viewScaleX, viewScaleY);
				}
				if(typeSpecificPainter==null) return null;
			}
			
			return typeSpecificPainter.drawGeographicFeature(layer, geographicFeature, showLabel, keepOriginalSize, viewScaleX, viewScaleY);
		}
		else{
			return null;
		}
	}
	
	/**
	 * Επιστρέφει αντικείμενο βαφής
	 */
	public LayerPainter getPainter(Object variableValue){
		// The inherited lookup result is cast, so an entry that is not a LayerPainter throws
		// ClassCastException here.
		return (LayerPainter) super.getPainter_(variableValue);
	}
	
	public static final String SRC_VERSION_INFO;

	//Αποκωδικοποίηση κατά τη φόρτωση της κλάσης
	static {
		// The characters are XORed in place with a five-value key cycled by index modulo 5, and
		// the resulting string is interned once when the class loads.
		char[] chars = "".toCharArray();
		int length = chars.length;
		int i = 0;
		while (i < length) {
			switch (i % 5) {
				case 0: chars[i] ^= 7; break;
				case 1: chars[i] ^= 91; break;
				case 2: chars[i] ^= 68; break;
				case 3: chars[i] ^= 77; break;
				default: chars[i] ^= 9;
			}
			i++;
		}
		SRC_VERSION_INFO = new String(chars).intern();
	}

}
