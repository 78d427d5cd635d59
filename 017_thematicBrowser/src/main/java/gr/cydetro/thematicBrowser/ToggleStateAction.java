/*
 * Action that writes the browser's toggled state back to it. The state is flipped when
 * ThematicBrowser.mode is 0 and left unchanged otherwise, so only in mode 0 does triggering the
 * action switch the state.
 */
package gr.cydetro.thematicBrowser;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/*package*/ final class ToggleStateAction extends ThematicAction {
  final ThematicBrowser thematicBrowser;

  ToggleStateAction(gr.cydetro.thematicBrowser.ThematicBrowser thematicBrowser, String actionName, Icon icon) {
    super(actionName, icon);
    this.thematicBrowser = thematicBrowser;
  }

  public void actionPerformed(ActionEvent e) {
	  ThematicBrowser thematicBrowser2 = thematicBrowser;
	  boolean state = thematicBrowser.isToggled();
	  if (ThematicBrowser.mode == 0) {
		  state = !state;
	  }
	  thematicBrowser2.setToggled(state);
  }
}
