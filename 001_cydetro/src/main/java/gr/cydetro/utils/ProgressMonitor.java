package gr.cydetro.utils;

import java.util.ArrayList;

public class ProgressMonitor {

  /** This value is modified by calls to this.setCompletionPercentage() */
  float percentCompleted = 0f;
  /**
   * Part of the parent's range already passed up. Only differences from it are forwarded.
   */
  float parentPMPercentCompleted=0f;

  ProgressMonitor parentProgressMonitor = null;
  float parentProgressMonitorPercentage=0f;

  ArrayList progressListeners = new ArrayList();

  public ProgressMonitor() {
  }

  /**
   * @param parentProgressMonitor ProgressMonitor
   */
  public ProgressMonitor(ProgressMonitor parentProgressMonitor,
                         int parentProgressMonitorPercentage) {
    // With a null parent this monitor stands alone, and the percentage argument is ignored.
    if  (parentProgressMonitor==null)
      return;
    this.parentProgressMonitor = parentProgressMonitor;

    this.parentProgressMonitorPercentage = parentProgressMonitorPercentage;
    // The parent share is clamped to 0..100.
    if  (this.parentProgressMonitorPercentage<0)
      this.parentProgressMonitorPercentage = 0;
    if  (this.parentProgressMonitorPercentage>100)
      this.parentProgressMonitorPercentage = 100;
  }

  public synchronized void addProgressListener(ProgressListener listener) {
    // Duplicate adds are ignored, so each listener is notified once per change.
    if  (progressListeners.indexOf(listener)!=-1)
      return;

    progressListeners.add(listener);
  }

  public synchronized void removeProgressListener(ProgressListener listener) {
    int index = progressListeners.indexOf(listener);
    if  (index!=-1)
      progressListeners.remove(index);
  }

  protected void fireJobProgressChanged(float previousPercentCompleted,
                                        String processMessage) {
    if  (progressListeners.size()==0)
      return;

    // Built after percentCompleted is stored, so the event carries both the old and the new value.
    ProgressEvent evt = new ProgressEvent(this,
                                          previousPercentCompleted,
                                          percentCompleted,
                                          processMessage);

    for  (int i=0; i<progressListeners.size(); i++) {
      ((ProgressListener)(progressListeners.get(i))).progressChanged(evt);
    }

  }

  public void setCompletionPercentage(float percentage,String message) {
    if  (percentage<0)
      percentage = 0;
    if  (percentage>100)
      percentage = 100;

    // Equal values are dropped too, so listeners only see strict increases.
    if  (percentCompleted>=percentage) {
      //The percentages must be set in the correct sequentiality
      //from smaller to bigger. Smaller percentages that are set
      //when the current one is greater must be ignored
      return;
    }
    float prevPercent = percentCompleted;
    percentCompleted = percentage;

    //First notify the listeners of this ProgressMonitor
    fireJobProgressChanged(prevPercent,message);

    //Then if there is a parent ProgressMonitor set the percent completed
    //of that parent
    if  (this.parentProgressMonitor!=null) {
      //Calculate the parent value
      //The parent is due to receive from this ProgressMonitor a percentage
      //BETWEEN 0 and parentProgressMonitorPercentage.
      int parentProgress = (int)(percentCompleted * parentProgressMonitorPercentage / 100f);
      // The int cast truncates. With a 40% share, 55% here gives 22 for the parent. A parent step
      // is forwarded only when it crosses a whole point.
      float diff = (parentProgress - parentPMPercentCompleted);
      if(diff !=0 ) {
        //Now set the value to the parent ProgressMonitor.
        //We use only the difference between the previous calculated value for parent
        //and the new one
        parentPMPercentCompleted = parentProgress;
        // Adding the difference lets several children with separate shares add up in the parent.
        // The parent clamps the value again and forwards it to its own parent.
        parentProgressMonitor.setCompletionPercentage(parentProgressMonitor.percentCompleted + diff,message);
      }
    }
  }

  public float getCompletionPercentage() {
    return this.percentCompleted;
  }

}
