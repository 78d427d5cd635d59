/*
 * Status-bar label whose tooltips use the label's own font instead of the default tooltip font.
 */
package gr.cydetro.mapBoard;

import javax.swing.JLabel;
import javax.swing.JToolTip;

final class ToolTipLabel
  extends JLabel
{
  
  ToolTipLabel(DefaultStatusBar defaultStatusBar, String text)
  {
    super(text);this.statusBar = defaultStatusBar;
  }
  
  @Override
  public JToolTip createToolTip()
  {
    JToolTip toolTip = super.createToolTip();
    
    toolTip.setFont(getFont());
    
    return toolTip;
  }
  
  final DefaultStatusBar statusBar;
}
