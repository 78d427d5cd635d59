/*
 * Formats numeric cells as plain decimals in the default locale, with no grouping and at most two
 * fraction digits unless setMaximumFractionDigits changes that.
 */
package gr.cydetro.database.engine;

import java.text.NumberFormat;

/**
 * The number format of a table: how its float and double cells are shown.
 */
public class TableNumberFormat implements java.io.Serializable
{
	static final long serialVersionUID = 12L;
	NumberFormat format = NumberFormat.getNumberInstance();

	public TableNumberFormat()
	{
		format.setGroupingUsed(false);
		format.setMaximumFractionDigits(2);
	}

	public String format(Object value)
	{
		if(value == null) return "";
		// Any Number goes through its double value, so 1234.567 prints as 1234.57; null gives an
		// empty string and other objects their toString.
		if(value instanceof Number) return format.format(((Number) value).doubleValue());
		return value.toString();
	}

	public String format(float value) { return format.format(value); }

	public String format(double value) { return format.format(value); }

	public int getMaximumFractionDigits() { return format.getMaximumFractionDigits(); }

	public void setMaximumFractionDigits(int digits) { format.setMaximumFractionDigits(digits); }
}
