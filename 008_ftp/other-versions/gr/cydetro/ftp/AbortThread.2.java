package gr.cydetro.ftp;

// Aborts the transfer's current operation on a separate thread.
class AbortThread extends Thread {
      final HTTPBatchFileTransfer transfer;

      AbortThread(HTTPBatchFileTransfer transfer) {
        this.transfer = transfer;
      }

      @Override
      public void run() {
        // Runs on this thread, so whoever calls start() does not wait for abort().
        transfer.p.abort();
      }
    }
