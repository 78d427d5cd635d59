/*
 * Listens to the download of one event's sound and plays it through playEventSound once it
 * completes. Failures and cache notices are ignored, so nothing plays then.
 */
package gr.cydetro.cruiser.system.sound;

import gr.cydetro.ftp.SingleFileTransfer;
import gr.cydetro.ftp.TransferEvent;
import gr.cydetro.ftp.TransferListener;

/**
 * Plays the sound of an event once its file, which was not cached, has arrived.
 */
class SoundFileLoadCallback implements TransferListener {
    private final SoundManager soundManager;
    private final int eventId;

    SoundFileLoadCallback(SoundManager soundManager, int eventId) {
        this.soundManager = soundManager;
        this.eventId = eventId;
    }

    public void transferCompleted(TransferEvent tEvt) {
        // Only a single-file transfer gives bytes to play.
        if (tEvt.isSingleFileTransfer()) {
            soundManager.playEventSound(eventId, ((SingleFileTransfer) tEvt.getFileTransfer()).getFileData());
        }
    }

    public void transferFailed(TransferEvent tEvt) {
    }

    public void fileCached(TransferEvent tEvt) {
    }
}
