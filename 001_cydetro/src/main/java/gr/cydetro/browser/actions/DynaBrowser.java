/*
 * Swing panel that shows an embedded SWT web browser under a small navigation toolbar and turns
 * clicks on links of the application's own protocol into actions. Callers run initialize() first,
 * which builds, lays out and wires the buttons, and then initializeBrowser(), which starts the SWT
 * thread once, creates the browser, places it below the toolbar and installs a navigation
 * interceptor. The back, forward, print and external listeners all act on the shared browser
 * field, so they only work between initializeBrowser() and removeBrowser().
 */
package gr.cydetro.browser.actions;

import com.zookitec.layout.ComponentEF;
import com.zookitec.layout.ContainerEF;
import com.zookitec.layout.ExplicitConstraints;
import com.zookitec.layout.ExplicitLayout;
import com.zookitec.layout.MathEF;

import gr.cydetro.cruiser.BundleMessages;
import gr.cydetro.cruiser.component.PanelBrowser;
import gr.cydetro.htmlBrowser.IBrowser;
import gr.cydetro.htmlBrowser.InterceptionEvent;
import gr.cydetro.htmlBrowser.InterceptionListener;
import gr.cydetro.htmlBrowser.SWTWebBrowser;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.ToolTipManager;

import java.awt.Desktop;

public class DynaBrowser extends JPanel {

	private static final long serialVersionUID = 1L;
	private IBrowser browser;
	private JToolBar toolBar;
	JButton buttonBack, buttonForward, buttonExternal, buttonHome, buttonPrint;
	/**
	 * When false, layoutComponents leaves the toolbar out of the panel, but the buttons are still
	 * created and wired.
	 */
	private boolean addButtons = true;
	
	public DynaBrowser() {
		super();
	}
	public DynaBrowser(boolean _addbuttons) {
		super();
		addButtons = _addbuttons;
	}
	
	public void initialize(){
		initializeComponents();
		layoutComponents();
		attachListeners();
	}
	
	private void initializeComponents(){
		setBorder(null);
		setOpaque(false);
		// Switches the application-wide ToolTipManager to heavyweight popups, because lightweight
		// tooltips are painted in the Swing layer and can be hidden behind a heavyweight component
		// such as the native browser view.
		ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
		
		toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		toolBar.setBorderPainted(false);
		toolBar.setOpaque(false);
		
		Dimension dimensionButtons = new Dimension(20,20);
		
		buttonBack = new JButton();
		buttonBack.setOpaque(false);
		buttonBack.setBorderPainted(false);
		buttonBack.setFocusPainted(false);
		buttonBack.setRequestFocusEnabled(false);
		buttonBack.setFocusable(false);
		buttonBack.setIcon(new ImageIcon(PanelBrowser.class.getResource("images/back.png")));
		// Back and forward start disabled, and initializeBrowser later passes them to the browser
		// through registerButtonBack and registerButtonForward.
		buttonBack.setEnabled(false);
		buttonBack.setToolTipText(BundleMessages.getMessage("back"));
		buttonBack.setPreferredSize(dimensionButtons);

		buttonForward = new JButton();
		buttonForward.setOpaque(false);
		buttonForward.setBorderPainted(false);
		buttonForward.setFocusPainted(false);
		buttonForward.setRequestFocusEnabled(false);
		buttonForward.setFocusable(false);
		buttonForward.setIcon(new ImageIcon(PanelBrowser.class.getResource("images/forward.png")));
		buttonForward.setEnabled(false);
		buttonForward.setToolTipText(BundleMessages.getMessage("forward"));
		buttonForward.setPreferredSize(dimensionButtons);

		buttonHome = new JButton();
		buttonHome.setOpaque(false);
		buttonHome.setBorderPainted(false);
		buttonHome.setFocusPainted(false);
		buttonHome.setRequestFocusEnabled(false);
		buttonHome.setFocusable(false);
		buttonHome.setIcon(new ImageIcon(PanelBrowser.class.getResource("images/home.png")));
		buttonHome.setToolTipText(BundleMessages.getMessage("home"));
		buttonHome.setPreferredSize(dimensionButtons);

		buttonPrint = new JButton();
		buttonPrint.setOpaque(false);
		buttonPrint.setBorderPainted(false);
		buttonPrint.setFocusPainted(false);
		buttonPrint.setRequestFocusEnabled(false);
		buttonPrint.setFocusable(false);
		buttonPrint.setIcon(new ImageIcon(PanelBrowser.class.getResource("images/print.png")));
		buttonPrint.setToolTipText(BundleMessages.getMessage("print"));
		buttonPrint.setPreferredSize(dimensionButtons);

		buttonExternal = new JButton();
		buttonExternal.setOpaque(false);
		buttonExternal.setBorderPainted(false);
		buttonExternal.setFocusPainted(false);
		buttonExternal.setRequestFocusEnabled(false);
		buttonExternal.setFocusable(false);
		buttonExternal.setIcon(new ImageIcon(PanelBrowser.class.getResource("images/open.png")));
		buttonExternal.setToolTipText(BundleMessages.getMessage("external"));
		buttonExternal.setPreferredSize(dimensionButtons);
	}

