/*
 * A library whose content is a set of remote tables kept in a TableCachedRTCache. install
 * registers the library with the DataManager and creates an installation job. When that job
 * reports back, installationCompleted records the owner, creates the cache folder, builds the
 * tables from the descriptor and stores them. synchronize schedules a TableLibSynchJob, and table
 * lookups go through the cache and return null until installationStatus is 1. writeExternal and
 * readExternal persist the version, any pending installation job and the locales. loadCache
 * rebuilds the cache from a folder and reloads each table.
 */
package gr.cydetro.cruiser.system.library;

import gr.cydetro.cruiser.dataManager.FindOperation;
import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRT;
import gr.cydetro.cruiser.dataManager.metadata.RemoteTableMetadata;
import gr.cydetro.cruiser.system.AbstractCache;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.cruiser.system.cache.TableCachedRTCache;
import gr.cydetro.cruiser.xml.LibraryDescriptor;
import gr.cydetro.cruiser.xml.TableDescriptor;
import gr.cydetro.cruiser.xml.TableLibraryDescriptor;
import gr.cydetro.utils.Job;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Iterator;

public class TableLibrary extends AbstractLibrary
{

  public static final int STORAGE_VERSION = 1;
  static final long serialVersionUID = 1234;
  /**
   * Null until createCache or loadCache runs; getTables, getTableCount, removeTable and find use
   * it directly, so they need the cache to exist first.
   */
  TableCachedRTCache tableCache = null;
  private String version = null;
  LocalTableLibrary localLibrary = null;
  /**
   * Set by synchronize and set back to null by the job's complete or abort.
   */
  TableLibSynchJob synchronizationJob = null;
  TableLibraryInstallationJob installationJob = null;
  /**
   * Taken from the owner's channel in createRemoteTables and passed to every table build and load,
   * and persisted with the version.
   */
  String[] availableLocales = null;
  String defaultLocale = null;

  public TableLibrary()
  {}

  TableLibrary(Cruiser c, TableLibraryDescriptor descr)
  {
    super(c, descr);
    version = descr.version;
  }

  /**
   * The cache is created only once. Its folder is the channel folder, or the system folder when
   * there is no channel, plus a subfolder named by the GUID, for example F and G give F/G.
   */
  protected void createCache(AbstractChannel channel)
  {
    if(tableCache == null)
    {
      File folder;
      if(!AbstractLibrary.alternateFlow && channel == null)
        folder = cruiser.getCaptain().getSystemFolder();
      else
        folder = channel.getFolder();
      folder = new File(folder, this.getGUID());
      tableCache = new TableCachedRTCache(this, folder);
    }
  }

  /**
   * Status 4 always returns null, and status 3 returns null unless alternateFlow is set. Otherwise
   * the status becomes 3 before registering, so a repeated call is turned away. This method
   * creates the job but does not schedule it.
   */
  @Override
  public TableLibraryInstallationJob install(LibraryDescriptor ld, LibraryOwner owner)
  {
    boolean b = AbstractLibrary.alternateFlow;
    if(installationStatus == 4)
      return null;
    if(!b && installationStatus == 3)
      return null;
    installationStatus = 3;
    cruiser.getCaptain().getDataManager().registerLibrary(this);
    installationJob = new TableLibraryInstallationJob(this, (TableLibraryDescriptor) ld, owner);
    return installationJob;
  }

  /**
   * As a side effect this replaces availableLocales and defaultLocale with the channel's values
   * when the owner has a channel. addTable and loadCache later use those stored values.
   */
  protected TableCachedRT[] createRemoteTables(TableLibraryDescriptor tld, LibraryOwner owner, HashMap strings)
  {
    boolean b = AbstractLibrary.alternateFlow;
    TableDescriptor[] tds = new TableDescriptor[tld.tableDescriptorList.size()];
    tld.tableDescriptorList.toArray(tds);
    // With no owner, the tables are built from whatever locales are already stored.
    if(!b && owner == null)
      return h().createRemoteTables(tds, this, availableLocales, defaultLocale, strings);
    if(owner.getOwner() != null)
    {
      availableLocales = owner.getOwner().getAvailableLocales();
      defaultLocale = owner.getOwner().getDefaultLocale();
    }
    return h().createRemoteTables(tds, this, availableLocales, defaultLocale, strings);
  }

