/*
 * Draws a small funnel icon in two colours, built once and shared by every button, and shows the
 * coloured one while the holder has a filter. The button registers with its holder when built and
 * swaps icons in filterChanged; with a null holder it keeps the grey funnel.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.collection.Filter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * The button that opens the filter dialog of a node; its funnel is
 * coloured while the node has a filter.
 */
class FilterButton extends JButton implements FilterListener {

    static Icon activeIcon = funnel(new Color(0x3070d0));
    static Icon inactiveIcon = funnel(Color.gray);

    /** The node whose filter the button shows; null for a stand-in button. */
    final FilterHolder node;
    /** The dialog of the button is open. */
    boolean active;

    FilterButton(FilterHolder holder) {
        super(inactiveIcon);
        node = holder;
        setMargin(new Insets(0, 0, 0, 0));
        setFocusable(false);
        setBorderPainted(false);
        setContentAreaFilled(false);
        // A null holder gets no filter listener, action or tooltip listener, so the button never
        // changes or responds.
        if (holder != null) {
            holder.addFilterListener(this);
            // The starting icon reflects a filter set before this button registered.
            setIcon(holder.getFilter() != null ? activeIcon : inactiveIcon);
            addActionListener(new OpenSearchDialogListener(this));
            addMouseListener(new TooltipMouseListener(this));
        }
    }

    public void filterChanged(FilterHolder holder, Filter oldFilter, Filter newFilter) {
        setIcon(newFilter != null ? activeIcon : inactiveIcon);
    }

    private static Icon funnel(Color c) {
        BufferedImage img = new BufferedImage(12, 12, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Path2D.Double p = new Path2D.Double();
        // The path traces a 12 by 12 funnel: a wide top from (1,1) to (11,1), narrowing to a stem
        // between x 5 and 7 down to y 11.
        p.moveTo(1, 1);
        p.lineTo(11, 1);
        p.lineTo(7, 6);
        p.lineTo(7, 11);
        p.lineTo(5, 10);
        p.lineTo(5, 6);
        p.closePath();
        g.setColor(c);
        g.fill(p);
        g.setStroke(new BasicStroke(1f));
        g.setColor(c.darker());
        g.draw(p);
        g.dispose();
        return new ImageIcon(img);
    }
}
