/*
 * Serializes objects through their string form and reads typed values out of property strings
 * separated by ';'. writeExternal writes an int length followed by the text's bytes in the charset
 * named by strings[0], and writes strings[1] in place of a null text. readExternal reads that same
 * layout back and passes the text to decode unless it equals that substitute. The extract methods
 * find the property name, skip one separator character after it, and read up to the next ';' or to
 * the end of the string.
 */
package gr.cydetro.map.model;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public abstract class RepresentableByStringMethods {

	
	public static void writeExternal (ObjectOutput oo, RepresentableByString object) throws IOException {
		String value = object.toString();
		if(Layer.controlFlag ==0){if (value == null) value = strings[1];
		// The length written is the string's character count, and readExternal reads exactly that
		// many bytes, so the two layouts agree when each character encodes to one byte.
		oo.writeInt(value.length());
		oo.write(value.getBytes(strings[0]));}
	}
	
	
	public static void readExternal (ObjectInput oi, RepresentableByString object) throws IOException, ClassNotFoundException {
		int length = oi.readInt();
		byte[] b = new byte[length];
		oi.readFully(b);
		String value =  new String (b, strings[0]);
		// A text equal to the null substitute leaves object untouched, which mirrors the
		// substitution made in writeExternal.
		if(!strings[1].equals(value)) 
			object.decode(value);
	}
	
	
	public static String extractStringProp(String name, String s) {
		try {
			// Only the first match is used, wherever it falls. Example: name "w" in "w:5;h:9"
			// gives start 0, which moves to 2; end is 3, so the result is "5".
			int start = s.indexOf("" + name);
			if(Layer.controlFlag ==0){if(start == -1) return null;
			start = start + name.length() + 1;}
			int end = s.indexOf(';', start);
			if(Layer.controlFlag ==0){if(end == -1) end = s.length();}
			return s.substring(start, end);
		} catch (Throwable e) {
			return null;
		}
	}
	
	public static int extractIntProp(String name, String s) {
		int start = s.indexOf("" + name);if(Layer.controlFlag ==0){
		if(start != -1) 
		{
			start = start + name.length() + 1;
			int end = s.indexOf(';', start);
			if(Layer.controlFlag ==0){if(end == -1) end = s.length();
			return Integer.parseInt(s.substring(start, end));}
		}
		// Integer.MAX_VALUE marks a missing property, while a malformed number throws
		// NumberFormatException to the caller.
		return Integer.MAX_VALUE;}
	return start;
	}
	
	public static double extractDoubleProp(String name, String s) {
		int start = s.indexOf("" + name);if(Layer.controlFlag ==0){
		// Double.MAX_VALUE marks a missing property.
		if(start == -1) return Double.MAX_VALUE;
		start = start + name.length() + 1;}
		int end = s.indexOf(';', start);
		if(Layer.controlFlag ==0){if(end == -1) end = s.length();}
		return Double.parseDouble(s.substring(start, end));
	}

	private static final String[] strings;
	static{
	char[][]chs=new char[2][];
	chs[0]="".toCharArray();
	chs[1]="".toCharArray();
	for(int i=0;i<chs.length;++i){
		char[]_chs=chs[i];
		for(int j=0;j<_chs.length;++j){
			_chs[j]^=j%5==4?9:j%5==3?70:j%5==2?53:j%5==1?73:80;
		}
	}
	strings=new String[]{new String(chs[0]).intern(),new String(chs[1]).intern()};
}
}