  private gr.cydetro.cruiser.dataManager.DataManager h()
  {
    return cruiser.getCaptain().getDataManager();
  }

  @Override
  public boolean synchronize(AbstractChannel queryChannel)
  {
    // The checks run in order: the library must be syncable, must not be at status 2, 3 or 4, and
    // must be at sync status 13.
    boolean b = AbstractLibrary.alternateFlow;
    boolean canBeSynchronized = canBeSynchronized();
    if(b)
      return canBeSynchronized;
    if(!canBeSynchronized)
      return false;
    if(installationStatus == 2 || installationStatus == 3 || installationStatus == 4)
      return false;
    if(getSyncStatus() != 13)
    {
      return false;
    }
    // The status stays 11 from here on, and the missing-owner return below does not reset it.
    setSyncStatus(11);
    String guid;
    if(queryChannel == null)
      guid = strings[0];
    else
      guid = queryChannel.getGuid();
    LibraryOwner owner = getOwner(guid);
    if(owner == null)
      return false;
    // policy 12: nothing to schedule, mark as synchronized
    if(owner.getSynchronizationPolicy().getWhen() == 12)
    {
      setSyncStatus(10);
      return true;
    }
    synchronizationJob = new TableLibSynchJob(this, guid);
    // The policy's isSynchronous flag is passed to the scheduler together with the job.
    cruiser.getCaptain().getJobScheduler().execute(synchronizationJob, owner.getSynchronizationPolicy().isSynchronous());
    return true;
  }

  /**
   * Returns null unless installationStatus is 1. Under alternateFlow it returns the library itself
   * rather than a table.
   */
  public Object getTable(String tableTitle)
  {
    Object table = this;
    if(!AbstractLibrary.alternateFlow)
    {
      if(installationStatus != 1)
        return null;
      table = tableCache.getTable(tableTitle);
    }
    return table;
  }

  public Object[] getTables(Object[] basket)
  {
    return tableCache.getTables(basket);
  }

  public Object[] getTables()
  {
    return tableCache.getTables();
  }

  public int getTableCount()
  {
    return tableCache.getTableCount();
  }

  /**
   * A title that getTable already finds is rejected. Because getTable returns null before
   * installation, the duplicate check passes then. Any Throwable, for example from a null cache,
   * makes this return false.
   */
  public boolean addTable(TableDescriptor td, HashMap labels)
  {
    try
    {
      boolean b = AbstractLibrary.alternateFlow;
      if(!b && getTable(td.title) != null)
        return false;
      // The single table is built with the locales currently stored on the library.
      TableCachedRT[] rts = cruiser.getCaptain().getDataManager().createRemoteTables(new TableDescriptor[]
      { td }, this, availableLocales, defaultLocale, labels);
      tableCache.putTable(rts[0]);
      return true;
    }
    catch(Throwable t)
    {
      t.printStackTrace();
      return false;
    }
  }

  public boolean removeTable(String tableTitle)
  {
    return tableCache.removeTable(tableTitle);
  }

  public RemoteTableMetadata getTableMetadata(String tableTitle)
  {
    Object table = this;
    if(!AbstractLibrary.alternateFlow)
    {
      if(installationStatus != 1)
        return null;
      table = tableCache.getTable(tableTitle);
    }
    return (RemoteTableMetadata) ((TableCachedRT) table).getMetadata();
  }

  @Override
  public AbstractCache getCache()
  {
    return tableCache;
  }

  void setVersion(String v)
  {
    version = v;
  }

  @Override
  public String getVersion()
  {
    return version;
  }

  @Override
  public void setLocalLibrary(AbstractLocalLibrary all)
  {
    localLibrary = (LocalTableLibrary) all;
  }

  @Override
  public AbstractLocalLibrary getLocalLibrary()
  {
    return localLibrary;
  }

  @Override
  public Job getSynchronizationJob()
  {
    return synchronizationJob;
  }

  @Override
  public LibraryInstallationJob getInstallationJob()
  {
    return installationJob;
  }

