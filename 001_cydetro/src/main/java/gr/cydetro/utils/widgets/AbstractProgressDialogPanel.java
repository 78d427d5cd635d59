package gr.cydetro.utils.widgets;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Abstract implementation of {@link ProgressDialogPanel}.
 */
public abstract class AbstractProgressDialogPanel extends JPanel implements ProgressDialogPanel
{
  String waitMessage = null;
  String currentStepMessage = null;
  /**
   * Left null here; a subclass must assign it before getProgressBar() or any progress update uses
   * it.
   */
  JProgressBar progressBar = null;

  /**
   * Construct a {@link AbstractProgressDialogPanel}.
   * @param waitMessage the message always visible.
   * @param nextStepMessage the message visible after the next step is initialised.
   */
  public AbstractProgressDialogPanel(String waitMessage, String nextStepMessage)
  {
    super();
    this.waitMessage = waitMessage;
    // The nextStepMessage argument becomes the initial current step message.
    this.currentStepMessage = nextStepMessage;
  }

  /** Returns the message of the progress dialog that will always be present */
  public String getWaitMessage()
  {
    return waitMessage;
  }

  /** Returns the message for the current step of the progress dialogue */
  public String getCurrentStepMessage()
  {
    return currentStepMessage;
  }

  /** Returns the progress bar assigned to this progress dialog panel */
  public JProgressBar getProgressBar()
  {
    return progressBar;
  }

  /** Sets the message for the current step of the progress dialogue */
  public void setCurrentStepMessage(String msg)
  {
    // Only stores the text; updating any visible label is left to the subclass.
    this.currentStepMessage = msg;
  }
}
