package gr.cydetro.map.rendering;

import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A generic rendering thread. The subclass must implement the <code>renderCondition</code> method
 * to evaluate whether the rendering should start again, as well as the <code>render</code> method
 * to carry the actual rendering. Also, the <code>getIdealTime()</code> method should be
 * implemented to specify the time the rendering method needs - if this could not be estimated
 * accurately in advance, implementors, should implement it to return the mean time of the rendering
 * methods.
 * <p>
 * This class maintains some variables so as to estimate dynamically the best <i>speed multiplier</i>
 * - in the case an animation is used, if the rendering of the animation's step takes more time than
 * the given idealTime() to display it, the current <i>speed multiplier</i>, which can be obtained
 * by using the <code>getSpeedMultiplier()</code> method, is increased so as to reduce the animation
 * duration.
 *
 */
public abstract class RenderingThread extends Thread {
	/** String constants, stored XOR-encoded and decoded at class initialization. */
	private static final String[] STRINGS = { decode(""), decode("") };

	private boolean finished=false;
	Thread animationThread;
	private ActionListener animationListener = new AnimationDoneListener(this);
	Animation animation;
	private boolean paused = false;
	private CopyOnWriteArraySet<RenderingThreadListener> listeners = new CopyOnWriteArraySet<RenderingThreadListener>();
	
	/** Creates a rendering thread. */
	public RenderingThread() {
		super();
		this.setPriority(Thread.NORM_PRIORITY);
		this.setDaemon(true);
	}
	
	/** Creates a rendering thread with the specified name. */
	public RenderingThread(String name) {
		this();
		this.setName(name);
	}
	
