package gr.cydetro.map.model.loader.event;

import java.awt.Shape;

public interface GeographicDataListener extends DataReadyListener {

	public final static int STATUS_UNKNOWN = -1;
	public final static int STATUS_COMPLETE = 0;
	public final static int STATUS_PENDING = 10;
	public final static int STATUS_DOES_NOT_EXIST = 2;
	public final static int STATUS_IO_ERROR = 3;

	/** 
	 * This is called when a request for a GeographicFeature has been sent, 
	 * but its data are not complete
	 */
	void dataIncomplete(Object source, int id, double weight, int status, Shape geometry);

	/** This is called when a request for a GeographicFeature has been sent, 
	 * but its data do not exist */
	void dataDonotExist(Object source, int id, double weight, int status, Shape geometry);

	/** informs that there are not any pending jobs anymore,
	 * hence the process has finished */
	void actionFinished();

}
