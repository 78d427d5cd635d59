package gr.cydetro.basicGeoCruislet;

import gr.cydetro.htmlBrowser.IBrowser;

/**
 * The browser tab of a BasicGeoCruislet: the toolbar buttons are wired to the Back, Forward, Home, Print and
 * OpenUrl listeners of this package, and the SWT display thread is started once before the first browser is made.
 */
public class PanelBrowser extends gr.cydetro.cruiser.component.PanelBrowser {

	private static final long serialVersionUID = 1L;

	/** The cruislet that owns this panel. */
	final BasicGeoCruislet a;

	/** The embedded browser, once initialised. */
	IBrowser b;

	/** The back and forward buttons. */
	javax.swing.JButton d, e;

	/** Counts navigations that updated the buttons. */
	static int o;

	public PanelBrowser(BasicGeoCruislet cruislet) {
		super(cruislet);
		a = cruislet;
	}

	@Override
	protected void attachListeners() {
		// d and e refer to the same buttons as buttonBack and buttonForward.
		d = buttonBack;
		e = buttonForward;
		buttonBack.addActionListener(new BackActionListener(this));
		buttonForward.addActionListener(new ForwardActionListener(this));
		buttonHome.addActionListener(new HomeActionListener(this));
		buttonPrint.addActionListener(new PrintActionListener(this));
		buttonExternal.addActionListener(new OpenUrlActionListener(this));
	}

	@Override
	public void initializeBrowser() {
		// Only while the display thread is not yet started does a panel start it.
		if (!DisplayThread.started) {
			DisplayThread thread = new DisplayThread(this);
			thread.setPriority(Thread.NORM_PRIORITY);
			try {
				// The start and the wait happen under one lock, so a notify on this panel from the
				// new thread cannot arrive before wait().
				synchronized (this) {
					thread.start();
					wait();
				}
			} catch (InterruptedException ex) {
				// If interrupted, the browser is still made without waiting any longer.
				ex.printStackTrace();
			}
		}
		super.initializeBrowser();
		// b follows getBrowser(), and removeBrowser sets it back to null.
		b = getBrowser();
	}

	@Override
	public void removeBrowser() {
		super.removeBrowser();
		b = null;
	}
}
