/*
 * TimerTask that calls dispatch() on its RemoteGFRDispatcher each time the timer runs it.
 */
package gr.cydetro.cruiser.dataManager.dbEngine;

import java.util.TimerTask;

class RemoteGFRDispatchTask extends TimerTask  {

  final RemoteGFRDispatcher dispatcher;

  RemoteGFRDispatchTask(RemoteGFRDispatcher dispatcher) {
    this.dispatcher = dispatcher;
  }

  public void run() {
    dispatcher.dispatch();
  }
}
