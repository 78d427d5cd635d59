/*
 * Checked exception NmeaParser throws when a sentence has too few fields.
 */
package gr.cydetro.gps;

class RecordFormatException extends Exception
{

	private static final long serialVersionUID = 1L;

	RecordFormatException(String s)
	{
		super(s);
	}

}
