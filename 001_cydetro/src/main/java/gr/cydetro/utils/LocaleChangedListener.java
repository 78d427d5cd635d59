package gr.cydetro.utils;

import java.util.EventListener;

/**
 * Interface to objects that listen for locale changes.
 *
 */
public interface LocaleChangedListener extends EventListener {

	/**
	 * A locale is being changed. All listeners get notified using this method
	 * before any of them is notified using localeChanged().
	 * 
	 * @param evt
	 *            information about the locale changed.
	 */
	public void localeToChange(LocaleChangedEvent evt);

	
	/**
	 * A locale has been changed.
	 * 
	 * @param evt
	 *            information about the locale being changed.
	 */
	public void localeChanged(LocaleChangedEvent evt);

}
