package gr.cydetro.mapBoard.tools.meter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Gives the button an empty border while the mouse is pressed on it and restores its
 * original border when the mouse is released.
 */
final class ButtonBorderPressListener extends MouseAdapter {
  private final JButton button;
  /**
   * The border to restore on release, fixed at construction.
   */
  private final Border  border;


  final ToolMeter meter;

  /** Creates a new instance of this listener. */
  ButtonBorderPressListener(final ToolMeter meter, final JButton button, final Border border) {
    this.meter  = meter;
    this.button = button;
    this.border = border;
  }

  /**
   * Sets the button's border to an {@link EmptyBorder} one pixel thick on all sides.
   *
   * @see JButton#setBorder(Border)
   */
  @Override
  public void mousePressed(final MouseEvent me) {
    // A fresh one-pixel empty border keeps the same insets as a typical one-pixel line border, so
    // the icon does not shift while pressed.
    button.setBorder(new EmptyBorder(1, 1, 1, 1));
  }

  /**
   * Restores the button's original border.
   *
   * @see JButton#setBorder(Border)
   */
  @Override
  public void mouseReleased(final MouseEvent me) {
    // Restores the border captured at construction, not the one present at press time; a border
    // set on the button in between is overwritten here.
    button.setBorder(border);
  }
}
