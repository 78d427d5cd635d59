package gr.cydetro.utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A window that shows the pages of a {@link Book} as they will be printed, lets the user switch
 * between portrait and landscape, and prints them.
 */
public class PrintPreview extends JDialog
{
  static final long serialVersionUID = 1L;

  private final ResourceBundle messages;
  private final double scale;
  private Book book;
  private final JPanel pagesPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));

  /**
   * @param owner the window the preview belongs to (may be null)
   * @param book the pages to preview and print
   * @param title the window title; when null, the "Print Preview" text of the locale
   * @param scale the size of the shown pages relative to their printed size (1 = 72 pixels an inch)
   * @param locale the language of the window's texts
   */
  public PrintPreview(JFrame owner, Book book, String title, int scale, Locale locale)
  {
    super(owner);
    // A null locale falls back to the default one.
    messages = ResourceBundle.getBundle(BundleMessages.class.getName(), locale == null ? Locale.getDefault() : locale);
    this.book = book;
    // PageFormat sizes are in points, 1/72 inch, so scale 1 gives 72 pixels an inch.
    this.scale = scale;
    setTitle(title != null ? title : messages.getString("printpreview"));
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JButton print = new JButton(messages.getString("print"));
    print.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        print();
      }
    });
    buttons.add(print);
    final JComboBox orientation = new JComboBox(new String[] {messages.getString("portrait"), messages.getString("landscape")});
    // The first page sets the initial choice; an empty book shows portrait.
    orientation.setSelectedIndex(book.getNumberOfPages() > 0
      && book.getPageFormat(0).getOrientation() != PageFormat.PORTRAIT ? 1 : 0);
    // Added after the initial selection, so setting it does not rebuild the book.
    orientation.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        setOrientation(orientation.getSelectedIndex() == 0 ? PageFormat.PORTRAIT : PageFormat.LANDSCAPE);
      }
    });
    buttons.add(orientation);
    JButton close = new JButton(messages.getString("close"));
    close.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        dispose();
      }
    });
    buttons.add(close);

    pagesPanel.setBackground(Color.GRAY);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(buttons, BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(pagesPanel), BorderLayout.CENTER);
    showPages();
    pack();
    // 20 px is added to the packed size, capped at 900 by 700.
    setSize(Math.min(getWidth() + 20, 900), Math.min(getHeight() + 20, 700));
    setLocationRelativeTo(owner);
  }

  /** Gives every page the orientation and shows the pages again. */
  void setOrientation(int orientation)
  {
    // A new Book is built, so the book passed in keeps its formats; the same Printables are kept.
    Book turned = new Book();
    for (int i = 0; i < book.getNumberOfPages(); i++)
    {
      // Cloned so the caller's PageFormat objects are not changed.
      PageFormat pf = (PageFormat) book.getPageFormat(i).clone();
      pf.setOrientation(orientation);
      turned.append(book.getPrintable(i), pf);
    }
    book = turned;
    showPages();
  }

  private void showPages()
  {
    pagesPanel.removeAll();
    for (int i = 0; i < book.getNumberOfPages(); i++)
    {
      JLabel page = new JLabel(new ImageIcon(renderPage(i)));
      page.setBorder(BorderFactory.createLineBorder(Color.BLACK));
      pagesPanel.add(page);
    }
    pagesPanel.revalidate();
    pagesPanel.repaint();
  }

  /** The page drawn as the printer would draw it, at the preview's scale. */
  BufferedImage renderPage(int pageIndex)
  {
    PageFormat pf = book.getPageFormat(pageIndex);
    // Rounded up so a fractional page still fits: 612 by 792 points at scale 2 gives 1224 by 1584
    // pixels.
    BufferedImage img = new BufferedImage((int) Math.ceil(pf.getWidth() * scale),
      (int) Math.ceil(pf.getHeight() * scale), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    // A TYPE_INT_RGB image starts black, so the page is filled white first.
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, img.getWidth(), img.getHeight());
    g.scale(scale, scale);
    try
    {
      book.getPrintable(pageIndex).print(g, pf, pageIndex);
    }
    catch (PrinterException e)
    {
      // A failed page is shown as far as it was drawn.
      e.printStackTrace();
    }
    finally
    {
      g.dispose();
    }
    return img;
  }

  private void print()
  {
    PrinterJob job = PrinterJob.getPrinterJob();
    // The current book is printed, so the orientation chosen in the preview applies.
    job.setPageable(book);
    // Cancelling the dialog prints nothing.
    if (job.printDialog())
    {
      try
      {
        job.print();
      }
      catch (PrinterException e)
      {
        // Print errors are shown to the user, not thrown.
        JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
      }
    }
  }
}
