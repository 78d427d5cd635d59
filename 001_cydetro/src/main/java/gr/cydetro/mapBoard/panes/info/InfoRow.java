/*
 * Shows one geographic feature of a layer as a collapsible panel: a bold title taken from the
 * layer's label or tip field, and a toggle that reveals each other inspectable field as an italic
 * name beside its value. The constructor reads the field names, builds all child components
 * through createUI, and registers a layer listener that rebuilds them when the layer's database
 * link changes. Values are parsed by StringToObjectParser and turned into components by
 * createComponent: HTML editor panes for text and links, underlined clickable labels for file
 * attachments, and MultipleField for arrays holding attachments. Clicking an attachment or
 * activating a link fires a MapBoardActionEvent through the enclosing DrawPane. The expanded flag
 * switches getPreferredSize between the title line alone and the full layout, and dispose
 * unregisters the listener.
 */
package gr.cydetro.mapBoard.panes.info;

import com.zookitec.layout.ComponentEF;
import com.zookitec.layout.ContainerEF;
import com.zookitec.layout.ExplicitConstraints;
import com.zookitec.layout.ExplicitLayout;
import com.zookitec.layout.GroupEF;
import com.zookitec.layout.MathEF;

import gr.cydetro.map.model.BundleUserLayer;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.database.EditableLayerDatabaseLink;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.event.LayerAdapter;
import gr.cydetro.map.model.event.LayerEvent;
import gr.cydetro.map.model.event.LayerListener;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.uri.FileAttachment;
import gr.cydetro.map.model.uri.HREF;
import gr.cydetro.map.model.uri.StringToObjectParser;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.event.MapBoardActionEvent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;

//---------------
/**
 * One row is "Field name : Value".
 * The title shows the feature name (label or tooltip field),
 * the other inspectable fields are shown when the row is expanded.
 *
 */
public class InfoRow extends JPanel {


  /** One row is "Field name : Value".
   *  The title shows the feature name (label or tooltip field),
   *  the other inspectable fields are shown when the row is expanded.
   */
  InfoRow(Layer layer, GeographicFeature gf, Font font) {

    // The font must be set first because createUI derives the title, field label and value fonts
    // from getFont().
    setFont(font);

    this.layer = layer;
    this.gf = gf;

    // fetchFieldNames must run before createUI, which reads fieldNames to decide whether the
    // toggle shows and which rows to build.
    fetchFieldNames();

    expanded = false;

    // ExplicitLayout places the toggle, title and field rows through the ExplicitConstraints given
    // in createUI; the row is transparent so the parent's background shows through.
    setLayout(new ExplicitLayout());
    setOpaque(false);
    createUI();

    // The listener stays registered until dispose or finalize runs, or until the listener finds
    // the row detached.
    layer.addLayerListener(llisten);
  }


  /**
   * Reads the inspectable field names, in the editable link's own order when the link is an
   * EditableLayerDatabaseLink, then drops the field used for the title so it is not repeated as a
   * row. For example a label field NAME with fields NAME, AREA, TYPE leaves AREA, TYPE; every
   * occurrence of the name field is removed.
   */
  private void fetchFieldNames() {
    LayerDatabaseLink dblink = layer.getDatabaseLink();
    String[] inspectableFields;
    if (dblink instanceof EditableLayerDatabaseLink)
      inspectableFields = ((EditableLayerDatabaseLink) dblink).getInspectableFieldNamesOrdered();
    else
      inspectableFields = dblink.getInspectableFieldNames();


    // exclude label field & tooltip field
    String nameField = null;
    if (dblink.getLabelField() != null) {
      nameField = dblink.getLabelField();
    }
    // The tip field is taken as the name field only when the link has no label field at all.
    if (nameField == null && dblink.getTipField() != null)
      nameField = dblink.getTipField();
    if (nameField != null) {
      ArrayList<String> al = new ArrayList<String>();
      for(int i=0; i < inspectableFields.length; i++) {
        if (!nameField.equals(inspectableFields[i]))
          al.add(inspectableFields[i]);
      }
      // Passing a sized String array makes toArray return String[] rather than Object[].
      inspectableFields = al.toArray(new String[al.size()]);
    }

    this.fieldNames = inspectableFields;
  }


