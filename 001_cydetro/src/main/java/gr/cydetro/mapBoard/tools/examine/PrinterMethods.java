package gr.cydetro.mapBoard.tools.examine;

import java.awt.print.PrinterException;
import java.text.MessageFormat;

import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JEditorPane;

/**
 * Printing of the text of the examine tool's tips.
 */
class PrinterMethods {

  /**
   * No instances: the class only holds a static helper.
   */
  private PrinterMethods() {
  }

  /**
   * Prints the text of an editor pane with a header and a footer on each page.
   *
   * @param txt the pane whose text is printed
   * @param header the header of each page, or null
   * @param footer the footer of each page ({0} is the page number), or null
   * @param showPrintDialog whether the print dialog is shown first
   * @param service the print service, or null for the default one
   * @param attributes the print attributes, or null
   * @param interactive whether a status dialog is shown while printing
   * @return true if printing completed, false if the user cancelled it
   * @throws PrinterException if printing fails
   */
  static boolean print(JEditorPane txt, MessageFormat header, MessageFormat footer, boolean showPrintDialog,
      PrintService service, PrintRequestAttributeSet attributes, boolean interactive) throws PrinterException {
    // JTextComponent.print throws HeadlessException when asked for a dialog or an interactive run
    // without a display. Called on the event dispatch thread with interactive false, it blocks
    // that thread until printing is done.
    return txt.print(header, footer, showPrintDialog, service, attributes, interactive);
  }
}
