/*
 * Captures the whole screen with Robot when constructed. It then covers the given window's bounds
 * with an always-on-top window whose panel paints that capture. The panel places the picture by
 * the window's screen position, so it shows the captured pixels lying under the window. main shows
 * a 300x300 demo frame.
 */
package gr.cydetro.utils;

import java.awt.AWTEvent;
import java.awt.AWTException;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * Window covering the bounds of another window and painting a screen
 * capture taken at creation time, shifted by how far it has been moved.
 */
public class FakeResizeWindow extends JWindow
{
	Window origWindow=null;
    Point frameLocation=new Point();

    class ResizePanel extends JPanel
    {
        Point origin=new Point();
        boolean inside=false;
        Image img=null;

        public ResizePanel(Image img, Border border)
        {
            super(true);
            this.img=img;

            enableEvents(AWTEvent.MOUSE_EVENT_MASK| AWTEvent.MOUSE_MOTION_EVENT_MASK);

            // A null border falls back to a 2-pixel gray line.
            if(border==null)
                border=new LineBorder(Color.GRAY, 2);
            setBorder(border);
        }


        protected void paintComponent(Graphics g)
        {
            Point resizeFrameLocation=FakeResizeWindow.this.getLocation();

            int diffX=frameLocation.x-resizeFrameLocation.x;
            int diffY=frameLocation.y-resizeFrameLocation.y;

            // Since diffX is frameLocation.x minus the current x, the offset reduces to minus the
            // current location. With the window at (100,100), the capture is drawn at (-100,-100),
            // so the panel shows the captured pixels under its present position.
            g.drawImage(img, -(frameLocation.x-diffX), -(frameLocation.y-diffY), null);
        }
    }

    public FakeResizeWindow(Window win, Border border)
            throws AWTException
    {
        origWindow=win;
        setCursor(win.getCursor());

        frameLocation=origWindow.getLocation();

        // This toolkit setting applies to every window of the application, not only this one.
        Toolkit.getDefaultToolkit().setDynamicLayout(true);
        // Robot construction can fail with AWTException, which the constructor passes on to its
        // caller.
        Robot robot=new Robot();
        // The capture starts at (0,0) and spans the default screen size. It is taken before this
        // window is shown, so the window is not in the image.
        Image img=robot.createScreenCapture(new Rectangle(new Point(0,0), Toolkit.getDefaultToolkit().getScreenSize()));

        ResizePanel rp=new ResizePanel(img, border);
        setContentPane(rp);

        // The constructor matches the source window's bounds but never calls setVisible, so
        // showing the window is up to the caller.
        setBounds(origWindow.getBounds());
        setAlwaysOnTop(true);
    }

    public static void main(String args[])
    {
        JFrame fr=new JFrame();
        // getResource looks up Sunset.jpg relative to this class's package.
        JLabel lb = new JLabel(new ImageIcon(FakeResizeWindow.class.getResource("Sunset.jpg")));
        fr.setContentPane(lb);
        fr.setUndecorated(true);

        try
        {
            new FakeResizeWindow(fr, null);
        } catch (AWTException e)
        {
            e.printStackTrace();
        }

        fr.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        fr.setLocation(100,100);
        fr.setSize(300,300);
        fr.setVisible(true);
    }
}