  void dispose() {
    // Without this the layer keeps a reference to the row through its listener list.
    layer.removeLayerListener(llisten);
  }

  protected void finalize() throws Throwable {
    layer.removeLayerListener(llisten);
    super.finalize();
  }


  /**
   * Builds the toggle, the title and one label and value pair per field, then ties them together
   * with constraints so the rows stack below the title in fieldNames order. The layer listener
   * calls this again after removeAll, so it must recreate every child and reassign labels and
   * values.
   */
  private void createUI() {
    // ---- interaction button ---------------
    togExpandCollapse = new JToggleButton(new ImageIcon(InfoRow.class.getResource("collapsed.gif")));
    togExpandCollapse.setSelectedIcon(new ImageIcon(InfoRow.class.getResource("expanded.gif")));
    togExpandCollapse.setRolloverSelectedIcon(togExpandCollapse.getSelectedIcon());
    togExpandCollapse.setBorder(new EmptyBorder(1, 1, 1, 1));
    togExpandCollapse.setMargin(new Insets(2, 2, 2, 2));
    // A BasicButtonUI with an empty border makes the toggle draw only its two icons, without
    // look-and-feel button decoration.
    togExpandCollapse.setUI(new BasicButtonUI());
    togExpandCollapse.setOpaque(false);
    togExpandCollapse.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    // The toggle is pinned to the row's top-left corner at its preferred size, since width and
    // height are left null.
    this.add( togExpandCollapse,
              new ExplicitConstraints(togExpandCollapse,
                                      ContainerEF.left(this),
                                      ContainerEF.top(this),
                                      null,
                                      null,
                                      0, 0, true, true));

    // show the button only if there are fields to show
    togExpandCollapse.setVisible(this.fieldNames != null && this.fieldNames.length > 0);

    //-------- TITLE (label field) -------------------------------------
    Object po = StringToObjectParser.getObjects(getTitleText());
    // The title goes through the same parser and createComponent as the values, so links or
    // attachments in a title render the same way; it sits right of the toggle.
    lblName = (JComponent) createComponent(po);
    lblName.setFont(getFont().deriveFont(Font.BOLD));
    this.add( lblName,
              new ExplicitConstraints( lblName,
                                       ComponentEF.right( togExpandCollapse ),
                                       ContainerEF.top(this),
                                       null,
                                       null,
                                       0, 0, true, true));


    //-------- RUN THE INTERACTION ------------------------------------
    togExpandCollapse.addActionListener(
      new ActionListener() {
        // Copies the toggle state into expanded, which switches getPreferredSize to the other
        // mode, then lays out the parent and the enclosing InfoMessage again so the new height
        // takes effect. The cast assumes the row sits inside an InfoMessage.
        public void actionPerformed(ActionEvent e){
          InfoRow.this.setExpanded(togExpandCollapse.isSelected());
          InfoRow.this.getParent().invalidate();
          InfoRow.this.getParent().validate();
          InfoRow.this.getParent().repaint();
          ((InfoMessage) SwingUtilities.getAncestorOfClass(InfoMessage.class, InfoRow.this)).revalidate();
        }
      }
    );
    //------------------------------------------------------------------


    ArrayList<FieldLabel> labelsL = new ArrayList<FieldLabel>();
    ArrayList<Component> valuesL = new ArrayList<Component>();


    LayerDatabaseLink dblink =layer.getDatabaseLink();
    // Without a link or with no fields the lists stay empty, and the name-only branch below is
    // used.
    if (dblink != null && fieldNames != null && fieldNames.length > 0) {
      for (int i=0; i<fieldNames.length; i++) {
        // The value is looked up by field name and this feature's ID and can be null.
        Object o = dblink.getValueAt(fieldNames[i], gf.getID());

        // ----------- LABEL --------------------
        // add 2 spaces at the end as fixed gap
        labelsL.add( new FieldLabel( dblink.getFieldNameAlias(fieldNames[i]) + "  ") );



        // ------------- VALUE ----------------------------------------------------------------------
        // show boolean values (field type 7) as localized text
        if (o != null) {
          // Fields of type 7 are shown as localized true or false text: a value whose text
          // Boolean.parseBoolean accepts, "true" in any case, gives the "true" message, and any
          // other value gives "false".
          if (dblink.getFieldType(fieldNames[i]) == 7) {
            if ( Boolean.parseBoolean(o.toString()) )
              o = BundleUserLayer.getMessage("true");
            else
              o = BundleUserLayer.getMessage("false");
          }
        }
        // A null value becomes an empty string so the parser and createComponent always receive
        // text.
        if (o == null)
          o = "";

        po = StringToObjectParser.getObjects(o.toString());
        valuesL.add( createComponent(po) );
        // ----------------------------------------------------------------------------------------
      }
    } // if

    // With no rows the toggle is hidden and the preferred layout size is just the title's right
    // edge by its preferred height.
    if (labelsL.size() == 0) {
      // name only
      togExpandCollapse.setVisible(false);
      ((ExplicitLayout) this.getLayout()).setPreferredLayoutSize( ComponentEF.right(lblName),
                                                                  ComponentEF.preferredHeight(lblName));
    }
    else {
      // labels and values are copied into arrays because the GroupEF expressions need arrays, and
      // they make every label column as wide as the widest label.
      labels = new Component[labelsL.size()];
      for(int i=0; i < labelsL.size(); i++)
        labels[i] = labelsL.get(i);

      values = new Component[valuesL.size()];
      for(int i=0; i < valuesL.size(); i++)
        values[i] = valuesL.get(i);


      // constraints
      Component previous = lblName;
      // Each label is left-aligned with the title and placed under the previous row; its value
      // starts at the label's right edge and gets the container width minus the title's left
      // offset minus the widest label. With a width of 300, a title at 20 and a widest label of 80
      // the value is 200 wide. Both cells take the taller of the two preferred heights so they
      // line up.
      for(int i=0; i < labelsL.size(); i++) {
        JLabel fl = labelsL.get(i);
        JComponent fv = (JComponent) valuesL.get(i);

        this.add( fl,
                  new ExplicitConstraints(fl,
                                          ComponentEF.left(lblName),
                                          ComponentEF.bottom(previous),
                                          GroupEF.preferredWidthMax(labels),
                                          GroupEF.preferredHeightMax(new Component[]{fl, fv}),
                                          0, 0, true, true) );

        this.add( fv,
                  new ExplicitConstraints(fv,
                                          ComponentEF.right(fl),
                                          ComponentEF.bottom(previous),
                                          ContainerEF.width(this)
                                              .subtract( ComponentEF.left(lblName))
                                              .subtract( GroupEF.preferredWidthMax(labels) ),
                                          GroupEF.preferredHeightMax(new Component[]{fl, fv}),
                                          0, 0, true, true) );
        // Only odd rows are opaque, so the translucent FIELD_MARK_COLOR shades every second row:
        // row 0 is plain, row 1 shaded, row 2 plain.
        fl.setOpaque(i % 2 != 0);
        fv.setOpaque(i % 2 != 0);

        // don't use component's height only width
        if (fv.getPreferredSize().width > fl.getPreferredSize().height)
          previous = fv;
        else
          previous = fl;
      }
      // max total row size

      ((ExplicitLayout)this.getLayout()).setPreferredLayoutSize(
          MathEF.max( ComponentEF.right(lblName),
                      GroupEF.preferredWidthMax(labels)
                        .add( GroupEF.preferredWidthMax(values))
                        .add( ComponentEF.left(lblName))),
          ComponentEF.preferredHeight(lblName).add( GroupEF.preferredHeightSum(values)) );
    }

  }


