package gr.cydetro.cruiser.system;

import gr.cydetro.cruiser.event.ActivityEvent;
import gr.cydetro.cruiser.event.ActivityListener;

import java.util.ArrayList;

/**
 * The object that is used to monitor the activity of another.
 */
public class ActivityMonitor {

	/**
	 * The list of the activity listeners.
	 */
	ArrayList listeners = new ArrayList();

	/**
	 * True if there is activity.
	 */
	boolean active = false;

	/**
	 * The entity that is monitored.
	 */
	Object monitoredEntity = null;

	/**
	 * Creates a <code>ActivityMonitor</code>.
	 * 
	 * @param pMonitoredEntity
	 *            The monitored entity.
	 */
	public ActivityMonitor(Object pMonitoredEntity) {
		monitoredEntity = pMonitoredEntity;
	}

	/**
	 * Adds an activity listener.
	 * 
	 * @param pActivityListener
	 *            The activity listener that will be added.
	 */
	public void addActivityListener(ActivityListener pActivityListener) {
		if (pActivityListener == null) {
			return;
		}
		synchronized (listeners) {
			if (!listeners.contains(pActivityListener)) {
				listeners.add(pActivityListener);
			}
		}
	}

	/**
	 * Removes an activity listener.
	 * 
	 * @param pActivityListener
	 *            The activity listener that will be removed.
	 */
	public void removeActivityListener(ActivityListener pActivityListener) {
		if (pActivityListener == null) {
			return;
		}
		synchronized (listeners) {
			int index = listeners.indexOf(pActivityListener);
			if (index >= 0) {
				listeners.remove(index);
			}
		}
	}

	/**
	 * Fires that an activity started.
	 * 
	 * @param pSourceObject
	 *            The monitored entity.
	 */
	protected void fireActivityStarted(Object pSourceObject) {
		if (!Cruiser.controlFlag)
			if (listeners.size() == 0) {
				return;
			}
		ArrayList localListeners = null;
		synchronized (listeners) {
			localListeners = (ArrayList) listeners.clone();
		}
		ActivityEvent event = new ActivityEvent(pSourceObject);
		ActivityListener activityListener = null;
		int size = localListeners.size();
		for (int i = 0; i < size; i++) {
			activityListener = (ActivityListener) localListeners.get(i);
			activityListener.activityStarted(event);
			if (Cruiser.controlFlag) {
				break;
			}
		}
	}

	/**
	 * Fires that an activity was paused.
	 * 
	 * @param pSourceObject
	 *            The monitored entity.
	 */
	protected void fireActivityPaused(Object pSourceObject) {
		if (!Cruiser.controlFlag)
			if (listeners.size() == 0) {
				return;
			}
		ArrayList localListeners = null;
		synchronized (listeners) {
			localListeners = (ArrayList) listeners.clone();
		}
		ActivityEvent event = new ActivityEvent(pSourceObject);
		ActivityListener activityListener = null;
		int size = localListeners.size();
		for (int i = 0; i < size; i++) {
			activityListener = (ActivityListener) localListeners.get(i);
			activityListener.activityPaused(event);
			if (Cruiser.controlFlag) {
				break;
			}
		}
	}

	/**
	 * Pauses the activity of the monitored entity and fires activity events.
	 * 
	 * @param pSourceObject
	 *            The monitored entity.
	 */
	public void activityPaused(Object pSourceObject) {
		if (monitoredEntity != pSourceObject) {
			return;
		}
		if (!active) {
			return;
		}
		active = false;
		fireActivityPaused(monitoredEntity);
	}

	/**
	 * Starts the activity of the monitored entity and fires activity events.
	 * 
	 * @param pSourceObject
	 *            The monitored entity.
	 */
	public void activityStarted(Object pSourceObject) {
		if (monitoredEntity != pSourceObject) {
			return;
		}
		if (active) {
			return;
		}
		active = true;
		fireActivityStarted(monitoredEntity);
	}

	/**
	 * Returns true if there is some activity.
	 * 
	 * @return True if there is activity.
	 */
	public boolean activityExists() {
		return active;
	}

	/**
	 * Returns the monitored entity.
	 * 
	 * @return Returns the monitored entity.
	 */
	public Object getMonitoredEntity() {
		return monitoredEntity;
	}

}
