/*
 * Runs a batch of browser links read line by line from a text file, and passes each non-comment
 * line to BrowserActionManager.followLink. The file comes from an fspath argument, either an http
 * URL that is downloaded into the data folder or a local path. Failing that, it comes from a path
 * in a file library, whose data is first copied into the system temp directory. String arguments
 * are packed into a BatchFileBrowserActionArgs, and the work runs on a new named thread. The
 * optional listener gets a BATCH_FINISHED event when the batch ends, including the early exits for
 * an unknown library or missing file data.
 */
package gr.cydetro.browser.actions;

import gr.cydetro.cruiser.system.Captain;
import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.cruiser.system.FileAddress;
import gr.cydetro.cruiser.system.fileStorage.FSFileStorage;
import gr.cydetro.cruiser.system.library.AbstractFileLibrary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLConnection;

public class BatchFileBrowserAction extends BrowserAction {
	private final static String PROTOCOL = "batch-file-exec";
	public static final String getProtocol() {
		return PROTOCOL;
	}
	
	public static void performAction(Cruiser cruiser, String[] args) throws IllegalArgumentException {
		performAction(cruiser, args, null);
	}
	
	public static void performAction(Cruiser cruiser, String[] args, ActionListener listener) throws IllegalArgumentException {
		String channel = null;
		// Each parameter is optional: a failed lookup leaves it null, and the worker picks the
		// file source from whichever ones are set.
		try{channel = BrowserAction.getStringParam(args, "channel");} catch (Exception e) {}
		String lib = null;
		try{lib = BrowserAction.getStringParam(args, "lib");} catch (Exception e) {}
		String path = null;
		try{path = BrowserAction.getStringParam(args, "path");} catch (Exception e) {}
		String fspath = null;
		try{fspath = BrowserAction.getStringParam(args, BatchFileBrowserActionArgs.PARAM_FILESYSTEM_FILE);} catch (Exception e) {}
		BatchFileBrowserActionArgs batchArgs = new BatchFileBrowserActionArgs();
		batchArgs.channelGUID = channel;
		batchArgs.libGUID = lib;
		batchArgs.path = path;
		batchArgs.fspath = fspath;
		performAction(cruiser, batchArgs, listener);
	}
	
	/**
	 * Returns at once; completion is reported only through the listener, which is called on the
	 * worker thread, not the caller's.
	 */
	public static void performAction(final Cruiser cruiser, final ActionArgs args, final ActionListener listener) throws IllegalArgumentException {
		Thread t = new Thread(new Runnable() {
			public void run() {
				performAction_(cruiser, args, listener);
			}
		});
		t.setName("BatchFileBrowserAction execute");
		t.start();
	}
	
