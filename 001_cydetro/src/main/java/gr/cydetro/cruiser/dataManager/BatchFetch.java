/*
 * Batch job that fetches cells of a remote table, identified as parallel record-ID and field-ID
 * arrays. execute sends the job to the data manager's request dispatcher, locally when the library
 * has a local library and remotely otherwise. The dispatcher is expected to report back through
 * finished, which turns the outcome into the inherited finished or failed listener events.
 */
package gr.cydetro.cruiser.dataManager;

import gr.cydetro.cruiser.system.library.AbstractLibrary;
import gr.cydetro.tableModel.AbstractBatchCellFetchJob;
import gr.cydetro.tableModel.event.RemoteDataListener;

import java.util.HashSet;
import java.util.Iterator;

public class BatchFetch
    extends AbstractBatchCellFetchJob {
  /**
   * Set by the constructors; the four-argument form also sets localOnly, which is false otherwise.
   */
  String label = null;
  boolean        localOnly = false;

  // Encoded string constants, decoded once at class load
  private static final String[] TEXTS = {
      decode(""),
      decode("")
  };

  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 51;
          break;
        case 1:
          key = 77;
          break;
        case 2:
          key = 94;
          break;
        case 3:
          key = 81;
          break;
        default:
          key = 114;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public BatchFetch(AbstractRemoteTable rt, RemoteDataListener l, String label) {
    super(rt, l);
    this.label = label;
  }

  public BatchFetch(AbstractRemoteTable rt, RemoteDataListener l, String label, boolean localOnly) {
    this(rt, l, label);
    this.localOnly = localOnly;
  }

  public AbstractLibrary getLibrary () {
    return ( (AbstractRemoteTable) getRemoteTable()).getLibrary();
  }

  public String getTableName() {
    return getRemoteTable().getTitle();
  }

  /**
   * Removes duplicate cells by packing each pair into the key 100*recordID + fieldID and then
   * splitting it back: record 7, field 3 gives 703, then 703 % 100 = 3 and 703 / 100 = 7. The
   * split is exact only for non-negative IDs with field IDs from 0 to 99. The loop runs over
   * fieldsIDs.length, so recordIDs must be at least that long. Row 0 holds field IDs and row 1
   * holds record IDs, in HashSet order rather than input order.
   */
  public int[][] getUniqueCells(int[] fieldsIDs, int[] recordIDs){
     HashSet tempCells = new HashSet();

     for (int i = 0, ii = fieldsIDs.length; i < ii; i++) {
        Integer chainedKey = new Integer(100*recordIDs[i] + fieldsIDs[i]);

        tempCells.add(chainedKey);
     }

     int[][] cell = new int[2][tempCells.size()];

     int u = 0;

     for (Iterator i = tempCells.iterator(); i.hasNext(); ) {

        Integer chainedKey = (Integer) i.next();

        cell[0][u] = chainedKey.intValue() % 100;
        cell[1][u] = chainedKey.intValue() / 100;

        u++;
     }

     return cell;
  }
  /**
   * With a local library the job goes through run, so the dispatcher gets true; otherwise it gets
   * false.
   */
  public void execute () {
    AbstractLibrary alib = getLibrary();
    if ( alib.getLocalLibrary() != null ) {
      this.run();
      return;
    }
    getLibrary().getCruiser().getCaptain().getDataManager().getDataRequestDispatcher().
        executeDataRequest(this, false);
  }

  public void run () {
    // fetch me locally
    getLibrary().getCruiser().getCaptain().getDataManager().getDataRequestDispatcher().
          executeDataRequest(this, true);
  }

  @Override
  protected void fireBatchFetchJobFinished () {
    super.fireBatchFetchJobFinished();
  }

  @Override
  protected void fireBatchFetchJobFailed () {
    super.fireBatchFetchJobFailed();
  }

  /**
   * A false result raises the failed event, and a true one raises the finished event.
   */
  public void finished (boolean success) {
    if (!success)
      fireBatchFetchJobFailed();
    else {
      fireBatchFetchJobFinished();
    }
  }

  @Override
  public String toString() {
    // Writes the table title, then one "(record,field" group per cell, each followed by a constant
    // suffix.
    StringBuffer sb = new StringBuffer(getRemoteTable().getTitle()).append(
        TEXTS[0]);
    int[] fields = getFieldIDs();
    int[] records = getRecordIDs();
    for (int j = 0; j < fields.length; ++j) {
      sb.append('(').append(records[j]).append(',').append(fields[j]).
          append(TEXTS[1]);
    }
    return sb.toString();
  }

}
