package gr.cydetro.utils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * Watches whether this machine has a network connection (a network interface, other than the
 * loopback one, that is up and has an address) and tells its listeners when that changes. The
 * watch starts with the first listener and looks every few seconds; the state first seen is taken
 * as the starting one and is not announced.
 */
public class NetworkConnection
{
  /** How often the watch looks, in milliseconds. */
  static final long CHECK_INTERVAL = 5000;

  private static final ArrayList<NetworkConnectionListener> listeners =
    new ArrayList<NetworkConnectionListener>();
  /**
   * Null until the first check, so the first state seen is recorded without being announced.
   */
  private static Boolean online = null;
  private static Thread watcher = null;

  private NetworkConnection()
  {
  }

  public static void addNetworkConnectionListener(NetworkConnectionListener l)
  {
    synchronized (listeners)
    {
      listeners.add(l);
      // Only one watch is ever started; it checks at once and then every CHECK_INTERVAL.
      if (watcher == null)
      {
        watcher = new Thread("Network connection watch")
        {
          @Override
          public void run()
          {
            while (true)
            {
              stateSeen(hasConnection());
              try
              {
                Thread.sleep(CHECK_INTERVAL);
              }
              catch (InterruptedException e)
              {
                // An interrupt ends the watch, but watcher stays set, so later listeners do not
                // start another one.
                return;
              }
            }
          }
        };
        // Daemon, so the watch does not keep the JVM running.
        watcher.setDaemon(true);
        watcher.start();
      }
    }
  }

  /** True when a network interface other than loopback is up and has an address. */
  static boolean hasConnection()
  {
    try
    {
      Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();
      // A null enumeration counts as having no interfaces.
      while (e != null && e.hasMoreElements())
      {
        NetworkInterface ni = e.nextElement();
        if (ni.isUp() && !ni.isLoopback() && ni.getInetAddresses().hasMoreElements())
        {
          return true;
        }
      }
    }
    catch (SocketException ex)
    {
      // A failed lookup counts as offline.
      ex.printStackTrace();
    }
    return false;
  }

  /**
   * Takes in the state just seen and tells the listeners if it differs from the one seen before.
   */
  static void stateSeen(boolean nowOnline)
  {
    ArrayList<NetworkConnectionListener> l;
    synchronized (listeners)
    {
      Boolean before = online;
      online = Boolean.valueOf(nowOnline);
      if (before == null || before.booleanValue() == nowOnline)
      {
        return;
      }
      // Listeners are called on the watcher thread, from a copy taken outside the lock, so a
      // callback may add listeners.
      l = new ArrayList<NetworkConnectionListener>(listeners);
    }
    for (NetworkConnectionListener listener : l)
    {
      if (nowOnline)
      {
        listener.wentOnline();
      }
      else
      {
        listener.wentOffline();
      }
    }
  }
}
