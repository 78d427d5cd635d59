package gr.cydetro.cruiser.system.help;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Η κλάση αυτή αξιοποιείται από τα <code>help panels</code>
 * προκειμένου να ειδοποιούνται με την ενεργοποίησή τους από τον
 * χρήστη. Παρέχεται η δυνατότητα κλεισίματος του αντίστοιχου πάνελ.
 */
class HelpCloseListener implements ActionListener
{
    /** Το πάνελ που πρέπει να κλείσει */
    final HelpPanel panel;
    /**
     * Δημιουργία αντικειμένου τύπου <code>HelpCloseListener</code>
     * @param panel        το πάνελ που πρέπει να κλείσει
     */
    HelpCloseListener(HelpPanel panel) 
    {
        this.panel = panel;
    }
    
    /**
     * Κλείσιμο του πάνελ κατόπιν ενεργοποίησης του
     * από το χρήστη.
     * @param e        αποτελεί το αντικείμενο που περιγράφει το γεγονός ενεργοποίησης
     */
    public void actionPerformed(ActionEvent e)
    {
        panel.close();
    }            
}
