package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.infoService.Message;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Locale;

import javax.swing.JComponent;

/**
 * A toggle switch that can be used within toggle buttons.
 */
class ToggleSwitch extends JComponent {

    private static final long serialVersionUID = 1L;
    private boolean on;
    private boolean reversed;
    private float position;
    Message onMessage = null;
    Message offMessage = null;
    private int lastPixelX;

    /**
     * Creates a <code>ToggleSwitch</code> that can be at the "on" or "off" state depending on the first argument.
     * If the second argument is <code>true</code>, then the toggle switch is positioned according to a reversed logic.
     */
    ToggleSwitch(boolean e, boolean reversed) {
        this.on = e;
        this.reversed = reversed;

        if (reversed) {
            this.position = 0f;
        } else {
            this.position = 1f;
        }

        setOpaque(true);
        setBackground(Color.black);
        setFont(new Font(fontName, Font.PLAIN, 10));

        addMouseListener(new DirectionalTooltipListener(this, e));
    }

    /**
     * Sets the position of the toggle switch according to the specified number, whose value should be between 0 and 1.
     */
    void setPosition(float f) {
        if (f < 0f) {
            f = 0f;
        } else if (f > 1f) {
            f = 1f;
        }

        if (!reversed) {
            f = 1f - f;
        }

        int width = getWidth() - 1;
        position = f;
        int pixelX = (int) (position * (width - 4));
        if (Math.abs(lastPixelX - pixelX) > 1) {
            repaint();
        }
    }

    /**
     * Paints this component within the specified graphics context.
     */
    @Override
    public void paint(Graphics g) {
        g.setColor(Color.black);
        g.fillRect(0, 0, getWidth(), getHeight());

        int width = getWidth() - 1;
        int height = getHeight() - 1;

        g.setColor(Color.white);
        g.drawLine(0, 0, width, 0);
        g.drawLine(0, 1, 0, height - 1);
        g.drawLine(width, 1, width, height - 1);
        g.drawLine(0, height, width, height);

        int pixelX = (int) (position * (width - 4));
        lastPixelX = pixelX;

        if (!on) {
            g.fillRect(width - 2 - pixelX, 2, pixelX + 1, height - 4 + 1);
        } else {
            g.fillRect(2, 2, pixelX + 1, height - 4 + 1);
        }

        if (on) {
            g.setXORMode(Color.black);
            g.setFont(getFont());
            FontMetrics fontMetrics = g.getFontMetrics();
            g.drawString(ClassicSkin.baseName, (getWidth() - fontMetrics.stringWidth(ClassicSkin.baseName)) / 2, fontMetrics.getAscent());
        }
    }

    /**
     * Called every time the locale changes.
     */
    @Override
    public void setLocale(Locale l) {
        onMessage = null;
        offMessage = null;
    }

    private static String fontName;

    // decodes the masked font name
    static {
        char buffer[] = "".toCharArray();
        int i = 0;
        while (i < buffer.length) {
            char c = buffer[i];
            switch (i % 5) {
                case 0:
                    c = (char) (c ^ 0x34);
                    break;

                case 1:
                    c = (char) (c ^ 0x1a);
                    break;

                case 2:
                    c = (char) (c ^ 0x7c);
                    break;

                case 3:
                    c = (char) (c ^ 0x37);
                    break;

                default:
                    c = (char) (c ^ 0x6f);
                    break;
            }
            buffer[i] = c;
            i++;
        }
        fontName = new String(buffer).intern();
    }
}
