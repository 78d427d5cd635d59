package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;

import java.util.Set;

/**
 * Multi locale Field data source
 */
abstract class MultiLocaleFieldDataSource extends StringFieldDataSource {

	/**
	 * Kept at the same value as the memory table source. If this class is serialized through its
	 * parent, changing the value makes previously written streams fail to read. Each locale name
	 * addresses its own array, and the index-based operations below work within that one locale's
	 * array.
	 */
	static final long serialVersionUID = 12L;
	/**
     * Add a value at the end of locale array
     * @param locale The locale name
     * @param value The value to add
     */
    public abstract void add(String locale, String value);
    /**
     * Add a value to the specified locale data source at the specified index
     * @param index The index specified
     * @param locale The locale name
     * @param value The value to add
     */
    public abstract void add(int index, String locale, String value);
    /**
     * Get a value from the specified locale array
     * @param index The index to get value
     * @param locale The locale name
     */
    public abstract String get(int index, String locale);
    /**
     * Set a locale array element
     * @param index The index
     * @param locale The locale
     * @param value The value to set
     */
    public abstract void set(int index, String locale, String value);
    /**
     * Find the index of the given search term in the selected locale array
     * @param start The start index
     * @param end The end index
     * @param locale The locale name
     * @param searchFor The value to search for
     */
    public abstract int indexOf(int start, int end, String locale, String searchFor);
    /**
     * Check for the availability of the given locale
     * @param locale Locale to check
     */
    abstract boolean hasLocale(String locale);
    /**
     * Get the specific locale array
     * @param locale The locale name
     */
    abstract ArrayBase getLocaleArray(String locale);
    /**
     * Removes a locale by name
     * @param locale Locale to remove
     */
    abstract void removeLocale(String locale);
    /**
     * Get locale names as a set
     */
    abstract Set getLocales();
    /**
     * Get the data array of a locale
     * @param locale The locale name
     * @return The ArrayBase member for specific locale
     */
    public abstract ArrayBase getData(String locale);
    /**
     * Get the data of a locale as an object array
     * @param locale The locale name
     * @return The Java array for specific locale
     */
    public abstract Object[] getDataArray(String locale);
}
