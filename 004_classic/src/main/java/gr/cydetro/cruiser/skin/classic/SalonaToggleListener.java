/*
 * Flips the owner's salona flag only when ToggleButtonSkin.mode is 0 and otherwise applies the
 * current value again, then starts SalonaSwitchTask on a new thread.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.system.Cruiser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SalonaToggleListener implements ActionListener {
   final ProxySettingsPanel panel;

   SalonaToggleListener(ProxySettingsPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      Cruiser cruiser = this.panel.owner.getCruiser();
      boolean salona = cruiser.isSalona();
      if(ToggleButtonSkin.mode == 0) {
         salona = !salona;
      }

      cruiser.setSalona(salona, this.panel);
      // The task runs off the event thread at priority 5, which is Thread.NORM_PRIORITY.
      Thread thread = new Thread(new SalonaSwitchTask(this, cruiser));
      thread.setPriority(5);
      thread.start();
   }
}
