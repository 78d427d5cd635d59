/*
 * Runs BrowserControl.netscape with "mozilla" and the URL on its own thread; if that throws, it
 * retries with "netscape" and prints an error if both fail.
 */
package gr.cydetro.utils;

class MozillaThread extends Thread {

	private String url;

	MozillaThread(String url) {
		this.url = url;
	}

	public void run() {
		try {
			BrowserControl.netscape("mozilla", url);
		} catch (Exception e) {
			try {
				BrowserControl.netscape("netscape", url);
			} catch (Exception e1) {
				System.err.println(
					"Cannot execute mozilla or netscape.");
			}
		}
	}
}
