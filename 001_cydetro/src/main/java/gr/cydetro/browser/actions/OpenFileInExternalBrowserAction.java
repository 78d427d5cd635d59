/*
 * Opens a filesystem file or a library file in a browser dialog owned by the main window. The
 * string form collects parameters into an args object and hands them to the ActionArgs form, which
 * turns them into a URL. An existing fspath is used first, with "~~" expanded to the cruiser
 * folder. Failing that, the library's local storage supplies a file URL, or else the file's data
 * is copied under the system temp folder. Dialogs with a windowName are kept in the static reused
 * map so later calls reuse them, and a closed dialog leaves its bounds for the next one of that
 * name.
 */
package gr.cydetro.browser.actions;

import gr.cydetro.cruiser.system.Captain;
import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.cruiser.system.FileAddress;
import gr.cydetro.cruiser.system.fileStorage.FSFileStorage;
import gr.cydetro.cruiser.system.library.AbstractFileLibrary;
import gr.cydetro.cruiser.system.library.LocalFileLibrary;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import javax.swing.JDialog;

public class OpenFileInExternalBrowserAction extends BrowserAction {
	// When a frame is reused to be viewed in, is going to be stored here by ID.
	// When it is closed, it's bounds are stored here as well.
	static HashMap<String,Object> reused;
	/**
	 * Bounds of the last unnamed dialog to be closed; until one closes, unnamed dialogs get the
	 * default placement computed from the parent.
	 */
	static Rectangle nullBounds;
	static {
		nullBounds = null;
		// Keys are lowercased on get, put and remove, so "Help" and "help" name the same window; a
		// non-String key passed to get or remove throws ClassCastException.
		reused = new HashMap<String, Object>() {
			public Object get(Object key) {
				key = ((String) key).toLowerCase();
				return super.get(key);
			}
			public Object put(String key, Object value) {
				key = key.toLowerCase();
				return super.put(key, value);
			}
			public Object remove(Object key) {
				key = ((String) key).toLowerCase();
				return super.remove(key);				
			}
		};
	}

	private static final String PROTOCOL = "ext-open-file";
	public final static String getProtocol() { return PROTOCOL;	}

	/**
	 * A missing parameter is swallowed and left null; whether that matters is decided downstream,
	 * e.g. without a usable fspath the lib parameter must name a library.
	 */
	public static void performAction(Cruiser cruiser, String[] args) throws IllegalArgumentException {
		String channel=null;
		try {channel = getStringParam(args, "channel");}catch(Exception ex){}
		String lib=null;
		try {lib = getStringParam(args, "lib");}catch(Exception ex){}
		String path=null;
		try {path = getStringParam(args, "path");}catch(Exception ex){}
		String windowName=null;
		try {windowName = getStringParam(args, "windowName");}catch(Exception ex){}
		String windowTitle=null;
		try {windowTitle = getStringParam(args, "windowTitle");}catch(Exception ex){}
		String fspath=null;
		try{fspath = getStringParam(args, "fspath");}catch(Exception ex){}

		OpenFileInExternalBrowserActionArgs actionArgs = new OpenFileInExternalBrowserActionArgs();
		actionArgs.channelGUID=channel;
		actionArgs.libGUID=lib;
		actionArgs.path=path;
		actionArgs.windowName=windowName;
		actionArgs.windowTitle=windowTitle;
		actionArgs.fspath=fspath;
		performAction(cruiser, actionArgs);
	}