  /**
   * Turns a parsed value into a component. An array without any FileAttachment is joined into one
   * HTML string with links as anchors, so it then takes the single-value path and becomes a
   * TextField. An array with attachments becomes a MultipleField, stacked vertically only if every
   * item is an attachment. A single attachment becomes a ClickableField with an icon for its
   * format, HREF and URL become anchor TextFields, and anything else is shown as its toString.
   */
  private Component createComponent(Object o) {

    // ---- replace into a single String ------------
    if (o instanceof Object[] && !someFileAttachments((Object[]) o) ) {
      StringBuilder sb = new StringBuilder();
      Object[] c = (Object[]) o;
      for(int i=0; i < c.length; i++) {
        // An HREF shows its name as the link text, while a URL shows its full string as both
        // target and text; an HREF with name N and href H gives an anchor to H reading N.
        if (c[i] instanceof HREF) {
          sb.append("<a href=\"");
          sb.append( ((HREF)c[i]).href);
          sb.append("\">");
          sb.append( ((HREF)c[i]).name);
          sb.append("</a>");
        }
        else
        if (c[i] instanceof URL) {
          sb.append("<a href=\"");
          sb.append( ((URL)c[i]).toString() );
          sb.append("\">");
          sb.append( ((URL)c[i]).toString() );
          sb.append("</a>");
        }
        else
          sb.append( c[i].toString() );
      }
      // o now holds a String, so the array test below no longer matches.
      o = sb.toString();
    }


    //------------------------------------------------------------------------------------
    if (o instanceof Object[]) {
      // have an array of Objects containing FileAttachments.
      // If all are FileAttachments they are placed one under the other,
      // otherwise the objects are placed side by side.
      return new MultipleField((Object[])o, allFileAttachments((Object[])o));
    }
    else {
      if (o instanceof FileAttachment) {
        FileAttachment fat = (FileAttachment) o;
        // The label shows the attachment's name, while fat.toString() is the value carried by the
        // click event.
        ClickableField cf = new ClickableField(fat.getName(), fat.toString());
        // set icon, depending on format
        if (fat.isDocument())
          cf.setIcon(ICON_DOCUMENT);
        else
          if (fat.isImage())
            cf.setIcon(ICON_IMAGE);
          else
            if (fat.isAudio())
              cf.setIcon(ICON_AUDIO);
            else
              if (fat.isVideo())
                cf.setIcon(ICON_VIDEO);
              else
                cf.setIcon(ICON_UNKNOWN);
        // make underlined text not blue
        cf.setForeground(UIManager.getColor("textText"));
        return cf;
      }
      else {
        // These tests run in order, so an object that is neither an attachment, an HREF nor a URL
        // falls through to plain text.
        if (o instanceof HREF) {
          StringBuilder sb = new StringBuilder();
          sb.append("<a href=\"");
          sb.append( ((HREF)o).href);
          sb.append("\">");
          sb.append( ((HREF)o).name);
          sb.append("</a>");
          return new TextField(sb.toString());
        }
        else {
          if (o instanceof URL) {
            StringBuilder sb = new StringBuilder();
            sb.append("<a href=\"");
            sb.append( ((URL)o).toString() );
            sb.append("\">");
            sb.append( ((URL)o).toString() );
            sb.append("</a>");
            return new TextField(sb.toString());
          }
          else
          // else, assume string
          return new TextField(o.toString());
        }
      }

    }
  }


