/*
 * Keeps a registry of browser action classes keyed by a lowercased name that each class reports
 * about itself, and turns link addresses into reflective calls on those classes. Bundles of class
 * names are loaded with Class.forName and registered or unregistered, and each class's name and
 * scope come from static no-argument methods found by reflection. isAction and followLink share
 * one parsing path: strip the protocol prefix, URL-decode, then either parse an XML action call or
 * rewrite the address and look up the part before '?' in the registry. followLink then raises the
 * main window and invokes the action's static execute method. One shared instance holds the
 * registry, and registry changes and name lookups lock the map itself.
 */
package gr.cydetro.browser.actions;

import gnu.trove.THashMap;

import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.cruiser.utils.CruiserUtils;

import java.awt.Frame;
import java.awt.Window;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Singleton: the constructor is private, so getInstance is the only way to obtain it.
 */
public class BrowserActionManager {
    /**
     * Host passed to the first getInstance call; actions receive it when run, and its main window
     * is raised before each one. It is null when the instance was first created through the
     * no-argument getInstance.
     */
    Cruiser cruiser = null;
    /**
     * Maps a lowercased action name to its action Class. Duplicates are detected by value, so one
     * class cannot be registered under two names, while a second class reporting an existing name
     * replaces the first mapping through put.
     */
    THashMap registry = new THashMap();

    /**
     * Decoded once at class load; the entries are used by index for method names, the charset,
     * address prefixes and log messages. It must stay declared above CRUISER_PROTOCOL and bundle,
     * because static fields initialize in textual order and loadBundle reads strings[14].
     */
    private static String strings[] = new String[] {
     decodeString(decodeChars("")),
     decodeString(decodeChars("")),
     decodeString(decodeChars("")),
     decodeString(decodeChars("")),
     decodeString(decodeChars("")),
     decodeString(decodeChars("")),
     decodeString(decodeChars("")),
     decodeString(decodeChars("")),
     decodeString(decodeChars("")),
     decodeString(decodeChars("")),
     decodeString(decodeChars("")),
     decodeString(decodeChars("")),
     decodeString(decodeChars("")),
     decodeString(decodeChars("")),
     decodeString(decodeChars("")),
     decodeString(decodeChars("")),
     decodeString(decodeChars("")),
     decodeString(decodeChars("")),
     decodeString(decodeChars("")),
     decodeString(decodeChars("")),
     decodeString(decodeChars("")),
     decodeString(decodeChars("")),
     decodeString(decodeChars("")),
     decodeString(decodeChars(""))
    };

    private static BrowserActionManager instance = null;
    public static String CRUISER_PROTOCOL =
     decodeString(decodeChars(""));
    /**
     * Shared by the whole class; setLocale replaces it, and registerClass reads its messages when
     * rejecting a class.
     */
    static ResourceBundle bundle = loadBundle(Cruiser.getLocale());

    // The bundle's name is a blank hidden string: without it the class still loads, with no bundle.
    private static ResourceBundle loadBundle(Locale locale) {
        try {
            return ResourceBundle.getBundle(strings[14], locale);
        } catch (java.util.MissingResourceException e) {
            return null;
        }
    }

    private BrowserActionManager(Cruiser cruiser) {
        this.cruiser = cruiser;
    }



    public static synchronized BrowserActionManager getInstance() {
        return getInstance(null);
    }

    /**
     * Only the first call creates the instance, so the cruiser given on any later call is ignored;
     * synchronized so two racing first calls cannot build two instances.
     */
    public static synchronized BrowserActionManager getInstance(Cruiser cruiser) {
        if (instance == null) {
            instance = new BrowserActionManager(cruiser);
        }
        return instance;
    }

    public static void setLocale(Locale locale) {
        bundle = loadBundle(locale);
    }

    private boolean registerClass(Class actionClass) {
        synchronized (registry) {
            // A duplicate class is logged and reported as false rather than thrown.
            if (registry.containsValue(actionClass)) {
                System.out.println(
                 strings[2]
                 + actionClass.getName()
                 + strings[3]);
                return false;
            }

            // A class that is not a BrowserAction fails with IllegalArgumentException, unlike
            // duplicates or nameless classes, which just return false.
            if (!BrowserAction.class.isAssignableFrom(actionClass)) {
                throw new IllegalArgumentException(
                        bundle.getString(strings[1])
                        + actionClass.getName() + bundle.getString(
                         strings[4]));
            }

            // A class whose name method is missing or throws yields null here and is skipped
            // without a message.
            String actionName = getActionName(actionClass);
            if (actionName == null)
            {
                return false;
            }

            // Lowercasing here matches the lowercased path that isAction and followLink look up,
            // so action names are case-insensitive.
            registry.put(actionName.toLowerCase(), actionClass);
            return true;
        }
    }