	private void layoutComponents(){
		setLayout(new ExplicitLayout());

		toolBar.setLayout(new ExplicitLayout());
		toolBar.add(buttonBack, 
			new ExplicitConstraints(
				buttonBack,
				ContainerEF.left(toolBar),
				ContainerEF.top(toolBar),
				null,
				null,
				0,0,true,true
			)
		);
		
		int hGap = 4;
		// Each later button sits hGap pixels to the right of the one before it and is centred
		// vertically on the back button; with 20-pixel buttons, forward starts 24 pixels after the
		// back button's left edge, print 48 and external 72.
		toolBar.add(buttonForward, 
			new ExplicitConstraints(
				buttonForward,
				ComponentEF.right(buttonBack).add(hGap),
				ComponentEF.centerY(buttonBack),
				null,
				null,
				0,0.5,true,true
			)
		);

		toolBar.add(buttonPrint, 
			new ExplicitConstraints(
				buttonPrint,
				ComponentEF.right(buttonForward).add(hGap),
				ComponentEF.centerY(buttonBack),
				null,
				null,
				0,0.5,true,true
			)
		);

		toolBar.add(buttonExternal, 
			new ExplicitConstraints(
				buttonExternal,
				ComponentEF.right(buttonPrint).add(hGap),
				ComponentEF.centerY(buttonBack),
				null,
				null,
				0,0.5,true,true
			)
		);
		
		// The toolbar spans the panel's width, and its height is the button height plus the
		// toolbar's top and bottom insets, for example 20 + 2 + 2 = 24 with 2-pixel insets; the
		// sum is computed once at this point.
		if(addButtons){
			add(toolBar,
				new ExplicitConstraints(
					toolBar,
					ContainerEF.left(this),
					ContainerEF.top(this),
					ContainerEF.width(this),
					MathEF.constant(
						buttonBack.getPreferredSize().getHeight()
						+ toolBar.getInsets().top 
						+ toolBar.getInsets().bottom
					),
					0,0,true,true
				)
			);
		}
	}
	
	private void attachListeners(){

		// These listeners dereference browser directly, so initializeBrowser must have run, and
		// removeBrowser must not have cleared it, before a button is clicked.
		buttonBack.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				browser.back();
			}
		});
		
		buttonForward.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				browser.forward();
			}
		});
		
		buttonHome.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {}
		});

		buttonPrint.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				browser.print();
			}
		});

		buttonExternal.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				try {
					// Opens the current page in the desktop's default browser; any failure,
					// including a URL that is not a valid URI, is only printed.
					URL url = browser.getURL();
					Desktop.getDesktop().browse(url.toURI());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	public IBrowser getBrowser() {
		return browser;
	}

	/**
	 * Expects initialize() to have run, since this method registers the buttons and anchors the
	 * browser to the toolbar's bottom edge.
	 */
	public void initializeBrowser() {

		// SWTThread.started is static, so at most one SWT thread is started through here, and
		// later calls, including calls after removeBrowser, go straight to creating the browser.
		if (!SWTThread.started) {
			SWTThread thread = new SWTThread(this);
			thread.setPriority(Thread.NORM_PRIORITY);
			try {
				// start() and wait() share one block synchronized on this panel, so a notify that
				// the new thread sends on the panel under the same lock cannot arrive before the
				// caller is waiting.
				synchronized (this) {
					thread.start();
					wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		browser = new SWTWebBrowser();
		((SWTWebBrowser)browser).registerButtonBack(buttonBack);
		((SWTWebBrowser)browser).registerButtonForward(buttonForward);

		// The browser fills the panel below the toolbar: its height is the panel height minus the
		// toolbar's bottom edge, for example 400 - 24 = 376.
		add((Component)browser,
			new ExplicitConstraints(
				(Component)browser,
				ContainerEF.left(this),
				ComponentEF.bottom(toolBar),
				ContainerEF.width(this),
				ContainerEF.height(this).subtract(ComponentEF.bottom(toolBar)),
				0,0,true,true
			)
		);

		browser.addInterceptionListener(new InterceptionListener() {
			public boolean navigationIntercepted(InterceptionEvent event) {
				String loc = event.getURL().trim();
				
				//Strip a leading double backslash from the location
				if(loc.charAt(0)=='\\'&&loc.charAt(1)=='\\'){
					loc = loc.substring(2);
				}
				
				if(loc.startsWith(BrowserActionManager.CRUISER_PROTOCOL)){
					//Perform the action on a separate thread
					final String __loc = loc;
					Thread t = new Thread("DynaBrowser follow link thread"){
						public void run() {
							try {
								BrowserActionManager.getInstance().followLink(__loc);
							} catch (InvocationTargetException e) {
								e.printStackTrace();
								PropertyChangeBrowserAction.firePropertyChangedEvent(
									"fade", "false"
								);
							}
						}
					};
					t.start();
					return false;
				}else return true;
			}
		});
	}

	/**
	 * Resetting browser to null makes isBrowserInitialized return false and lets initializeBrowser
	 * build a fresh browser; the cast holds because initializeBrowser only creates SWTWebBrowser
	 * instances.
	 */
	public void removeBrowser(){
		if(browser!=null){
			remove((SWTWebBrowser)browser);
			browser = null;
		}
	}

	public boolean isBrowserInitialized(){
		if(browser!=null)return true;
		else return false;
	}

	public boolean isInitialized(){
		if(toolBar!=null)return true;
		else return false;
	}

	/**
	 * Re-reads each tooltip from BundleMessages and skips any button that is still null because
	 * initialize() has not run.
	 */
	public void setLocale(Locale locale){
		if(buttonBack != null)
			buttonBack.setToolTipText(BundleMessages.getMessage("back"));
		if(buttonForward != null)
			buttonForward.setToolTipText(BundleMessages.getMessage("forward"));
		if(buttonHome != null)
			buttonHome.setToolTipText(BundleMessages.getMessage("home"));
		if(buttonPrint != null)
			buttonPrint.setToolTipText(BundleMessages.getMessage("print"));
		if(buttonExternal != null)
 			buttonExternal.setToolTipText(BundleMessages.getMessage("external"));		
	}
}
