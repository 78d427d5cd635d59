/*
 * A low-priority Job that fetches table changes for one TableLibrary from the DataManager and
 * applies them to the library's read-only cached tables. execute looks up the LibraryOwner for the
 * channel guid, asks getChanges for reply bundles covering both the read-only and editable tables,
 * then holds interruptionLock while applyChanges matches each bundle to a local table by title.
 * complete and abort both clear the library's synchronizationJob and set its sync status, 10 on
 * success and 13 on failure, and cancel and interrupt both go through abort.
 */
package gr.cydetro.cruiser.system.library;

import gr.cydetro.cruiser.dataManager.AbstractRemoteTable;
import gr.cydetro.cruiser.dataManager.DataManager;
import gr.cydetro.cruiser.dataManager.dbEngine.EditableTableCachedRT;
import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRT;
import gr.cydetro.cruiser.dataManager.synchronization.TableSyncReplyBundle;
import gr.cydetro.utils.Job;

import java.util.HashMap;
import java.util.Map;

public class TableLibSynchJob extends Job
{
  TableLibrary library = null;
  String channelGuid = null;

  public TableLibSynchJob(TableLibrary lib, String channelGuid)
  {
    library = lib;
    this.channelGuid = channelGuid;
    setPriority(Thread.MIN_PRIORITY);
  }

  public Object execute()
  {
    // When AbstractLibrary.alternateFlow is set, execute returns null right after the owner lookup
    // and leaves the sync status unchanged.
    boolean b = AbstractLibrary.alternateFlow;
    LibraryOwner lo = library.getOwner(channelGuid);
    if(b)
      return null;
    // With no owner for this channel guid there is nothing to sync against, so abort puts the
    // status back to 13, the value synchronize requires before it starts a new job.
    if(lo == null)
    {
      abort();
      return null;
    }
    TableCachedRT[] localTables = library.tableCache.getReadOnlyTables();
    EditableTableCachedRT[] cachedRTS = library.tableCache.getEditableTables();
    TableSyncReplyBundle[] syncChange;
    try
    {
      syncChange = library.cruiser.getCaptain().getDataManager().getChanges(localTables, cachedRTS, library.getGUID(), lo, true);
    }
    catch(Throwable t)
    {
      // A failure while fetching is logged with the library GUID and the exception message, and
      // then the job aborts.
      System.out.println(strings[0] + library.getGUID() + strings[1] + t.getMessage());
      t.printStackTrace();
      abort();
      return null;
    }
    // If the job was interrupted while fetching, it returns before anything is applied.
    if(isInterrupted())
      return null;
    // The lock covers both the apply step and the status change, so other holders of
    // interruptionLock never see changes half applied.
    interruptionLock.lock();
    try
    {
      applyChanges(localTables, syncChange);
      complete();
    }
    catch(Throwable t)
    {
      System.out.println(strings[0] + library.getGUID() + strings[1] + t.getMessage());
      abort();
    }
    finally
    {
      interruptionLock.unlock();
    }
    return null;
  }

  protected void cancel()
  {
    abort();
  }

  protected void interrupt()
  {
    abort();
  }

  void complete()
  {
    // synchronize starts a new job only when the status is 13, so after a successful run it
    // refuses to start another until something sets 13 again.
    library.setSyncStatus(10);
    library.synchronizationJob = null;
  }

  void abort()
  {
    library.setSyncStatus(13);
    library.synchronizationJob = null;
  }

  /**
   * Only read-only tables go into the title map, so a bundle for an editable table or an unknown
   * title reaches applySyncChanges with a null table.
   */
  private void applyChanges(AbstractRemoteTable[] dbTables, TableSyncReplyBundle[] syncReplies)
  {
    boolean b = AbstractLibrary.alternateFlow;
    if(syncReplies == null)
      return;
    Map dbTablesMap = new HashMap();
    for(int i = 0; i < dbTables.length; i++)
    {
      dbTablesMap.put(dbTables[i].getTitle(), dbTables[i]);
      if(b)
        break;
    }
    DataManager dm = library.cruiser.getCaptain().getDataManager();
    for(int i = 0; i < syncReplies.length; i++)
    {
      try
      {
        // Null bundles are skipped, and an exception from one bundle is printed and the loop goes
        // on, so one bad bundle does not stop the others.
        if(syncReplies[i]!=null || b)
        {
          AbstractRemoteTable art = (AbstractRemoteTable) dbTablesMap.get(syncReplies[i].tableName);
          dm.applySyncChanges(syncReplies[i], art);
        }
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
      if(b)
        break;
    }
  }

  private static final String[] strings;

  // strings are stored XOR-encoded and decoded once on class load
  static
  {
    String[] encoded = { "", "" };
    strings = new String[encoded.length];
    for(int n = 0; n < encoded.length; n++)
      strings[n] = decode(encoded[n]);
  }

  /**
   * Each character is XORed with one of five keys picked by its index modulo 5, so indexes 0, 5
   * and 10 share a key, and the result is interned.
   */
  private static String decode(String str)
  {
    char[] carr = str.toCharArray();
    for(int i = 0; i < carr.length; i++)
    {
      int key;
      switch(i % 5)
      {
        case 0:
          key = 110;
          break;
        case 1:
          key = 59;
          break;
        case 2:
          key = 86;
          break;
        case 3:
          key = 38;
          break;
        default:
          key = 14;
          break;
      }
      carr[i] = (char) (carr[i] ^ key);
    }
    return new String(carr).intern();
  }
}
