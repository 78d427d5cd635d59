package gr.cydetro.utils;

import java.util.EventListener;

/**
 * Told by {@link NetworkConnection} when this machine's network connection comes up or goes down.
 */
public interface NetworkConnectionListener extends EventListener
{
  /** The network connection has come up. */
  void wentOnline();

  /** The network connection has gone down. */
  void wentOffline();
}
