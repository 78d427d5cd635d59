package gr.cydetro.browser.actions;

/**
 * Base of the browser actions run from <code>cruiser:</code> links. An action class is used through its static
 * methods, found by reflection: <code>getProtocol()</code>, <code>performAction(Cruiser, String[])</code> and/or
 * <code>performAction(Cruiser, ActionArgs)</code>, and optionally <code>getScope()</code> (0 system, 1 channel).
 * The String[] arguments are the <code>name=value</code> pairs of the link's query.
 */
public abstract class BrowserAction {

	/**
	 * Returns the value of the named parameter.
	 * 
	 * @throws IllegalArgumentException When the parameter is absent.
	 */
	public static String getStringParam(String[] args, String name) throws IllegalArgumentException {
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				String arg = args[i];
				if (arg == null) {
					continue;
				}
				// Text before the first '=' is the key and later '=' stay in the value, so
				// "url=a?b=c" gives "a?b=c".
				int eq = arg.indexOf('=');
				String key = eq < 0 ? arg : arg.substring(0, eq);
				// The key is trimmed and compared ignoring case, but the value is not trimmed; the
				// first match wins and a bare key gives "".
				if (key.trim().equalsIgnoreCase(name)) {
					return eq < 0 ? "" : arg.substring(eq + 1);
				}
			}
		}
		throw new IllegalArgumentException("Missing parameter: " + name);
	}

	/**
	 * Returns the value of the named parameter as a number.
	 * 
	 * @throws IllegalArgumentException When the parameter is absent or not a number.
	 */
	public static double getDoubleParam(String[] args, String name) throws IllegalArgumentException {
		// NumberFormatException is an IllegalArgumentException, so an empty or non-numeric value
		// surfaces as the declared exception.
		return Double.parseDouble(getStringParam(args, name).trim());
	}
}
