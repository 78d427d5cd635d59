package gr.cydetro.utils.widgets;

import gr.cydetro.utils.ProgressEvent;
import gr.cydetro.utils.ProgressListener;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Implementation of a progress dialog
 */
public class ProgressDialog extends JDialog implements ProgressListener
{
  ProgressDialogPanel progressPanel = null;
  /**
   * Milliseconds the dialog stays open after progress reaches 100; 0 disposes on the next timer
   * tick.
   */
  int disposeDelay = 0;

  /**
   * Constructs a new progress dialog
   * @param owner the dialog owner
   * @param modal true if the dialogs modality is set
   * @param title the dialog title
   * @param waitMessage a message describing the next process step waits
   * @param progressMessage the first process percentCompleted description
   */
  public ProgressDialog(JDialog owner, boolean modal, String title,
                        String waitMessage, String progressMessage)
  {
    super(owner, title, modal);
    initialize(waitMessage, progressMessage);
  }

  /**
   * Constructs a new progress dialog
   * @param owner the dialog owner
   * @param modal true if the dialogs modality is set
   * @param waitMessage a message describing the next process step waits
   * @param progressMessage the first process percentCompleted description
   */
  public ProgressDialog(Frame owner, boolean modal, String title,
                        String waitMessage, String progressMessage)
  {
    super(owner, title, modal);
    initialize(waitMessage, progressMessage);
  }

  /**
   * Must be set before the completing progress event, because the delay is read when the timer is
   * created.
   */
  public void setDisposeDelayAutoDispose(int delay)
  {
    this.disposeDelay = delay;
  }

  private void initialize(String waitMessage, String progressMessage)
  {
    progressPanel = new DefaultProgressDialogPanel(waitMessage, progressMessage);
    // The cast requires the panel to be a Container; DefaultProgressDialogPanel is one through
    // JPanel.
    this.setContentPane((Container)progressPanel);
  }

  public void progressChanged(ProgressEvent evt)
  {
    progressPanel.progressChanged(evt);
    // Any value of 100 or above counts as complete, and each such event starts its own dispose
    // timer.
    if(evt.getProgress() >= 100.0F)
    {
      // A Swing Timer runs its action on the event dispatch thread, so dispose happens there
      // rather than on the caller's thread.
      Timer t = new Timer(disposeDelay, new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          ProgressDialog.this.dispose();
        }
      });
      // Fire once; a repeating timer would keep calling dispose every delay period.
      t.setRepeats(false);
      t.start();
    }
  }

  public static void main(String[] args)
  {
    try
    {
      // A failure to set the system look and feel is only printed, and the demo continues with the
      // default one.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Throwable thr)
    {
      thr.printStackTrace();
    }

    ProgressDialog dlg = new ProgressDialog((Frame)null, true, "Progress dialog title",
                                            "Progress dialog wait message", "Progress dialog percentCompleted message");
    dlg.setSize(300, 130);
    dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dlg.setLocationRelativeTo(null);
    dlg.setVisible(true);
  }
}
