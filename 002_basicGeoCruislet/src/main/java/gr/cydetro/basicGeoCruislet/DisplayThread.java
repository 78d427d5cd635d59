/*
 * Runs an SWT event loop on its own thread. It opens the default Display and a Shell, then
 * notifies one thread waiting on the browser object's monitor, whether or not that setup
 * succeeded, and dispatches events until the shell is disposed.
 */
package gr.cydetro.basicGeoCruislet;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

class DisplayThread extends Thread {
	/* decodes the thread name */
	static {
		char[] chars = "".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0: key = 116; break;
			case 1: key = 54; break;
			case 2: key = 88; break;
			case 3: key = 34; break;
			default: key = 9; break;
			}
			chars[index] ^= (char) key;
		}
		threadName = new String(chars).intern();
	}



	private Object browser;

	private static  String threadName;

	static boolean started;

	DisplayThread(Object b) {
		super(threadName);
		browser = b;
	}

	public void run() {
		// The flag is static and is set before display setup, so it stays true even when setup
		// fails.
		started = true;
		Display display;
		Shell shell;
		try {
			display = Display.getDefault();
			shell = new Shell(display);
		} catch(Throwable noDisplay) {
			/* no native display here (no GTK): release the waiting browser panel anyway */
			synchronized(browser) {
				browser.notify();
			}
			return;
		}
		synchronized(browser) {
			browser.notify();
		}
		do
			try {
				// readAndDispatch returns false when no event is pending, and sleep then blocks
				// until one arrives, so the loop does not spin.
				if(!display.readAndDispatch())
					display.sleep();
			} catch(OutOfMemoryError oome) {
				((PanelBrowser)browser).a.getContext().getSkin().getCruiser().getOutOfMemoryHandler().outOfMemory();
			} catch(Throwable throwable) {
				/* keep the event loop running */
			}
		while(!shell.isDisposed());
	}
}
