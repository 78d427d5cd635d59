package gr.cydetro.cruiser.skin.classic;

/**
 * Applies the transfer-in-progress state to the skin when run.
 */
final class TransferRunnable implements Runnable {
    final ClassicSkin skin;

    private final boolean transferInProgress;

    TransferRunnable(ClassicSkin skin, boolean transferInProgress) {
        this.skin = skin;
        this.transferInProgress = transferInProgress;
    }

    public void run() {
        skin.showTransferIcon(transferInProgress);
    }
}
