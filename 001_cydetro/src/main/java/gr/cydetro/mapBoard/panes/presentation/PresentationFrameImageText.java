package gr.cydetro.mapBoard.panes.presentation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.net.URL;
import java.util.StringTokenizer;

/**
 * <code>PresentationFrameImageText</code> is a bubble that displays both an image
 * and text.
 */
class PresentationFrameImageText extends PresentationFrameText {

    
    /** The image to be displayed. A reference to it is kept.
     */
	protected Image image;
    
    /** Image icon used when this bubble is minimized. */
    protected Image icon;
    
    /** Creates an image+text bubble.
     * @param title bubble's title
     * @param image image to be displayed
     * @param txt text to be displayed
     * @param icon Image icon used when this bubble is minimized. <code>null</code> will cause the default behavior (paint complete bubble)
     */
    PresentationFrameImageText(String title, Image image,String txt, Image icon) {
        super(title, txt);
        this.image=image;
        this.icon=icon;
        
        // The width must fit the image plus 5 pixels on each side; the height adds the image and a
        // 5 pixel gap below the text area.
        Dimension max=new Dimension(Math.max(preferred.width,(int)Math.ceil(image.getWidth(null)+10)),preferred.height+image.getHeight(null)+5);
        setPreferredSize(max);
        
        
        if (icon!=null) {
        	// The minimized bubble must fit the icon
	        Dimension min=new Dimension((int)Math.ceil(icon.getWidth(null)+5), icon.getHeight(null));
	
	        // Percentage = max(min/max) over width and height
	        setPercentage(Math.max((float)min.width/(float)max.width,(float)min.height/(float)max.height));
        }
    }
    
    /** Sets the URL and adds or removes room for the URL line in the preferred size. */
    public void setURL(URL url) {
    	URL old=this.url;
    	super.setURL(url);
        Dimension d=getPreferredSize();
        // The height changes only when the URL goes from unset to set or back, adding or removing
        // one text line.
        if (old==null && url!=null) {
        	// Previous: not set, current: set
        	d.height+=getFontMetrics(textFont).getHeight();
        }
        else if (old!=null && url==null) {
        	// Previous: set, current: not set 
        	d.height-=getFontMetrics(textFont).getHeight();
        }
        setPreferredSize(d);
        
        if (icon!=null) {
        	// The minimized bubble must fit the icon
	        Dimension min=new Dimension((int)Math.ceil(icon.getWidth(null)+5), icon.getHeight(null));
	
	        // Percentage = max(min/max) over width and height
	        setPercentage(Math.max((float)min.width/(float)d.width,(float)min.height/(float)d.height));
        }
    }
    
    /** When minimized to the icon, hit-testing is limited to the icon region. */
    public boolean contains(int x, int y) {
        // The icon area alone responds only while the bubble sits at its shrink size (within
        // 0.0001).
        if (Math.abs(percentage-backupPercentage)<0.0001 && icon!=null) {
        	// The icon is centered horizontally and sits on the bottom edge, as painted in
        	// paintMinimizedInterior.
        	if (x>=(getWidth()-icon.getWidth(null))>>1 && x<=(getWidth()+icon.getWidth(null))>>1 &&
        			y>=getHeight()-icon.getHeight(null) && y<=getHeight()) return true;
        	return false;
        }
        else return super.contains(x,y);
    }
    
    /** See {@link PresentationFrame#paintInterior(Graphics2D)}.
     */
    protected void paintInterior(Graphics2D g2) {
    	g2.drawImage(image,(getWidth()-image.getWidth(null))/2,titleTopInset,null);
    	
    	g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    	
        g2.setFont(textFont);
        StringTokenizer st=new StringTokenizer(text,"\n",false);
        int inset=Math.round(5*percentage);
        // The text starts below the image and its 5 pixel gap.
        int height=Math.round((titleTopInset+image.getHeight(null)+5)*percentage)+lineHeight;
        while (st.hasMoreTokens()) {
        	g2.drawString(st.nextToken(),inset,height);
        	height=(int)(height+lineHeight*percentage);
        }
        
        // URL
        if (url!=null) {
        	g2.setColor(Color.BLUE);
        	FontMetrics fm=getFontMetrics(textFont);
        	String s=url.toString();
        	// Right-aligned, 5 pixels from the edge and 25 pixels above the bottom to clear the
        	// arrow.
        	g2.drawString(s,getWidth()-fm.stringWidth(s)-5,getHeight()-fm.getHeight()-25);
        }
        
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
    }
    
    /** Paints the icon when the bubble is fully minimized. */
    protected void paintMinimizedInterior(Graphics2D g2) {
        if (Math.abs(percentage-backupPercentage)<0.0001 && icon!=null) {
        	g2.drawImage(icon,(getWidth()-icon.getWidth(null))/2,getHeight()-icon.getHeight(null),null);
        }
        else super.paintMinimizedInterior(g2);
    }
    
	public static final String SRC_VERSION_INFO="$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/panes/presentation/PresentationFrameImageText.java,v 1.3 2007/11/29 23:04:43 devuser Exp $";
}
