/*
 * Checked exception with no message, declared by NmeaParser.parseSentence.
 */
package gr.cydetro.gps;

class InvalidRecordException extends Exception
{

	private static final long serialVersionUID = 1L;

	InvalidRecordException()
	{
	}

}
