/*
 * Collects the cells of one record as two parallel lists, field names and values, where position i
 * in each belongs to the same cell; addCell is the only method that grows them and it always
 * appends to both, keeping them aligned. In the methods shown, only the record ID is bound to XML,
 * as the recID attribute. Lookup by name is a linear scan of the names.
 */
package gr.cydetro.cruiser.dataManager;

import java.util.ArrayList;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The cells of one record found by a find operation: its record ID and the values of its fields.
 */
public class RecordCellValueSet implements IUnmarshallable, IMarshallable {

	/**
	 * -1 stands for no record ID; it is also the value read back when the attribute is missing.
	 */
	private int recID = -1;

	private ArrayList fieldNames = new ArrayList();

	private ArrayList values = new ArrayList();

	public RecordCellValueSet() {
	}

	public RecordCellValueSet(int recID) {
		this.recID = recID;
	}

	public int getRecID() {
		return recID;
	}

	public void addCell(String fieldName, Object value) {
		fieldNames.add(fieldName);
		values.add(value);
	}

	public int getCellCount() {
		return values.size();
	}

	public String getFieldName(int i) {
		return (String) fieldNames.get(i);
	}

	public Object getValue(int i) {
		return values.get(i);
	}

	/**
	 * Returns the value of the field, or null when the set has no cell of it.
	 */
	public Object getValue(String fieldName) {
		// indexOf returns the first match, so if a field name was added twice the earlier value
		// wins; a null result cannot tell an absent field from a stored null.
		int i = fieldNames.indexOf(fieldName);
		return i == -1 ? null : values.get(i);
	}

	public static RecordCellValueSet JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0(UnmarshallingContext ctx) throws JiBXException {
		return new RecordCellValueSet();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		recID = ctx.attributeInt(null, "recID", -1);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// Written on every marshal, including the -1 default.
		ctx.attribute(0, "recID", recID);
		ctx.popObject();
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(JiBX_getIndex()).unmarshal(this, ctx);
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(JiBX_getIndex(), getClass().getName()).marshal(this, ctx);
	}

	public int JiBX_getIndex() {
		return 96;
	}
}
