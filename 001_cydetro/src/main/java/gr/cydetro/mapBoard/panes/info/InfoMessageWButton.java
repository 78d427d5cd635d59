/*
 * Extends the info message with a second button pinned to its bottom-right corner, and adds that
 * button's height to the preferred height so the rows leave room for it.
 */
package gr.cydetro.mapBoard.panes.info;

import com.zookitec.layout.ContainerEF;
import com.zookitec.layout.ExplicitConstraints;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.JButton;

public class InfoMessageWButton extends InfoMessage {
	public InfoMessageWButton(Container panel) {
		super(panel);

		FontMetrics fm = getFontMetrics(getFont());
		int right = (int) (getInsets().left + MARGIN_HORIZONTAL * fm.stringWidth("M"));
		// The vertical margin also starts from the left inset and the width of "M", scaled by the
		// vertical factor instead of the horizontal one.
		int bottom = (int) (getInsets().left + MARGIN_VERTICAL * fm.stringWidth("M"));
		add(button, new ExplicitConstraints(button, ContainerEF.right(InfoMessageWButton.this).subtract(right), ContainerEF.bottom(InfoMessageWButton.this).subtract(bottom), null, null, 1, 1,
				true, true));
	}

	public InfoMessageWButton(Container panel, String message) {
		this(panel);
		setMessage(message);
	}

	public JButton getButton() {
		return button;
	}
	
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// Field initializers run after the superclass constructor, so button is still null if this
		// is called during it.
		if (button != null) {
			d.height += button.getPreferredSize().height;
		}
		return d;
	}

	private JButton button = new JButton();
}
