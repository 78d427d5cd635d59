/*
 * Base for step-driven animations: subclasses say whether a step remains, advance one step and
 * cancel, and report to listeners through fireActionPerformed with a command string; DONE and
 * CANCELLED are the command strings the class provides. The speed multiplier is read back capped
 * at the maximum.
 */
package gr.cydetro.map.rendering;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Animation
{
	private static final String[] MESSAGES = { decode(""), decode(""), decode("") };

	private float speedMultiplier = 1;
	private float maxSpeedMultiplier = 2f;
	/**
	 * Stays null until the first add, which is why remove and fire check for null; being
	 * copy-on-write, firing walks a snapshot even if listeners change meanwhile.
	 */
	private CopyOnWriteArrayList<ActionListener> actionListeners;

	// Reverses the XOR masking of the string constants.
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 60;
					break;
				case 1:
					key = 98;
					break;
				case 2:
					key = 49;
					break;
				case 3:
					key = 56;
					break;
				default:
					key = 126;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Synchronized so two first calls cannot each create a list; null is ignored and a listener
	 * already present is not added twice.
	 */
	public synchronized void addActionListener(ActionListener l)
	{
		if (l == null)
		{
			return;
		}
		if (actionListeners == null)
		{
			actionListeners = new CopyOnWriteArrayList<ActionListener>();
		}
		if (!actionListeners.contains(l))
		{
			actionListeners.add(l);
		}
	}

	public void removeActionListener(ActionListener l)
	{
		if (actionListeners != null)
		{
			actionListeners.remove(l);
		}
	}

	/**
	 * One event is built and handed to each listener in turn, in order of registration, on the
	 * calling thread.
	 */
	protected void fireActionPerformed(String actionCommand)
	{
		if (actionListeners != null)
		{
			ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand);

			for (ActionListener l : actionListeners)
			{
				l.actionPerformed(e);
			}
		}
	}

	public abstract boolean hasNextStep();

	public abstract void nextStep();
	
	public abstract void cancel();

	/**
	 * Caps on read only: speed 3 with maximum 2 gives 2, and the stored 3 applies again if the
	 * maximum is raised to 4.
	 */
	public float getSpeedMultiplier()
	{
		if (speedMultiplier <= maxSpeedMultiplier)
		{
			return speedMultiplier;
		}
		return maxSpeedMultiplier;
	}

	public float getMaxSpeedMultiplier()
	{
		return maxSpeedMultiplier;
	}

	/**
	 * A value > 0.
	 */
	public void setMaxSpeedMultiplier(float maxSpeedMultiplier)
	{
		// Zero and negative maxima are rejected; the current maximum stays as it was.
		if (maxSpeedMultiplier <= 0)
		{
			throw new IllegalArgumentException(MESSAGES[0] + maxSpeedMultiplier);
		}
		this.maxSpeedMultiplier = maxSpeedMultiplier;
	}

	public void setSpeedMultiplier(float speedMultiplier)
	{
		this.speedMultiplier = speedMultiplier;
	}

	/**
	 * new String gives each constant its own instance, apart from the interned entry in MESSAGES.
	 */
	public static final String DONE = new String(MESSAGES[2]);
	public static final String CANCELLED = new String(MESSAGES[1]);
}
