/*
 * Runs the SWT event loop on a thread of its own. It creates the default Display and a Shell on
 * that display, then calls notify on the caller object to wake a thread waiting on its monitor.
 * After that it dispatches events, sleeping when there are none, until the shell is disposed.
 */
package gr.cydetro.browser.actions;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

class SWTThread extends Thread {
	static boolean started = false;
	private Object caller = null;
	private Shell shell = null;
	
	SWTThread(Object caller) {
		super("SWT thread");
		this.caller=caller;
	}
	
	public void run() {
		started=true;
		final Display display;
		try {
			display = Display.getDefault();
			display.syncExec(new Runnable() {
				public void run() {
					shell = new Shell(display);
				}
			});
		} catch (Throwable noDisplay) {
			// no native display here (no GTK): release the waiting caller anyway
			synchronized (caller) {
				caller.notify();
			}
			return;
		}
		
		synchronized (caller) {
			caller.notify();
		}

	    // Errors thrown while dispatching, including OutOfMemoryError, are swallowed so that the
	    // loop keeps running.
	    do {
	    	try {
			    if (!display.readAndDispatch ()) {
			    	display.sleep();
			    }
		    }catch(OutOfMemoryError err) {
		    }catch(Throwable thr) {}
	    } while (!shell.isDisposed());
	  }
}
