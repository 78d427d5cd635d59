package gr.cydetro.utils.widgets;

import gr.cydetro.utils.ProgressListener;

import javax.swing.JProgressBar;

/**
 * Interface to be implemented by any progress dialog panel
 */
public interface ProgressDialogPanel extends ProgressListener
{
  /** Returns the message for the current step of the progress dialogue */
  public String getCurrentStepMessage();

  /** Returns the message of the progress dialog that will always be present */
  public String getWaitMessage();

  /** Returns the progress bar assigned to this progress dialog panel */
  public JProgressBar getProgressBar();

  /** Sets the progress value */
  public void setProgress(float progress);

  /** Sets the progress value and the current step message */
  public void setProgress(float progress, String currentStepMessage);

  /** Sets the message for the current step of the progress dialogue */
  public void setCurrentStepMessage(String msg);
}