	private static void performAction_(Cruiser cruiser, ActionArgs args, ActionListener listener) throws IllegalArgumentException {
		BufferedReader reader = null;
		// FileLibraryPathActionArgs is accepted because the library branch below casts to it, and
		// BatchFileBrowserActionArgs extends it.
		if(!(args instanceof BatchFileBrowserActionArgs) && !(args instanceof FileLibraryPathActionArgs)) 
			throw new IllegalArgumentException("Only BatchFileBrowserActionArgs or FileLibraryPathActionArgs are accepted.");
		if(args instanceof BatchFileBrowserActionArgs) {
			BatchFileBrowserActionArgs bfa = (BatchFileBrowserActionArgs)args;
			if(bfa.fspath !=null){
				try {
					// Any fspath starting with "http", so also "https", is treated as a URL to
					// download.
					if(bfa.fspath.startsWith("http")) { // retrieve the file from the web
						InputStream in = null;
						URLConnection conn = null;
						OutputStream out = null;
						try {
							URL url = new URL(bfa.fspath);
							// Every download is written to the same file in the data folder,
							// replacing the previous one.
							File localFile = new File(cruiser.getCaptain().getDataFolder(), "bac.bac");
							out = new BufferedOutputStream(new FileOutputStream(localFile));
							conn = url.openConnection();
							in = conn.getInputStream();
							byte[] buffer = new byte[1024];
							int numRead;
							long numWritten = 0;
							while ((numRead = in.read(buffer)) != -1) {
								out.write(buffer, 0, numRead);
								numWritten += numRead;
							}
							// A failed download only logs and leaves reader null, so control falls
							// through to the library lookup below.
							reader = new BufferedReader(new FileReader(localFile));		
						}
						catch (Exception exception) {
							exception.printStackTrace();
						}
						finally {
							try {
								if (in != null) in.close();
								if (out != null) out.close();
							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
						}
					}
					else {
						// "~~" expands to the cruiser folder plus a separator, e.g. "~~batch.txt"
						// becomes "<cruiserFolder>/batch.txt".
						if(bfa.fspath.contains("~~"))
							bfa.fspath = bfa.fspath.replace("~~", Captain.getCruiserFolder()+File.separator);
						reader = new BufferedReader(new FileReader(new File(bfa.fspath)));						
					}
				}
				catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached for plain FileLibraryPathActionArgs and whenever fspath was absent or could not
		// be opened.
		if(reader==null) {
			FileLibraryPathActionArgs bfa = (FileLibraryPathActionArgs)args;
			AbstractFileLibrary lib = (AbstractFileLibrary)cruiser.getCaptain().getLibraryRepository().getLibrary(bfa.libGUID);
			if(lib == null) {
				System.err.println("Unknown library "+bfa.libGUID);
				if(listener != null)
					listener.actionPerformed(new ActionEvent(cruiser, ActionEvent.ACTION_FIRST, "BATCH_FINISHED"));
				return;
			}
			byte[] data = null;
			try {
				data = lib.getFileData(new FileAddress(bfa.path), null, true);
			} catch (FileNotFoundException e1) {
				new Throwable("File not found "+bfa.path, e1).printStackTrace();
			}
			if(data == null) {
				System.err.println("Incorrect file path "+bfa.path);
				if(listener != null)
					listener.actionPerformed(new ActionEvent(cruiser, ActionEvent.ACTION_FIRST, "BATCH_FINISHED"));
				return;
			}
			try {
				File tmpDir = new File(System.getProperty("java.io.tmpdir")).getCanonicalFile();
				// Canonicalising both paths resolves ".." segments, so the prefix test below
				// rejects library paths that would land outside the temp directory, e.g.
				// "../x.txt".
				File file = new File(tmpDir, bfa.path).getCanonicalFile();
				String tmpPath = tmpDir.getPath();
				// The trailing separator stops a sibling such as "/tmp2/x" from passing a "/tmp"
				// prefix test.
				if(!tmpPath.endsWith(File.separator))
					tmpPath += File.separator;
				if(!file.getPath().startsWith(tmpPath))
					throw new IOException("Incorrect file path "+bfa.path);
				// An existing temp file is reused as it is, so its contents take precedence over
				// the library data.
				if(!file.exists())
					FSFileStorage.writeFileContents(file, data);
				reader = new BufferedReader(new FileReader(file));
				file.deleteOnExit();
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
		}
		if(reader != null) {
			final BufferedReader freader = reader;
			String link;
			try {
				while((link = freader.readLine()) != null) {
					try {
						// Lines starting with # are skipped; a link that fails is logged and the
						// remaining lines still run.
						if(link.startsWith("#"))
							continue;
						BrowserActionManager.getInstance(cruiser).followLink(link);
					} catch (InvocationTargetException e) {
						new Throwable("Failed link: "+link, e).printStackTrace();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Sent whether or not any link ran, so the listener learns once that the batch has ended.
		if(listener != null) {
			listener.actionPerformed(new ActionEvent(cruiser, ActionEvent.ACTION_FIRST, "BATCH_FINISHED"));
		}
	}
}
