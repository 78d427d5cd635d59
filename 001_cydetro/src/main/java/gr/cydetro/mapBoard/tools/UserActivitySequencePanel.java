/*
 * Shows one step of a UserActivitySequence at a time: an icon on the left, wrapped help text,
 * previous and next arrow buttons, and a step counter between the buttons. The panel registers
 * itself as the sequence's listener. The buttons ask the sequence to move, and the sequence
 * reports back through stepChanged and the availability callbacks, which refresh the widgets.
 * After each refresh the owning window, when one was given, is repacked so it follows the panel's
 * fixed size. With no sequence the panel is hidden and reports a zero size.
 */
package gr.cydetro.mapBoard.tools;

import com.zookitec.layout.ComponentEF;
import com.zookitec.layout.ContainerEF;
import com.zookitec.layout.ExplicitConstraints;
import com.zookitec.layout.ExplicitLayout;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Panel tha shows the user interface of a UserActivitySequence.
 * Can be embedded into any window.
 */
public class UserActivitySequencePanel extends JPanel implements UserActivitySequence.UserActivityListener {
    /**
     * Window that is repacked after every step change or clearing; when it is null, no packing
     * happens.
     */
    private Window window;

    /**
     * Sequence being shown, or null. The button handlers call it without a null check, and both
     * buttons are disabled whenever it is cleared.
     */
    private UserActivitySequence seq;

    private JLabel lblIcon;
    private JScrollPane scrTextArea;
    private JTextArea txtArea;
    private JButton btnPrevious;
    private JButton btnNext;
    private JLabel lblStep;

    private ExplicitLayout layout;
    private final static int margin=5;

