package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import com.zookitec.layout.ComponentEF;
import com.zookitec.layout.ContainerEF;
import com.zookitec.layout.ExplicitConstraints;
import com.zookitec.layout.ExplicitLayout;
import com.zookitec.layout.Expression;
import com.zookitec.layout.GroupEF;
import com.zookitec.layout.MathEF;

import gr.cydetro.map.model.BundleUserLayer;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.RTreeLayer;
import gr.cydetro.map.model.UserLayer;
import gr.cydetro.map.model.VectorLayer;
import gr.cydetro.map.model.database.AbstractLayerDatabaseLink;
import gr.cydetro.map.model.database.EditableLayerDatabaseLink;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.IPolyLine;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.map.model.geofeature.Polygon;
import gr.cydetro.map.model.uri.FileAttachment;
import gr.cydetro.utils.Base64;
import gr.cydetro.utils.ImageConverter;
import gr.cydetro.utils.iconLibrary.IconLibrary;
import gr.cydetro.utils.iconLibrary.IconLibraryComponent;
import gr.cydetro.utils.iconLibrary.IconLibraryPool;
import gr.cydetro.utils.iconLibrary.LibraryIcon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.BadLocationException;

/**
 * The <code>DefaultGeographicFeatureEditor</code> is a dialog for adding and
 * editing the records of <code>GeographicFeature</code>s (package
 * <code>gr.cydetro.map.model.geofeature</code>). For every inspectable field
 * of the layer's database table an editor with a label is shown; the
 * components are arranged with the <code>ExplicitLayout</code> layout manager.
 * <p>
 * For <code>UserLayer</code>s an icon can be chosen from an icon library or
 * from an image file. <code>IPolyLine</code>s and <code>Polygon</code>s also
 * have an outline color, an outline width and (for <code>Polygon</code>s) a
 * fill color. These are saved in the <code>VISUAL_PROPERTIES_DFLT</code> field.
 */
public class DefaultGeographicFeatureEditor extends JDialog implements GeographicFeatureEditor {

	/**
	 * The user component that initiates the editing.
	 */
	protected JComponent initiator;
	
	// GUI components
	
	/**
	 * The main panel of this editor.
	 */
	protected JPanel main;
	
	/**
	 * Panel hosting <code>Editor</code>s for database table fields.
	 * This panel is contained by a scroll-pane.
	 */
	protected JPanel editorPanel;

	/**
	 * Panel that groups icon- or symbol-related controls. This panel is
	 * used in <code>UserLayer</code> layers.
	 * @see gr.cydetro.map.model.UserLayer
	 */
	protected JPanel symbolPanel;

	/**
	 * Heading label of the appearance controls.
	 */
	protected JLabel lblIcon;
	
	/**
	 * Label showing the selected icon.
	 */
	protected JLabel lblIcon2;

	/**
	 * Toggle button for icon library control.
	 */
	protected JToggleButton btnLibrary;

	/**
	 * Button for invoking the file chooser the user needs to select an
	 * image to be used as icon.
	 */
	protected JButton btnBrowse;

	/**
	 * Button for outline color selection. Present only for
	 * <code>IPolyLine</code> and <code>Polygon</code> geographic
	 * features.
	 *
	 */
	protected JButton btnOutlineColor;
	
	/**
	 * Combo-box for outline width selection. Present only for
	 * <code>IPolyLine</code> and <code>Polygon</code> geographic
	 * features.
	 *
	 */
	protected JComboBox cmxOutlineWidth;

	/**
	 * Button for fill color selection. Enabled only for
	 * <code>Polygon</code> geographic features.
	 *
	 */
	protected JButton btnFillColor;

	/**
	 * Button for record input or changes submission to the layer's
	 * database table.
	 */
	protected JButton btnOK;

	/**
	 * Button for canceling user's most recent input.
	 */
	protected JButton btnCancel;
	
	/**
	 * A <code>JTextField</code> used for measuring font metrics. 
	 */
	protected JTextField txtFieldMetric;

	protected JLabel lblLibrary;

	/**
	 * Library of icons connected to this editor.
	 * @see IconLibrary
	 */
	protected IconLibrary iconLibrary;

	/**
	 * Visual component (see <code>IconLibraryComponent</code>) showing
	 * the icons provided by the <code>IconLibrary</code>.
	 * @see IconLibraryComponent
	 */
	protected IconLibraryComponent iconLibraryComponent;

	/**
	 * File chooser for icon and attachment selection.
	 */
	protected JFileChooser fchooser;

	/**
	 * The name of the icon. In case the icon is retrieved
	 * from a file, this is the file name without extension.
	 */
	protected String iconName;

	/**
	 * Determines whether the input was accepted.
	 */
	protected boolean isOK;
	
	/**
	 * The currently pending layer.
	 */
	protected Layer layer;
	
	/**
	 * The currently pending geographic feature.
	 */
	protected GeographicFeature gf;
	
	/**
	 * A flag to indicate whether the dialog is used to edit or to create
	 * a new <code>GeographicFeature</code>.
	 */
	protected boolean isEditing;

