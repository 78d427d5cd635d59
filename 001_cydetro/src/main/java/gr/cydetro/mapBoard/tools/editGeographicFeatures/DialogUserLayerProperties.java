/*
 * Shows a modal dialog where the user sets the range of viewing heights, in km, within which a
 * layer is visible, and can open a table-definition panel for the layer's database link. The
 * constructor turns the layer's stored scale range into heights, builds the widgets through init,
 * localize, designLayout and attachListeners, then places the dialog where any such dialog was
 * last moved to, kept on screen. Edits to the fields and radio buttons re-run a check that enables
 * OK. OK turns the heights back into scales and writes them to the layer, while Cancel only
 * abandons table edits. Double.MAX_VALUE (no limit) and Double.MIN_VALUE (zero) pass through both
 * conversions unchanged.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import com.zookitec.layout.ComponentEF;
import com.zookitec.layout.ContainerEF;
import com.zookitec.layout.ExplicitConstraints;
import com.zookitec.layout.ExplicitLayout;
import com.zookitec.layout.Expression;
import com.zookitec.layout.MathEF;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.database.EditableLayerDatabaseLink;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A properties dialog for a user layer.
 */
@SuppressWarnings("serial")
public class DialogUserLayerProperties extends JDialog {

	public DialogUserLayerProperties(Frame owner, 
		final Component initiator, 
		Layer l,
		int mapViewWidth, int mapViewHeight) throws HeadlessException {
 
		super(owner, true);

		this.layer = l;
		this.setTitle(layer.getName());
		
		// Allows up to three fraction digits and forces none, using the locale's decimal
		// separator; 12.0 prints as "12" and 5000.25 as "5000.25".
		this.dformat = new DecimalFormat("###########.###");	
		this.dformat.setDecimalFormatSymbols(new DecimalFormatSymbols(getLocale()));
		this.dformat.setMaximumFractionDigits(3);
		this.dformat.setMinimumFractionDigits(0);

		this.mapViewWidth = mapViewWidth;
		this.mapViewHeight = mapViewHeight;
		
		// The layer stores a map scale but the dialog shows kilometres, so the scale is turned
		// into metres and divided by 1000.
		this.visibleFrom = layer.getVisibleFromScale();
		if (this.visibleFrom != Double.MAX_VALUE) {
			this.visibleFrom = scaleToHeight(this.visibleFrom);
			this.visibleFrom /= 1000;
		}

		// Double.MIN_VALUE stands for a lower limit of zero and is kept unconverted;
		// setHeightValues shows it as "0".
		this.visibleTo = layer.getVisibleToScale();
		if (this.visibleTo != Double.MIN_VALUE) {
			this.visibleTo = scaleToHeight(this.visibleTo);
			this.visibleTo /= 1000;
		}
		
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);		
		// localize must come before designLayout, because the layout's preferred sizes depend on
		// the label texts. The pack() inside designLayout sets the size that the placement code
		// below relies on.
		init();
		localize();
		designLayout();
		attachListeners();
		
		setResizable(false);
		