  /**
   * Uses the label field's value first, and the tip field's value when there is no label field or
   * its value is null. When the chosen field's name is forced, its alias and ": " come before the
   * value, and a null or empty value shows as "-". For example a forced label with alias Name and
   * value X gives "Name: X", and an empty value gives "Name: -".
   */
  String getTitleText() {

    // ---- label --------
    Object val = null;
    LayerDatabaseLink dblink = layer.getDatabaseLink();
    boolean isNameBoolean = false;
    String fieldName = null;
    if (dblink.getLabelField() != null) {
      val =  dblink.getValueAt(dblink.getLabelField(), gf.getID());
      if (dblink.isLabelFieldNameForced())
        fieldName = dblink.getFieldNameAlias(dblink.getLabelField()) + ": ";
      // As with row values, type 7 marks a value to be shown as localized true or false text.
      if (dblink.getFieldType(dblink.getLabelField()) == 7)
        isNameBoolean = true;
    }

    // ---- tip --------
    if (val == null && dblink.getTipField() != null) {
      val =  dblink.getValueAt(dblink.getTipField(), gf.getID());
      if (dblink.isTipFieldNameForced())
        fieldName = dblink.getFieldNameAlias(dblink.getTipField()) + ": ";
      if (dblink.getFieldType(dblink.getTipField()) == 7)
        isNameBoolean = true;
    }


    String sval;
    if (val != null) {
      sval = val.toString();
      if (isNameBoolean) {
        if ( Boolean.parseBoolean(sval) )
          sval = BundleUserLayer.getMessage("true");
        else
          sval = BundleUserLayer.getMessage("false");
      }
      // An empty value is shown as "-" so the title line never collapses to nothing.
      if (sval.length() == 0)
        sval = "-";
    }
    else
      sval = "-";

    if (fieldName != null && fieldName.length() > 0)
      sval = fieldName + sval;
    return sval;
  }