    /** quote window to properly perform packing */
    public UserActivitySequencePanel(Window window) {
        this.window=window;

        layout=new ExplicitLayout();
        setLayout(layout);

        // Evaluates to 12, the gap above the text area, which matches the 12-pixel band that
        // paintComponent fades.
        int topMargin=Math.round(12*1f);

        lblIcon=new JLabel();
        txtArea=new JTextArea() ;
        txtArea.setEditable(false);
        txtArea.setFont(UIManager.getFont("TextField.font"));
        txtArea.setLineWrap(true);
        txtArea.setWrapStyleWord(true);
        // Selected text is drawn in the normal foreground and background colours, so selecting
        // text in this read-only area shows no highlight.
        txtArea.setSelectedTextColor(txtArea.getForeground());
        txtArea.setSelectionColor(txtArea.getBackground());
        // Text area, scroll pane and viewport are all non-opaque so the gradient from
        // paintComponent shows behind the text.
        txtArea.setOpaque(false);
        scrTextArea=new JScrollPane(txtArea);
        scrTextArea.setBorder(null);
        scrTextArea.setOpaque(false);
        scrTextArea.getViewport().setOpaque(false);
        btnNext=new JButton(new ImageIcon(UserActivitySequencePanel.class.getResource("next.png")));
        btnNext.setUI(new BasicButtonUI());
        btnNext.setOpaque(false);
        btnNext.setMargin(new Insets(0,0,0,0));
        btnNext.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        btnNext.setEnabled(false);
        btnNext.setToolTipText(BundleMessages.getMessage("next"));
        btnNext.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
            seq.next();
        }});
        btnPrevious=new JButton(new ImageIcon(UserActivitySequencePanel.class.getResource("previous.png")));
        btnPrevious.setUI(new BasicButtonUI());
        btnPrevious.setOpaque(false);
        btnPrevious.setMargin(new Insets(0,0,0,0));
        btnPrevious.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        btnPrevious.setEnabled(false);
        btnPrevious.setToolTipText(BundleMessages.getMessage("previous"));
        btnPrevious.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
            seq.previous();
        }});
        lblStep=new JLabel("");
        // Icon sits 7.5 pixels from the left and 5 from the top, with its height set to the panel
        // height minus 10; no width is given here.
        add(lblIcon,new ExplicitConstraints(lblIcon, ContainerEF.left(this).add(1.5f*margin),
                ContainerEF.top(this).add(margin),
                null, ContainerEF.height(this).subtract(2*margin),
                0f, 0f,
                true, true)) ;
        // With vertical alignment 1, the previous button's bottom edge lands 10 pixels above the
        // panel's bottom, 7.5 pixels right of the icon.
        add(btnPrevious,new ExplicitConstraints(btnPrevious, ComponentEF.right(lblIcon).add(1.5f*margin),
                ContainerEF.bottom(this).subtract(2*margin),
                null, null,
                0f, 1f,
                true, true));
        // Horizontal alignment 1 puts the next button's right edge 10 pixels inside the panel's
        // right side, level with the previous button.
        add(btnNext,new ExplicitConstraints(btnNext, ContainerEF.width(this).subtract(2*margin),
                ComponentEF.top(btnPrevious),
                null, null,
                1f, 0f,
                true, true));
        // Spans from the previous button's left edge to the next button's right edge. Its top is
        // at 5+12=17 and its height is top(previous)-22, so its bottom ends 5 pixels above the
        // buttons.
        add(scrTextArea,new ExplicitConstraints(scrTextArea, ComponentEF.left(btnPrevious),
                ContainerEF.top(this).add(margin+topMargin),
                ComponentEF.right(btnNext).subtract(ComponentEF.left(btnPrevious)),
                ComponentEF.top(btnPrevious).subtract(margin+topMargin+margin),
                0f,0f, 
                true, true));        
        // Alignment 0.5 centres the counter under the text area and on the button row.
        add(lblStep,new ExplicitConstraints(lblStep, ComponentEF.centerX(scrTextArea),
                ComponentEF.centerY(btnNext),
                null, null,
                .5f,.5f,
                true, true));
        // seq is already null here, so this call returns at its identity check; the disabled
        // buttons come from the settings above.
        setCurrentActivitySequence(null);
    }

    /** @Override */
    public Dimension getPreferredSize() {
        // Without a sequence the size is 0x0, and because minimum and maximum follow it, the panel
        // collapses.
        if(seq==null)
            return new Dimension(0,0);
        Dimension d=new Dimension();
        // Width is the counter's width plus 40 plus the width of 22 'W' characters in the text
        // font. Height is the button row plus 8 text lines plus 25; for example, a 24-pixel button
        // and 16-pixel lines give 24+128+25=177.
        d.width=lblStep.getPreferredSize().width+20*2+txtArea.getFontMetrics(txtArea.getFont()).stringWidth("WWWWWWWWWWWWWWWWWWWWWW");
        d.height=btnPrevious.getPreferredSize().height+txtArea.getFontMetrics(txtArea.getFont()).getHeight()*8+25;
        return d;
    }
    
    /** @Override */
    public void setLocale(Locale l) {
        super.setLocale(l);
        // BundleMessages takes the locale for its later lookups. The tooltips are re-read here,
        // while the counter keeps its old text until the next setStep.
        BundleMessages.setLocale(l);
        btnNext.setToolTipText(BundleMessages.getMessage("next"));
        btnPrevious.setToolTipText(BundleMessages.getMessage("previous"));
    }

    /** @Override */
    public Dimension getMaximumSize() {
        // Minimum and maximum both equal the preferred size, so a layout cannot stretch or shrink
        // the panel.
        return getPreferredSize();
    }

    /** @Override */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public void setCurrentActivitySequence(UserActivitySequence seq) {
        // Passing the current sequence again does nothing, so it is neither disposed nor reset.
        if(this.seq==seq)
            return;
        if(this.seq!=null)
            this.seq.dispose();
        this.seq=seq;
        setVisible(seq!=null);
        if(seq!=null) {
            // The new sequence is reset and gets this panel as listener before step 1 is shown, so
            // its later changes reach the widgets.
            seq.reset();
            seq.setListener(this);
            setStep(1);
        }
        else {
            lblIcon.setIcon(null);
            lblStep.setText(null);
            txtArea.setText(null);
            btnNext.setEnabled(false);
            btnPrevious.setEnabled(false);
            // Repacking lets the window shrink to the 0x0 size the empty panel now reports.
            if(window!=null)
                window.pack();
        }
    }

    public UserActivitySequence getCurrentActivitySequence() {
        return seq;
    }

    /**
     * Reads the icon, help text and both availability flags for the step from the sequence. The
     * counter joins the "step" message, the number, the "of" message and the total with no
     * separators, so for step 2 of 5 any spacing must come from the bundle strings.
     */
    private void setStep(int step) {
        lblIcon.setIcon(seq.getStepIcon(step));
        txtArea.setText(seq.getStepHelp(step));
        btnNext.setEnabled(seq.isNextAvailable());
        btnPrevious.setEnabled(seq.isPreviousAvailable());
        lblStep.setText(BundleMessages.getMessage("step")+step+BundleMessages.getMessage("of")+seq.getNumberOfSteps());
        // Revalidation and packing let the window resize for the new icon and help text.
        revalidate();
        if(window!=null)
            window.pack();
    }

    /** @UserActivityListener */
    public void nextAvailableChanged(boolean av) {
        // Availability callbacks only toggle the buttons; the step contents are not re-read.
        btnNext.setEnabled(av);
    }

    /** @UserActivityListener */
    public void previousAvailableChanged(boolean av) {
        btnPrevious.setEnabled(av);
    }

    /** @UserActivityListener */
    public void stepChanged(int step) {
        setStep(step);
    }

    /** @Override */
    protected void paintComponent(Graphics g) {
        // Vertical gradient from a brightened text highlight colour at y=0 to the light highlight
        // colour at y=12. Past y=12 the acyclic gradient keeps the second colour, so only the top
        // band fades.
        GradientPaint gp=new GradientPaint(getWidth()/2,0,UIManager.getColor("textHighlight").brighter(),
                                           getWidth()/2,12,UIManager.getColor("controlLtHighlight"));
        Graphics2D g2=(Graphics2D)g;
        g2.setPaint(gp);
        g2.fill(getVisibleRect());
    }
    
}
