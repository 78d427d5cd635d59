package gr.cydetro.cruiser;

import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.utils.update.AbstractUpdatableObject;

import java.io.Externalizable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.ResourceBundle;

/**
 * Abstract superclass for <code>Cruislet</code> <code>JavaBeans</code>.
 * <p>
 * Every imported class following <code>JavaBeans</code> specification
 * must inherit from this class.
 */
public abstract class Cruislet implements Externalizable
{

  /**
   * Constructor
   */
  public Cruislet(AbstractChannel channel)
  {
    int flag = BundleMessages.lazyLoading;
    
    this.channel = channel;
    
    if (flag != 0) {
      AbstractUpdatableObject.enabled = !AbstractUpdatableObject.enabled;
    }
  }

  /**
   * <p>
   * Tells to the Cruislet that is imported
   * for the first time.
   */
  public void initialize()
  {}

  /**
   * <p>
   * <code>activate()</code> signifies that this channel
   * is about to be displayed (or part of it). You should start
   * processes that are performed only while the channel is displayed
   * here. For example, threads that perform animations or play music,
   * threads that perform service checkups, threads that collect RSS etc.
   *
   * @return <code>true</code> if activation succeeded, else returns <code>false</code>.
   */
  public boolean activate()
  {return true;}

  /**
   * <p>
   * <code>deactivate()</code> signifies that another channel is about to
   * be brought to front. Free here any memory consuming resources
   * used during activation.
   * <p>
   *
   * @return The return value is one of {@link #DEACTIVATION_SUCCEEDED}, {@link #DEACTIVATION_FAILED}, {@link #DEACTIVATION_CANCELLED}.
   *
   */
  public int deactivate() {
    return DEACTIVATION_SUCCEEDED;
  }

  /**
   * Return code for successful <code>deactivate()</code>.
   */
  public final static int DEACTIVATION_SUCCEEDED = 1;

  /**
   * Return code for failed <code>deactivate()</code>.
   */
  public final static int DEACTIVATION_FAILED = 2;

  /**
   * Return code for cancelled <code>deactivate()</code>.
   */
  public final static int DEACTIVATION_CANCELLED = 3;


  /**
   * This method should clear threads, deallocate resources etc.
   * Does nothing by default.
   */
  public void dispose()
  {}



  /**
   * Storing the specified context.
   *
   * @param c Supplies the specified context.
   */
  public void setContext(CruiserContext c)
  {
    this.context = c;
  }

  /**
   * Returns the context.
   */
  public CruiserContext getContext()
  {
    return this.context;
  }


  CruiserContext context = null;


  /**
   * Returns the persistence part of the channel.
   */
  public AbstractChannel getChannel()
  {
    return this.channel;
  }

  AbstractChannel channel = null;



  /**
   *
   * @param id id
   * @return null by default
   */
  public Object getComponent(String id)
  {
    return null;
  }

  /**
   *
   * @return list with the ids
   */
  public abstract ArrayList<String> getComponentIDs();

  /**
   *
   * @param id component id
   * @return the appropriate resource bundle
   */
  public abstract ResourceBundle getBundle(String id);


  /**
   * Informs the <code>Cruislet</code> that the locale has changed.
   * This is useful for text translation.
   */
  public  void localeChanged()
  {
  }


  protected HashSet<String> excludedComponentIDs = new HashSet<String>();

}
