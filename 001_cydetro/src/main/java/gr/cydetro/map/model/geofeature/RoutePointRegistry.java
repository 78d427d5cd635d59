/*
 * Keeps a static registry that ties each integer type code to a feature class, a type string and
 * large, medium and small icons, with a reverse map from type string back to code. The static
 * initializer creates the maps, then registers codes 1, 2, 3 and 0, all with RoutePoint.class, and
 * reads the icon resource paths from the strings table. Every lookup first masks the code with
 * 57343, which clears bit 8192, the bit that marks an extended variant; for example, 8193 looks up
 * code 1. VectorGeographicFeature.legacyMode decides whether an extended code loads another class
 * and whether icon lookups fall back to other sizes.
 */
package gr.cydetro.map.model.geofeature;

import gnu.trove.TIntObjectHashMap;
import gnu.trove.TObjectIntHashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class RoutePointRegistry {
	private static TObjectIntHashMap typesByWktType;
	private static TIntObjectHashMap classesByType;
	private static TIntObjectHashMap wktTypesByType;
	private static TIntObjectHashMap largeIcons;
	private static TIntObjectHashMap mediumIcons;
	private static TIntObjectHashMap smallIcons;
	
	/**
	 * Static initializers run in textual order, so this table is filled before the static block
	 * reads strings[1] to strings[10] as resource paths; getClass uses strings[0] as a class-name
	 * suffix.
	 */
	private static final String[] strings = new String[]{
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars(""))
	};
	
	static {
		// The maps must exist before the register calls below, since register writes into all six
		// of them.
		typesByWktType = new TObjectIntHashMap();
		classesByType = new TIntObjectHashMap();
		wktTypesByType = new TIntObjectHashMap();
		largeIcons = new TIntObjectHashMap();
		mediumIcons = new TIntObjectHashMap();
		smallIcons = new TIntObjectHashMap();
		
		register(1, RoutePoint.class,
			xorToString(toXorChars("")),
			new ImageIcon(RoutePoint.class.getResource(strings[2])),
			new ImageIcon(RoutePoint.class.getResource(strings[10])),
			new ImageIcon(RoutePoint.class.getResource(strings[8])));
		
		register(2, RoutePoint.class,
			xorToString(toXorChars("")),
			new ImageIcon(RoutePoint.class.getResource(strings[6])),
			new ImageIcon(RoutePoint.class.getResource(strings[4])),
			new ImageIcon(RoutePoint.class.getResource(strings[3])));
		
		register(3, RoutePoint.class,
			xorToString(toXorChars("")),
			new ImageIcon(RoutePoint.class.getResource(strings[5])),
			new ImageIcon(RoutePoint.class.getResource(strings[9])),
			new ImageIcon(RoutePoint.class.getResource(strings[1])));
		
		register(0, RoutePoint.class, "",
			new ImageIcon(RoutePoint.class.getResource(strings[7])),
			new ImageIcon(RoutePoint.class.getResource(strings[7])),
			new ImageIcon(RoutePoint.class.getResource(strings[7])));
	}
		
	/**
	 * Overwrites any earlier entry for the same code. A null icon removes that size instead of
	 * storing null, so the getIcon methods treat the size as absent and fall back.
	 */
	public static final void register(int type, Class<?> wktClass, String wt, Icon iconLarge, Icon iconMedium, Icon iconSmall) {
		typesByWktType.put(wt, type);
		classesByType.put(type, wktClass);
		wktTypesByType.put(type, wt);
		if(iconLarge != null) largeIcons.put(type, iconLarge);
		else largeIcons.remove(type);
		if(iconMedium != null) mediumIcons.put(type, iconMedium);
		else mediumIcons.remove(type);
		if(iconSmall != null) smallIcons.put(type, iconSmall);
		else smallIcons.remove(type);
	}

	@SuppressWarnings("unchecked")
	public static Class<RoutePoint> getClass(short type) {
		Class<RoutePoint> featureClass = (Class<RoutePoint>) classesByType.get(type & 57343);
		// Outside legacy mode, an extended code loads the class named as the base class plus the
		// strings[0] suffix. If that class is not found, the stack trace is printed and the base
		// class is returned.
		if(!VectorGeographicFeature.legacyMode && (type & 8192) != 0)
			try {
				featureClass = (Class<RoutePoint>) Class.forName(featureClass.getName()
					+ strings[0]);
			} catch(ClassNotFoundException ex) {
				ex.printStackTrace();
			}
		return featureClass;
	}
	public static final String getWKTType(short type) {
		String wktType = (String) wktTypesByType.get(type & 57343);
		if((type & 8192) != 0) wktType += "";
		return wktType;
	}
	/**
	 * Inverse of getWKTType. In legacy mode only the extended flag counts, and the result is 1 or
	 * 0. Otherwise an extended string loses its last character before the lookup and gets 8192
	 * added, so a base string registered as 2 gives 8194.
	 */
	public static final short getType(String wt) {
		boolean extended = wt.endsWith("");
		if(VectorGeographicFeature.legacyMode)
			return (short) (extended ? 1 : 0);
		if(extended)
			return (short) (typesByWktType.get(
					wt.substring(0, wt.length()-1)) + 8192);
		return (short) typesByWktType.get(wt);
	}

	public static final Icon getIconLarge(short type) {
		final boolean legacy = VectorGeographicFeature.legacyMode;
		// The fallback order is large, then medium, then small, and it applies only outside legacy
		// mode; in legacy mode a missing large icon gives null.
		type = (short) (type & 57343);
		
		Icon icon = (Icon) largeIcons.get(type);
		if(!(legacy) && icon == null)
			icon = (Icon) mediumIcons.get(type);
		if(!(legacy) && icon == null)
			icon = (Icon) smallIcons.get(type);
		return icon;
	}
	public static final Icon getIconMedium(short type) {
		final boolean legacy = VectorGeographicFeature.legacyMode;
		type = (short) (type & 57343);
		
		Icon icon = (Icon) mediumIcons.get(type);
		if(!(legacy) && icon == null)
			icon = (Icon) smallIcons.get(type);
		if(!(legacy) && icon == null)
			icon = (Icon) largeIcons.get(type);
		return icon;
	}
	public static final Icon getIconSmall(short type) {
		final boolean legacy = VectorGeographicFeature.legacyMode;
		type = (short) (type & 57343);
		
		Icon icon = (Icon) smallIcons.get(type);
		if(!(legacy) && icon == null)
			icon = (Icon) mediumIcons.get(type);
		if(!(legacy) && icon == null)
			icon = (Icon) largeIcons.get(type);
		return icon;
	}

	public static final boolean isRegistered(String wt) {
		// Searches the values of wktTypesByType, not the keys of the reverse map.
		return wktTypesByType.containsValue(wt);
	}
	public static final boolean isRegistered(short type) {
		return wktTypesByType.containsKey((short) (type & 57343));
	}
	
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		// a single character gets an extra mask
		if(chars.length == 1)
			chars[0] = (char) (chars[0] ^ 96);
		return chars;
	}
	/**
	 * XORs each char in place with a mask chosen by its position modulo 5 (34, 70, 89, 11, 96), so
	 * position 7 uses 89. The result is interned.
	 */
	private static String xorToString(char[] chars) {
		int i = 0;
		while(i < chars.length) {
			switch(i % 5) {
			case 0: chars[i] = (char) (chars[i] ^ 34);
				break;
			case 1: chars[i] = (char) (chars[i] ^ 70);
				break;
			case 2: chars[i] = (char) (chars[i] ^ 89);
				break;
			case 3: chars[i] = (char) (chars[i] ^ 11);
				break;
			default: chars[i] = (char) (chars[i] ^ 96);
			}
			++i;
		}
		return (new String(chars)).intern();
	}
}
