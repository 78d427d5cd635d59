package gr.cydetro.mapBoard;

/**
 * Interface for a component, which displays information to the user while the
 * application is working.
 */
public interface StatusBar
{ /** Set the internal state of the statusbar. The statusbar may, at will,
    * decide to expand, display an animation (if availabe), or any other change.
    * @param busy If <em>true</em>, then the applications is recommended to expect
    * to be the busy for a long time. Setting this to <em>false</em> may reset
    * any animation which was started by setting busy to <em>true</em>.
    */
   void setBusy(boolean busy);

   /** Set the text on the scale box of the statusbar. The scale box usually
    * displays the scale state of the view.
    */
   void setScale(String text);

   /** Set a transient message on the statusbar, which lasts for as long as it is
    * specified.
    * @param text The message to be displayed on the statusbar
    * @param time The time, in milliseconds, that the message should be displayed
    * on the time. If there is already a message on the statusbar, it is supposed
    * to be replaced with this one.
    */
   void setMessage(String text, int time);
   /**
    * Implementations read busy only as a hint; nothing here requires an animation or a size
    * change.
    */
   public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/StatusBar.java,v 1.1 2006/05/26 11:31:51 devuser Exp $";
}
