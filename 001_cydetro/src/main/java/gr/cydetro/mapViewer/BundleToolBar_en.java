package gr.cydetro.mapViewer;

import java.util.ListResourceBundle;

/**
 * English messages of the tool bar; also the default table of {@link BundleToolBar}.
 */
public class BundleToolBar_en extends ListResourceBundle
{
	/**
	 * An empty table: every key falls through to the parent bundle, and a key found in no bundle
	 * makes getString throw MissingResourceException.
	 */
	@Override
	protected Object[][] getContents()
	{
		return contents;
	}

	/**
	 * The keys asked by the tool bar are hidden strings left blank, so no entry is known.
	 */
	static final Object[][] contents = {};
}