	/**
	 * Constructs a new modal dialog for the user component that
	 * initiates the editing. The dialog is initially invisible.
	 * 
	 * @param initiator		The user component that initiates the editing.
	 */
	public DefaultGeographicFeatureEditor(JComponent initiator) {
		// Initialize the dialog
	    super((Frame)SwingUtilities.getAncestorOfClass(Frame.class,initiator),BundleMessages.getMessage("titleins"), true);
	    this.initiator = initiator;
	    setLocale(Locale.getDefault());
	    
		this.isEditing = false;
	    editors = new HashMap<String, Editor>();
	    
	    lblIcon = new JLabel(BundleUserLayer.getMessage("APPEARENCE"));
		
		lblIcon2 = new JLabel();
		lblIcon2.setHorizontalAlignment(SwingConstants.CENTER);
		lblIcon2.setBorder(UIManager.getBorder("TextField.border"));

		// Outline color and width
		btnOutlineColor = new JButton(new ImageIcon(ToolEditGeographicFeature.class.getResource("outline.png"))){
			private Icon overlayed;
			private Color lastColor = null; 
			public Icon getIcon() {
				Icon ic = super.getIcon();
				if(ic!=null){
					// The tinted copy is cached and rebuilt only when the color changes. The 3 px
					// bar is drawn at y 17 to 19, which assumes an icon at least 20 px tall.
					if(overlayed!=null && outlineColor.equals(lastColor)) ic=overlayed;
					else {
						BufferedImage bim = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(ic.getIconWidth(),ic.getIconHeight(), Transparency.TRANSLUCENT);
						Graphics2D g2 = bim.createGraphics();
						ic.paintIcon(btnOutlineColor,g2,0,0);
						g2.setPaint(outlineColor);
						g2.fillRect(1, 17,17,3);
						g2.dispose();
						
						overlayed = new ImageIcon(bim);
						ic=overlayed;
						lastColor =outlineColor;
					}
				}
				return ic;
			}	
		};
		btnOutlineColor.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				Color c = JColorChooser.showDialog(DefaultGeographicFeatureEditor.this, "", outlineColor);
				if(c!=null) {
					outlineColor=c;
					btnOutlineColor.repaint();
				}
				
			}
		});
		btnOutlineColor.setMargin(new Insets(0,0,0,0));
	
		DefaultComboBoxModel ocm = new DefaultComboBoxModel();
		ocm.addElement(new ImageIcon(ToolEditGeographicFeature.class.getResource("stroke1.gif")));
		ocm.addElement(new ImageIcon(ToolEditGeographicFeature.class.getResource("stroke2.gif")));
		ocm.addElement(new ImageIcon(ToolEditGeographicFeature.class.getResource("stroke3.gif")));
		ocm.addElement(new ImageIcon(ToolEditGeographicFeature.class.getResource("stroke4.gif")));
		ocm.addElement(new ImageIcon(ToolEditGeographicFeature.class.getResource("stroke5.gif")));
		ocm.addElement(new ImageIcon(ToolEditGeographicFeature.class.getResource("stroke6.gif")));
		ocm.addElement(new ImageIcon(ToolEditGeographicFeature.class.getResource("stroke8.gif")));
		cmxOutlineWidth = new JComboBox(ocm);
		cmxOutlineWidth.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Indices 0 to 5 hold strokes 1 to 6 and index 6 holds stroke 8, so the last entry
				// skips width 7.
				int i = cmxOutlineWidth.getSelectedIndex(); 
				if(i<6) {
					outlineWidth = i+1;
				}
				else outlineWidth = 8;
			}
		});
		
		// Fill color
		btnFillColor = new JButton(new ImageIcon(ToolEditGeographicFeature.class.getResource("fill.png"))){
			private Icon overlayed;
			private Color lastColor = null; 
			public Icon getIcon() {
				Icon ic = super.getIcon();
				if(ic!=null){
					// The fill icon is cached the same way as the outline icon and is redrawn only
					// when fillColor changes.
					if(overlayed!=null && fillColor.equals(lastColor)) ic=overlayed;
					else {
						BufferedImage bim = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(ic.getIconWidth(),ic.getIconHeight(), Transparency.TRANSLUCENT);
						Graphics2D g2 = bim.createGraphics();
						ic.paintIcon(btnFillColor,g2,0,0);
						g2.setPaint(fillColor);
						g2.fillRect(1, 17,17,3);
						g2.dispose();
						
						overlayed = new ImageIcon(bim);
						ic=overlayed;
						lastColor =fillColor;
					}
				}
				return ic;
			}	
		};
		btnFillColor.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				Color c = JColorChooser.showDialog(DefaultGeographicFeatureEditor.this, "", fillColor);
				if(c!=null) {
					fillColor=c;
					btnFillColor.repaint();
				}
				
			}
		});
		btnFillColor.setMargin(new Insets(0,0,0,0));
		
		// Dialog buttons
		btnOK = new JButton(BundleMessages.getMessage("ok"));
		getRootPane().setDefaultButton(btnOK);
		
		btnCancel = new JButton(BundleMessages.getMessage("cancel"));		
		
		txtFieldMetric = new JTextField();
	    
		main = new JPanel();
		ExplicitLayout layout = new ExplicitLayout();
		main.setLayout(layout);

		// IconLibrary component control
		btnLibrary = new JToggleButton(BundleMessages.getMessage("library"), IconLibraryComponent.SMALL_ICON);
		btnLibrary.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				setLibraryComponentVisible(btnLibrary.isSelected());
			}
		});

		// Icon custom selection via a file chooser
		btnBrowse = new JButton(BundleMessages.getMessage("browse"),new ImageIcon(DefaultGeographicFeatureEditor.class.getResource("browse.gif")));
		btnBrowse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The chooser runs on a separate thread while the wait cursor shows, and the
				// cursor is reset when the thread ends. Any failure while loading the chosen image
				// is swallowed.
				Thread t = new Thread(){
					public void run(){
						createFileChooser();
						fchooser.setMultiSelectionEnabled(false);
						fchooser.setFileFilter(new FileFilter(){
							public boolean accept(File f) {
								if(f.isDirectory()) return true;
								if(f.getName().length()<4) return false;
								String suffix = f.getName().substring(Math.max(0,f.getName().lastIndexOf('.')));
								if(".gif".equalsIgnoreCase(suffix) || ".png".equalsIgnoreCase(suffix)||
										".jpg".equalsIgnoreCase(suffix)) return true;
								else return false;
							}
		
							public String getDescription() {
								return "*.png, *.gif, *.jpg";
							}
						});
						int ret = fchooser.showOpenDialog(btnBrowse);
						if(ret!=JFileChooser.CANCEL_OPTION && fchooser.getSelectedFile()!=null) {
							try {
								ImageIcon ii = new ImageIcon(fchooser.getSelectedFile().getPath());
								
								if(ii!=null) {
									// Images taller than 32 px are scaled to 32 px in height,
									// keeping their aspect ratio. For example, a 64x128 image
									// becomes 16x32.
									if(ii.getIconHeight() > 32) ii = new ImageIcon(ii.getImage().getScaledInstance((int)(((float)32/ii.getIconHeight())*ii.getIconWidth()),32,Image.SCALE_SMOOTH));
									lblIcon2.setIcon(ii);
									String fname = fchooser.getSelectedFile().getName();
									// The icon name is cut at the first dot, so "a.b.png" yields
									// "a".
									if (fname.contains(".")) iconName = fname.substring(0, fname.indexOf('.'));
									else iconName = fname;
								}
							}
							catch(Throwable e) {}
						}		
						setCursor(null);
					}
				};
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				t.setPriority(Thread.MAX_PRIORITY/2);
				t.start();
			}
		});

		// Panel for the field editors
		editorPanel = new JPanel();
		editorPanel.setLayout(new ExplicitLayout());
	
		// Symbol panel
		symbolPanel = new JPanel();
		ExplicitLayout sel = new ExplicitLayout();
		symbolPanel.setLayout(sel);
		symbolPanel.setOpaque(false);
		symbolPanel.setBorder(UIManager.getBorder("TextField.border"));
		symbolPanel.add(lblIcon2,new ExplicitConstraints(lblIcon2, ContainerEF.width(symbolPanel).subtract(ComponentEF.width(btnBrowse).add(10)).divide(2),ComponentEF.bottom(btnLibrary).add(1),MathEF.constant(40),MathEF.constant(40), 0.5,0.5,true,true));

		sel.setPreferredLayoutSize(ComponentEF.width(btnBrowse).add(32).add(10),
				ComponentEF.height(btnBrowse).multiply(2).add(7).add(ComponentEF.height(cmxOutlineWidth)));

		symbolPanel.add(btnLibrary,new ExplicitConstraints(btnLibrary, ContainerEF.right(symbolPanel).subtract(5), ContainerEF.top(symbolPanel).add(2),MathEF.max(ComponentEF.preferredWidth(btnLibrary),ComponentEF.preferredWidth(btnBrowse)),MathEF.max(ComponentEF.preferredHeight(btnLibrary),ComponentEF.preferredHeight(btnBrowse)), 1.0,0.0,true,true));
		symbolPanel.add(btnBrowse,new ExplicitConstraints(btnBrowse, ContainerEF.right(symbolPanel).subtract(5),ComponentEF.bottom(btnLibrary).add(2),ComponentEF.width(btnLibrary),ComponentEF.height(btnLibrary), 1.0,0.0,true,true));

		Expression width = GroupEF.preferredWidthSum(btnFillColor,btnOutlineColor,cmxOutlineWidth).add(10);
		symbolPanel.add(btnFillColor,new ExplicitConstraints(btnFillColor, ContainerEF.centerX(symbolPanel).subtract(width.divide(2)),ComponentEF.bottom(lblIcon2).add(5),null,null, 0.0,0.0,true,true));
		symbolPanel.add(btnOutlineColor,new ExplicitConstraints(btnOutlineColor,ComponentEF.right(btnFillColor).add(5),ComponentEF.top(btnFillColor),null,null, 0.0,0.0,true,true));
		symbolPanel.add(cmxOutlineWidth,new ExplicitConstraints(cmxOutlineWidth,ComponentEF.right(btnOutlineColor).add(5),ComponentEF.top(btnFillColor),null,ComponentEF.preferredHeight(btnOutlineColor), 0.0,0.0,true,true));
	
		// Vertical scrollpane on editor panel field
		final JScrollPane scrEditorPanel = new JScrollPane(editorPanel);
		scrEditorPanel.setBorder(null);
		
		// Add components to the layout
		main.add(lblIcon,new ExplicitConstraints(lblIcon, ContainerEF.left(this).add(5),ContainerEF.top(this).add(5),null,null, 0.0,0.0,true,true));
		main.add(symbolPanel,new ExplicitConstraints(symbolPanel, ContainerEF.left(this).add(5),ComponentEF.bottom(lblIcon),ContainerEF.width(this).subtract(10),null, 0.0,0.0,true,true));
		// The scroll pane fills the space between the symbol panel and the buttons, with 5 px
		// gaps.
		main.add(scrEditorPanel,new ExplicitConstraints(scrEditorPanel, ContainerEF.left(this).add(5),ComponentEF.bottom(symbolPanel).add(5), ContainerEF.width(this).subtract(10),ComponentEF.top(btnOK).subtract(ComponentEF.bottom(symbolPanel)).subtract(10),0,0,true,true));

		// OK sits right-aligned and Cancel left-aligned at the horizontal middle, 10 px apart,
		// both with the width of the wider button.
		main.add(btnOK,new ExplicitConstraints(btnOK, ContainerEF.widthFraction(this, 0.5).subtract(5),ContainerEF.height(this).subtract(5),MathEF.max(ComponentEF.preferredWidth(btnOK),ComponentEF.preferredWidth(btnCancel)),null, 1,1,true,true));
		main.add(btnCancel,new ExplicitConstraints(btnCancel, ContainerEF.widthFraction(this, 0.5).add(5),ContainerEF.height(this).subtract(5),MathEF.max(ComponentEF.preferredWidth(btnOK),ComponentEF.preferredWidth(btnCancel)),null, 0,1,true,true));

		// Resize to fit the whole contents
		layout.setPreferredLayoutSize(
				GroupEF.preferredWidthMax(main.getComponents()).add(50),
				GroupEF.preferredHeightSum(lblIcon,symbolPanel,scrEditorPanel,btnOK).add(20));
		
		// Set the root container for this editor
		JPanel cp = new JPanel();
		cp.setLayout(new BorderLayout());
		cp.add(main,BorderLayout.CENTER);
		setContentPane(cp);

		attachListeners();

		firstShowing = true;
		
		// Locate the editor in the center of the screen
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	    setLocation((d.width-getWidth())/2,(d.height-getHeight())/2);
	}
	
	/**
	 * Creates the editors for the inspectable fields of the given
	 * <code>LayerDatabaseLink</code>. Text fields get an <code>EditorString</code>
	 * (or an <code>EditorAttachment</code> if their name starts with
	 * <code>ATTACHMENTS_DFLT</code>), integer, double and boolean fields get
	 * their corresponding editors. Subclasses may override this method
	 * together with <code>needsRebuild(Layer)</code>.
	 * 
	 * @param dblink		The <code>LayerDatabaseLink</code> whose fields
	 * 						are to be edited.
	 */
	protected void createUI(LayerDatabaseLink dblink){
		editorPanel.removeAll();

		String[] fieldNames;
		// Get field names to process
		if(dblink!=null) {
			if (dblink instanceof EditableLayerDatabaseLink) fieldNames = ((EditableLayerDatabaseLink)dblink).getInspectableFieldNamesOrdered();
			else fieldNames = dblink.getInspectableFieldNames();
		}
		else fieldNames = new String[0];
		
		ArrayList<Component> stringAL = new ArrayList<Component>();
		ArrayList<Component> otherAL = new ArrayList<Component>();
		Editor editor;
		int count = 0;
		for(int i =0;i<fieldNames.length;i++) {
			switch(dblink.getFieldType(fieldNames[i])) {
				case 0 : { // text
					// Text fields whose names start with ATTACHMENTS_DFLT get the attachment
					// editor and count among the fixed-height editors.
					if (fieldNames[i].startsWith("ATTACHMENTS_DFLT")) {
						editor = new EditorAttachment(count++,fieldNames[i],dblink.getFieldNameAlias(fieldNames[i]),null);
						otherAL.add((Component)editor);
					}
					else {
						editor = new EditorString(count++,fieldNames[i],dblink.getFieldNameAlias(fieldNames[i]),null);
						stringAL.add((Component)editor);
					}
					break;
				}
				case 1 : { // integer
					editor= new EditorInteger(count++,fieldNames[i],dblink.getFieldNameAlias(fieldNames[i]),0);
					otherAL.add((Component)editor);
					break;
				}
				case 2 : { // double
					editor = new EditorDouble(count++,fieldNames[i],dblink.getFieldNameAlias(fieldNames[i]),0);
					otherAL.add((Component)editor);
					break;
				}
				case 7 : { // boolean
					editor = new EditorBoolean(count++,fieldNames[i],dblink.getFieldNameAlias(fieldNames[i]),true);
					otherAL.add((Component)editor);
					break;
				}
				// Field types other than 0, 1, 2 and 7 get no editor and are stored as null when
				// adding.
				default: editor = null;
			}
			// Lookup-put the editor 
			if (editor!=null) editors.put(fieldNames[i],editor);
		}
		Component[] stringEditors = (Component[])stringAL.toArray(new Component[stringAL.size()]);
		Component[] otherEditors = (Component[])otherAL.toArray(new Component[otherAL.size()]);

		Component previous = null;
		for(int i =0;i<fieldNames.length;i++) {
			Editor e = editors.get(fieldNames[i]);
			if(e!=null){
				if (e instanceof EditorString) {
					// Each text editor takes at least its preferred height. When the panel is
					// taller than all the editors need, each one also gets an equal share of the
					// height left after the non-text editors. With 300 px, 100 px of other editors
					// and 2 text editors, each text editor gets max(pref, 100) minus 1.
					editorPanel.add((JComponent)e,new ExplicitConstraints((JComponent)e, ContainerEF.left(editorPanel),previous==null?ContainerEF.top(editorPanel):ComponentEF.bottom(previous),ContainerEF.width(editorPanel),MathEF.max(ComponentEF.preferredHeight((JComponent)e),ContainerEF.height(editorPanel).subtract(GroupEF.preferredHeightSum(otherEditors)).divide(stringEditors.length)).subtract(1),0,0,true,true));
				}
				else editorPanel.add((JComponent)e,new ExplicitConstraints((JComponent)e, ContainerEF.left(editorPanel),previous==null?ContainerEF.top(editorPanel):ComponentEF.bottom(previous),ContainerEF.width(editorPanel),null,0,0,true,true));
				previous = (Component)e;
			}
		}
		
		ExplicitLayout layout = (ExplicitLayout) editorPanel.getLayout();
		Expression ecw = MathEF.max(GroupEF.preferredWidthMax(stringEditors),GroupEF.preferredWidthMax(otherEditors));
		Expression ech = GroupEF.preferredHeightSum(stringEditors).add(GroupEF.preferredHeightSum(otherEditors));
		layout.setMinimumLayoutSize(ecw,ech);
		layout.setPreferredLayoutSize(ecw,ech);
		
		// The dialog is packed only for the first editor set. Later rebuilds keep the size the
		// user chose.
		if(firstShowing){
			pack();
			firstShowing = false;
		}
	}
	
	/**
	 * Sets a new locale to this dialog and localizes
	 * again all the content of this editor.
	 * @see #getLocale()
	 */
	public void setLocale(Locale l) {
		super.setLocale(l);
		if(lblIcon!=null) {
			lblIcon.setText(BundleUserLayer.getMessage("APPEARENCE"));
			btnOK.setText(BundleMessages.getMessage("ok"));
			btnCancel.setText(BundleMessages.getMessage("cancel"));
			btnLibrary.setText(BundleMessages.getMessage("library"));
			btnBrowse.setText(BundleMessages.getMessage("browse"));
			if(iconLibraryComponent!=null) iconLibraryComponent.setLocale(l);
		}
	}
	
	/**
	 * Sets the icon library used by this editor. The icon library
	 * aids the process of symbolizing the labels of the shown
	 * database.
	 * 
	 * @param iconLibrary		An <code>IconLibrary</code> object
	 * 							to process the symbolization of a
	 * 							labeled record.
	 */
	public void setIconLibrary(IconLibrary iconLibrary) {
		// Dropping the component forces it to be rebuilt from the new library the next time it is
		// shown.
		if(this.iconLibrary!=iconLibrary) {
			this.iconLibrary = iconLibrary;
			iconLibraryComponent = null;
		}
	}
	
	/**
	 * Returns the icon library used by this editor for distinct
	 * database record symbolization.
	 * 
	 * @return		The icon library used by this editor for distinct
	 * 				database record symbolization.
	 * @see #setIconLibrary(IconLibrary)
	 */
	public IconLibrary getIconLibrary() {
		return iconLibrary;
	}

	/**
	 * Shows or hides the library component at the east side of the
	 * dialog, widening or narrowing the dialog by its width. If the
	 * <code>IconLibraryComponent</code> of the dialog is <code>null</code>
	 * and it is to be shown, a new <code>IconLibraryComponent</code> is constructed.
	 * @param v		if <code>true</code> the icon library is shown
	 * 				(if it is not already so) and hidden if <code>false</code>.
	 */
	private void setLibraryComponentVisible(boolean v){
		if(v && iconLibraryComponent==null){
			IconLibrary il;
			if (iconLibrary==null) il = IconLibraryPool.get("#SYSTEM_DEFAULT#");
			else il = iconLibrary;
			
			// The column count is at least 3 and is scaled from the icon label width, but it never
			// exceeds the number of icons. There are enough rows to hold every icon.
			int columns = Math.min(il.getIconCount(), Math.max(3, 4 * lblIcon2.getWidth()/(CELL_SIZE+3)));
			int rows = (int)Math.ceil((float)il.getIconCount()/columns);
			iconLibraryComponent = new IconLibraryComponent(il,getLocale(),rows,columns);
			
			ListSelectionListener lsl =  new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					if(iconLibraryComponent.getSelectedIcon()!=null) {
						lblIcon2.setIcon(iconLibraryComponent.getSelectedIcon().getIcon());
						iconName = iconLibraryComponent.getSelectedIcon().getName();
					}
				}
			};
			iconLibraryComponent.addListSelectionListener(lsl);
		}
		
		JComponent cp = (JComponent)getContentPane();
		if(iconLibraryComponent!=null) {
			Rectangle r = getBounds();
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			
			int libCwidth = iconLibraryComponent.getPreferredSize().width;
			if(v){
				if(iconLibraryComponent.getParent()==null){ 
					// The dialog grows to the east by the library width, and it is shifted left
					// when needed so that it stays on screen.
					setBounds((int)Math.min(r.x,screen.width-r.getWidth() - libCwidth),r.y,r.width+libCwidth,r.height);
					cp.add(iconLibraryComponent,BorderLayout.EAST);
				}
			}
			else {
				// The dialog shrinks only when the library is actually attached. This prevents
				// shrinking twice on repeated hide calls.
				if(iconLibraryComponent.getParent()==cp){
					setBounds(r.x,r.y,r.width-libCwidth,r.height);
					cp.remove(iconLibraryComponent);
				}
			}
			invalidate();
			validate();	
		}
		cp.repaint();
	}

	/**
	 * Attaches proper listeners to all GUI components.
	 */
	private void attachListeners() {
		// ESCAPE cancels the dialog
		getRootPane().registerKeyboardAction(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						cancel();
					}
				},
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT
		);
		
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				cancel();
			}
		});
		
		btnOK.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				isOK = ok();
				if(isOK) setVisible(false);	
			}});
		btnCancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				cancel();
			}});
	}
	
	/**
	 * Creates, if necessary, the file chooser used for icon and
	 * attachment selection, starting at the last stored working directory.
	 */
	private void createFileChooser(){
		if (fchooser == null) {
			Preferences reg = Preferences.userNodeForPackage(DefaultGeographicFeatureEditor.class);
			fchooser = new JFileChooser();
			String lastLocation=reg.get("working dir",null);
			if (lastLocation!=null) {
				File f = new File(lastLocation);
				if(f.exists()) fchooser.setCurrentDirectory(f);
			}
			fchooser.setMultiSelectionEnabled(true);
		}	
	}
	
	/**
	 * Transmits the editor data to the layer's database. When editing,
	 * the values of the current record are updated; otherwise a new
	 * record is added.
	 *
	 * @return		<code>true</code> if the data were accepted, <code>false</code>
	 * 				if a <code>UserLayer</code> record has no icon.
	 */
	protected boolean ok() {
		// The cast requires that layers passed in for editing have an EditableLayerDatabaseLink. A
		// missing link counts as accepted input.
		EditableLayerDatabaseLink dblink = (EditableLayerDatabaseLink)layer.getDatabaseLink();
		if(dblink==null) return true;
	
		// A UserLayer record cannot be stored without an icon.
		if (layer instanceof UserLayer && lblIcon2.getIcon()==null) {
			JOptionPane.showMessageDialog(this,BundleMessages.getMessage("errtable"),getTitle(),JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		String imagedata=null;
		try {
			if (lblIcon2.getIcon()!=null) {
				// The shown icon is stored as Base64 image bytes. A conversion failure is printed
				// and the icon field is then stored as null.
				imagedata = Base64.encodeBytes(ImageConverter.imageToByteArray(((ImageIcon)lblIcon2.getIcon()).getImage()));
			}
		}
		catch(Throwable t) {t.printStackTrace();}

		String viewdata = null;
		if(gf instanceof IPolyLine) {
			StringBuilder sb = new StringBuilder();
			// The format is "rgb;width" for IPolyLines and "rgb;width;fillRgb" for Polygons. The
			// rgb parts are signed ints from Color.getRGB. geographicFeatureEdited parses this
			// same layout back.
			sb.append(outlineColor.getRGB());
			sb.append(';');
			sb.append(outlineWidth);
			viewdata = sb.toString();
		}
		else if(gf instanceof Polygon) {
			StringBuilder sb = new StringBuilder();
			sb.append(outlineColor.getRGB());
			sb.append(';');
			sb.append(outlineWidth);
			sb.append(';');
			sb.append(fillColor.getRGB());
			viewdata = sb.toString();
		}

		ArrayList<Object> values = new ArrayList<Object>();
		String[] fieldNames = dblink.getFieldNames();
		for (int i = 0;i<fieldNames.length;i++) {
			if ("VISUAL_PROPERTIES_DFLT".equals(fieldNames[i])) {
				if(isEditing) dblink.setValueAt("VISUAL_PROPERTIES_DFLT",gf.getID(),viewdata);
				else values.add(viewdata);
			}
			else if ("ICON_DFLT".equals(fieldNames[i])) {
				if(isEditing) dblink.setValueAt("ICON_DFLT",gf.getID(),imagedata);
				else values.add(imagedata);
			}
			else if ("ICON_NAME_DFLT".equals(fieldNames[i])) {
				if(isEditing) dblink.setValueAt("ICON_NAME_DFLT",gf.getID(),iconName);
				else values.add(iconName);
			}
			else if("ID_DFLT".equals(fieldNames[i])) {
				// A new record gets an ID one greater than the current maximum. When editing, the
				// ID field is left unchanged.
				if (!isEditing) values.add(new Integer(dblink.getMaximumID()+1));
			}
			else {
				Editor editor = (Editor)editors.get(fieldNames[i]);
				Object value = null;
				if (editor !=null) value = editor.getValue();
				if(isEditing) dblink.setValueAt(fieldNames[i],gf.getID(),value);
				else values.add(value);
			}
		}
		
		// When adding, values holds exactly one entry for each field name except ID_DFLT while
		// editing. Because of that it lines up one to one with fieldNames for addRecord. A failed
		// insert beeps and returns false, so the dialog is not closed as committed.
		if (!isEditing) {
			Object[] obj = values.toArray(new Object[values.size()]);
			if (!dblink.addRecord(gf.getID(),fieldNames,obj)) {
				Toolkit.getDefaultToolkit().beep();
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Cancels the most recent editor input and hides this editor.
	 */
	protected void cancel(){
		clear();
		setVisible(false);
	}
	
	/**
	 * Determines whether currently allocated user interface components
	 * (database table field editors) need to be recreated, i.e. whether
	 * the field names, types, aliases or order of the layer's database
	 * link differ from those of the current editors. Subclasses may
	 * override this method.
	 * 
	 * @param layer		The layer whose database link is tested against
	 * 					the current editors.
	 * @return			<code>true</code> if the editors need to be recreated.
	 */
	protected boolean needsRebuild(Layer layer) {		
		boolean needRebuild = false;

		LayerDatabaseLink dblink = layer.getDatabaseLink();
		String[] fieldNames;
		// Get field names to process
		if(dblink!=null) {
			if (dblink instanceof EditableLayerDatabaseLink) fieldNames = ((EditableLayerDatabaseLink)dblink).getInspectableFieldNamesOrdered();
			else fieldNames = dblink.getInspectableFieldNames();
		}
		else fieldNames = new String[0];
		
		if (fieldNames.length!=editors.size()) needRebuild=true;
		else {
			int count = 0;
			// The loop stops at the first mismatch. count follows the position in fieldNames and
			// must equal the order the editor got in createUI; a reordered table therefore forces
			// a rebuild.
			for(int i = 0;i<fieldNames.length && !needRebuild;i++) {
				if(!editors.containsKey(fieldNames[i])) needRebuild=true;
				else {
					Editor editor = editors.get(fieldNames[i]);
					if (editor instanceof EditorAttachment) needRebuild = !fieldNames[i].startsWith("ATTACHMENTS_DFLT") || dblink.getFieldType(fieldNames[i])!=0;
					else {
						// A type 0 field needs an EditorString and a type 1 field needs an
						// EditorInteger. Any type accepted by AbstractLayerDatabaseLink.isNumber
						// must also have an EditorDouble.
						needRebuild = ((dblink.getFieldType(fieldNames[i])==0 && !(editor instanceof EditorString)) || 
								(dblink.getFieldType(fieldNames[i])==1 && !(editor instanceof EditorInteger)) ||
								(AbstractLayerDatabaseLink.isNumber(dblink.getFieldType(fieldNames[i]))) && !(editor instanceof EditorDouble));
					}
					String alias = dblink.getFieldNameAlias(fieldNames[i]); 
					needRebuild = needRebuild || (!fieldNames[i].equals(editor.getFieldName()) || 
								(alias!=null && !alias.equals(editor.getFieldAlias()))||
								(alias==null && editor.getFieldAlias()!=null));
					needRebuild = needRebuild || (count!=editor.getOrder());
					count++;
				}
			}
		}
		return needRebuild;
	}

	/**
	 * The default name given to a newly added geographic feature,
	 * followed by its ID.
	 * @see #DEFAULT_GF_LOCALIZED_NAME_KEY
	 */
	protected String defaultGFName = DEFAULT_GF_LOCALIZED_NAME_KEY;
	
	/**
	 * When the default geographic feature name equals this key, the
	 * localized name is retrieved through {@link BundleMessages}.
	 * @see #getDefaultGFName()
	 */
	public static final String DEFAULT_GF_LOCALIZED_NAME_KEY ="%gfLocalizedName%";

	/**
	 * The key acts as a marker: it is resolved to a localized name, while any other value is used
	 * as it stands.
	 */
	public String getDefaultGFName() {
		if(DEFAULT_GF_LOCALIZED_NAME_KEY.equals(defaultGFName)) return BundleMessages.getMessage(DEFAULT_GF_LOCALIZED_NAME_KEY);
		return defaultGFName;
	}

	public void setDefaultGFName(String defaultGFName) { this.defaultGFName = defaultGFName; }

	/**
	 * Constructs and allocates a new record to the
	 * currently inspected layer adhering to the
	 * view properties defined by <code>params</code>.
	 * For <code>Point</code>s the params may hold a library icon,
	 * a name, an attachment file and a description; for
	 * <code>IPolyLine</code>s and <code>Polygon</code>s they hold
	 * a library icon, the outline color, the outline width,
	 * (for <code>Polygon</code>s) the fill color and a name.
	 * 
	 * @param layer			The source layer.
	 * @param gf				The geographic feature that has been drawn
	 * 						by the user that will be stored.
	 * @param gfef			The callback object informed at the end of
	 * 						this operation. 
	 * @param expressAdd		If <code>true</code> the record is stored
	 * 						without showing the dialog, unless storing fails.
	 * @param params			Optional parameters defining the view
	 * 						properties of the supplied geographic feature.
	 */
	public void geographicFeatureAdded(final Layer layer, GeographicFeature gf, GFEditingFinalizer gfef, boolean expressAdd, Object... params) {
		this.isEditing = false;	

		this.layer=layer;
		this.gf = gf;
		setTitle(layer.getName() +": "+ BundleMessages.getMessage("titleins"));

		clear();
		// Editors are kept between calls and rebuilt only when the table layout changes. clear
		// runs first so that no old values remain.
		if(needsRebuild(layer)) {
			editors.clear();
			createUI(layer.getDatabaseLink());
		}

    	// Prepare for database field updates
		IconLibrary il;
		if (iconLibrary==null) il = IconLibraryPool.get("#SYSTEM_DEFAULT#");
		else il = iconLibrary;
		LibraryIcon icon = il.getLastIconRetrieved();
		
		isOK = false;
		// A null default name leaves the name empty. Otherwise the feature ID is appended, as in
		// "Point 12".
		String name = getDefaultGFName();
		if(name==null) name="";
		else name = new StringBuilder(name).append(" ").append(gf.getID()).toString();
		
		String description = null;
		String filenameAttachment = null;

		// Parse the view parameters
		if(gf instanceof Point) {
			if(params!=null && params.length>0){
				if(params[0] instanceof LibraryIcon) icon = (LibraryIcon)params[0];
				if(params.length>1 && params[1] instanceof String) {
					try {
						StringTokenizer st = new StringTokenizer((String)params[1], " \n",false);
						if (!st.hasMoreTokens()) throw new MalformedURLException();
						String url = st.nextToken();
						new URL(url); // Throws MalformedURLException if not a URL
						String rest;
						if(params[1].equals(url)) rest = url;
						else rest = ((String)params[1]).replace(url, "");
						name = new StringBuilder("<a href=\"").append(url).append("\">").append(rest).append("</a>").toString();
					}
					catch(MalformedURLException e) {
						// When the name text equals the description text, only its first token is
						// used as the name. A text without tokens is kept as it is.
						if (params.length>3 && params[3] instanceof String && params[1].equals(params[3]) && new StringTokenizer((String)params[3], " \n",false).hasMoreTokens()) name = new StringTokenizer((String)params[3], " \n",false).nextToken();
						else name=(String)params[1]; // Not an html text, keep good old plain text
					}
				}
				if(params.length>2 && params[2] instanceof File) filenameAttachment = ((File)params[2]).getPath().replace('\\', '/');
				if (params.length>3 && params[3] instanceof String) {
					try {
						StringTokenizer st = new StringTokenizer((String)params[3], " \n",false);
						if (!st.hasMoreTokens()) throw new MalformedURLException();
						String url = st.nextToken();
						new URL(url); // Throws MalformedURLException if not a URL
						String rest;
						if(params[3].equals(url)) rest = url;
						else rest = ((String)params[3]).replace(url, "");
						description = new StringBuilder("<a href=\"").append(url).append("\">").append(rest).append("</a>").toString();
					}
					catch(MalformedURLException e) {
						description=(String)params[3]; // Not an html text, keep good old plain text
					}
				}
				
			}
		}
		else if (gf instanceof IPolyLine){
    		// IPolyLine and Polygon params are read by position. Missing or mistyped entries are
    		// reported and leave the remaining values unchanged.
    		try {
    			icon = (LibraryIcon)params[0];
    			outlineColor = (Color)params[1]; 
    			outlineWidth = (Integer)params[2];
    			if (params.length>4 && params[4]!=null) name=params[4].toString();
    		}
    		
    		catch(Throwable t) {
    			System.err.println("Incorrect geographicFeatureAdded view params");
    			t.printStackTrace();
    		}
		}
		else if (gf instanceof Polygon){
    		try {
    			icon = (LibraryIcon)params[0];
    			outlineColor = (Color)params[1]; 
    			outlineWidth = (Integer)params[2];
    			fillColor = (Color)params[3];
    			if (params.length>4 && params[4]!=null) name=params[4].toString();
    		}
    		catch(Throwable t) {
    			System.err.println("Incorrect geographicFeatureAdded view params");
    			t.printStackTrace();
    		}
		}
			
		// Redirect name and description
		EditableLayerDatabaseLink dblink = null;
    	if(layer.getDatabaseLink()!=null && layer.getDatabaseLink() instanceof EditableLayerDatabaseLink) {
    		dblink = (EditableLayerDatabaseLink)layer.getDatabaseLink();
    		if(name!=null) {
    			if(dblink.getTipField()!=null){
    				if(editors.get(dblink.getTipField())!=null) editors.get(dblink.getTipField()).setValue(name);
    			}
    			else if(dblink.getLabelField()!=null && editors.get(dblink.getLabelField())!=null) editors.get(dblink.getLabelField()).setValue(name);
    		}
    		// The fields are looked up by name, which assumes that DESCR_DFLT and ATTACHMENTS_DFLT
    		// are inspectable and therefore have editors.
    		if(description!=null && dblink.hasField("DESCR_DFLT")) editors.get("DESCR_DFLT").setValue(description);
    		if(filenameAttachment!=null && dblink.hasField("ATTACHMENTS_DFLT")) editors.get("ATTACHMENTS_DFLT").setValue(filenameAttachment);
    	}
		
		if(icon!=null) {
			lblIcon2.setIcon(icon.getIcon());
			iconName = icon.getName();
		}
		
		boolean hasAppearenceTools = configureAppearenceToolsVisibility();
		// With expressAdd the record is stored without showing the dialog first. The dialog is
		// shown only when that fails and there is something to edit, for example a UserLayer
		// record that has no icon.
		if(expressAdd)  {
			// Try to store without showing the dialog
			isOK = ok();
			// if not ok force visible
			if(!isOK && (hasAppearenceTools || editors.size()>0)) setVisible(true);
		}
		else {
			if(hasAppearenceTools || editors.size()>0) setVisible(true);
		}
		
		// Create if ok
		if(isOK) ((VectorLayer)layer).addGeographicFeature(gf);
		
		// The finalizer always hears the outcome, including a cancelled dialog, which leaves isOK
		// false.
		if(gfef!=null) gfef.gfOperationEnded(isOK);
	}
	
	/**
	 * Configures appearence tools visibility. 
	 * @return	<code>true</code> if the layer is a <code>UserLayer</code>
	 * 			and thus has appearence tools.
	 */
	private boolean configureAppearenceToolsVisibility(){
		boolean hasAppearenceTools=layer instanceof UserLayer;
		lblIcon.setVisible(hasAppearenceTools);
		lblIcon2.setVisible(hasAppearenceTools);
		btnLibrary.setVisible(hasAppearenceTools);
		btnBrowse.setVisible(hasAppearenceTools);
		if(gf instanceof Point){
			btnOutlineColor.setVisible(false);
			cmxOutlineWidth.setVisible(false);
			btnFillColor.setVisible(false);
		}
		else if(gf instanceof IPolyLine){
			btnOutlineColor.setVisible(hasAppearenceTools);
			cmxOutlineWidth.setVisible(hasAppearenceTools);
			btnFillColor.setVisible(hasAppearenceTools);
			// Polylines show the fill button but keep it disabled, because they have no fill.
			btnFillColor.setEnabled(false);
		}
		else if(gf instanceof Polygon){
			btnOutlineColor.setVisible(hasAppearenceTools);
			cmxOutlineWidth.setVisible(hasAppearenceTools);
			// For polygons the fill button is shown even on layers that are not UserLayers.
			btnFillColor.setVisible(true);
			btnFillColor.setEnabled(true);
		}
		boolean allNotVisible = true;
		// The panel is hidden only when every one of its children is hidden.
		for(int i = symbolPanel.getComponentCount()-1;i>=0 && allNotVisible;i--) allNotVisible&=!symbolPanel.getComponent(i).isVisible();
		symbolPanel.setVisible(!allNotVisible);
		return hasAppearenceTools;
	}
	
	public boolean canEditAttributes(Layer layer,GeographicFeature gf){
		LayerDatabaseLink dblink = layer.getDatabaseLink();
		String[] fieldNames;
		// Get field names to process
		if(dblink!=null) {
			if (dblink instanceof EditableLayerDatabaseLink) fieldNames = ((EditableLayerDatabaseLink)dblink).getInspectableFieldNamesOrdered();
			else fieldNames = dblink.getInspectableFieldNames();
		}
		else fieldNames = new String[0];
		
		// Only layers that have no inspectable fields and are not UserLayers are left out.
		if(fieldNames.length<=0 && !(layer instanceof UserLayer)) return false;
		return true;
	}
	
	
	/**
	 * Clears all editors used by this <code>DefaultGeographicFeatureEditor</code>.
	 */
	protected void clear() {
		for(Editor e:editors.values()) e.clear();
	}

	public void geographicFeatureEdited(Layer layer, GeographicFeature gf, GFEditingFinalizer gfef) {
		this.isEditing = true;
		this.layer=layer;
		this.gf = gf;

		clear();
		if(needsRebuild(layer)) {
			editors.clear();
			createUI(layer.getDatabaseLink());
		}
		
		setTitle(layer.getName() +": "+ BundleMessages.getMessage("titleedit"));

		// Load the stored values into the editors
		LayerDatabaseLink dblink = layer.getDatabaseLink();
		if (dblink!=null) {
			String[] fieldNames = dblink.getFieldNames();
			for(int i = 0;i<fieldNames.length;i++) {
				Editor editor = (Editor)editors.get(fieldNames[i]);
				Object value = dblink.getValueAt(fieldNames[i],gf.getID());
				if (editor!=null) editor.setValue(value);
			}
			if(dblink.hasField("ICON_DFLT")){
				Object value = dblink.getValueAt("ICON_DFLT",gf.getID());
				lblIcon2.setIcon(null);
				if (value!=null) {
					// A stored icon that cannot be decoded is ignored.
					try {lblIcon2.setIcon(new ImageIcon(ImageConverter.byteArrayToImage(Base64.decode(value.toString()))));} catch(Exception e){}
				}
			}
			if(dblink.hasField("ICON_NAME_DFLT")){
				Object value = dblink.getValueAt("ICON_NAME_DFLT",gf.getID());
				if (value!=null) iconName = (String)value;
				if(iconLibraryComponent!=null) iconLibraryComponent.setSelectedIcon(iconName);
			}
			if(dblink.hasField("VISUAL_PROPERTIES_DFLT")){
				Object value = dblink.getValueAt("VISUAL_PROPERTIES_DFLT",gf.getID());
				if (value!=null) {
					if(gf instanceof IPolyLine) {
						try {
							StringTokenizer st = new StringTokenizer(value.toString(),";",false);
							outlineColor = new Color(Integer.parseInt(st.nextToken()));
							int linewidth = Integer.parseInt(st.nextToken());
							// Widths 1 to 6 map to combo indices 0 to 5, and any width of 7 or
							// more maps to index 6, which stands for width 8. Parse errors leave
							// the current colors and width in place.
							if(linewidth<7) cmxOutlineWidth.setSelectedIndex(linewidth-1);
							else cmxOutlineWidth.setSelectedIndex(6);
						}
						catch(Exception e){}
					}
					else if(gf instanceof Polygon) {
						try {
							StringTokenizer st = new StringTokenizer(value.toString(),";",false);
							outlineColor = new Color(Integer.parseInt(st.nextToken()));
							int linewidth = Integer.parseInt(st.nextToken());
							if(linewidth<7) cmxOutlineWidth.setSelectedIndex(linewidth-1);
							else cmxOutlineWidth.setSelectedIndex(6);
							fillColor = new Color(Integer.parseInt(st.nextToken()));
						}
						catch(Exception e){}
					}
				}
			}
		}
		
		boolean hasAppearenceTools = configureAppearenceToolsVisibility();
		if(hasAppearenceTools || editors.size()>0) setVisible(true);
		
		// Just inform to finalize
		if(gfef!=null) gfef.gfOperationEnded(true);
	}
	
	public void geographicFeatureGeometryReformed(Layer layer, GeographicFeature gf, double oxmin, double oymin, double oxmax, double oymax, GFEditingFinalizer gfef) {
        boolean success = false;
        if (layer instanceof RTreeLayer && gf!=null) {
        	success = ((RTreeLayer)layer).reformGeographicFeature(gf,oxmin,oymin,oxmax,oymax);
		}
        if(gfef!=null) gfef.gfOperationEnded(success);
	}
	public void geographicFeatureGeometryRepositioned(Layer layer, GeographicFeature gf, double xOffset,double yOffset, GFEditingFinalizer gfef) {
		boolean success = false;
        if (layer instanceof RTreeLayer && gf!=null) {
			success = ((RTreeLayer)layer).repositionGeographicFeature(gf,xOffset,yOffset);
		}
        if(gfef!=null) gfef.gfOperationEnded(success);
	}
    
	/**
	 * The outline width used for <code>IPolyLine</code>s and
	 * <code>Polygon</code>s.
	 */
	protected int outlineWidth = 1;
	
	/**
	 * The outline color used for <code>IPolyline</code>s and
	 * <code>Polygon</code>s. It is shown as a 3-pixel high
	 * color mark on the outline color button.
	 */
	protected Color outlineColor = Color.BLACK;
	
	/**
	 * The fill color used for <code>Polygon</code>s. It is shown as a
	 * 3-pixel high color mark on the fill color button.
	 * The fill color is ignored by <code>Point</code>s and <code>IPolyLine</code>s.
	 */
	protected Color fillColor = Color.WHITE;

	/**
	 * Thin interface to be implemented by inside classes 
	 * of this class for editor appearance definition
	 * used by this <code>DefaultGeographicFeatureEditor</code>.
	 */
	protected static interface Editor {
		/**
		 * Clears user input to be ready for next records.
		 */
		public void clear();
		
		/**
		 * Returns the data content, if any, of this
		 * editor.
		 * @return The data content, if any, of this editor.
		 * @see #setValue(Object)
		 */
		public Object getValue();
		
		/**
		 * Sets the data content, if any, to the components
		 * behind this editor.
		 * @param value The value to be displayed through this
		 * 				editor.
		 * @see #getValue()
		 */
		public void setValue(Object value);
		
		/**
		 * Returns the database field name that this editor
		 * is responsible for.
		 * @return The database field name that this editor
		 * is responsible for.
		 */
		public String getFieldName();

		/**
		 * Returns the database field's alias.
		 * This method may return <code>null</code> in case there is no
		 * alias attached to the current table's field.
		 * @return The field alias that corresponds to this editor.
		 */
		public String getFieldAlias();
		
		/**
		 * Returns the order of the field this editor defines.
		 * @return The order of the field this editor defines.
		 */
		public int getOrder();
	}
	
	/**
	 * Editor for text fields: a label above a wrapping text area, with a button on the left that
	 * inserts an HTML anchor at the caret. Its height is stretched by createUI so that all text
	 * editors share the space left over by the other editors.
	 */
	protected class EditorString extends JPanel implements Editor {
		protected JLabel lblFieldName;
		protected JTextArea txtValue;
		protected JScrollPane scrValue;
		protected JButton btnLink;
		protected String name;
		protected String alias;
		protected String value;
		protected int order;
		
		protected EditorString(int order, String name,String alias, String value) {
			this.order=order;
			this.name =name;
			this.alias = alias;
			this.value = value;
			lblFieldName = new JLabel(alias==null?name:alias);
			
			txtValue = new JTextArea(value);
			txtValue.setLineWrap(true);
			txtValue.setWrapStyleWord(true);
			txtValue.setFont(UIManager.getFont("TextField.font"));

			scrValue = new JScrollPane(txtValue);
			
			btnLink = new JButton(new ImageIcon(DefaultGeographicFeatureEditor.class.getResource("link.gif")));
			btnLink.setMargin(new Insets(6,2,6,2));
			btnLink.setToolTipText(BundleMessages.getMessage("hyperlinkins"));
			btnLink.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					HyperlinkDialog hyper = new HyperlinkDialog((Frame)SwingUtilities.getAncestorOfClass(Frame.class, initiator));
				    java.awt.Point p = new java.awt.Point(0,btnLink.getHeight());
				    SwingUtilities.convertPointToScreen(p, btnLink);
					Dimension scr = Toolkit.getDefaultToolkit().getScreenSize();
					int x = p.x; 
					if(x<0) x = 0;
					else if(x+hyper.getWidth()>scr.width) x = scr.width - hyper.getWidth();
		
					try {
						// The dialog is placed below the caret line when it can be located, and
						// otherwise below the button. The result is clamped to the screen.
						p = new java.awt.Point(0,(int)txtValue.modelToView(txtValue.getCaretPosition()).getMaxY());
						SwingUtilities.convertPointToScreen(p, txtValue);
					}
					catch(BadLocationException ble) {}
					int y = p.y;
					if(y<0) y=0;
					else if(y+hyper.getHeight()>scr.height) y=scr.height - hyper.getHeight();
					
					hyper.setLocation(x, y);
	
					hyper.setVisible(true);
					// A null description means the hyperlink dialog was cancelled.
					if(hyper.getDescription()!=null){
						String s=new StringBuilder("<a href=\"").append(hyper.getURL()).append("\">").append(hyper.getDescription()).append("</a>").toString();
						txtValue.insert(s,txtValue.getCaretPosition());
						txtValue.repaint();
					}
				}
			});

			ExplicitLayout layout = new ExplicitLayout();
			setLayout(layout);

			add(lblFieldName,new ExplicitConstraints(lblFieldName, ContainerEF.left(this),ContainerEF.top(this).add(5),null,null, 0,0,true,true ));
			add(scrValue,new ExplicitConstraints(scrValue, ComponentEF.right(btnLink).add(5),ComponentEF.bottom(lblFieldName),ContainerEF.width(this).subtract(ComponentEF.preferredWidth(btnLink)).subtract(5),ContainerEF.height(this).subtract(ComponentEF.height(lblFieldName)).subtract(5), 0,0,true,true ));
			add(btnLink,new ExplicitConstraints(btnLink, ContainerEF.left(this),ComponentEF.bottom(lblFieldName),null,MathEF.min(ComponentEF.preferredHeight(txtFieldMetric).multiply(2),ComponentEF.height(scrValue)), 0,0,true,true ));

			layout.setPreferredLayoutSize(GroupEF.preferredWidthMax(lblFieldName,btnLink,scrValue),ComponentEF.preferredHeight(btnLink).add(ComponentEF.preferredHeight(lblFieldName)).add(5));
		}
		public void clear(){
			txtValue.setText("");
		}
		
		public Object getValue() {
			StringBuilder sbd = new StringBuilder(txtValue.getText());
    		int idx =-1;
    		// Only the part between <body> and </body> is kept when the text holds a full HTML
    		// document. For "<html><body>abc</body></html>" the value is "abc"; 6 is the length of
    		// "<body>". Surrounding whitespace is always trimmed.
    		if((idx=sbd.indexOf("<body>"))!=-1) {
    			sbd.delete(0,idx+6);
    			if((idx=sbd.indexOf("</body>"))!=-1) {
    				sbd.delete(idx,sbd.length());
    			}
    		}
    		return sbd.toString().trim();
		}

		public void setValue(Object value) {
			if(value!=null) txtValue.setText(value.toString());
			else txtValue.setText(null);
		}

		public String getFieldName() { return name; }
		
		public String getFieldAlias() { return alias; }
		
		public int getOrder() { return order; }
	}
	
	protected class EditorInteger extends JPanel implements Editor {
		protected JLabel lblFieldName;
		protected JTextField txtValue;
		protected NumberDocument document;
		protected String name;
		protected String alias;
		protected int order;

		protected EditorInteger(int order, String name, String alias, int value){
			this.order=order;
			this.name = name;
			this.alias = alias;
			lblFieldName = new JLabel(alias==null ? name : alias);

			txtValue = new JTextField();
			txtValue.setFont(UIManager.getFont("TextField.font"));
			txtValue.setHorizontalAlignment(JTextField.RIGHT);

			document = new NumberDocument(false,getLocale());
			txtValue.setDocument(document);
			setValue(Integer.toString(value));

			ExplicitLayout layout = new ExplicitLayout();
			setLayout(layout);

			add(lblFieldName,new ExplicitConstraints(lblFieldName, ContainerEF.left(this),ContainerEF.top(this).add(5),null,null, 0,0,true,true ));
			add(txtValue,new ExplicitConstraints(txtValue, ContainerEF.left(this),ComponentEF.bottom(lblFieldName),ContainerEF.width(this),ContainerEF.height(this).subtract(ComponentEF.height(lblFieldName)).subtract(10), 0,0,true,true ));

			layout.setPreferredLayoutSize(MathEF.max(ComponentEF.preferredWidth(txtValue),ComponentEF.preferredWidth(lblFieldName)),ComponentEF.preferredHeight(txtValue).add(ComponentEF.preferredHeight(lblFieldName)).add(5));
		}
		
		protected double parseValue(){
			String txt = txtValue.getText();
			if(txt!=null && txt.length()>0) {
				try {
					// Text that cannot be parsed yields 0.
					Number n = ((NumberDocument)txtValue.getDocument()).format.parse(txtValue.getText());
					if(n==null) return 0;
					return n.doubleValue();
				} catch (ParseException pe) {pe.printStackTrace();}
				return 0;
			}
			else return 0;
		}
		
		public Object getValue() {
			// Decimal input is rounded to the nearest integer, so 2.5 becomes 3.
			return new Integer((int)Math.round(parseValue()));
		}

		public void setValue(Object value) {
			if(value!=null && Number.class.isAssignableFrom(value.getClass())){
				txtValue.setText(((NumberDocument)txtValue.getDocument()).format.format(((Number)value).intValue()));
			}
			else txtValue.setText(null);
		}

		public void clear(){
			txtValue.setText("");
		}

		public String getFieldName() { return name; }
		
		public String getFieldAlias() { return alias; }

		public int getOrder() { return order; }
	}
	
	protected class EditorDouble extends EditorInteger {

		protected EditorDouble(int order, String name, String alias, double value) {
			super(order,name,alias,0);
			// The integer document is replaced by one for decimals, so parseValue and setValue use
			// its format.
			document = new NumberDocument(10,getLocale());
			txtValue.setDocument(document);
			txtValue.setText(Double.toString(value));
		}

		public void setValue(Object value) {
			if(value!=null && Number.class.isAssignableFrom(value.getClass())){
				txtValue.setText(((NumberDocument)txtValue.getDocument()).format.format(((Number)value).doubleValue()));
			}
			else txtValue.setText(null);
		}

		public Object getValue() {
			return new Double(parseValue());
		}
	}
	
	protected class EditorAttachment extends JPanel implements Editor {
		protected JButton btnAttach;
		protected JScrollPane scrValue;
		protected JList lstValue;
		protected JLabel lblFieldName;
		protected ArrayList<FileAttachment> files;
		protected String name;
		protected String alias;
		protected int order;
		
		protected EditorAttachment(int order,String name,String alias,String value){
			this.order=order;
			this.name =name;
			this.alias=alias;
			lblFieldName = new JLabel(alias==null?name:alias);
			
			btnAttach = new JButton(new ImageIcon(DefaultGeographicFeatureEditor.class.getResource("attach.gif")) );
			btnAttach.setMargin(new Insets(6,2,6,2));
			btnAttach.setToolTipText(BundleMessages.getMessage("attachfile"));
			lstValue = new JList(new DefaultListModel());
			scrValue = new JScrollPane(lstValue,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			btnAttach.addActionListener(new ActionListener() {
   				public void actionPerformed(ActionEvent e) {
      				createFileChooser();
      				fchooser.setMultiSelectionEnabled(true);
      				fchooser.resetChoosableFileFilters();
   					int ret = fchooser.showOpenDialog(DefaultGeographicFeatureEditor.this);
      				Preferences reg = Preferences.userNodeForPackage(DefaultGeographicFeatureEditor.class);
      				// The last directory is remembered across runs and used by createFileChooser.
      				if (fchooser.getCurrentDirectory()!= null) reg.put("working dir",fchooser.getCurrentDirectory().getPath());
      				
      				File[] sfiles = ret==JFileChooser.APPROVE_OPTION ? fchooser.getSelectedFiles() : null;
    				if(sfiles!=null && sfiles.length>0) {
						DefaultListModel dlm = (DefaultListModel)lstValue.getModel();
						if(files==null) files = new ArrayList<FileAttachment>();
						for(int i = 0;i<sfiles.length;i++) {
							dlm.addElement(sfiles[i].getName());
							files.add(new FileAttachment(sfiles[i].getPath().replace('\\', '/')));
						}
						
					}
   				}
			});
			ActionMap lam = lstValue.getActionMap();
			Action deleteListItemAction =  new AbstractAction(BundleMessages.getMessage("delattach")) {
				public void actionPerformed(ActionEvent e) {
					int[] sel = lstValue.getSelectedIndices();
					if (sel.length>0) {
						Arrays.sort(sel);
						DefaultListModel dlm = (DefaultListModel)lstValue.getModel();
						// Rows are removed from the highest index down so the lower indices stay
						// valid. files mirrors the list model index by index.
						for(int i =sel.length-1;i>-1;i--) {
							dlm.remove(sel[i]);
							files.remove(sel[i]);
						}
					}
				}
			};
			lam.put("deleteSelected",deleteListItemAction);
			InputMap lim = lstValue.getInputMap(JComponent.WHEN_FOCUSED);
			lim.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0),"deleteSelected");

			lstValue.addMouseListener(new MouseAdapter(){
				private JPopupMenu popmen;
		    	public void mouseClicked(MouseEvent e){
		    		if  (SwingUtilities.isRightMouseButton(e)) {   
						int l2i = lstValue.locationToIndex(e.getPoint());
						if(l2i!= -1) {
							if (!lstValue.isSelectedIndex(l2i))lstValue.setSelectedIndex(l2i);
							if(popmen==null){
								popmen = new JPopupMenu();
								popmen.setInvoker(lstValue);
								JMenuItem mi=new JMenuItem(deleteListItemAction);
								popmen.add(mi);
							}
							java.awt.Point p = e.getPoint();
							SwingUtilities.convertPointToScreen(p, lstValue);
							popmen.setLocation(p);
							popmen.setVisible(true);		   						
						}
		    		}
		    	}
			});
			
			
			ExplicitLayout layout = new ExplicitLayout();
			setLayout(layout);

			add(lblFieldName,new ExplicitConstraints(lblFieldName, ContainerEF.left(this),ContainerEF.top(this).add(5),null,null, 0,0,true,true ));
			add(btnAttach,new ExplicitConstraints(btnAttach, ContainerEF.left(this),ComponentEF.bottom(lblFieldName),null,ComponentEF.preferredHeight(txtFieldMetric).multiply(2), 0,0,true,true ));
			add(scrValue,new ExplicitConstraints(scrValue, ComponentEF.right(btnAttach).add(5),ComponentEF.top(btnAttach),ContainerEF.width(this).subtract(ComponentEF.right(btnAttach)).subtract(5),ComponentEF.preferredHeight(btnAttach), 0,0,true,true ));

			layout.setPreferredLayoutSize(GroupEF.preferredWidthMax(lblFieldName,btnAttach,scrValue),ComponentEF.preferredHeight(btnAttach).add(ComponentEF.preferredHeight(lblFieldName)).add(5));
		}
		public void clear(){
			((DefaultListModel)lstValue.getModel()).clear();
			if(files!=null) files.clear();
		}

		/**
		 * The attachments are joined with a trailing ';', for example "a;b;". setValue skips empty
		 * tokens, so the trailing separator is harmless.
		 */
		public Object getValue() {
			StringBuilder att = new StringBuilder(); 
			if (files!=null) {
				for(int i = 0;i<files.size();i++) {
					att.append(files.get(i).toString());
					att.append(';');
				}
			}
			return att.toString();
		}
		
		public void setValue(Object value) {
			if(value!=null) {
				if(files==null) files = new ArrayList<FileAttachment>();
				StringTokenizer st = new StringTokenizer(value.toString(),";",false);
				while(st.hasMoreTokens()) {
					String s = st.nextToken();
					if ( s!=null && s.length()>0) {
						FileAttachment fat;
						// An entry that createFileAttachment rejects is kept as a plain
						// FileAttachment.
						try {fat = FileAttachment.createFileAttachment(s);} catch(Exception ex) {fat = new FileAttachment(s);}
						files.add(fat);
						((DefaultListModel)lstValue.getModel()).addElement(fat.getName());
					}
				}
			}
			else {
				if(files!=null) files.clear();
				lstValue.removeAll();
			}
		}

		public String getFieldName() {	return name; }

		public String getFieldAlias() { return alias; }

		public int getOrder() { return order; }
		
		public ArrayList<FileAttachment> getFiles() { return files; }
	}
	
	protected class EditorBoolean extends JPanel implements Editor{
		protected JLabel lblFieldName;
		protected JRadioButton rbnTrue;
		protected JRadioButton rbnFalse;
		protected ButtonGroup buttonGroup;
		protected String name;
		protected String alias;
		protected int order;
		
		protected EditorBoolean(int order, String name, String alias, boolean value){
			this.order=order;
			this.name = name;
			this.alias = alias;
			buttonGroup = new ButtonGroup();
			rbnTrue = new JRadioButton(BundleUserLayer.getMessage("true"));
			rbnFalse = new JRadioButton(BundleUserLayer.getMessage("false"));
			buttonGroup.add(rbnTrue);
			buttonGroup.add(rbnFalse);
			lblFieldName = new JLabel(alias==null?name:alias);
			
			ExplicitLayout layout = new ExplicitLayout();
			setLayout(layout);
			add(lblFieldName,new ExplicitConstraints(lblFieldName, ContainerEF.left(this),ContainerEF.top(this).add(5),null,null, 0,0,true,true ));
			add(rbnTrue,new ExplicitConstraints(rbnTrue, ContainerEF.centerX(this).subtract(5),ComponentEF.bottom(lblFieldName),null,null, 1,0,true,true ));
			add(rbnFalse,new ExplicitConstraints(rbnFalse, ContainerEF.centerX(this).add(5),ComponentEF.bottom(lblFieldName),null,null, 0,0,true,true ));

			layout.setPreferredLayoutSize(MathEF.max(ComponentEF.preferredWidth(rbnTrue).add(ComponentEF.preferredWidth(rbnFalse)).add(10),ComponentEF.preferredWidth(lblFieldName)),ComponentEF.preferredHeight(rbnTrue).add(ComponentEF.preferredHeight(lblFieldName)).add(5));
		}
		public Boolean getValue() {
			return new Boolean(rbnTrue.isSelected());
		}
		public void setValue(Object value) {
			if(value!=null && Boolean.class.isAssignableFrom(value.getClass())){
				if(((Boolean)value).equals(Boolean.TRUE)) rbnTrue.setSelected(true);
				else rbnFalse.setSelected(true);
			}
			else clear();
		}
		public void clear(){
			// The buttons are removed from the group before deselecting, because a ButtonGroup
			// does not let both buttons end up unselected.
			buttonGroup.remove(rbnTrue);
			buttonGroup.remove(rbnFalse);
			rbnTrue.setSelected(false);
			rbnFalse.setSelected(false);
			buttonGroup.add(rbnTrue);
			buttonGroup.add(rbnFalse);
		}

		public String getFieldName() { return name; }
		
		public String getFieldAlias() { return alias; }

		public int getOrder() { return order; }
	}

	/**
	 * The hashmap to get the association between dbTable fields and Editors
	 */
	protected HashMap<String,Editor> editors;
	
	private static final int TABLE_SPACING = 3;

	private static final int CELL_SIZE = 40;

	private static final int MARGIN = 5;

	/**
	 * Whether the dialog still has to be packed once its editors are created.
	 */
	private boolean firstShowing = true;
}
