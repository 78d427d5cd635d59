/*
 * Chooses between RefPolygon and Polygon when a polygon is built from its string form or its byte
 * form.
 */
package gr.cydetro.map.model.geofeature;

public class PolygonFactory {
	private static final String refMarker = decode("");
	
	// XOR-decodes an obfuscated string literal
	private static String decode( String encoded ){
		char[] chars = encoded.toCharArray();
		for ( int i = 0; i < chars.length; i++ ){
			int key;
			switch ( i % 5 ){
				case 0:
					key = 113;
					break;
				case 1:
					key = 84;
					break;
				case 2:
					key = 25;
					break;
				case 3:
					key = 57;
					break;
				default:
					key = 17;
					break;
			}
			chars[i] = (char)( chars[i] ^ key );
		}
		return new String( chars ).intern();
	}
	
	/**
	 * An occurrence of refMarker anywhere in the text selects RefPolygon; otherwise the plain
	 * Polygon parses the text.
	 */
	public static IPolygon newPolygon( String ptArray ){
		int index = ptArray.indexOf( refMarker );
		if ( index != -1 )
			return new RefPolygon( ptArray );
		return new Polygon( ptArray );
	}
	
	public static IPolygon newPolygon( byte[] ptArray  ){
		return newPolygon( ptArray, 0 );
	}
	
	/**
	 * Only the byte at offset is tested. With '.', 'x' at offset 0 the result is a RefPolygon,
	 * while a '.' later in the array does not count. The offset must lie inside the array.
	 */
	public static IPolygon newPolygon( byte[] ptArray, int offset ){
		if ( ptArray[offset] == (byte)'.' )
			return new RefPolygon( ptArray, offset );
		else
			return new Polygon( ptArray, offset );
	}
}
