package gr.cydetro.cruiser.skin.classic;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Applies a delayed change of the transfer icon of the skin.
 */
final class TransferTimerTask extends TimerTask {
    final ClassicSkin skin;

    private final boolean transferInProgress;

    /** When this task was created (the age of the last icon change). */
    final long creationTime = System.currentTimeMillis();

    TransferTimerTask(ClassicSkin skin, boolean transferInProgress) {
        this.skin = skin;
        this.transferInProgress = transferInProgress;
        // Registers itself as the skin's latest transfer state when it is built, even before it is
        // scheduled.
        skin.transferState = this;
    }

    public void run() {
        // java.util.Timer runs this on its own thread, so the icon change is handed to the Swing
        // thread.
        SwingUtilities.invokeLater(new TransferRunnable(skin, transferInProgress));
    }
}
