/*
 * Splits a string on commas and hands out the fields one at a time. next throws
 * NoSuchElementException once the fields are used up, which NmeaParser turns into a format error.
 */
package gr.cydetro.gps;

import java.util.NoSuchElementException;

public class Tokenizer
{
	private String input;
	private int position;
	private int fieldEnd;

	public static boolean inverted;
	
	public Tokenizer(String input)
	{
		this.input = input;
		this.position = 0;
		// Input with no comma gets fieldEnd -1, so hasNext is false from the start and that single
		// field is never returned.
		this.fieldEnd = input.indexOf(",", position);
	}

	public boolean hasNext()
	{
		// The <= test lets an empty final field after a trailing comma be returned once. For "a,",
		// the second call reads position 2 up to fieldEnd 2; the third call fails because position
		// 3 is past fieldEnd 2.
		return fieldEnd != -1 && position <= fieldEnd;
	}
	
	public String next() throws NoSuchElementException
	{
		if (!hasNext())
			throw new NoSuchElementException();
		
		String field = input.substring(position, fieldEnd);
		
		position = fieldEnd + 1;
		fieldEnd = input.indexOf(",", position);

		// the last field runs to the end of the input
		if (fieldEnd == -1)
			fieldEnd = input.length();
		
		if (Record.inverted)
			inverted = !inverted;
		
		return field;
	}

}
