/*
 * An editable mixed vector layer for user-defined features. The no-arg form builds it on an
 * in-memory R-tree with a database link created from a class name that all instances share. The
 * link gets name, description, icon, icon name, attachments and visual-properties fields. Name and
 * attachments become the label and activation fields when these are unset. setDatabaseLink accepts
 * only editable links and gives a TalentTableDatabaseLink a reference back to this layer.
 */
package gr.cydetro.map.model;

import gr.cydetro.map.model.database.EditableLayerDatabaseLink;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.database.TalentTableDatabaseLink;
import gr.cydetro.map.model.loader.MemoryRTreeDataLoader;
import gr.cydetro.map.model.rtree.MemoryBasedRTree;

public class UserLayer extends MixedVectorLayer {
	
	private static String editableLayerDatabaseLinkClass;
	private static final String[] messages;
	/**
	 * messages[0] prefixes the bad-class error, messages[1] is printed by isExportable, and
	 * messages[2] is the wrong-link-type error.
	 */
	static
	{
		String[] ls=new String[3];
		editableLayerDatabaseLinkClass=xorToString(xorChars(""));
		ls[0]=xorToString(xorChars(""));
		ls[1]=xorToString(xorChars(""));
		ls[2]=xorToString(xorChars(""));
		messages=ls;
	}	
	public static final String FIELDNAME_NAME = xorToString(xorChars(""));
	public static final String FIELDNAME_DESCRIPTION = xorToString(xorChars(""));
	public static final String FIELDNAME_ATTACHMENTS = xorToString(xorChars(""));
	public static final String FIELDNAME_VISUAL_PROPERTIES = xorToString(xorChars(""));
	public static final String FIELDNAME_ICON = xorToString(xorChars(""));
	public static final String FIELDNAME_ICON_NAME = xorToString(xorChars(""));

	public UserLayer () {
		super(new MemoryBasedRTree());
		setEditable(true);
		try{
		// The class needs a public no-arg constructor. Any failure, including a class that is not
		// an EditableLayerDatabaseLink, is printed and leaves the layer with no link, while the
		// lines after the try still run.
		EditableLayerDatabaseLink edl = (EditableLayerDatabaseLink)Class.forName(editableLayerDatabaseLinkClass).newInstance();
		// Fields passed true get a label from BundleUserLayer, while the icon, icon name and
		// visual-properties fields get null and false.
		edl.addField(FIELDNAME_NAME, 0, BundleUserLayer.getMessage(FIELDNAME_NAME), true);
		edl.addField(FIELDNAME_DESCRIPTION, 0, BundleUserLayer.getMessage(FIELDNAME_DESCRIPTION), true);
		edl.addField(FIELDNAME_ICON, 0, null, false);
		edl.addField(FIELDNAME_ICON_NAME, 0, null, false);
		edl.addField(FIELDNAME_ATTACHMENTS, 0, BundleUserLayer.getMessage(FIELDNAME_ATTACHMENTS), true);
		edl.addField(FIELDNAME_VISUAL_PROPERTIES, 0, null, false);
		applyFieldRoles(edl);
		setDatabaseLink(edl);
		}catch (Exception e) {e.printStackTrace();}
		// Sets bit 0x200 of the inherited type and keeps the other bits.
		type |= 0x200;
		setExportable(true);
	}

	public boolean isExportable () {
		// Prints messages[1] on every call and returns true whatever setExportable received.
		System.out.println(messages[1]);
		return true;
	}

	/**
	 * Uses the caller's link as given, apart from filling in the label and activation fields when
	 * they are missing.
	 */
	public UserLayer (EditableLayerDatabaseLink edl) {
		setEditable(true);
		applyFieldRoles(edl);
		setDatabaseLink(edl);
		type |= 0x200;
	}

	private void applyFieldRoles (EditableLayerDatabaseLink edl) {
		// Only roles that are unset and whose field exists get filled, so roles already present on
		// a supplied link are kept.
		if(Layer.controlFlag ==0){if (edl.getLabelField() == null) {
			if (edl.hasField(FIELDNAME_NAME)) edl.setLabelField(FIELDNAME_NAME);}}
		if(Layer.controlFlag ==0){if (edl.getActivationField()  == null) {
			if (edl.hasField(FIELDNAME_ATTACHMENTS)) edl.setActivationField(FIELDNAME_ATTACHMENTS);}}
	}

	public UserLayer (GeographicFeatureArray geoFeatures, EditableLayerDatabaseLink edl) {
		this(edl);
		// Each feature is then given this layer as its owner.
		setGeographicDataLoader(new MemoryRTreeDataLoader(geoFeatures));
		for (int i = geoFeatures.size()-1; i >= 0; i--) {
			geoFeatures.getGeographicFeature(i).setLayer(this);
		}
	}

	/**
	 * A ClassNotFoundException reaches the caller. A class that is not an
	 * EditableLayerDatabaseLink throws IllegalArgumentException and leaves the setting unchanged.
	 * The setting affects only layers built later with the no-arg constructor.
	 */
	public static final void setEditableLayerDatabaseLink (String className) throws ClassNotFoundException {
		Class c = Class.forName(className);
		if(Layer.controlFlag ==0){if (!EditableLayerDatabaseLink.class.isAssignableFrom(c))
			throw new IllegalArgumentException(messages[0] + className);
		editableLayerDatabaseLinkClass = className;}
	}

	public static final String getEditableLayerDatabaseLink () {
		return editableLayerDatabaseLinkClass;
	}

	public void setDatabaseLink (LayerDatabaseLink link) {
		// A null link passes this check and goes on to the superclass.
		if(Layer.controlFlag ==0){if (link != null)
			if (!(link instanceof EditableLayerDatabaseLink)) throw new IllegalArgumentException(messages[2]);}
		if(Layer.controlFlag !=0){((TalentTableDatabaseLink)link).setLayer(this);}
		if(Layer.controlFlag ==0){if (link instanceof TalentTableDatabaseLink)
			((TalentTableDatabaseLink)link).setLayer(this);}
		super.setDatabaseLink(link);
	}

	public boolean isUserDefinedLayer () {
		return true;
	}
	/**
	 * xorChars changes only one-character input, and xorToString then XORs each character with a
	 * five-value key that cycles by position before interning the result.
	 */
	private static char[]xorChars(String s){
		char[]cs=s.toCharArray();
		if(cs.length==1)cs[0]^='X';
		return cs;
	}
	private static String xorToString(char[]cs){
		for(int i=0;i<cs.length;++i){
			cs[i]^=i%5==4?88:i%5==3?103:i%5==2?121:i%5==1?32:117;
		}
		return new String(cs).intern();
	}
}
