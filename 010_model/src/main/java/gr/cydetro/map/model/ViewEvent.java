package gr.cydetro.map.model;

import java.util.EventObject;

/**
 * This is a genericview-event type.
 * You can optimize implementation of the ViewListener by casting getSource()
 * to View or one of its subclasses and checking the data.
 * You could also use an event queue to coalesce events.
 */
public class ViewEvent extends java.util.EventObject {

	/**
	 * This is the default constructor for this view event.
	 * @param o the source view the listeners to notify.
	 */
	public ViewEvent(View o)	{
		super(o);
	}
	
	/**
	 * Get the source view associated with this event.
	 */
	public View getView() {
		return (View)getSource();
	}
	
	public static final String SRC_VERSION_INFO;

	static {
		// decode the obfuscated string
		char[] cc = "".toCharArray();
		for (int i = 0; i < cc.length; i++) {
			switch (i % 5) {
				case 0:
					cc[i] = (char) (cc[i] ^ 62);
					break;
				case 1:
					cc[i] = (char) (cc[i] ^ 79);
					break;
				case 2:
					cc[i] = (char) (cc[i] ^ 89);
					break;
				case 3:
					cc[i] = (char) (cc[i] ^ 75);
					break;
				default:
					cc[i] = (char) (cc[i] ^ 57);
					break;
			}
		}
		SRC_VERSION_INFO = new String(cc).intern();
	}
}
