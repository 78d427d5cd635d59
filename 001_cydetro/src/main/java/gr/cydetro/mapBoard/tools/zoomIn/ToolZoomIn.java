package gr.cydetro.mapBoard.tools.zoomIn;

import gr.cydetro.map.model.RectangularView;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.PaintListener;
import gr.cydetro.mapBoard.ToggleButtonTool;
import gr.cydetro.mapBoard.tools.pan.ToolPan;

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
import javax.swing.SwingUtilities;

/**
 * <p>Title: ToolZoomIn</p>
 *
 * <p>Description: A tool for zoom in by drawing a rectangle. The resultant
 *  map will be the result of viewing the area contained into the rectangle to
 *  the proportion of the view rectangle</p>
 */
public class ToolZoomIn extends ToggleButtonTool implements PaintListener{
 /** The drawplane will receive the events */
 private DrawPane drawPane;
 /** The rectangular view is shown dynamically as the mouse moves */
 private RectangularView rectangle;

/**
 * Constructor
 */
 public ToolZoomIn() {
  // Routes through setLocale so the bundle lookup and initialize run once at construction with the
  // default locale.
  setLocale(Locale.getDefault());
 }

  /**
  * Localizes tool
  * @param locale The locale that will be localized
  */
 @Override
 public void setLocale(java.util.Locale locale) {
  super.setLocale(locale);
  // Runs after super.setLocale so every later locale change reloads help and tip for the new
  // locale.
  localize(locale);
 }
 /** Localize to certain locale
   * @param locale Locale */
 private void localize(Locale locale) {
  ResourceBundle bundle=null;
  String help, tip;
  try {
     // A missing bundle or a missing "help" or "tip" key both throw MissingResourceException, and
     // then the built-in text below replaces both strings.
     bundle=ResourceBundle.getBundle("gr.cydetro.mapBoard.tools.zoomIn.Bundle", locale);
     help = bundle.getString("help");
     tip  = bundle.getString("tip");
  }catch (MissingResourceException mre) {
   // Only Greek gets its own fallback text; every other language falls back to English.
   if (locale.getLanguage().equals("el")) {
    help = "<html>"+
"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-7\">"+
"<body bgcolor=\"#E6DFD3\">"+
"<font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#3366FF\"><b>Εργαλείο μεγέθυνσης</b></font><br>"+
"<font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#333399\">Έχοντας επιλεγμένο το εργαλείο μεγέθυνσης μπορούμε να:<br>"+
"<font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#333399\">- Σχεδιάσουμε ένα παραλληλόγραμμο στην περιοχή του χάρτη και να μεγενθύνουμε στην περιοχή που ορίζει κάνοντας κλικ-και-σύρσιμο του αριστερού κουμπιού του ποντικιού.<br>"+
"<font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#333399\">- Σχεδιάσουμε ένα παραλληλόγραμμο στην περιοχή του χάρτη και να απομακρυνθούμε από την περιοχή που ορίζει κάνοντας κλικ-και-σύρσιμο του δεξιού κουμπιού του ποντικιού. Ο χάρτης θα απομακρυνθεί και θα θέσει ως κέντρο του το κέντρο του παραλληλογράμμου, ενώ η κλίμακα θα μεγεθυνθεί ανάλογα με τις σχέσεις μεγεθών του παραλληλογράμμου και του ορατού πεδίου.</font>"+
"</body></html>";
    tip = "<html><b>Μεγέθυνση σε περιοχή</b><br>Εργαλείο</html>";
   }else {
    help = "<html>"+
"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-7\">"+
"<body bgcolor=\"#E6DFD3\">"+
"<font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#3366FF\"><b>Zoom to rectangle tool</b></font><br>"+
"<font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#333399\">By using the zoom to rectangle tool we can:<br>"+
"<font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#333399\">- Draw a parallelogram on the map and zoom in the area it defines by click-dragging with the left mouse button to that direction.<br>"+
"<font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#333399\">- Draw a parallelogram on the map and zoom out by click-dragging with the left mouse button to that direction. The view will be centered to the center of the parallelogram and the scale will change in accordance to the relation of the size of the parallelogram and the viewing area.</font>"+
"</body></html>";
    tip = "<html><b>Zoom to rectangle</b><br>Tool</html>";
   }
  }
  // The icon is loaded relative to ToolPan's class, not this one, so it comes from ToolPan's
  // package.
  initialize(new ImageIcon(ToolPan.class.getResource("icon.gif")),
              help, tip );
 }

 /** Mutal exclusive tool = true
  * @return boolean*/
 @Override
 public boolean isMutualExclusive() {
  return true;
 }

 /** Zoom in, or out with the right mouse button, by the proportion of the
  * parallelogram we draw to the area of the view
  * @param me MouseEvent
  * @param drawPane DrawPane
  */
 @Override
 public void mouseEvent(MouseEvent me, DrawPane drawPane) {
  /** We can have only one zoomIn tool registered as a paint listener */
  if ((this.drawPane == null) && (drawPane != null)) {
   // Registers with the first non-null pane only, so the tool is added as a paint listener once
   // and later panes never replace it.
   drawPane.addPaintListener(this);
   this.drawPane = drawPane;
  }
  /** The rectangle that will zoom to should be clear (owned by the view) */
  rectangle = drawPane.getAuxiliaryShapesPane().getRectangleOfMouse(me, false);
  switch(me.getID()) {
   case MouseEvent.MOUSE_RELEASED:
    if (rectangle != null) {
     /** search which button of mouse triggered the release */
     if (SwingUtilities.isRightMouseButton(me)) // ZOOM OUT shrink by rectangle
      drawPane.zoomOutByRect(rectangle);
     else  // ZOOM in
      drawPane.zoomToRect(rectangle, true);
     // Cleared after zooming so paintEnded stops drawing the rectangle on the repaint below.
     rectangle = null;
     drawPane.repaint();
    }
   break;
   case MouseEvent.MOUSE_ENTERED:
     drawPane.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    break;
   // Repaints on each drag step so paintEnded redraws the rectangle as it grows.
   case MouseEvent.MOUSE_DRAGGED:
    if (rectangle != null)
     drawPane.repaint();
    break;
  }
 }

/** Draw the rectangle while it is being dragged
 * @param comp JComponent
 * @param g Graphics2D of the layers Image before draw
 * @param posTrans AffineTransform
 * @param invPosTrans AffineTransform
*/
 public void paintEnded(JComponent comp, Graphics2D g, AffineTransform posTrans, AffineTransform invPosTrans) {
  if (rectangle != null) {
   // Moves drawing into map units; stroke widths below are scaled by units per pixel so they stay
   // the same on screen, e.g. 0.5 units per pixel gives a 1.25-unit base stroke, which is 2.5
   // pixels.
   g.transform(posTrans);
   float strokeWidth = (float)(drawPane.getScaleInUPP());
/** Draw the zoom rectangle */
   BasicStroke stroke = new BasicStroke(2.5f*strokeWidth);
   g.setStroke(stroke);
   // A translucent fill, then a dark outline, then a dashed light outline on top.
   g.setPaint(color1);
   g.fill(rectangle);
   g.setPaint(color2);
   g.draw(rectangle);
   // Dashes of 10 and gaps of 25 are multiplied by the scale, so they stay 10 and 25 pixels at any
   // zoom.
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
  // Fixed paint order for this listener among the pane's paint listeners.
  return 500;
 }


 /** Colors */
 private Color color1 = new Color(255, 255, 255, 160); // transparency
 /**
  * Fill is translucent white; the outline is translucent black.
  */
 private Color color2 = new Color(0, 0, 0, 100);

}
