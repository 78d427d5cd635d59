/*
 * Shows a modal dialog that asks for a description and a URL, and reports the two values back only
 * when the user confirms. The constructor builds the components, lays them out and attaches
 * listeners, in that order, because each later step uses the fields that init creates. Every edit
 * in either text field re-runs checkValidity, which enables OK only for usable input. OK, Cancel,
 * closing the window and Escape all set the cancel flag and dispose the dialog. The caller then
 * reads getDescription and getURL, which return null unless OK closed the dialog.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import com.zookitec.layout.ComponentEF;
import com.zookitec.layout.ContainerEF;
import com.zookitec.layout.ExplicitConstraints;
import com.zookitec.layout.ExplicitLayout;
import com.zookitec.layout.Expression;
import com.zookitec.layout.GroupEF;
import com.zookitec.layout.MathEF;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class HyperlinkDialog extends JDialog {
    
    /**
     * The dialog is modal, so showing it blocks the caller until one of the closing actions calls
     * dispose. checkValidity runs before pack so that OK starts disabled while both fields are
     * empty.
     */
    public HyperlinkDialog(Frame owner) throws HeadlessException {
        super(owner, BundleMessages.getMessage("hyperlinkins"), true);
        init();
        initLayout();
        attachListeners();
        checkValidity();
        pack();
        setResizable(false);
    }
    
    private void init() {
        lblDescription = new JLabel(BundleMessages.getMessage("description"));
        lblURL = new JLabel(BundleMessages.getMessage("url"));
        txtDescription = new JTextField();
        txtURL = new JTextField();
        btnOK = new JButton(BundleMessages.getMessage("ok"));
        btnCancel = new JButton(BundleMessages.getMessage("cancel"));
    }

    private void initLayout() {
        ExplicitLayout layout = new ExplicitLayout();
        Container c = getContentPane();
        c.setLayout(layout);
        int margin = 5;
        // The preferred text width is the width of 33 'W' characters in the field's font, a wide
        // sample so that long URLs fit.
        int textWidth = txtDescription.getFontMetrics(txtDescription.getFont()).stringWidth("WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW");
        // Both text fields start at this x: the wider label plus two margins, so the fields line
        // up in one column whatever the label lengths are.
        Expression lblTab = GroupEF.widthMax(new Component[] {lblDescription, lblURL}).add(2*margin);
        // The y expression is the centerY of the matching text field, and the 0.5 y-alignment
        // centres the label on that line.
        c.add(lblDescription, new ExplicitConstraints(lblDescription, 
                ContainerEF.left(c).add(margin),
                ComponentEF.centerY(txtDescription), null, null, 0, 0.5, true, true));
        c.add(lblURL, new ExplicitConstraints(lblURL, 
                ContainerEF.left(c).add(margin),
                ComponentEF.centerY(txtURL), null, null, 0, 0.5, true, true));
        // The width is the container width minus lblTab and one margin, so the field grows with
        // the dialog and keeps a right margin.
        c.add(txtDescription, new ExplicitConstraints(txtDescription,
                lblTab, ContainerEF.top(c).add(margin),
                ContainerEF.width(c).subtract(lblTab).subtract(margin), 
                null, 0, 0, true, true));
        c.add(txtURL, new ExplicitConstraints(txtURL,
                lblTab, ComponentEF.bottom(txtDescription).add(margin),
                ContainerEF.width(c).subtract(lblTab).subtract(margin), 
                null, 0, 0, true, true));
        // OK is right-aligned (x-alignment 1) one margin left of the centre, and Cancel is
        // left-aligned one margin right of it. Both sit on the bottom margin and share the larger
        // of their preferred widths.
        c.add(btnOK, new ExplicitConstraints(btnOK,
                ContainerEF.centerX(c).subtract(margin),
                ContainerEF.bottom(c).subtract(margin),
                GroupEF.preferredWidthMax(new Component[] {btnOK, btnCancel}), 
                null, 1, 1, true, true));
        c.add(btnCancel, new ExplicitConstraints(btnCancel,
                ContainerEF.centerX(c).add(margin),
                ContainerEF.bottom(c).subtract(margin),
                GroupEF.preferredWidthMax(new Component[] {btnOK, btnCancel}), 
                null, 0, 1, true, true));
        // Preferred height is two text-field heights plus one button height plus five margins,
        // which covers the top margin, the gap between the fields, the space above the buttons,
        // the bottom margin and one spare margin.
        layout.setPreferredLayoutSize(
                lblTab.add(MathEF.constant(textWidth)), 
                ComponentEF.preferredHeight(txtDescription).multiply(2).add(ComponentEF.preferredHeight(btnOK)).add(5*margin));
    }
    
    private void checkValidity() {
        if (txtDescription.getText().trim().length() > 0 &&
                txtURL.getText().trim().length() > 0) {
            try {
                new URL(txtURL.getText());
                btnOK.setEnabled(true);
                return;
            }
            catch (MalformedURLException ex) {
            }
            try {
                new URL("http://"+txtURL.getText());
                btnOK.setEnabled(true);
                return;
            }
            catch (MalformedURLException ex2) {
            }
        }
        btnOK.setEnabled(false);
    }
    
    private void attachListeners() {
        // One listener is shared by both documents, so an insert, a removal or an attribute change
        // in either field re-evaluates the OK button.
        DocumentListener dl = new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                checkValidity();
            }
            public void insertUpdate(DocumentEvent e) {
                checkValidity();
            }
            public void removeUpdate(DocumentEvent e) {
                checkValidity();
            }
        };
        txtDescription.getDocument().addDocumentListener(dl);
        txtURL.getDocument().addDocumentListener(dl);
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel = false;
                dispose();
            }
        });
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel = true;
                dispose();
            }
        });
        addWindowListener(new WindowAdapter() {
            @Override
			public void windowClosing(WindowEvent e) {
                cancel = true;
                dispose();
            }
        });
        this.getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel = true;
                dispose();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Enter triggers OK through the root pane's default-button mechanism.
        this.getRootPane().setDefaultButton(btnOK);
    }

    /**
     * Returns the text untrimmed. It returns null if the dialog closed by any path other than OK.
     */
    public String getDescription() {
        if (!cancel)
            return txtDescription.getText();
        return null;
    }
    public String getURL() {
        if (!cancel) {
            String url = txtURL.getText().trim();
            try {
                new URL(url);
                return url;
            }
            catch (MalformedURLException ex) {
                return "http://"+url;
            }
        }
        return null;
    }
    
    /**
     * Starts as true, so a dialog closed without pressing OK makes both getters return null.
     */
    private boolean cancel = true;
    private JLabel lblDescription;
    private JLabel lblURL;
    private JTextField txtDescription;
    private JTextField txtURL;
    private JButton btnOK;
    private JButton btnCancel;
}
