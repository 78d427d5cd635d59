/*
 * Carries one change in a job's progress to listeners: the job as the event source, the progress
 * value before and after the change, and an optional message that stays null when the
 * three-argument constructor is used.
 */
package gr.cydetro.utils;

import java.util.EventObject;

public class ProgressEvent extends EventObject {
    private float previousProgress = -1;
    private float progress = -1;
    private String progressMessage = null;

    public ProgressEvent(Object job, float prevProgress, float progress) {
      this(job,prevProgress,progress,null);
    }

    public ProgressEvent(Object job, float prevProgress, float progress,
                         String progressMessage) {
      super(job);
      previousProgress = prevProgress;
      this.progress = progress;
      this.progressMessage = progressMessage;
    }

    public float getPreviousProgress() {
      return previousProgress;
    }

    public float getProgress() {
      return progress;
    }

    public String getProgressMessage() {
      return progressMessage;
    }

}
