package gr.cydetro.cruiser;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Loads contents for resource bundle.
 * Contents vary between locales.
 */
public class BundleMessages extends ListResourceBundle
{

  @Override
  protected Object[][] getContents()
  {
    return BundleMessages_en.contents;
  }

  private static ResourceBundle bundle;

  /**
   * Returns the value of the specified key.
   * @param aKey
   * @return value for that key.
   */
  public static String getMessage(String aKey){
    ResourceBundle aBundle = bundle;

    boolean
      isLazyLoading = BundleMessages.lazyLoading != 0;

    if(!isLazyLoading){
      if (aBundle == null) {
        bundle =
          ResourceBundle.getBundle(BundleMessages.class.getName());
      }
      aBundle = bundle;
    }

    return aBundle.getString(aKey);
  }

  public static void setLocale(Locale locale){
    bundle = ResourceBundle.getBundle(BundleMessages.class.getName(), locale);
  }


  public static int lazyLoading;
}
