/*
 * Callback that receives a ProgressEvent each time a job's progress changes.
 */
package gr.cydetro.utils;

public interface ProgressListener {

  public void progressChanged(ProgressEvent evt);

}
