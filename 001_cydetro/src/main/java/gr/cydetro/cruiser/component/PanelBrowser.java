/*
 * Shows a cruislet's web content: a toolbar of five icon buttons on top and an embedded SWT
 * browser in the center. Setup takes two steps. initialize builds the toolbar and wires the
 * buttons. initializeBrowser then creates the browser and hands it the back and forward buttons.
 * Every button listener calls through the browser field, so initializeBrowser must have run before
 * any button is used. isInitialized and isBrowserInitialized tell callers which step has run.
 */
package gr.cydetro.cruiser.component;

import gr.cydetro.basicGeoCruislet.BasicGeoCruislet;
import gr.cydetro.cruiser.BundleMessages;
import gr.cydetro.htmlBrowser.IBrowser;
import gr.cydetro.htmlBrowser.SWTWebBrowser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * The browser tab of a cruislet: a toolbar (back, forward, home, print, open in the desktop browser) over an
 * embedded browser. Call initialize() before initializeBrowser(); the home button loads the cruislet's home page.
 */
public class PanelBrowser extends JPanel {

	private static final long serialVersionUID = 1L;

	protected final BasicGeoCruislet cruislet;

	private IBrowser browser = null;

	private JToolBar toolBar = null;

	protected JButton buttonBack, buttonForward, buttonHome, buttonPrint, buttonExternal;

	public PanelBrowser(BasicGeoCruislet cruislet) {
		// BorderLayout puts the toolbar in NORTH and the browser in CENTER.
		super(new BorderLayout());
		this.cruislet = cruislet;
		setBorder(null);
		setOpaque(false);
	}

	/**
	 * Builds the toolbar.
	 */
	public void initialize() {
		// The toolbar must exist before createButton, which adds each button to it.
		toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		toolBar.setBorderPainted(false);
		toolBar.setOpaque(false);
		// Replaces the default toolbar layout: buttons are packed left with 4-pixel horizontal
		// gaps and no vertical gap.
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
		buttonBack = createButton("images/back.png", "back");
		buttonForward = createButton("images/forward.png", "forward");
		buttonHome = createButton("images/home.png", "home");
		buttonPrint = createButton("images/print.png", "print");
		buttonExternal = createButton("images/open.png", "external");
		// Back and forward are enabled by the browser with its history.
		buttonBack.setEnabled(false);
		buttonForward.setEnabled(false);
		add(toolBar, BorderLayout.NORTH);
		attachListeners();
	}

	private JButton createButton(String icon, String tooltipKey) {
		JButton button = new JButton();
		button.setOpaque(false);
		button.setBorderPainted(false);
		// The buttons never take the focus, so a click leaves the focus where it was.
		button.setFocusPainted(false);
		button.setRequestFocusEnabled(false);
		button.setFocusable(false);
		// The icon path is resolved relative to this class's package. A missing image gives a null
		// URL, and the ImageIcon constructor then fails.
		button.setIcon(new ImageIcon(PanelBrowser.class.getResource(icon)));
		// The tooltip text is looked up by key; setLocale repeats these same lookups.
		button.setToolTipText(BundleMessages.getMessage(tooltipKey));
		button.setPreferredSize(new Dimension(20, 20));
		toolBar.add(button);
		return button;
	}

	/**
	 * Wires the toolbar buttons to the browser.
	 */
	protected void attachListeners() {
		buttonBack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				browser.back();
			}
		});
		buttonForward.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				browser.forward();
			}
		});
		buttonHome.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The home page is read from the cruislet on each click, so a changed home page
				// takes effect.
				browser.setURL(cruislet.getHomePage());
			}
		});
		buttonPrint.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				browser.print();
			}
		});
		buttonExternal.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// A null URL does nothing. A failed URI conversion or an unsupported desktop
					// throws, and the exception is caught and printed.
					URL url = browser.getURL();
					if (url != null) {
						Desktop.getDesktop().browse(url.toURI());
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	public boolean isInitialized() {
		// toolBar is set only by initialize, so this is true once initialize has run.
		return toolBar != null;
	}

	/**
	 * Creates the embedded browser below the toolbar.
	 */
	public void initializeBrowser() {
		SWTWebBrowser webBrowser = new SWTWebBrowser();
		webBrowser.registerButtonBack(buttonBack);
		webBrowser.registerButtonForward(buttonForward);
		browser = webBrowser;
		// The IBrowser must also be an AWT Component for this cast. revalidate lays the new child
		// out.
		add((Component) browser, BorderLayout.CENTER);
		revalidate();
	}

	public boolean isBrowserInitialized() {
		return browser != null;
	}

	public IBrowser getBrowser() {
		return browser;
	}

	public void removeBrowser() {
		if (browser != null) {
			// After this the field is null, and the listeners have no browser until
			// initializeBrowser runs again.
			remove((Component) browser);
			browser = null;
		}
	}

	@Override
	public void setLocale(Locale locale) {
		super.setLocale(locale);
		// The buttons are null before initialize, so until then only the panel locale changes.
		if (buttonBack != null) {
			buttonBack.setToolTipText(BundleMessages.getMessage("back"));
			buttonForward.setToolTipText(BundleMessages.getMessage("forward"));
			buttonHome.setToolTipText(BundleMessages.getMessage("home"));
			buttonPrint.setToolTipText(BundleMessages.getMessage("print"));
			buttonExternal.setToolTipText(BundleMessages.getMessage("external"));
		}
	}
}