		// Every move updates the shared location, so the next dialog of this kind opens where this
		// one was left.
		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentMoved(ComponentEvent e) {
				lastPropertiesDialogLocation = ((Component) e.getSource()).getLocation();
			}
		});
		
		// On first use the dialog is centred over the initiating component; getLocationOnScreen
		// needs that component to be showing.
		if (lastPropertiesDialogLocation == null && initiator != null) {			
			lastPropertiesDialogLocation = initiator.getLocationOnScreen();
			lastPropertiesDialogLocation.x += (initiator.getWidth() / 2 - this.getWidth() / 2);
			lastPropertiesDialogLocation.y += (initiator.getHeight() / 2 - this.getHeight() / 2);
		}

		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

		// Clamps the stored point in place so the whole dialog stays on screen, and the clamped
		// value is remembered. With screen width 1280, dialog width 300 and x 1100, x becomes 980.
		if (lastPropertiesDialogLocation != null) {

			if (lastPropertiesDialogLocation.x < 0)
				lastPropertiesDialogLocation.x = 0;
			if (lastPropertiesDialogLocation.x + this.getWidth() > d.width)
				lastPropertiesDialogLocation.x = d.width - this.getWidth();
			if (lastPropertiesDialogLocation.y < 0)
				lastPropertiesDialogLocation.y = 0;				
			if (lastPropertiesDialogLocation.y + this.getHeight() > d.height)
				lastPropertiesDialogLocation.y = d.height - this.getHeight();

			setLocation(lastPropertiesDialogLocation);
		}
		else
			setLocation(d.width / 2 - this.getWidth() / 2, d.height / 2 - this.getHeight() / 2);
	}

	private void init() {

		getRootPane().setDefaultButton(btnOK);
		txtFrom.setDocument(new NumberDocument(getLocale()));
		txtFrom.setHorizontalAlignment(JTextField.TRAILING);
		txtTo.setDocument(new NumberDocument(getLocale()));
		txtTo.setHorizontalAlignment(JTextField.TRAILING);
	
		ButtonGroup bg = new ButtonGroup();
		bg.add(rbnInfinity);
		bg.add(rbnCustom);

		rbnInfinity.setOpaque(false);
		rbnCustom.setOpaque(false);
		chxTableDef.setOpaque(false);
		placeHolder.setLayout(new BorderLayout());
		
		if (layer != null) {

			chxTableDef.setSelected(false);			
			// The table option is offered only when the layer has a database link, and it always
			// starts unchecked.
			chxTableDef.setEnabled(layer.getDatabaseLink() != null);			
		}

		setHeightValues();
		
		btnOK.requestFocus();
	}

	/**
	 * Turns a height in metres into a scale. The tangent's argument works out to PI/6 whatever ar
	 * is (tan about 0.5774), so only mapViewWidth affects the result: with width 800, a height of
	 * 5000 gives 2*5000*0.5774/800, about 7.217.
	 */
	private double heightToScale(double height) {

		double ar = (double) mapViewWidth / mapViewHeight;

		// Field of view is the vertical angle of view. FOV is in radians.
		double fov = (Math.PI / 3.0) / ar;

		double heightFactor = Math.tan(fov / 2.0 * ar);

		return 2.0 * height * heightFactor / mapViewWidth;
	}

	/**
	 * Inverse of heightToScale: with width 800, scale 7.217 gives 800*7.217/1.1547, about 5000
	 * metres. If either map view dimension is zero, the angle and therefore the result become NaN.
	 */
	private double scaleToHeight(double scale) {

		double ar = (double) mapViewWidth / mapViewHeight;

		// Field of view is the vertical angle of view. FOV is in radians.
		double fov = (Math.PI / 3.0) / ar;

		double heightFactor = Math.tan(fov / 2.0 * ar);

		return mapViewWidth * scale / (2.0 * heightFactor);
	}
	
	/**
	 * When From is unlimited, the From field is emptied and disabled together with its unit label.
	 */
	private void setHeightValues() {

		if (layer == null)
			return;
		
		if (visibleFrom == Double.MAX_VALUE) {

			rbnInfinity.setSelected(true);
			txtFrom.setEnabled(false);
			lblKM.setEnabled(false);
			txtFrom.setText("");
		}
		else {
			
			rbnCustom.setSelected(true);
			txtFrom.setText(dformat.format(visibleFrom));
		}

		if (this.visibleTo == Double.MIN_VALUE)
			txtTo.setText("0");
		else
			txtTo.setText(dformat.format(visibleTo));
	}
	
	/**
	 * Each position is an expression relative to another component, so moving or resizing one
	 * widget shifts those placed after it; the labels start 10 pixels inside the back panel.
	 */
	private void designLayout() {

		ExplicitLayout layout = new ExplicitLayout();
		JPanel p = new JPanel(layout);
		JPanel back = new JPanel();
		
		p.add(lblView, new ExplicitConstraints(lblView, ComponentEF.left(back).add(10),
				ComponentEF.top(back).add(10), null, null, 0, 0, true, true));

		p.add(lblViewFrom, new ExplicitConstraints(lblViewFrom, ComponentEF.left(lblView).add(25),
				ComponentEF.bottom(lblView).add(5), null, null, 0, 0, true, true));

		p.add(rbnInfinity, new ExplicitConstraints(rbnInfinity, ComponentEF.right(lblViewFrom).add(15),
				ComponentEF.bottom(lblView), null, null, 0, 0, true, true));

		p.add(rbnCustom, new ExplicitConstraints(rbnCustom, ComponentEF.left(rbnInfinity),
				ComponentEF.bottom(rbnInfinity), null, null, 0, 0, true, true));

		p.add(txtFrom, new ExplicitConstraints(txtFrom, ComponentEF.right(rbnCustom),
				ComponentEF.centerY(rbnCustom), MathEF.constant(measure.getPreferredSize().width),
				null, 0, 0.5, true, true));

		p.add(lblKM, new ExplicitConstraints(lblKM, ComponentEF.right(txtFrom).add(1),
				ComponentEF.centerY(rbnCustom), null, null, 0, 0.5, true, true));

		p.add(lblViewTo, new ExplicitConstraints(lblViewTo, ComponentEF.left(lblViewFrom),
				ComponentEF.bottom(rbnCustom).add(5), null, null, 0, 0, true, true));

		p.add(txtTo, new ExplicitConstraints(txtTo, ComponentEF.left(rbnInfinity),
				ComponentEF.centerY(lblViewTo), MathEF.constant(measure.getPreferredSize().width), null, 0, 0.5, true, true));

		p.add(lblKM2, new ExplicitConstraints(lblKM2, ComponentEF.right(txtTo).add(1),
				ComponentEF.centerY(lblViewTo), null, null, 0, 0.5, true, true));

		p.add(chxTableDef, new ExplicitConstraints(chxTableDef, ComponentEF.left(back).add(10),
				ComponentEF.bottom(txtTo).add(15), null, null, 0, 0, true, true));
		
		// Fills the gap between the checkbox and the buttons; it stays empty until the table panel
		// is added.
		p.add(placeHolder, new ExplicitConstraints(placeHolder, ContainerEF.left(p),		
				ComponentEF.bottom(chxTableDef), ContainerEF.width(p), ComponentEF.top(btnOK).subtract(ComponentEF.bottom(chxTableDef)),
				0, 0, true, true));

		
		// OK is right-aligned and Cancel left-aligned about the centre line with a 5 pixel gap,
		// both sit 5 pixels above the bottom, and both get the wider of their two preferred
		// widths.
		p.add(btnOK, new ExplicitConstraints(btnOK, ContainerEF.widthFraction(p, 0.5).subtract(2.5),
				ContainerEF.bottom(p).subtract(5),
				MathEF.max(ComponentEF.preferredWidth(btnOK), ComponentEF.preferredWidth(btnCancel)), null, 1, 1, true, true));

		p.add(btnCancel, new ExplicitConstraints(btnCancel, ContainerEF.widthFraction(p, 0.5).add(2.5),
				ContainerEF.bottom(p).subtract(5),
				MathEF.max(ComponentEF.preferredWidth(btnOK), ComponentEF.preferredWidth(btnCancel)), null, 0, 1, true, true));

		// Added last, so Swing paints it beneath the components added earlier and it serves as
		// their background.
		p.add(back, new ExplicitConstraints(back, ContainerEF.left(p).add(5), ContainerEF.top(p).add(5),
			ContainerEF.width(p).subtract(10), ComponentEF.top(btnOK).subtract(10), 0, 0, true, true));
		
		setContentPane(p);

		adjustSize();
		
		pack();
	}

	
	/**
	 * Preferred width is the largest of the placeholder and three rows plus fixed padding.
	 * Preferred height runs down to the checkbox, adds the button height plus 20, then adds the
	 * placeholder height, which is 0 while it is empty.
	 */
	private void adjustSize() {

		Expression width1 = ComponentEF.preferredWidth(lblView).add(30);
		Expression width2 = ComponentEF.preferredWidth(chxTableDef).add(30);
		Expression width3 = ComponentEF.preferredWidth(rbnCustom).
			add(ComponentEF.preferredWidth(measure)).
			add(ComponentEF.preferredWidth(lblKM)).add(95);
		ExplicitLayout layout = (ExplicitLayout) getContentPane().getLayout();
		layout.setPreferredLayoutSize(MathEF.max(ComponentEF.preferredWidth(placeHolder), 
			MathEF.max(width1, MathEF.max(width2, width3))),
		ComponentEF.bottom(chxTableDef).
		add(ComponentEF.preferredHeight(btnOK).add(20)).
		add(ComponentEF.preferredHeight(placeHolder)));
	}
	
	private void localize() {

		lblView.setText(BundleMessages.getMessage("visiblerange"));
		lblViewFrom.setText(BundleMessages.getMessage("visiblerangefrom"));
		lblKM.setText(BundleMessages.getMessage("km"));
		lblKM2.setText(BundleMessages.getMessage("km"));
		lblViewTo.setText(BundleMessages.getMessage("visiblerangeto"));
		rbnInfinity.setText(BundleMessages.getMessage("infinity"));
		rbnCustom.setText(BundleMessages.getMessage("viewfrom"));
		chxTableDef.setText(BundleMessages.getMessage("tabledef"));
		
		btnOK.setText(BundleMessages.getMessage("ok"));
		btnCancel.setText(BundleMessages.getMessage("cancel"));
	}

	private void attachListeners() {

		// Escape hides the dialog without running the Cancel handler.
		this.getRootPane().registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		} , KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		
		rbnInfinity.addChangeListener(new ChangeListener() {
			
			public void stateChanged(ChangeEvent e) {
				
				lblKM.setEnabled(!rbnInfinity.isSelected());
				txtFrom.setEnabled(!rbnInfinity.isSelected());
			}
		});
		
		btnOK.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				
				// If the table definition panel refuses its input, the dialog stays open and
				// nothing is saved. An unchecked box abandons the table edits.
				if (chxTableDef.isSelected()) {
					
					if (! tableDef.ok())
						return;
				}
				else if (tableDef != null)
					tableDef.cancel();
				
				// Once table edits have been applied or cancelled, the link's rollback snapshot is
				// cleared; the cast requires the link to be editable.
				if (tableDef != null && tableDef.layer != null && tableDef.layer.getDatabaseLink() != null)
					((EditableLayerDatabaseLink) tableDef.layer.getDatabaseLink()).clearRollBackSnapshot();
				
				// Kilometres go back to metres and then to a scale; the sentinels skip this so
				// they keep meaning unlimited and zero.
				double from = getVisibleFrom();
				if (from != Double.MAX_VALUE) {
				
					from = heightToScale(from * 1000);
				}

				double to = getVisibleTo();
				if (to != Double.MIN_VALUE) {
				
					to = heightToScale(to * 1000);
				}
				
				layer.setVisibleInScaleRange(from, to);
				layer.fireLayerDatabaseLinkChanged();
				
				dispose();
			}
		});
		
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				if (tableDef != null)
					tableDef.cancel();		

				dispose();
			}
		});
		
		DocumentListener dl = new DocumentListener() {

			public void changedUpdate(DocumentEvent e) {

				checkOK();
			}

			public void insertUpdate(DocumentEvent e) {

				checkOK();
			}

			public void removeUpdate(DocumentEvent e) {

				checkOK();
			}
		};

		txtFrom.getDocument().addDocumentListener(dl);
		txtTo.getDocument().addDocumentListener(dl);

		ActionListener alc = new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				checkOK();
			}
		};
		
		rbnInfinity.addActionListener(alc);
		rbnCustom.addActionListener(alc);
		
		
		// The table panel is created once and reused, so unchecking and checking again keeps its
		// state; the dialog can be resized only while the panel is shown.
		chxTableDef.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				
				if (chxTableDef.isSelected()) {
					
					setResizable(true);
					if (tableDef == null)
						tableDef = new PanelTableDefinition(layer);
					placeHolder.add(tableDef);
				}
				else {

					setResizable(false);					
					placeHolder.remove(tableDef);
				}

				((JComponent) getContentPane()).revalidate();
				pack();
				
				// After pack the dialog may reach past the right or bottom screen edge, so it is
				// pulled back; the left and top edges are not checked here.
				Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
				
				if (getX() + getWidth() > d.width)
					setLocation(d.width - getWidth(), getY());
				if (getY() + getHeight() > d.height)
					setLocation(getX(), d.height - getHeight());
			}
		});
	}

	/**
	 * Returns kilometres, Double.MAX_VALUE for unlimited, or -1.0 for empty or unparsable text;
	 * checkOK treats -1.0 as invalid.
	 */
	public double getVisibleFrom() {

		if (rbnInfinity.isSelected())
			return Double.MAX_VALUE;
		String txt = txtFrom.getText();
		if (txt.length() == 0)
			return -1.0;
		try {
			return dformat.parse(txt).doubleValue();
		}
		catch (Exception e) {
			return -1.0;
		}
	}

	public double getVisibleTo() {

		String txt = txtTo.getText();
		if (txt.length() == 0)
			return -1.0;
		double d;
		try {
			d = dformat.parse(txt).doubleValue();
		}
		catch (Exception e) {
			return -1.0;
		}
		// A typed zero becomes the same Double.MIN_VALUE sentinel the constructor uses, so OK
		// stores it unconverted.
		if (d == 0.0)
			return Double.MIN_VALUE;
		return d;
	}

	/**
	 * OK is enabled only when both values parse and From is at least To. From 5 with To 0 passes
	 * (5 >= MIN_VALUE), From 2 with To 3 fails, and Infinity passes with any parsed To.
	 */
	private void checkOK() {

		double from = getVisibleFrom();
		double to = getVisibleTo();
		
		btnOK.setEnabled(
			(rbnInfinity.isSelected() || txtFrom.getText().length() > 0) &&
			txtTo.getText().length() > 0 &&
			from >= to &&
			from != -1.0 && to != -1.0);
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#setLocale(java.util.Locale)
	 */	
	@Override
	public void setLocale(Locale l) {

		super.setLocale(l);
		
		// Field initializers run after the superclass constructor, so txtFrom is still null if
		// this is called from there, and the refresh is skipped.
		if (txtFrom != null) {

			((NumberDocument) txtFrom.getDocument()).setLocale(l);
			((NumberDocument) txtTo.getDocument()).setLocale(l);
	
			dformat = new DecimalFormat("###########.###");
			dformat.setDecimalFormatSymbols(new DecimalFormatSymbols(l));
			dformat.setMaximumFractionDigits(3);
			dformat.setMinimumFractionDigits(0);
	
			if (btnOK != null) {
				
				localize();
				adjustSize();
				pack();
			}
			// Refills the fields from visibleFrom and visibleTo as loaded in the constructor, in
			// the new format, not from text typed since.
			setHeightValues();
		}
	}
	
	/**
	 * Sample text whose preferred width sets the width of both number fields and adds to the
	 * preferred dialog width.
	 */
	private static JLabel measure = new JLabel("8888888.8888888"); 
	private JLabel lblView = new JLabel(), lblViewFrom = new JLabel(),
		lblKM = new JLabel(), lblKM2 = new JLabel(), lblViewTo = new JLabel();
	private JTextField txtFrom = new JTextField(), txtTo = new JTextField();
	
	private JRadioButton rbnInfinity = new JRadioButton(), rbnCustom = new JRadioButton();
	
	private JCheckBox chxTableDef = new JCheckBox();
	/**
	 * Reports zero size while empty, so the dialog shrinks back to the range controls alone.
	 */
	private JPanel placeHolder = new JPanel() {
		
		@Override
		public Dimension getPreferredSize() {
			
			if (placeHolder.getComponentCount() == 0)
				return new Dimension(0, 0);
			return super.getPreferredSize();
		}
	};
	
	private PanelTableDefinition tableDef;
	
	private JButton btnOK = new JButton(), btnCancel = new JButton();

	private DecimalFormat dformat;
	
	private Layer layer;
	private int mapViewWidth, mapViewHeight;
	private double visibleFrom, visibleTo;

	private static final int MARGIN = 5;
	/**
	 * Shared by all instances and updated on every move, so later dialogs reuse the last position.
	 */
	static Point lastPropertiesDialogLocation;
}
