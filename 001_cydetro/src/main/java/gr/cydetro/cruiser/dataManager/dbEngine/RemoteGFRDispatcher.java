/*
 * Gathers geographic feature requests into one pending HTTP batch transfer. A timer runs
 * `dispatch` every second, which detaches that batch and executes it through the FTP manager. Both
 * methods synchronize on the dispatcher, so requests wait while a batch is being started.
 */
package gr.cydetro.cruiser.dataManager.dbEngine;

import gr.cydetro.cruiser.dataManager.DataManager;
import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.ftp.HTTPBatchFileTransfer;
import gr.cydetro.ftp.SingleFileTransfer;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Timer;

public class RemoteGFRDispatcher {

  Cruiser          cruiser = null ;

  /**
   * The pending batch; null when nothing is queued.
   */
  HTTPBatchFileTransfer batchTransfer = null ;

  public RemoteGFRDispatcher( DataManager dataManager ) {
    cruiser = dataManager.getCruiser() ;
    RemoteGFRDispatchTask task = new RemoteGFRDispatchTask(this);
    Timer timer = new Timer( TIMER_NAME );
    // The first run comes after 1000 ms and later runs every 1000 ms; the `Timer` is not kept in a
    // field.
    timer.scheduleAtFixedRate( task, 1000, 1000 );
  }

  public synchronized void addRemoteGeographicFeatureRequest( GeographicFeatureRequest request, String[] fileNames ) {
    // The first request creates the job with all its files; later requests append one transfer per
    // file until the next dispatch.
    if ( batchTransfer == null ) {
      // A new batch job already holds the requested files; only the client needs to be set
      batchTransfer = ( HTTPBatchFileTransfer ) cruiser.getCaptain().getFTPManager().createBatchFileTransferJob( request.b, request.c, fileNames, null, 1 ) ;
      batchTransfer.setAskForTocData( false ) ;
      ArrayList fileTransferList = batchTransfer.getFileTransferList() ;
      for ( int i = 0 ; i < fileTransferList.size() ; i++ ) {
        (( SingleFileTransfer ) fileTransferList.get( i )).setClient( request ) ;
      }
    } else {
        for ( int i = 0 ; i < fileNames.length ; i++ ) {
            batchTransfer.addFileTransfer( request.b, request.c,
                fileNames[ i ] ).setClient( request ) ;
        }
    }
    // The request listens to the whole batch, and so does its `h` when non-null.
    batchTransfer.addTransferListener( request ) ;
    if ( request.h != null ) batchTransfer.addTransferListener( request.h ) ;
  }

  public synchronized void dispatch() {
    if ( batchTransfer == null ) return ;
    HTTPBatchFileTransfer batchTransferToExecute = batchTransfer ;
    // The batch is detached before executing, so later requests start a new batch.
    batchTransfer = null ;
    try {
        cruiser.getCaptain().getFTPManager().execute( batchTransferToExecute, false, false ) ;
    }
    catch ( ConnectException e ) {
        // On a connection failure the stack trace is only printed, and this batch is not queued
        // again.
        e.printStackTrace() ;
    }
  }

  private final static String TIMER_NAME = "".intern();

}
