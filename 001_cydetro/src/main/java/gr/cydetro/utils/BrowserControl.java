package gr.cydetro.utils;

import java.io.IOException;

/**
 * Opens a URL in an external Netscape-family browser (mozilla, netscape) on Unix-like systems.
 */
public class BrowserControl
{
  private BrowserControl()
  {
  }

  /**
   * Asks a running browser of that command to show the URL; when none runs (the remote call
   * fails), starts the browser with the URL.
   *
   * @param browserCommand the browser's command, e.g. "mozilla"
   * @throws IOException when the browser cannot be started
   * @throws InterruptedException when interrupted while waiting for the remote call
   */
  public static void netscape(String browserCommand, String url)
    throws IOException, InterruptedException
  {
    // The array form passes the URL as one argument, so spaces in it do not split it.
    Process remote = Runtime.getRuntime().exec(
      new String[] {browserCommand, "-remote", "openURL(" + url + ")"});
    // Blocks until the remote call ends; any non-zero exit counts as no running browser.
    if (remote.waitFor() != 0)
    {
      // The started browser is not waited for.
      Runtime.getRuntime().exec(new String[] {browserCommand, url});
    }
  }
}
