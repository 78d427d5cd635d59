/*
 * Creates terrain worker threads named with a fixed prefix followed by the running
 * Terrain.threadCounter. Each new thread is recorded as terrain.lastThread, and the thread it
 * replaces is notified first. The prefix is decoded once, when the class loads.
 */
package gr.cydetro.earthmodel;

import java.util.concurrent.ThreadFactory;

final class TerrainThreadFactory implements ThreadFactory {
	final Terrain terrain;

	private static String namePrefix;

	static {
		char[] chars = "".toCharArray();
		int i = 0;
		// XOR-decode the embedded prefix with a repeating five-value mask
		while (i < chars.length) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 68;
					break;
				case 1:
					mask = 110;
					break;
				case 2:
					mask = 81;
					break;
				case 3:
					mask = 88;
					break;
				default:
					mask = 35;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		namePrefix = new String(chars).intern();
	}

	TerrainThreadFactory(Terrain this$0) {
		terrain = this$0;
	}

	public Thread newThread(Runnable r) {
		StringBuilder sb = new StringBuilder(namePrefix);
		Thread t = new Thread(r, sb.append(Terrain.threadCounter++).toString());
		// MIN_PRIORITY + 1 is 2 on the scale from 1 to 10, below the default priority of 5.
		t.setPriority(Thread.MIN_PRIORITY + 1);
		// wake the previously created thread if it is waiting
		if(terrain.lastThread != null)
		{
			// notify may only be called while holding that object's monitor, and calling it
			// otherwise throws IllegalMonitorStateException.
			synchronized(terrain.lastThread) {
				terrain.lastThread.notify();
			}
		}
		terrain.lastThread = t;
		return t;
	}
}