    private boolean registerClassName(String actionClassName) {
        Class cl = null;
        try {
            // A load failure is logged and reported as false, so one bad entry does not stop
            // registerActionBundle from processing the rest.
            cl = Class.forName(actionClassName);
        } catch (ClassNotFoundException cnfe) {
            System.out.println(
             strings[22]
             + actionClassName +
             strings[23]);
            return false;
        }

        return registerClass(cl);
    }

    public void registerActionBundle(BrowserActionBundle bundle) {
        int len = bundle.size();
        for (int i=0; i<len; i++) {
            // Entries are trimmed before loading, and return values are ignored, so the caller
            // cannot tell which entries were registered.
            registerClassName(bundle.getAction(i).trim());
        }
    }

    private boolean unregisterClass(Class actionClass, boolean force) {
        synchronized (registry) {
            String actionName = getActionName(actionClass);

            if (actionName == null)
            {
                return false;
            }

            //if scope does not match
            if (!force)
                if (getActionScope(actionClass) == 0)
                    return false;

            // Removal goes by the class's reported name, so it removes whatever class currently
            // holds that name.
            return registry.remove(actionName.toLowerCase())!=null;
        }
    }

    private boolean unregisterClassName(String actionClassName, boolean force) {
        Class cl = null;

        //we try to unregister by class name
        try {
            // Any exception from loading, not only ClassNotFoundException, is reported as false.
            cl = Class.forName(actionClassName);
        } catch (Exception cnfe) {
            return false;
        }

        return unregisterClass(cl, force);
    }

    public void unregisterActionBundle(BrowserActionBundle bundle) {
        int len = bundle.size();
        for (int i=0; i<len; i++) {
            // Never forced, so scope-0 actions stay registered when their bundle is unregistered.
            unregisterClassName(bundle.getAction(i), false);
        }
    }


