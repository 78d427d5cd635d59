/*
 * Reads one comma-separated sentence through a Tokenizer and copies its fields into a
 * caller-supplied Record. The first field selects one of two fixed layouts. The method returns 0
 * or 1 for those layouts and -1 for anything else. If the sentence has too few fields, the
 * Tokenizer's NoSuchElementException is turned into a RecordFormatException.
 */
package gr.cydetro.gps;

import java.util.NoSuchElementException;

class NmeaParser
{

	static int parseSentence(String sentence, Record rec) throws InvalidRecordException, RecordFormatException
	{
		int type = -1;
		String field;
		Tokenizer token = new Tokenizer(sentence);

		try
		{
			field = token.next();

			if (field.equals(sentenceTags[1]))
			{
				type = 0;

				field = token.next();

				// Time is stored only when the field has at least six characters; a shorter field
				// leaves the Record's empty default in place.
				if (field.length() >= "hhmmss".length())
					rec.setTime(field);

				rec.setValid(token.next().equals(""));

				rec.setLatitudeRaw(token.next());

				rec.setLatitudeHemisphere(token.next());

				rec.setLongitudeRaw(token.next());

				rec.setLongitudeHemisphere(token.next());

				rec.setSpeed(token.next());

				rec.setTrackAngle(token.next());

				field = token.next();

				if (field.length() >= "ddmmyy".length())
					rec.setDateStamp(field);

				rec.setDate(token.next());
			}
			else if (field.equals(sentenceTags[2]))
			{
				type = 1;

				// Six fields are read and thrown away to reach the satellite count.
				token.next();

				token.next();

				token.next();

				token.next();

				token.next();

				token.next();

				rec.setSatelliteCountRaw(token.next());

				rec.setHdop(token.next());

				rec.setAltitudeRaw(token.next());

				rec.setHeightUnit(token.next());
			}
		}
		catch (NoSuchElementException e)
		{
			// A missing field aborts the whole sentence, but fields already copied stay in rec.
			throw new RecordFormatException(sentenceTags[0]);
		}

		// -1 means the first field matched neither tag, and rec was not touched.
		return type;
	}

	private static String[] sentenceTags =
		{
		"".intern(), "".intern(),
		"".intern() };

}
