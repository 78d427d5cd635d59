/*
 * Tokenizer splits a sentence at commas, keeps an empty field between adjacent commas, leaves the
 * last field "1*47" whole, and throws NoSuchElementException once no fields are left.
 */
package gr.cydetro.gps;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class TokenizerTest
{
	@Test
	void splitsAnNmeaSentenceIntoItsFieldsTheLastOneRunningToTheEnd()
	{
		Tokenizer t = new Tokenizer("$GPGGA,123519,4807.038,N,,1*47");
		List<String> fields = new ArrayList<String>();
		while (t.hasNext())
			fields.add(t.next());
		assertEquals(List.of("$GPGGA", "123519", "4807.038", "N", "", "1*47"), fields);
		assertThrows(NoSuchElementException.class, t::next);
	}
}