    public void unregisterChannelScopeActions() {
        synchronized (registry) {
            Iterator iter = registry.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                int scope = getActionScope((Class) entry.getValue());
                // Scope 1 is also getActionScope's fallback, so classes whose scope method is
                // missing or throws are removed here as well. Removing through the iterator keeps
                // iteration valid while the lock is held.
                if (scope == 1)
                    iter.remove();
            }
        }
    }

    private void clearRegistry() {
        synchronized (registry) {
            registry.clear();
        }
    }

    private static final String getActionName(Class actionClass) {
        Method actionNameMethod = null;
        String actionName = null;

        try {
            // Invoked with a null receiver, so the name method must be public, static and take no
            // arguments; catching Throwable turns any failure, including a non-String result, into
            // null.
            actionNameMethod = actionClass.getMethod(
             strings[0],
             (Class[]) null);

            actionName = (String)
                    actionNameMethod.invoke(null, (Object[]) null);

        } catch (Throwable ex) {
            return null;
        }

        return actionName;
    }

    /**
     * Gets the scope for the given action
     *
     * @param actionClass Class
     */
    private static final int getActionScope(Class actionClass) {
        Method actionNameMethod = null;
        Integer proxyScope = null;
        // Fallback returned, after printing the stack trace, when the scope method is missing,
        // throws, or returns null (the NullPointerException from intValue is caught too).
        int scope = 1;

        try {
            actionNameMethod = actionClass.getMethod(
             strings[21],
             (Class[]) null);

            proxyScope = (Integer)
                    actionNameMethod.invoke(null, (Object[]) null);

            scope = proxyScope.intValue();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return scope;
    }

    /**
     * Executes the given action
     *
     * @throws InvocationTargetException
     */

    public static final void executeAction(Class actionClass, Cruiser cruiser,
                                           ActionArgs actionArgs) throws
            InvocationTargetException {
        // Null or non-BrowserAction classes are ignored without a message.
        if (actionClass == null) {
            return;
        }

        if (!BrowserAction.class.isAssignableFrom(actionClass)) {
            return;
        }

        Method executeMethod = null;

        try {
            // Needs a public static method taking exactly (Cruiser, ActionArgs). Anything the
            // action itself throws arrives as InvocationTargetException and propagates to the
            // caller, while a missing method is only logged.
            executeMethod = actionClass.getMethod(
                    strings[16],
                    new Class[] { Cruiser.class, ActionArgs.class });

            if (executeMethod == null) {
                return;
            }

            // The window is raised before the action runs, so any UI the action opens appears over
            // a visible main window.
            bringWindowToFront(cruiser);
            executeMethod.invoke(null, new Object[] { cruiser, actionArgs });
        } catch (NoSuchMethodException nsme) {
            System.out.println(
             strings[19]
             + actionClass.getName()
             + strings[18]
             + strings[20]);
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        }
    }

    /**
     * Executes the given action
     *
     * @throws InvocationTargetException
     */

    public static final void executeAction(Class actionClass, Cruiser cruiser,
                                          String[] args) throws
            InvocationTargetException {
        if (actionClass == null) {
            return;
        }
        if (!BrowserAction.class.isAssignableFrom(actionClass)) {
            return;
        }

        Method executeMethod = null;

        try {
            // Same lookup as the ActionArgs overload but with the signature (Cruiser, String[]);
            // here a missing method also prints its stack trace.
            executeMethod = actionClass.getMethod(strings[16],
                                                  new Class[] {Cruiser.class, String[].class});
            if (executeMethod == null) {
                return;
            }
            bringWindowToFront(cruiser);
            executeMethod.invoke(null, new Object[] {cruiser, args});
        } catch (NoSuchMethodException nsme) {
            System.out.println(
                    strings[17]
                    + actionClass.getName()
                    + strings[18]
                    + strings[15]);
            nsme.printStackTrace();
        }
        catch (IllegalAccessException iae) {
            iae.printStackTrace();
        }
    }

    /**
     * Check if the given action is currently registered
     *
     * @param actionClass
     */
    public boolean isActionRegistered(Class actionClass) {
        // Checks by class, not by name, so it is true whatever name the class was registered
        // under.
        return registry.containsValue(actionClass);
    }

    /**
     * Check if the given link is an action
     *
     */
 public static boolean isAction(String urlAddress) {
     // The parsing below mirrors followLink step for step, so both must change together; the
     // protocol prefix is optional.
     if (urlAddress.startsWith(CRUISER_PROTOCOL)) {
         urlAddress = urlAddress.substring(CRUISER_PROTOCOL.length());
     }
     try {
         // If the charset is unsupported, the error is logged and parsing continues with the
         // undecoded address.
         urlAddress = URLDecoder.decode(
          urlAddress,
             strings[6]);
     } catch (UnsupportedEncodingException ex) {
         ex.printStackTrace();
     }
     if (urlAddress.startsWith(strings[9])) {
         try {
             // XML form: the first seven characters are dropped and the rest is wrapped in
             // strings[8] and strings[10] before CruiserUtils.fromXML builds an ActionCall.
             urlAddress = urlAddress.substring(7);
             urlAddress = strings[8]
               + urlAddress
               + strings[10];
             ActionCall actionCall = (ActionCall) CruiserUtils.fromXML(urlAddress,
                     ActionCall.class);

             // Any parse or cast failure in this branch is caught below and reported as false.
             Class actionClass = actionCall.args.getAction();
             if (actionClass == null)
                 return false;

             else if (getInstance().registry.containsValue(actionClass))
                 return true;
             else
                 return false;
         }
         catch (Throwable ex) {
             ex.printStackTrace();
             return false;
         }
     }
     else if (urlAddress.toLowerCase().startsWith(strings[13])) {
         // After dropping the first ten characters, slashes become '#', so a remainder "a/b?x"
         // turns into "a#b?x" before strings[11] is prepended.
         urlAddress = urlAddress.substring(10).replace('/', '#');
         urlAddress = strings[11] + urlAddress;
     }

     else if (urlAddress.toLowerCase().startsWith(strings[5])) {
         // Same rewrite as above, dropping fourteen characters and prepending strings[7].
         urlAddress = urlAddress.substring(14).replace('/', '#');
         urlAddress = strings[7] + urlAddress;
     }

     // Only an address containing '?' can name an action: "open?x=1" gives the key "open", while
     // "open" alone returns false.
     int argsIdx = urlAddress.indexOf('?');

     if (argsIdx < 0)
     {
         return false;
     }

     int idx = argsIdx;
     String url = urlAddress.substring(0, idx).toLowerCase();
     Class actionClass = null;

     // getInstance() here creates the shared instance with a null cruiser if none exists yet.
     synchronized (getInstance().registry) {
         actionClass = (Class) getInstance().registry.get(url);
     }

     if (actionClass == null)
     {
         return false;
     }
     else
         return true;
 }

    /**
     * Follows the given link
     *
     * @throws InvocationTargetException
     */

    public boolean followLink(String urlAddress) throws
            InvocationTargetException {

        System.out.println(
         strings[12]
         + urlAddress);

        // Same parsing as isAction; here a match is also run.
        if (urlAddress.startsWith(CRUISER_PROTOCOL)) {
            urlAddress = urlAddress.substring(CRUISER_PROTOCOL.length());
        }

        try {
            urlAddress = URLDecoder.decode(
             urlAddress,
             strings[6]);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        if (urlAddress.startsWith(strings[9])) {
            try {
            	 urlAddress = urlAddress.substring(7);
                urlAddress = strings[8]
                  + urlAddress
                  + strings[10];
                ActionCall actionCall = (ActionCall) CruiserUtils.fromXML(
                 urlAddress,
                 ActionCall.class);
                Class actionClass = actionCall.args.getAction();
                if (actionClass == null)
                    return false;
                // Registration is checked by class, so an XML call can run any registered class
                // regardless of the name it was registered under.
                if (registry.containsValue(actionClass)) {
                        executeAction(actionClass, cruiser, actionCall.args);
                        return true;
                }
                else
                    return false;
            }
            catch (Throwable ex) {
                ex.printStackTrace();
                return false;
            }
        }

        else if (urlAddress.toLowerCase().
                 startsWith(strings[13])) {
            urlAddress = urlAddress.substring(10).replace('/', '#');
            urlAddress = strings[11] + urlAddress;
        }

        else if (urlAddress.toLowerCase().
                 startsWith(strings[5])) {
            urlAddress = urlAddress.substring(14).replace('/', '#');
            urlAddress = strings[7] + urlAddress;
        }

        int idx = urlAddress.indexOf('?');
        if (idx < 0)
        {
            return false;
        }

        // Lowercased to match the keys that registerClass stores.
        String url = urlAddress.substring(0, idx).toLowerCase();
        Class actionClass = null;

        synchronized (registry) {
            actionClass = (Class) registry.get(url);
        }

        if (actionClass == null)
        {
            return false;
        }

        // The text after the first '?' is split and passed to the String[] overload; true is
        // returned only after the action has returned, and its InvocationTargetException
        // propagates to the caller.
        executeAction(actionClass, cruiser, urlAddress.substring(idx+1).split(""));
        return true;
    }

    private static void bringWindowToFront(Cruiser cruiser) {
        Frame frame = null;
        int state = -1;

        if (cruiser.getMainWindow() instanceof Frame) {
            frame = (Frame) cruiser.getMainWindow();
            // The state is read before toFront so it can be restored or reapplied afterwards.
            state = frame.getExtendedState();
        }

        if (cruiser.getMainWindow() instanceof Window) {
            ( (Window) cruiser.getMainWindow()).toFront();
        }

        if (frame != null) {
            // Only an exact ICONIFIED state becomes NORMAL; any other state, such as
            // MAXIMIZED_BOTH, is written back unchanged.
            if (state == Frame.ICONIFIED)
                state = Frame.NORMAL;

            frame.setExtendedState(state);
        }
    }

    
    /**
     * Its result is used only as input to decodeString.
     */
    private static char[] decodeChars(String cStrEncrypted) {
     char key0 = (char) 86;
     char[] cCharsEncrypted = cStrEncrypted.toCharArray();
     // a single character gets an extra mask on top of the rotating key
     if (cCharsEncrypted.length == 1) {
      cCharsEncrypted[0] = (char) (cCharsEncrypted[0] ^ key0);
     }

     return cCharsEncrypted;
    }

    private static String decodeString(char[] cCharsEncrypted) {

     int idx = 0;
     // Aliases the input array, so characters are changed in place and the caller's array is
     // modified too.
     char[] cCharsDecrypted = cCharsEncrypted;
     char cKey0;

     for (int i = 0; i < cCharsEncrypted.length; i++) {
      // The key cycles through five values by position: characters 0, 5 and 10 use the first,
      // characters 1 and 6 the second, and so on; idx always equals i.
      switch (idx % 5) {
       case 0:
        cKey0 = (char) 47;
        break;
       case 1:
        cKey0 = (char) 83;
        break;
       case 2:
        cKey0 = (char) 58;
        break;
       case 3:
        cKey0 = (char) 51;
        break;
       default: //case 4
        cKey0 = (char) 86;
       }
      // XOR is its own inverse, so running the same key cycle over the output again restores the
      // input.
      cCharsDecrypted[i] = (char) (cCharsDecrypted[i] ^ cKey0);
      idx++;
     }

     // Interned so equal decoded strings share one String instance.
     return (new String(cCharsDecrypted)).intern();
    }
}
