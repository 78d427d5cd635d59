package gr.cydetro.map.model.geofeature;

public class PolyLineFactory {
	private static final String[] delimiters = new String[]{
		decode(""),
		decode("")
	};
	
	// XOR-decodes an obfuscated string literal
	private static String decode( String encoded ){
		char[] chars = encoded.toCharArray();
		for ( int i = 0; i < chars.length; i++ ){
			int key;
			switch ( i % 5 ){
				case 0:
					key = 37;
					break;
				case 1:
					key = 88;
					break;
				case 2:
					key = 20;
					break;
				case 3:
					key = 53;
					break;
				default:
					key = 110;
					break;
			}
			chars[i] = (char)( chars[i] ^ key );
		}
		return new String( chars ).intern();
	}
	
	
	/**
	 * Creates a new polyline from its string form; the marker it contains
	 * selects a route, a referenced polyline or a plain polyline.
	 */
	public static IPolyLine newPolyLine( String ptArray ){
		int delimIndex = ptArray.indexOf(delimiters[0]);
		if (delimIndex != -1 )
			return new Route( ptArray );
		delimIndex = ptArray.indexOf(delimiters[1]);
		if ( delimIndex != -1 )
			return new RefPolyLine( ptArray );
		return new PolyLine( ptArray );
	}
	
	public static IPolyLine newPolyLine( byte[] ptArray ){
		return newPolyLine( ptArray, 0 );
	}
	
	public static IPolyLine newPolyLine( byte[] ptArray, int start ){
		if ( ptArray[start] == (byte)'/' )
			return new Route(ptArray, start );
		if ( ptArray[start] == (byte)'.' )
			return new RefPolyLine( ptArray, start );
		return new PolyLine( ptArray, start );
	}
}