  /**
   * Synchronized so that completion handling runs once at a time. If the base call reports
   * failure, nothing else happens unless alternateFlow is set.
   */
  @Override
  protected synchronized void installationCompleted(boolean successful)
  {
    boolean b = AbstractLibrary.alternateFlow;
    if(!b)
    {
      super.installationCompleted(successful);
      if(!successful)
        return;
    }
    LibraryOwner owner = installationJob.owner;
    TableLibraryDescriptor descr = installationJob.descriptor;
    // The owner and descriptor are read before installationJob is cleared, because they come from
    // the job. After that, getInstallationJob returns null and writeExternal stores null.
    addOwner(owner);
    installationJob = null;
    // The cache has to exist before the putTable calls below.
    createCache(owner.getOwner());
    AbstractChannel channel = owner.getOwner();
    HashMap labels = null;
    // Labels come from the channel's resource bundle for its own locale, and stay null when there
    // is no channel.
    if(b || channel != null)
      labels = channel.getResourceBundle(channel.getLocale());
    TableCachedRT[] tables = createRemoteTables(descr, owner, labels);
    for(int i = 0; i < tables.length; i++)
    {
      tableCache.putTable(tables[i]);
      if(b)
        break;
    }
  }

  public FindOperation find(String query)
  {
    // The array is sized by getTableCount and filled in place by getTables; the search runs in the
    // context of the current owner's channel.
    TableCachedRT[] tables = new TableCachedRT[getTableCount()];
    getTables(tables);
    FindOperation fo = cruiser.getCaptain().getDataManager().find(query, tables, getCurrentOwner().getOwner());
    return fo;
  }

  @Override
  public void dispose()
  {
    super.dispose();
    // Undoes the registration made in install and attachToCruiser.
    cruiser.getCaptain().getDataManager().unregisterLibrary(this);
  }

  @Override
  public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException
  {
    // Reads in the same order writeExternal writes: base class data, then one StorageStructure.
    // Current field values are passed as fallbacks for the version and locale entries.
    super.readExternal(input);
    StorageStructure av = (StorageStructure) input.readObject();
    version = av.get(strings[3], version);
    installationJob = (TableLibraryInstallationJob) av.get(strings[1]);
    if(!AbstractLibrary.alternateFlow)
    {
      // The stored job gets its library back-reference set to this instance again.
      if(installationJob != null)
        installationJob.library = this;
      availableLocales = (String[]) av.get(strings[2], availableLocales);
    }
    defaultLocale = av.get(strings[4], defaultLocale);
  }

  /**
   * Does nothing for a library that is not installed. Each cached table is reloaded with the
   * library's locales, and a failure is printed and skips only that table.
   */
  @Override
  protected void loadCache(File f)
  {
    boolean b = AbstractLibrary.alternateFlow;
    if(!b)
    {
      if(!isInstalled())
        return;
      tableCache = new TableCachedRTCache(this, f);
    }
    Iterator it = tableCache.iterator();
    while(it.hasNext())
    {
      try
      {
        ((TableCachedRT) it.next()).loadTable(this, availableLocales, defaultLocale);
      }
      catch(Throwable t)
      {
        t.printStackTrace();
        if(b)
          break;
      }
    }
  }

  @Override
  public void writeExternal(ObjectOutput output) throws IOException
  {
    super.writeExternal(output);
    // strings[1] to strings[4] are the keys, and readExternal must look them up with the same
    // keys.
    PrimitiveHashMap av = new PrimitiveHashMap(1);
    av.put(strings[3], version);
    av.put(strings[1], installationJob);
    av.put(strings[2], availableLocales);
    av.put(strings[4], defaultLocale);
    output.writeObject(av);
  }

  @Override
  void attachToCruiser(Cruiser c)
  {
    super.attachToCruiser(c);
    // Registers after the base attach, so a library attached this way is registered just as one
    // installed through install.
    c.getCaptain().getDataManager().registerLibrary(this);
  }

  private static final String[] strings;

  // strings are stored XOR-encoded and decoded once on class load
  static
  {
    String[] encoded = { "", "", "", "", "" };
    strings = new String[encoded.length];
    for(int n = 0; n < encoded.length; n++)
      strings[n] = decode(encoded[n]);
  }

  /**
   * Same per-character scheme as in TableLibSynchJob, with its own five keys chosen by index
   * modulo 5.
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
          key = 9;
          break;
        case 1:
          key = 69;
          break;
        case 2:
          key = 99;
          break;
        case 3:
          key = 55;
          break;
        default:
          key = 89;
          break;
      }
      carr[i] = (char) (carr[i] ^ key);
    }
    return new String(carr).intern();
  }
}
