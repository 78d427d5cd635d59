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
		final Display display = Display.getDefault();
		display.syncExec(new Runnable() {
			public void run() {
				shell = new Shell(display);
			}
		});
		
		synchronized (caller) {
			caller.notify();
		}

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
