/*
 * Lets the user drag a rectangle on a map pane and zoom out by it when the mouse is released. The
 * constructor loads the help text and tooltip, from a resource bundle or from built-in text, and
 * hands them with the icon to the toggle-button base. On its first mouse event the tool registers
 * itself as a paint listener of the pane it receives. After that, mouseEvent keeps the current
 * rectangle in a field that paintEnded reads to draw the drag outline over the map.
 */
package gr.cydetro.mapBoard.tools.zoomOut;

import gr.cydetro.map.model.RectangularView;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.PaintListener;
import gr.cydetro.mapBoard.ToggleButtonTool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * <p>Title: ToolZoomOut</p>
 */
public class ToolZoomOut extends ToggleButtonTool implements PaintListener {
 /**
  * Set once, from the first non-null pane seen in mouseEvent; paintEnded reads its scale from this
  * pane.
  */
 private DrawPane drawPane;
      /** The rectangular view is shown dynamically as the mouse moves */
 private RectangularView rectangle;
 /** Colors */
 private Color color1 = new Color(0, 0, 0, 70); // transparency
 private Color color2 = new Color(255, 255, 255, 160); // transparency



 public ToolZoomOut() {
  ResourceBundle bundle=null;
  String help, tip;
  // The built-in text is used when either the bundle or one of its two keys is missing.
  try {
     bundle=ResourceBundle.getBundle("gr.cydetro.mapBoard.tools.zoomOut.Bundle", Locale.getDefault());
     help = bundle.getString("help");
     tip  = bundle.getString("tip");
  }catch (MissingResourceException mre) {
   if (Locale.getDefault().getLanguage().equals("el")) {
    help = "Σμίκρυνση ανάλογα με τη σχέση μεγέθους περιοχής που ζωγραφίζετε με το ποντίκι στο χάρτη και περιοχής προβολής";
    tip = "Σμίκρυνση με σχέση μεγέθους περιοχής";
   }else {
    help = "Zoom out by the proportion of a rectangle you draw by dragging on the map to the view area";
    tip = "Zoom out by rectangle";
   }
  }
  initialize(new ImageIcon(ToolZoomOut.class.getResource("icon.gif")),
   help,
   tip
  );
 }

/** Mutual exclusive tool */
 @Override
 public boolean isMutualExclusive() {
  return true;
 }

/** Zoom out by the proportion of the rectangle drawn by dragging on the map
  * to the view area. */
 @Override
 public void mouseEvent(MouseEvent me, DrawPane drawPane) {
  /** We can have only one zoomOut tool registered as a paint listener */
  if ((this.drawPane == null) && (drawPane != null)) {
   // The null check on the field means the tool is added as a listener only once, however many
   // events arrive.
   drawPane.addPaintListener(this);
   this.drawPane = drawPane;
  }

  // This runs for every event type, so the field always holds the pane's latest answer and
  // paintEnded only draws while that answer is non-null.
  rectangle = drawPane.getAuxiliaryShapesPane().getRectangleOfMouse(me, true);
  switch(me.getID()) {
   case MouseEvent.MOUSE_RELEASED:
    if (rectangle != null) { // ZOOM OUT shrink by rectangle
     drawPane.zoomOutByRect(rectangle);
     // Clearing the field before the repaint stops paintEnded from drawing the finished rectangle
     // again.
     rectangle = null;
     drawPane.repaint();
    }
   break;
   case MouseEvent.MOUSE_ENTERED:
     drawPane.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    break;
   case MouseEvent.MOUSE_DRAGGED:
    if (rectangle != null)
     drawPane.repaint();
    break;
  }
 }

 public void paintEnded(JComponent comp, Graphics2D g, AffineTransform posTrans, AffineTransform invPosTrans) {
  if (rectangle != null) {
   // After this transform the rectangle is drawn in its own coordinates, so both stroke widths and
   // the dash lengths are multiplied by getScaleInUPP; for example, a scale of 2 gives a 5.0 solid
   // stroke.
   g.transform(posTrans);
   float strokeWidth = (float)(drawPane.getScaleInUPP());
   BasicStroke stroke = new BasicStroke(2.5f*strokeWidth);
   g.setStroke(stroke);
   g.setPaint(color1);
   g.fill(rectangle);
   g.setPaint(color2);
   g.draw(rectangle);
   stroke = new BasicStroke(
    (float)(3*drawPane.getScaleInUPP()),
         BasicStroke.CAP_SQUARE, //END CAP STYLE
         BasicStroke.JOIN_BEVEL, //JOIN STYLE
         0.0f, //MITER LIMIT
         new float[]{10f*strokeWidth, 25f*strokeWidth}, //DASH ARRAY
         0.0f); //DASH PHASE
   g.setPaint(color1);
   g.setStroke(stroke);
   g.draw(rectangle);
  }
 }

public void paintStarted(JComponent comp, Graphics2D g, AffineTransform posTrans, AffineTransform invPosTrans) {
 }

 public int getOrder() {
  return 600;
 }
}