	/** Creates a rendering thread with the specified thread group and name. */
	public RenderingThread(ThreadGroup group, String name) {
		super(group, name);
		this.setPriority(Thread.NORM_PRIORITY);
		this.setDaemon(true);
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 120;
					break;
				case 1:
					key = 60;
					break;
				case 2:
					key = 67;
					break;
				case 3:
					key = 63;
					break;
				default:
					key = 71;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/** Assign a new <code>{@link RenderingThreadListener}</code> to this thread. */
	public void addListener(RenderingThreadListener l){listeners.add(l);};
	
	/** Remove an existing <code>{@link RenderingThreadListener}</code> from this thread. */
	public void removeListener(RenderingThreadListener l){listeners.remove(l);};
	
	protected void fireRenderFinished(){
		for(RenderingThreadListener l:listeners)
			l.renderFinished(this);
	}
	
	/**
	 * This method must be implemented according to the needs. The source of
	 * heavy processing must be put in this method, after one check  the necessary
	 * preconditions.
	 * @return the rendering time in milliseconds, or a negative value to let the thread measure it.
	 */
	abstract public int render();
	
	/**
	 * The <code>waitCondition</code> method is used to decide if the rendering thread will wait for a notification
	 * before its next rendering cycle. It is not consulted while the thread is paused, and a wait does not take place
	 * while the current animation has a next step.
	 * @return true if the rendering thread should wait.
	 */
	abstract public boolean waitCondition();
	
	/**
	 * The <code>renderCondition()</code> method is the permission for repainting the system components, in order to reflect according to
	 * possible changes.
	 * @return true if the situation allows for repaint (for example this can occur when some data have changes). 
	 */
	abstract public boolean renderCondition();
		
	/**
	 * A rendering thread is repeatedly interrupted in order to update the <i>speed multiplier</i>
	 * that is calculated dynamically (if no animation is used, this has no effect).
	 * The time used for this calculation is specified by this method.
	 */
	abstract public int getIdealTime();
	
	/**
	 * Returns the animation assigned to this rendering thread. This method could return null if
	 * no animation is set.
	 * @return the animation assigned to this rendering thread (maybe null). 
	 */
	public Animation getAnimation(){
		return animation;
	}
	
	/**
	 * Sets the animation for this rendering thread. If animation is not null,
	 * the <i>producer's</i> thread starts the animation,and the rendering thread waits until the
	 * animation finishes to assume the animation's control and render the current animation's step.
	 * If the animation is null, this has no effect since no animating will take place.
	 * The animation objects must be created from the caller.
	 */
	public void setAnimation(final Animation animation){
		animationThread = new AnimationThread(this, STRINGS[1], animation);
		animationThread.start();
	}	

	/**
	 * This method must be called after the thread has acquired control from the producer's thread.
	 * The current animation is cancelled and replaced by the new one, if it is not null. This way an animation can be
	 * aborted completely, and anothert one takes place whithout any delay (as possible).
	 * @param newanimation The new animation to take place. If it is null, general repaints take place until
	 * a new animation starts in the animation thread.
	 */
	synchronized final void swapAnimation(final Animation newanimation) {
		if(animation!=null){
			animation.cancel();
			animation.fireActionPerformed(STRINGS[0]);
			animation.removeActionListener(this.animationListener);
		}
		animation=newanimation;

		if(animation!=null)
			animation.addActionListener(this.animationListener);
		notify();
	}

	/** A more generic method to stop the current inProgress animation. For more details see {@link RenderingThread#setAnimation(Animation) setAnimation}.*/
	public void cancelAnimation() {
		setAnimation(null);
	}

	
	private boolean warmingUp = true;
	private int[] renderTimes = new int[888];
	private int sampleIndex = 0;
	private long renderTimeSum = 0;
	private int meanRenderTime = getIdealTime(); 
	private float speedMultiplier = 1;
	
	/**
	 * Reinitializes the mean time of rendering.
	 */
	public void reinitializeMeanTime() {
		meanRenderTime = (getIdealTime() + meanRenderTime) / 2;
		warmingUp = true;
		sampleIndex = 0;
	}
	
	/**
	 * Ends this thread. If any animation task is going on, aborts it.
	 */
	public synchronized void finish() 
	{
		finished=true;
		this.notify();
		if(animation!=null)
		{
			animation.cancel();
			animation=null;
		}
	}
	/** @return the mean time of the rendering. */
	public int getMeanRenderTime() {
		return meanRenderTime;
	}
	
	/** @return the speed multiplier. */
	public float getSpeedMultiplier() {
		return speedMultiplier;
	}
	
	/** Pauses the rendering thread. */
	public void pause() {
		paused = true;
	}

	/** Unpauses the rendering thread. */
	public void unpause() {
		paused = false;
	}

	/** @return Whether the rendering thread is paused. */
	public boolean isPaused() {
		return paused;
	}
	
	@Override
	public void run() {
		long startTime = System.nanoTime();
		long stopTime = startTime;
		while(!finished) {
			try {
				Animation anim=null;
				boolean render=false;

				synchronized(this)
				{
					if(this.paused || (waitCondition() && (animation==null || !animation.hasNextStep()))){
						try {
							this.wait();
						} catch (InterruptedException e) {}
					}
					startTime = System.nanoTime();

					anim=animation;
					render = renderCondition();
				}
				if(this.paused)
					continue;
				int renderTime=-1;
				if(anim!=null && anim.hasNextStep())
				{
					anim.setSpeedMultiplier(speedMultiplier);
					anim.nextStep();
					render=renderCondition();
				}
				if(render)
				{
					renderTime=render();
					stopTime = System.nanoTime();
				}
				
				if(render)
				{
					if(renderTime<0)
						renderTime = (int) Math.ceil((stopTime - startTime) / 1000000.);
					boolean calculateSpeedMultiplier = warmingUp;
					if (calculateSpeedMultiplier)
					{
						// The first 10 samples are collected before the initial mean is computed
						if (sampleIndex < 10)
							renderTimes[sampleIndex++] = renderTime;
						else {
							int max = Integer.MIN_VALUE;
							int min = Integer.MAX_VALUE;
							int sum = 0;
							for (int i=0; i<10; i++) {
								sum += renderTimes[i];
								if (max < renderTimes[i])
									max = renderTimes[i];
								if (min > renderTimes[i])
									min = renderTimes[i];
							}
							int average = (int) ((sum - max - min) / 8f);
							if (average > 40)
								average = 40;
							Arrays.fill(renderTimes, average);
							renderTimeSum = renderTimes[0] * renderTimes.length;
							meanRenderTime = renderTimes[0];
							sampleIndex = 0;
							warmingUp = false;
						}
					} else {
						long oldRenderTime = renderTimes[sampleIndex];
						renderTimes[sampleIndex] = renderTime;
						renderTimeSum += renderTime - oldRenderTime;
						sampleIndex = (sampleIndex + 1) % renderTimes.length;
						meanRenderTime = (int) (renderTimeSum / renderTimes.length);
					}
				}
				else
				{
					renderTime = 0;
				}
				int idealTime = getIdealTime();
				{// Here the speed multiplier is calculated
					if (renderTime > 1 * idealTime) {
						speedMultiplier = renderTime / (1.0f * idealTime);
					} else {
						speedMultiplier = 1;
					}
				}
				int sleepTime = Math.max(0, idealTime - renderTime);
				if(sleepTime > 0)
				{
					try {
						long before = System.nanoTime();
						sleep(sleepTime);
						int diff = (int) Math.round(sleepTime - ((System.nanoTime() - before) / 1000000.));
						if (diff > 0.25 * sleepTime) {
							sleep(diff);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				else	Thread.yield();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