  /**
   * Stops at the first item that is not an attachment; an empty array returns true.
   */
  private boolean allFileAttachments(Object[] o) {
    boolean allAttch = true;
    for(int i=0; i<o.length && allAttch; i++) {
      allAttch = (o[i] instanceof FileAttachment);
    }
    return allAttch;
  }

  /**
   * Returns true at the first attachment found; an empty array returns false.
   */
  private boolean someFileAttachments(Object[] o) {
    for(int i=0; i<o.length; i++)
      if (o[i] instanceof FileAttachment)
        return true;
    return false;
  }



  /**
   * Expanded rows use the size set on the ExplicitLayout in createUI. Collapsed rows add the
   * title's width, the toggle's width and a 3 pixel gap, and take the taller of the two heights: a
   * 120 by 16 title and a 14 by 18 toggle give 137 by 18.
   */
  public Dimension getPreferredSize() {
    if (expanded)
      // use LayoutManager (Explicit)
      return getLayout().preferredLayoutSize(this);
    else {
      // calculate the preferred size myself
      Dimension d = lblName.getPreferredSize();
      int prefWidth = d.width;
      int prefHeight = d.height;

      d = togExpandCollapse.getPreferredSize();
      int margin = 3 + d.width;

      prefWidth += margin;
      if (prefHeight < d.height)
        prefHeight = d.height;

      return new Dimension(prefWidth,prefHeight);
    }
  }

  /**
   * Also updates the toggle so it matches when expansion is set from code; it does not lay out the
   * parent again.
   */
  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
    togExpandCollapse.setSelected(expanded);
  }

  /**
   * Depends only on fieldNames, the fields left after the title field is removed.
   */
  public boolean isExpandable() {
    if (this.fieldNames != null && this.fieldNames.length > 0)
      return true;
    else
      return false;
  }

  public String toString() {
    // Before createUI has built the title there is nothing to delegate to.
    if (lblName == null)
      return super.toString();
    else
      return lblName.toString();
  }


