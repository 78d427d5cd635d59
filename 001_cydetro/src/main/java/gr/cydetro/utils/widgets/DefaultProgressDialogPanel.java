/*
 * Loads the panel layout from a gui_xml resource beside this class, finds two labels and the
 * progress bar by name, and puts the loaded panel in the centre. Event updates and both
 * setProgress forms end in the two-argument setProgress, which moves the bar and writes the step
 * message to both the stored field and its label.
 */
package gr.cydetro.utils.widgets;

import com.cim.dlgedit.loader.DialogResource;

import gr.cydetro.utils.ProgressEvent;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Default implementation of {@link ProgressDialogPanel}
 */
public class DefaultProgressDialogPanel extends AbstractProgressDialogPanel
{
  private JLabel waitMessageLb = null;
  private JLabel progressMessageLb = null;

  public DefaultProgressDialogPanel(String waitMessage, String firstStep)
  {
    super(waitMessage, firstStep);
    JPanel panel = DialogResource.load(this.getClass().
    		getResourceAsStream("DefaultProgressDialogPanel.gui_xml"));
    waitMessageLb = (JLabel)DialogResource.
      getComponentByName(panel, "waitMessageLb");
    progressMessageLb = (JLabel)DialogResource.
      getComponentByName(panel, "progressMessageLb");
    // Fills the inherited field, so getProgressBar returns this bar.
    progressBar = (JProgressBar)DialogResource.
      getComponentByName(panel, "progressBar");
    
    Font f = progressMessageLb.getFont();
    progressMessageLb.setFont(f.deriveFont(f.getStyle(), f.getSize()));
    Font wf = waitMessageLb.getFont();
    // The wait message is shown one point larger than its loaded font.
    waitMessageLb.setFont(wf.deriveFont(wf.getStyle(), wf.getSize() + 1));
    waitMessageLb.setText(waitMessage);
    progressMessageLb.setText(firstStep);
    this.setLayout(new BorderLayout());
    this.add(panel, BorderLayout.CENTER);
  }

  @Override
  public void progressChanged(ProgressEvent evt)
  {
   setProgress(evt.getProgress(), evt.getProgressMessage());
  }

  @Override
  public void setProgress(float progress)
  {
  	// Passing null clears the step message label.
  	setProgress(progress, null);
  }

  @Override
  public void setProgress(float progress, String msg)
  {
    // The cast truncates, so 42.9 shows as 42.
    progressBar.setValue((int)progress);
    setCurrentStepMessage(msg);
    progressMessageLb.setText(msg);
  }
}
