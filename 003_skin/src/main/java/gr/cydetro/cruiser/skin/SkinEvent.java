/*
 * Event whose source is the CruiserSkin that raised the callback.
 */
package gr.cydetro.cruiser.skin;

import java.util.EventObject;

public class SkinEvent extends EventObject{

	
	private static final long serialVersionUID = 1L;

	public SkinEvent(CruiserSkin source) {
		super(source);
	}

}