//----------------------------- INNER PRIVATE CLASSES ------------------------------

  // The Field Label
  //--------------------------------
  private class FieldLabel extends JLabel {

    /**
     * The field name label: italic, with the shared translucent mark colour as its background,
     * shown only where the row is opaque.
     */
    public FieldLabel(String text) {
      super(text);
      setFont(InfoRow.this.getFont().deriveFont(Font.ITALIC));
      setBackground(InfoRow.FIELD_MARK_COLOR);
    }
    /**
     * A UIResource colour is a look-and-feel default, so it is replaced by the row's own
     * foreground; a colour set explicitly is kept.
     */
    public Color getForeground() {
      Color c = super.getForeground();
      if (c instanceof UIResource)
        return InfoRow.this.getForeground();
      else
        return c;
    }
  }
  //--------------------------------


  // A Clickable Field
  //--------------------------------
  private class ClickableField extends JLabel {

    public ClickableField(String text, final Object value) {
      // The text is wrapped in an HTML underline so the label reads as a link.
      super( new StringBuilder("<html><u>").append(text).append("</u></html>").toString() );
      setFont( InfoRow.this.getFont() );
      setForeground(CLICKABLE_FIELD_COLOR);
      setBackground(FIELD_MARK_COLOR);
      setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

      addMouseListener(
        new MouseAdapter() {
          // Acts only inside a DrawPane. It shows a wait cursor, gives the feature its layer,
          // builds an event at the enclosing InfoMessage's location carrying the feature and this
          // field's value, fires it through the DrawPane, then restores the cursor. The
          // InfoMessage lookup assumes such an ancestor.
          public void mouseClicked(MouseEvent e) {
            DrawPane dp = (DrawPane) SwingUtilities.getAncestorOfClass(DrawPane.class, InfoRow.this.getParent() );
            if (dp != null) {
              // set cursor as wait
              Cursor old = getCursor();
              setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
              // create an event
              InfoMessage im = (InfoMessage) SwingUtilities.getAncestorOfClass( InfoMessage.class, InfoRow.this);
              // The layer is set on the feature before firing so the event's receiver can reach
              // the feature's layer.
              gf.setLayer(layer);
              MapBoardActionEvent ev = new MapBoardActionEvent( dp.getMapBoard(),
                                                                2,
                                                                im.getMessageLocation().x,
                                                                im.getMessageLocation().y,
                                                                gf, value);
              // fire the event
              dp.fireMapBoardActionEvent(ev);
              setCursor(old);
            }
          }
        }
      );
    }

    public Color getForeground() {
      Color c = super.getForeground();
      if (c instanceof UIResource)
        return InfoRow.this.getForeground();
      else
        return c;
    }
  }
  //--------------------------------


  // A value text field
  //--------------------------------
  private class TextField extends JEditorPane {


    /**
     * A read-only, transparent HTML editor pane; each newline becomes a paragraph break, so "a"
     * newline "b" becomes "<html>a<p>b</html>".
     */
    public TextField(String text) {


      this.setContentType("text/html");

      // force html font use
      StringBuilder sb = new StringBuilder();
      sb.append("<html>");
      sb.append( text.replace("\n","<p>") );
      sb.append("</html>");

      setText(sb.toString());

      // The font is applied after setText because the overriding setFont writes font attributes
      // only over text already present.
      setFont(InfoRow.this.getFont());
      setEditable(false);
      setOpaque(false);
      setBackground(FIELD_MARK_COLOR);
      setBorder(null);

      addHyperlinkListener( new TFHyperlinkListener() );

    }


    /**
     * HTML content does not follow the component's font, so family, size, bold and italic are
     * written as character attributes over the whole document. This is skipped while the document
     * is empty, and the cast relies on the HTML content type giving a styled document.
     */
    public void setFont(Font font) {
      super.setFont(font);

      if ( (getDocument() != null) && (getDocument().getLength() > 0) ) {
        // this is not set when the text of the component is filled
        SimpleAttributeSet attr = new SimpleAttributeSet();
        attr.addAttribute( StyleConstants.FontFamily, font.getFamily() );
        attr.addAttribute( StyleConstants.FontSize, new Integer(font.getSize()) );
        attr.addAttribute( StyleConstants.FontConstants.Bold, new Boolean(font.isBold()) );
        attr.addAttribute( StyleConstants.FontConstants.Italic, new Boolean(font.isItalic()) );
        ((StyledDocument)getDocument()).setCharacterAttributes(0, getDocument().getLength(), attr, false);
      }
    }

    /**
     * Turns on text and shape antialiasing before the normal painting.
     */
    public void paint(Graphics g) {

      ((Graphics2D) g).setRenderingHint(
        RenderingHints.KEY_TEXT_ANTIALIASING,
        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

      ((Graphics2D) g).setRenderingHint(
          RenderingHints.KEY_ANTIALIASING,
          RenderingHints.VALUE_ANTIALIAS_ON);

      super.paint(g);
    }

    /**
     * Width is 1.2 times the width of the plain document text, not the markup, capped at 450: text
     * 300 wide gives 360, text 500 wide gives 600 and then 450. The root view is then sized to
     * that width so the height of the wrapped text can be measured; the height 5 is only a
     * starting value.
     */
    public Dimension getPreferredSize() {
      Dimension d = super.getPreferredSize();

      //----------------------------------------------------
      // #1. the default preferred width is not always correct,
      // so estimate it from the text width (max 450)
      FontMetrics fm = getFontMetrics(getFont());
      try {
        int w = (int) (1.2 * fm.stringWidth( getDocument().getText(0, getDocument().getLength())) );
        d.width = w;
        if (d.width > 450)
          d.width = 450;

      } catch (BadLocationException e) {
        e.printStackTrace();
      }

      //----------------------------------------------------

      // #2. lay out the text at that width to obtain the height
      View v = getUI().getRootView(this);
      v.setSize(d.width, 5);
      d.height = (int) v.getPreferredSpan(View.Y_AXIS);
      return d;
    }

    public Color getForeground() {
      Color c = super.getForeground();
      if (c instanceof UIResource)
        return InfoRow.this.getForeground();
      else
        return super.getForeground();
    }



    /**
     * Only ACTIVATED events, meaning a clicked link, act. The link's URL string is used when the
     * pane could build a URL, otherwise the raw href description, and it is fired in the same way
     * as a ClickableField click.
     */
    private class TFHyperlinkListener implements HyperlinkListener {

      public void hyperlinkUpdate(HyperlinkEvent e) {

        if (HyperlinkEvent.EventType.ACTIVATED.equals( e.getEventType() ) ) {

          DrawPane dp = (DrawPane) SwingUtilities.getAncestorOfClass(DrawPane.class, InfoRow.this.getParent() );
          if (dp != null) {
            // set cursor as wait
            Cursor old = TextField.this.getCursor();
            TextField.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // create an event
            InfoMessage im = (InfoMessage) SwingUtilities.getAncestorOfClass( InfoMessage.class, InfoRow.this);
            gf.setLayer(layer);

            String url;
            if (e.getURL() != null)
              url = e.getURL().toString();
            else
              url = e.getDescription();


            MapBoardActionEvent ev = new MapBoardActionEvent( dp.getMapBoard(),
                                                              2,
                                                              im.getMessageLocation().x,
                                                              im.getMessageLocation().y,
                                                              gf, url );
            // fire the event
            dp.fireMapBoardActionEvent(ev);
            TextField.this.setCursor(old);
          }

        }

      }
    }

  }
  //--------------------------------


  // Text with multiple items
  //--------------------------------
  private class MultipleField extends JLabel {

    /**
     * Kept so setFont and calculatePreferredSize can reach every child item.
     */
    private Component[] components;

    /**
     * A JLabel used as a container. Vertical placement puts each item in a one-column GridLayout
     * cell; horizontal placement chains each item to the right of the previous one, top-aligned.
     * Each item goes through createComponent again, and an empty array shows a single space so the
     * field keeps a text height.
     */
    public MultipleField(Object[] o, boolean verticalPlacement) {
      components = new Component[o.length];
      if (o.length != 0) {
        if (verticalPlacement) {
          setLayout(new GridLayout(o.length, 1));
          Component c;
          for(int i=0; i < o.length; i++) {
            c = createComponent(o[i]);
            this.add(c);
            components[i] = c;
          }
        }
        else {
          ExplicitLayout el = new ExplicitLayout();
          setLayout(el);
          Component c;
          Component pr = null;
          for(int i=0; i < o.length; i++) {
            c = createComponent(o[i]);
            this.add(c,
                     new ExplicitConstraints( c,
                                              (pr == null) ? ContainerEF.left(this) : ComponentEF.right(pr),
                                              ContainerEF.top(this),
                                              null,
                                              null,
                                              0, 0, true, true) );
            components[i] = c;
            pr = c;
          }
        }
      }
      else
        setText(" ");

      // Passes the row's font to every item and recomputes the size.
      setFont( InfoRow.this.getFont() );

      calculatePreferredSize();
      setBackground(FIELD_MARK_COLOR);
    }

    public void setFont(Font font) {
      super.setFont(font);
      // The null check covers setFont calls made while the JLabel is being constructed, before
      // components is assigned.
      if (components != null)
        for(int i=0; i < components.length; i++)
          components[i].setFont(font);

      // re-calculate the preferred size
      calculatePreferredSize();

      repaint();
    }

    public Color getForeground() {
      Color c = super.getForeground();
      if (c instanceof UIResource)
        return InfoRow.this.getForeground();
      else
        return c;
    }

    /**
     * Horizontal layout sums the widths and takes the tallest height; vertical layout sums the
     * heights and takes the widest width. Items of 40 by 16 and 60 by 20 give 100 by 20 side by
     * side, or 60 by 36 stacked. The result is fixed with setPreferredSize, so it must be
     * recomputed when a child's size changes.
     */
    private void calculatePreferredSize() {
      if (components != null && components.length > 0) {

        int width, height;
        if (getLayout() instanceof ExplicitLayout) {
          width = 0;
          height = -1;
          for (int i = components.length - 1; i >= 0 ; i --) {
            Dimension d = components[i].getPreferredSize();
            width += d.width;
            height = Math.max(height, d.height);
          }
        }
        else {
          width = -1;
          height = 0;
          for (int i = components.length - 1; i >= 0 ; i --) {
            Dimension d = components[i].getPreferredSize();
            height += d.height;
            width = Math.max(width, d.width);
          }
        }

        setPreferredSize(new Dimension(width, height));
      }
    }


  }
  //--------------------------------


  //-----------------------------------------------------------------

  private LayerListener llisten = new LayerAdapter() {
                                    // If the row has no parent it stops listening and returns.
                                    // Otherwise it reads the field names again, removes every
                                    // child, rebuilds them and revalidates the parent;
                                    // fetchFieldNames must come before createUI.
                                    public void layerDatabaseLinkChanged(LayerEvent e) {
                                      // the row is no longer shown: stop listening to avoid a memory leak
                                      if (InfoRow.this.getParent() == null) {
                                        layer.removeLayerListener(llisten);
                                        return;
                                      }

                                      InfoRow.this.fetchFieldNames();
                                      InfoRow.this.removeAll();
                                      InfoRow.this.createUI();
                                      // createUI creates a new toggle that starts unselected, so
                                      // its selection is restored from expanded.
                                      InfoRow.this.togExpandCollapse.setSelected(expanded);
                                      ((JComponent)InfoRow.this.getParent()).revalidate();
                                    }
                                  };

//------------------------------- VARIABLES --------------------------------------------


  Layer layer;
  /**
   * The inspectable fields minus the title field; when null or empty the row cannot be expanded.
   */
  String[] fieldNames;
  GeographicFeature gf;


  /**
   * Chooses the mode of getPreferredSize; it starts false.
   */
  private boolean expanded;
  private JToggleButton togExpandCollapse;
  private JComponent lblName;


  /**
   * Filled by createUI only when there is at least one field row.
   */
  private Component[] labels;
  private Component[] values;


  private static final Color CLICKABLE_FIELD_COLOR = new Color(0, 0, 0xC0);
  /**
   * Black with an alpha of 0x20 out of 255, about 12.5 percent, so it darkens any background
   * slightly.
   */
  private static final Color FIELD_MARK_COLOR = new Color(0, 0, 0, 0x20);

  static int MAX_VALUE_LENGTH = 70;

  /**
   * Loaded once from resources next to this class and shared by all rows.
   */
  private static final ImageIcon ICON_DOCUMENT = new ImageIcon( InfoRow.class.getResource("text.gif") );
  private static final ImageIcon ICON_IMAGE = new ImageIcon( InfoRow.class.getResource("image.gif") );
  private static final ImageIcon ICON_AUDIO = new ImageIcon( InfoRow.class.getResource("audio.gif") );
  private static final ImageIcon ICON_VIDEO = new ImageIcon( InfoRow.class.getResource("video.gif") );
  private static final ImageIcon ICON_UNKNOWN = new ImageIcon( InfoRow.class.getResource("unknown.gif") );



  public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/panes/info/InfoRow.java,v 1.8 2009/02/17 17:33:35 devuser Exp $";
}