	public static void performAction(Cruiser cruiser, ActionArgs args) throws IllegalArgumentException {
		if (!( args instanceof OpenFileInExternalBrowserActionArgs)) 
			throw new IllegalArgumentException("Only OpenFileInExternalBrowserActionArgs are accepted.");
		OpenFileInExternalBrowserActionArgs actionArgs = (OpenFileInExternalBrowserActionArgs) args;
		URL url=null;
		String stringURL=null;
		File filePath = null;
		// An fspath that does not exist on disk is dropped, and the library route is used instead.
		if (actionArgs.fspath!=null) {
			if (actionArgs.fspath.contains("~~")) try {
				// Expand ~~ to the cruiser folder
				actionArgs.fspath = actionArgs.fspath.replace("~~", Captain.getCruiserFolder().getCanonicalPath()+File.separator);
			} catch (IOException e) {
				e.printStackTrace();
			}
			filePath = new File(actionArgs.fspath);
			if (!filePath.exists()) filePath=null;
		}
		// Retrieve the data to a temp file and open that if neccessary
		if (filePath == null) {
			// An unknown library GUID only prints a message; no window is opened.
			AbstractFileLibrary fl = (AbstractFileLibrary) cruiser.getCaptain().getLibraryRepository().getLibrary(actionArgs.libGUID);
			if (fl == null) {
				System.err.println("Unable to find library with guid "+actionArgs.libGUID);
				return;
			}
			// A null result means the library has no local copy, the path is null, or the file is
			// not in local storage, so the data must be fetched.
			url = getFullURL(fl, actionArgs.path); 
			if (url==null) {
				byte[] data = null;
				try {
					data = fl.getFileData(new FileAddress(actionArgs.path), null, true);
				}catch(FileNotFoundException ex) {ex.printStackTrace();}
				if (data==null) {
					System.err.println("No data found in file "+actionArgs.path);
					return;
				}
				// The library path is resolved against the temp folder, and the canonical form
				// must stay inside it; e.g. "../x" resolves to the temp folder's parent and is
				// rejected.
				File tmpDir = new File(System.getProperty("java.io.tmpdir"));
				filePath = new File(tmpDir, actionArgs.path);
				try {
					if (!filePath.getCanonicalFile().toPath().startsWith(tmpDir.getCanonicalFile().toPath())) {
						System.err.println("File path outside of the temporary folder: "+actionArgs.path);
						return;
					}
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				// An existing temp file is not rewritten, so a second open of the same path shows
				// the contents written the first time.
				if (!filePath.exists()) FSFileStorage.writeFileContents(filePath, data);
				filePath.deleteOnExit();
				stringURL="file://"+filePath.getAbsolutePath();
			} 
		} else {
			stringURL="file://"+filePath.getAbsolutePath();
		}
		try {
			if (url==null && stringURL!=null) url = new URL(stringURL);
			Frame parent = (Frame) cruiser.getMainWindow();
			BrowserFrame frame = null;
			Object reusedValue = null; Rectangle bounds = null;
			// No name gives a fresh dialog. A name with no entry gives a new dialog, which
			// registers itself. A stored Rectangle means that dialog was closed, so a new one is
			// placed at those bounds. Otherwise the dialog that is still open is reused.
			if (actionArgs.windowName==null) {
				frame = new BrowserFrame(parent, null);
			} else {
				reusedValue = reused.get(actionArgs.windowName);
				if (reusedValue==null) {
					frame = new BrowserFrame(parent, actionArgs.windowName);
				} else if (reusedValue instanceof Rectangle) {
					bounds = (Rectangle) reusedValue;
					frame = new BrowserFrame(parent, actionArgs.windowName);
				} else {
					frame = (BrowserFrame) reusedValue;
				}
			}
			if(actionArgs.windowTitle==null)
				frame.setTitle(parent.getTitle());
			else
				frame.setTitle(actionArgs.windowTitle);
			// Showing the dialog initializes its browser through the overridden setVisible, so the
			// URL is set only after this call.
			frame.setVisible(true);
			if (bounds!=null)
				frame.setBounds(bounds);
			else if (actionArgs.windowName==null && nullBounds!=null)
				frame.setBounds(nullBounds);
			else if (reusedValue==null) {
				int w=parent.getWidth();
				int h=parent.getHeight();
				int x = parent.getX()+w/4;
				int y = parent.getY()+h/4;
				Dimension scr = Toolkit.getDefaultToolkit().getScreenSize();
				if (x+w/2>scr.width) x=scr.width-w/2;
				if (y+h/2>scr.height) y=scr.height-h/2;
				frame.setBounds(x,y, w/2, h/2);
			}
			frame.setURL(url);
		} catch (Throwable e2) {
			e2.printStackTrace();
		}
	}
	/**
	 * Splits off the text after the last '#', resolves the rest in the local file storage, and
	 * re-appends the anchor. E.g. "doc/a.html#s2" becomes the file URL of doc/a.html plus "#s2";
	 * null if the file is not found.
	 */
	private static URL getFullURL(AbstractFileLibrary fl, String relativePageURL) {
		if (fl==null) return null;
		LocalFileLibrary lfl = (LocalFileLibrary) fl.getLocalLibrary();
		if (lfl==null || relativePageURL==null) return null;
		int anchorIndex = relativePageURL.lastIndexOf("#");
		String anchor = anchorIndex!=-1? relativePageURL.substring(anchorIndex+1) : "";
		relativePageURL = anchorIndex!=-1? relativePageURL.substring(0, anchorIndex) : relativePageURL;
		File f = ((FSFileStorage) lfl.getFileStorage()).getFileAt(relativePageURL);
		String pagePath=null;
		if (f != null) {
			pagePath = f.getPath();
			try {
				return anchorIndex!=-1? 
						new URL((new java.io.File(pagePath)).toURI().toURL()+"#"+anchor) : 
						(new java.io.File(pagePath)).toURI().toURL();
			} catch (MalformedURLException e) {
				return null;
			}
		}		
		return null;
	}
	/**
	 * A dialog with a name registers itself in reused when constructed and swaps itself for its
	 * bounds when the user closes it.
	 */
	static class BrowserFrame extends JDialog {
	    private DynaBrowser browser;
		BrowserFrame(Frame parent, String windowName) {
			super(parent);
			setLayout(new BorderLayout());
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			
			// Replacing the dialog entry with a Rectangle is what makes the next call with this
			// name build a new dialog at the old position.
			addWindowListener(new WindowAdapter() {
	            public void windowClosing(WindowEvent e) {
					if (windowName!=null) {
						reused.put(windowName, getBounds());
					} else {
						nullBounds = getBounds();
					}
	            }
	        });
			browser = new DynaBrowser(false);
			if (windowName!=null) reused.put(windowName, this);
			
			add(browser, BorderLayout.CENTER);
		}
		/**
		 * The browser is initialized lazily on first show, and the checks keep repeated shows from
		 * initializing it again.
		 */
		public void setVisible(boolean b) {
			super.setVisible(b);
			if (b) {
				if (!browser.isInitialized()) browser.initialize();
				if (!browser.isBrowserInitialized()) browser.initializeBrowser();
			}
		}
		void setURL(URL url) {
			browser.getBrowser().setURL(url);
		}
	}
}
