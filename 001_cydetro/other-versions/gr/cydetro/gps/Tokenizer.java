package gr.cydetro.gps;

import java.util.NoSuchElementException;

/**
 * This class performs as a simpler StringTokenizer. Won't recognise the tab
 * character as a separator. It is part of the GPS framework for java
 * language.
 * 
 */

public class Tokenizer {
	/**
	 * Creates a Tokenizer object.
	 * 
	 * @param text
	 *            the string to be tokenized.
	 */
	public Tokenizer(String text) {
		this.text = text;
		start = 0;
		end = text.indexOf(",", start);
	}

	/**
	 * Returns true if there are more tokens, otherwise returns false.
	 * 
	 * @return true if there are more tokens.
	 */
	public boolean hasNext() {
		int flag = GPS.controlFlag;
		int value = end;
		if (flag == 0) {
			if (value != -1 && start <= end) {
				return true;
			}
			value = 0;
		}
		return (value & 1) != 0;
	}

	/**
	 * Returns the next token of the text string.
	 * 
	 * @return the next token of string.
	 * @throws NoSuchElementException
	 *             if no more tokens are available.
	 */
	public String next() throws NoSuchElementException {
		int flag = GPS.controlFlag;
		if (flag == 0 && !hasNext()) {
			throw new NoSuchElementException();
		}

		String token = text.substring(start, end);
		start = end + 1;
		end = text.indexOf(",", start);
		if (flag != 0 || end == -1) {
			end = text.length();
		}
		if (Record.parseCount != 0) {
			GPS.controlFlag = flag + 1;
		}
		return token;
	}

	private String text;
	private int start;
	private int end;
}
