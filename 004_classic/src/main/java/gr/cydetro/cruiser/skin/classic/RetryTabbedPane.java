package gr.cydetro.cruiser.skin.classic;

import java.awt.Graphics;

import javax.swing.JTabbedPane;

/**
 * A tabbed pane that catches errors while painting. After each failed paint it waits a second and starts the given
 * thread; after more than 20 failures it gives up.
 * 
 */
final class RetryTabbedPane extends JTabbedPane {
    /**
     * Variable for serialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Counts the number of failed paint attempts.
     */
    private int retryCount = 0;

    /**
     * The controlling console.
     */
    private final ClassicSkin skin;

    /**
     * The thread started after a failed paint.
     */
    private final Thread thread;

    RetryTabbedPane(ClassicSkin skin, int tabPlacement, int tabLayoutPolicy, Thread thread) {
        super(tabPlacement, tabLayoutPolicy);
        this.skin = skin;
        this.thread = thread;
    }

    @Override
    public void paint(Graphics g) {
        try {
            super.paint(g);
        } catch (Exception e) {
            System.out.println(labels[0]);
            try {
                if (++retryCount > 20) {
                    return;
                }
                Thread.sleep(1000);
                new Thread(thread).start();	// a Thread runs once: each retry runs its task on a new one
                System.out.println(labels[1] + retryCount);
            } catch (Exception f) {
                f.printStackTrace();
            }
        }
    }

    /**
     * Descriptive labels.
     */
    private static String labels[] = { decode(""), decode("") };

    /**
     * Reverses the character masking of a stored string.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 95;
                break;
            case 1:
                mask = 22;
                break;
            case 2:
                mask = 59;
                break;
            case 3:
                mask = 35;
                break;
            default:
                mask = 43;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
