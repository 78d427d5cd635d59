package gr.cydetro.htmlBrowser;

import java.awt.BorderLayout;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Stand-in for the embedded SWT web browser: the native SWT browser needs GTK and WebKitGTK, which this build does
 * not have, so the pages are shown by a Swing JEditorPane (HTML 3.2, no JavaScript). It keeps its own history for
 * back and forward, enables the registered back / forward buttons with it, asks the interception listeners before
 * every navigation (a click on a link or setURL) and prints the page through the Swing printing dialog.
 */
public class SWTWebBrowser extends JPanel implements IBrowser {

	private static final long serialVersionUID = 1L;

	private final JEditorPane pane = new JEditorPane();

	private final ArrayList<URL> history = new ArrayList<URL>();

	/** Index of the page shown in the history, -1 when none. */
	private int position = -1;

	private final CopyOnWriteArrayList<InterceptionListener> listeners = new CopyOnWriteArrayList<InterceptionListener>();

	private JButton buttonBack = null;

	private JButton buttonForward = null;

	public SWTWebBrowser() {
		super(new BorderLayout());
		pane.setEditable(false);
		pane.setContentType("text/html");
		pane.addHyperlinkListener(new LinkListener());
		add(new JScrollPane(pane), BorderLayout.CENTER);
	}

	public void registerButtonBack(JButton button) {
		buttonBack = button;
		updateButtons();
	}

	public void registerButtonForward(JButton button) {
		buttonForward = button;
		updateButtons();
	}

	public void addInterceptionListener(InterceptionListener listener) {
		listeners.add(listener);
	}

	public void setURL(String url) {
		// Listeners are asked before parsing; a malformed string leaves the history unchanged.
		if (!intercept(url)) {
			return;
		}
		try {
			open(new URL(url));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void setURL(URL url) {
		if (url == null || !intercept(url.toString())) {
			return;
		}
		open(url);
	}

	public URL getURL() {
		return position < 0 ? null : history.get(position);
	}

	public void back() {
		// Moving through the history neither asks the listeners nor changes the entries.
		if (position > 0) {
			position--;
			show(history.get(position));
		}
	}

	public void forward() {
		if (position < history.size() - 1) {
			position++;
			show(history.get(position));
		}
	}

	public void print() {
		try {
			pane.print();
		} catch (PrinterException e) {
			e.printStackTrace();
		}
	}

	boolean isBackEnabled() {
		return position > 0;
	}

	boolean isForwardEnabled() {
		return position < history.size() - 1;
	}

	/**
	 * @return false when a listener cancels the navigation.
	 */
	private boolean intercept(String location) {
		InterceptionEvent event = new InterceptionEvent(this, location);
		for (InterceptionListener l : listeners) {
			// The first refusal ends the loop; the remaining listeners are not asked.
			if (!l.navigationIntercepted(event)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Shows the page as a new entry of the history, dropping the forward entries.
	 */
	private void open(URL url) {
		// Forward entries are dropped; for example, [a, b, c] at position 0, opening d, gives [a,
		// d].
		while (history.size() > position + 1) {
			history.remove(history.size() - 1);
		}
		history.add(url);
		position = history.size() - 1;
		show(url);
	}

	private void show(URL url) {
		try {
			// On failure the position has already moved, so the entry remains with the URL shown
			// as text.
			pane.setPage(url);
		} catch (IOException e) {
			pane.setContentType("text/html");
			pane.setText("<html><body>" + url + "</body></html>");
			e.printStackTrace();
		}
		updateButtons();
	}

	private void updateButtons() {
		if (buttonBack != null) {
			buttonBack.setEnabled(isBackEnabled());
		}
		if (buttonForward != null) {
			buttonForward.setEnabled(isForwardEnabled());
		}
	}

	private final class LinkListener implements HyperlinkListener {
		public void hyperlinkUpdate(HyperlinkEvent e) {
			// Only clicks count, not hovering over a link.
			if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
				return;
			}
			if (e.getURL() != null) {
				// Clicks go through setURL, so listeners can cancel them.
				setURL(e.getURL());
			} else {
				// Links of an unknown protocol (like cruiser:) have no URL; only the listeners see them.
				intercept(e.getDescription());
			}
		}
	}
}
