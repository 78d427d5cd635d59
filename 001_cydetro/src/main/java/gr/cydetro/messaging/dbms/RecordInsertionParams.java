package gr.cydetro.messaging.dbms;

import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.baseArray.StringBaseArray;

import java.util.Locale;

/**
 * One record waiting to be inserted into a remote table: the IDs of its
 * fields, their values as text, and the locale the values are written in.
 */
public class RecordInsertionParams {

	private final IntBaseArray fieldIDs;
	private final StringBaseArray values;
	private final Locale locale;

	/**
	 * The arrays are held by reference, not copied. Changes the caller makes after construction
	 * show through the getters.
	 */
	public RecordInsertionParams(IntBaseArray fieldIDs, StringBaseArray values, Locale locale) {
		this.fieldIDs = fieldIDs;
		this.values = values;
		this.locale = locale;
	}

	public IntBaseArray getFieldIDs() {
		return fieldIDs;
	}

	public StringBaseArray getValues() {
		return values;
	}
}
