package gr.cydetro.database.engine;

import java.util.ListResourceBundle;

/**
 * Messages of the table engine (base of CTableResourceBundle_el_GR). Its keys are the hidden
 * (blank) key strings of the callers.
 */
public class CTableResourceBundle extends ListResourceBundle
{
	@Override
	public Object[][] getContents()
	{
		// Returns the shared static array itself, so any change to it changes the bundle for every
		// caller.
		return contents;
	}

	static final Object[][] contents = {
		{ "", "" },
	};
}
