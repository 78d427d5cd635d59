/*
 * Shows a one-row status strip of up to three labels, each created on first use: a message cell at
 * grid column 0 that takes all extra width, a busy ball at column 1 and a scale text at column 2.
 * One GridBagConstraints object is refilled before each add and applied with setConstraints, which
 * keeps its own copy. Messages can clear themselves through a one-shot Swing Timer. A label
 * created later copies the border and font of one already present, so the cells match whatever
 * order the setters run in.
 */
package gr.cydetro.mapBoard;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

/* package */ class DefaultStatusBar extends JPanel implements Externalizable,StatusBar {
  
  private JLabel lblScale;
  private JLabel lblBusy;
  private JLabel lblMessage;
  private Timer messageTimer;
  private ImageIcon busyIcon;
  private ImageIcon notBusyIcon;
  /**
   * Shared scratch constraints; every field is reset before each use so values from the previous
   * label cannot carry over.
   */
  private GridBagConstraints lc;
  /**
   * Last state accepted by setBusy; calls skipped while the bar is hidden leave it unchanged.
   */
  private boolean busyB;
  
  DefaultStatusBar() {
    super();
    setLayout( new GridBagLayout() );
    setBorder( new EmptyBorder( 0, 0, 1, 0 ) );
    setOpaque( false );
    busyB = false;
  } // DefaultStatusBar()
  
  
  /**
   * Hiding before the ball exists only records the choice in busyIconVisible, which setBusy
   * applies when it later builds the label.
   */
  public void setBusyStateVisible( boolean b ) {
    if ( b ) {
      if ( lblBusy==null ) {
        // Add busy label if it has not been created yet
        if ( notBusyIcon==null )
          notBusyIcon = new ImageIcon( DefaultStatusBar.class.getResource( "images/whiteball.gif" ) );
        lblBusy = new JLabel( notBusyIcon );
        if ( lc==null )
          lc = new GridBagConstraints();
        lc.fill = GridBagConstraints.VERTICAL;
        lc.weightx = 0;
        lc.weighty = 1;
        lc.gridwidth = 1;
        lc.gridx = 1;
        lc.gridy = 0;
        add( lblBusy );
        ((GridBagLayout)getLayout()).setConstraints( lblBusy, lc );
      }
      lblBusy.setVisible( true );
    } else {
      if ( lblBusy!=null ) {
        lblBusy.setVisible( false );
      } else
        busyIconVisible = false;
    }
  }
  
  
  boolean isBusyIconPanelVisible() {
    if ( lblBusy==null || !lblBusy.isVisible() )
      return false;
    return true;
  }
  
  
  public void setScale( String scs ) { 
    
    // --------------------- Scale Label --------------------------------
    
    if ( lblScale==null ) {
      // If not added - add third widget
      lblScale = new JLabel( "" ) {
        public JToolTip createToolTip() {
          JToolTip t = super.createToolTip();
          t.setFont( getFont() );
          return t;
        }
      };
      // Border and font are borrowed from an existing label; the Helvetica 11 fallback applies
      // only when no message label exists yet.
      if ( lblMessage!=null )
        lblScale.setBorder( lblMessage.getBorder() );
      else if ( lblBusy!=null )
        lblScale.setBorder( lblBusy.getBorder() );
      if ( lblMessage!=null )
        lblScale.setFont( lblMessage.getFont() );
      else
        lblScale.setFont( new Font( "Helvetica", Font.PLAIN, 11 ) );
      lblScale.setForeground( getForeground() );
      if ( lc==null )
        lc = new GridBagConstraints();
      
      lc.fill = GridBagConstraints.NONE;
      lc.weightx = 0;
      lc.weighty = 1;
      lc.gridwidth = 1;
      lc.gridx = 2;
      lc.gridy = 0;
      add( lblScale );
      ((GridBagLayout)getLayout()).setConstraints( lblScale, lc );
    }
    lblScale.setText( scs );
    invalidate();
    doLayout();
    if ( ( scs==null ) || ( scs!=null && scs.equals( "" ) ) )
      lblScale.setToolTipText( null );
  } // setScale()
  
  
  // Returns the scale text
  String getScale() {
    if ( lblScale!=null )
      return lblScale.getText();
    return null;
  } // getScale()
  
  
  public void setBusy( boolean b ) { 
    
    if ( !isVisible() )
      //This will cause repainting if the status bar is a part of a parent's childs...
      //Returning here performance gain.
      return;
    
    // --------------------- Busy ball panel --------------------
    
    if ( lblBusy==null ) {
      // notBusyIcon may still be null when setBusy(true) comes first; the label then gets its icon
      // at the setIcon call below.
      lblBusy = new JLabel( notBusyIcon );
      // This makes panel invisible if it has been requested
      // _before_ it's construction.
      lblBusy.setVisible( busyIconVisible );
      if ( lc==null )
        lc = new GridBagConstraints();
      lc.fill = GridBagConstraints.VERTICAL;
      lc.weightx = 0;
      lc.weighty = 1;
      lc.gridwidth = 1;
      lc.gridx = 1;
      lc.gridy = 0;
      add( lblBusy );
      ((GridBagLayout)getLayout()).setConstraints( lblBusy, lc );
    }
    // Load image icon if have not
    if ( b && busyIcon==null )
      busyIcon = new ImageIcon( DefaultStatusBar.class.getResource( "images/orangeball.gif" ) );
    else if ( !b && notBusyIcon==null )
      notBusyIcon = new ImageIcon( DefaultStatusBar.class.getResource( "images/whiteball.gif" ) );
    lblBusy.setIcon( b ? busyIcon : notBusyIcon );
    // When turning busy with a laid-out parent, the ball is painted synchronously so the orange
    // icon appears even if the caller then keeps the event thread busy; otherwise a queued repaint
    // suffices.
    if ( b && getParent().isValid() ) {
      lblBusy.paintImmediately( lblBusy.getVisibleRect() );
    }
    else
      lblBusy.repaint();
    busyB = b;
  } // setBusy()
  
  
  boolean getLblBusy() {
    return busyB;
  }
  
  
  /**
   * sec is the display time in seconds, 0 keeping the message until replaced or cleared; e.g. sec
   * 5 sets the timer's initial delay to 5000 ms, after which clearMessage runs once. A negative
   * sec makes Timer.setInitialDelay throw IllegalArgumentException.
   */
  public void setMessage( String mes, int sec ) { 
    
    // --------------------- Message label -------------------------------
    
    if ( lblMessage==null ) {
      lblMessage = new JLabel( " " );
      if ( lblScale!=null )
        lblMessage.setBorder( lblScale.getBorder() );
      else if ( lblBusy!=null )
        lblMessage.setBorder( lblBusy.getBorder() );
      if ( lblScale!=null )
        lblMessage.setFont( lblScale.getFont() );
      else
        lblMessage.setFont( new Font( "Helvetica", Font.PLAIN, 11 ) );
      lblMessage.setForeground( getForeground() );
      if ( lc==null )
        lc = new GridBagConstraints();
      lc.fill = GridBagConstraints.BOTH;
      lc.weightx = 1;
      lc.weighty = 1;
      lc.gridwidth = 1;
      lc.gridx = 0;
      lc.gridy = 0;
      add( lblMessage );
      ((GridBagLayout)getLayout()).setConstraints( lblMessage, lc );
    }
    // A pending clear from an earlier message is cancelled first, so it cannot wipe this newer
    // text early.
    if ( messageTimer!=null && messageTimer.isRunning() )
      messageTimer.stop();
    if ( sec!=0 ) {
      if ( messageTimer==null ) {
        // The 150 ms delay is never waited on: the timer does not repeat and its initial delay is
        // set from sec before every start.
        messageTimer = new Timer( 150, new ActionListener() {
          public void actionPerformed( java.awt.event.ActionEvent e ) {
            clearMessage();
          } // actionPerformed()
        });
        messageTimer.setRepeats( false );
      }
      if ( messageTimer.isRunning() )
        messageTimer.stop();
      messageTimer.setInitialDelay( sec*1000 );
      messageTimer.start();
    }
    lblMessage.setText( mes );
    lblMessage.setToolTipText( mes );
  } // setMessage()
  
  
  void clearMessage() {
    if ( lblMessage!=null ) {
      // A single space rather than an empty string keeps the label's text height, so the row does
      // not shrink when the message goes away.
      lblMessage.setText( " " );
      lblMessage.setToolTipText( null );
      if ( messageTimer!=null && messageTimer.isRunning() )
        // The timer is running - stop it
        messageTimer.stop();
    }
  }
  
  
  /**
   * The null checks matter because the labels are made lazily and the look and feel may set the
   * panel's foreground during construction, before any label exists.
   */
  public void setForeground( Color color ) {
    super.setForeground( color );
    if ( lblMessage!=null )
      lblMessage.setForeground( color );
    if ( lblScale!=null )
      lblScale.setForeground( color );
    repaint();
  } // setForeground()
  
  
  /**
   * Nothing is written or read, so no label text, icon or timer state is carried through
   * serialization.
   */
  public void writeExternal( ObjectOutput out ) throws IOException { }
  
  public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException { }
  
  
  /**
   * Starts true; only setBusyStateVisible(false) before the ball exists turns it off.
   */
  private boolean busyIconVisible = true;
  
  static final int NORTH = 0;
  static final int SOUTH = 1;
  
  static final long serialVersionUID = 20030518L;
  
  public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/DefaultStatusBar.java,v 1.2 2009/01/24 12:33:16 devuser Exp $";
}
