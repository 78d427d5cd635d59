/*
 * Holds one column of byte cells in a ByteBaseArray behind the FieldData interface and lets JiBX
 * carry the whole column as one XML attribute. All reads and writes go through the cells field.
 * marshalAttr writes the inherited attributes and then the column text built by JiBXHelper.
 * unmarshalAttr follows the same order, parsing the same attribute name back into a fresh array.
 */
package gr.cydetro.cruiser.dataManager;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.baseArray.ByteBaseArray;
import gr.cydetro.utils.JiBXHelper;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class ByteFieldData extends FieldData implements IUnmarshallable, 
		IMarshallable {
	ByteBaseArray cells = new ByteBaseArray();
	/*
	 * Auxiliary constructor. Is called by JiBX.
	 */
	public ByteFieldData () {
		super();
	}
	
	public ByteFieldData ( String header, ByteBaseArray cells ) {
		super ( header );
		this.cells = cells;
	}
	
	public void add ( byte b ) {
		// Wraps the primitive in a Byte because the array's add is called with a boxed value,
		// matching the Byte that get returns.
		cells.add ( new Byte ( b ) );
	}
	
	@Override
	public int size() {
		return cells.size();
	}
	
	@Override
	public Object getCell ( int column ) {
		return getValueAt ( column );
	}
	
	public Byte getValueAt ( int column ) {
		return cells.get ( column );
	}

	public Byte [ ] getData() {
		return cells.toArray();
	}
	
	@Override
	public ArrayBase getDataArray() {
		return cells;
	}
	
	@Override
	public void clear() {
		cells.clear();
	}
	
	public static ByteFieldData JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0 ( 
			UnmarshallingContext ctx ) throws JiBXException {
		return new ByteFieldData();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0 ( 
			UnmarshallingContext ctx ) throws JiBXException {
		ctx.pushObject ( this );
		JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0 ( ctx );
		// Replaces the default array rather than filling it, so any cells present before
		// unmarshalling are discarded.
		cells = JiBXHelper.stringToByteBaseArray ( 
				ctx.attributeText ( null, strings [ 0] ) 
				);
		ctx.popObject();
	}
	
	public void unmarshal ( IUnmarshallingContext ctx ) throws JiBXException {
		ctx.getUnmarshaller ( 85 ).unmarshal ( this, ctx );
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0 ( 
			MarshallingContext ctx ) throws JiBXException {
		// Pushing this before the inherited step keeps the context's current object the same for
		// both attribute writes; popObject at the end undoes the push within this method.
		ctx.pushObject ( this );
		JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0 ( ctx );
		ctx.attribute ( 0, strings [ 0], 
				JiBXHelper.byteBaseArrayToString ( cells ) 
				);
		ctx.popObject();
	}

	public void marshal ( IMarshallingContext ctx ) throws JiBXException {
		// strings[0] names the attribute in both directions, and strings[1] is passed here when
		// the marshaller is looked up.
		ctx.getMarshaller ( 85, strings [ 1] ).marshal ( this, ctx );
	}

	public int JiBX_getIndex() {
		return 85;
	}
	
	public static final String JiBX_bindingList;
	private static final String [] strings;
	static {
		JiBX_bindingList = decode ( "" );
		strings = new String [] {
				decode ( "" ), 
				decode ( "" )
		};
	}
	
	// Decodes a string constant by XOR-ing each char with a five-value cycling key.
	private static String decode ( String s ) {
		char [] chars = s.toCharArray();
		int i = 0;
		if (chars.length != 0) do {
			int key;
			// i % 5 cycles through the five keys; for example the eighth char, at index 7, gives 7
			// % 5 = 2 and uses the case 2 key.
			switch ( i % 5 ) {
				case 0:
					key = 19;
					break;
				case 1:
					key = 6;
					break;
				case 2:
					key = 53;
					break;
				case 3:
					key = 123;
					break;
				default:
					key = 69;
					break;
			}
			chars [ i ] = ( char ) ( chars [ i ] ^ key );
			i++;
		} while ( i < chars.length );
		return new String ( chars ).intern();
	}
}
