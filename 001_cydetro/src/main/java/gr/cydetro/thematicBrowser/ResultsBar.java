package gr.cydetro.thematicBrowser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ResultsBar extends JPanel{
		
	private static final long serialVersionUID = 1234L;
	private int total;								//total number of items
	protected JLabel dots;							//the "..." label
	private int reservedWidth;						//the width of the label "..." and the gap of horizontal spacing
	boolean dotsVisible = true;					//boolean value to keep track of the visibility of "..." label
	protected int width;							//width value of the current size of the panel
	protected ArrayList<JLabel> frontLabels = new ArrayList<JLabel>();	//labels positioned from the beginning of the panel
	protected ArrayList<JLabel> backLabels = new ArrayList<JLabel>();	//labels positioned from the end of the panel
	private int frontWidth;							//width needed by the frontLabels
	private int backWidth;							//width needed by the backLabels
	private FlowLayout layout;						//flow layout to be used for this panel
	private int gap;								//spacing of the panel, used between labels
	private JLabel tempLabel;						//a temporary label used to be positioned, either at the front row, or at the back row
	private int labelWidth;							//width of the temporary label
	private int dotsSpace;							//space reserved for the "..." label
	int spare;
	boolean allShown;								//indicator for operations : are all labels currently shown
	DotsMouseListener dotsListener = new DotsMouseListener(this);
	private final static String ellipsis;
	static {
		String temp = "";
		char[] A = temp.toCharArray();
		for (int n=0; n<A.length; n++)
		{
			int key;
			switch(n % 5)
			{
				case 0: key = 127; break;
				case 1: key =118; break;
				case 2: key =67; break;
				case 3: key =22; break;
				default:key = 97;
			}
			A[n]^=key;
		}
		ellipsis = new String(A).intern();
	}
	
	ResultsBar(int total){
		/**
		 * Takes int total as parameter, constructor then makes
		 * the necessary initialization and then it calls
		 * private void initialize() implementation.
		 */
		this.total = total;
		initialize();
	}
	
	private void initialize(){
		
		layout = new FlowLayout(FlowLayout.CENTER);
		this.setLayout(layout);
		
		gap = layout.getVgap();										//the preferred width between two labels, or dots and a label
		this.setPreferredSize(new Dimension(200,100));
		width = this.getPreferredSize().width;
	   
	    dots = new JLabel(ellipsis);
	    dots.setForeground(Color.BLUE);
	    dots.addMouseListener(dotsListener);
	    dotsSpace = gap + dots.getPreferredSize().width;
		reservedWidth = dotsSpace;
		ResizeListener resizeListener = new ResizeListener(this);
		addComponentListener(resizeListener);
		adjustLabels(0);		//this is the first time that the panel must be set up, so no offset for numbering is needed
	}
	
	public void adjustLabels(int offset){
		/**
		 * This method is responsible for adding labels to the panel based on the current size of the panel.
		 * pre: total is set
		 * post: the labels of the panel have been properly adjusted
		 * s1: Remove all components from the panel, and clear frontLabels and backLabels, and reset frontWidth, backWidth
		 * s2: 	Initialize backWidth to 0, frontWidth to 0
		 * 		Get current width of the panel
		 * 			Get number of labels
		 * 		Initialize frontLabels to begin and backLabels to end
		 * s3: 	Set startIndex to 1 + int value of frontLabels
		 * 		Set endIndex to int value of backLabels
		 * 		if i is even
		 * 			s4: if startIndex < endIndex
		 * 				Set temporary label to startIndex
		 * 				Adjust labelwidth and frontlabel's width
		 * 				if frontwidth (to be added) and backwidth to be added will be still less than labels width
		 * 					Set frontLabel = temporary label and add it to frontLabels array
		 * 				else break
		 * 			else break
		 * 		else
		 * 			s5: if endindex-1 >= startIndex
		 * 				Set temporary label to endindex as string
		 * 				Adjust labelwidth and backlabel's width
		 * 				if labelwidth (to be added) and frontwidth to be added will be still less than labels width
		 * 					Set backlabel to temporary label
		 * 				else break
		 * 			else break
		 * 	s6: Call updating method to adjust the dots label accordingly
		 * 	s7: Add appropriate labels to the flowlayout
		 * post: Labels adjusted accordingly
		 */
		this.removeAll();
		frontLabels.clear();
		backLabels.clear();
		backWidth=0;
		frontWidth=0;
		width = getSize().width;
		long max = Math.round(Math.ceil(total / 50.0));	//initial maximum that we could possibly have to show
		
		JLabel frontLabel = new JLabel(String.valueOf(offset));				//front label starts at offset, back label at max+1
		JLabel backLabel = new JLabel(String.valueOf(max + 1));
		int i;
		for(i=0; i < max+1; i++){
			int startIndex = 1 + Integer.parseInt(frontLabel.getText());
			int endIndex = Integer.parseInt(backLabel.getText());
			if(i % 2 == 0){
				if(startIndex < endIndex){
					tempLabel = new JLabel(String.valueOf(startIndex));
					tempLabel.setForeground(Color.BLUE);
					labelWidth = tempLabel.getPreferredSize().width;
					frontWidth = frontWidth + labelWidth + gap;
					if(((width-reservedWidth) >= (frontWidth+backWidth))){
						frontLabel = tempLabel;
						frontLabel.addMouseListener(dotsListener);
						frontLabels.add(frontLabel);	
					}
					else break;
				}
				else break;
			}
			else{
				if(endIndex-1 >= startIndex){
					tempLabel = new JLabel(String.valueOf(endIndex-1));
					tempLabel.setForeground(Color.BLUE);
					labelWidth = tempLabel.getPreferredSize().width;
					backWidth = backWidth + labelWidth + gap;
					if((width-reservedWidth >= frontWidth+backWidth)){
						backLabel = tempLabel;
						backLabel.addMouseListener(dotsListener);
						backLabels.add(backLabel);
					}
					else break;
				}
				else break;
			}
		}
		Iterator<JLabel> frontIterator = frontLabels.iterator();
		while(frontIterator.hasNext()){
		  this.add(frontIterator.next());
		}
		updateDots();//update the "..."
		if(i >= max) setDotsVisible(false);
		else if(!allShown) setDotsVisible(true);
		if(dotsVisible) this.add(dots);
		ListIterator<JLabel> backIterator = backLabels.listIterator(backLabels.size());//starts past the last element, so previous() walks backwards
		while(backIterator.hasPrevious()){
			this.add(backIterator.previous());
		}
		revalidate();
		repaint();			//repainting because of adding/removing labels
	   }
	
	private void updateDots(){
		/**
		 * This method is responsible for showing or hiding the Dots
		 * label accordingly. It checks the last front and back labels
		 * to see if there are other hidden labels, and if so, it
		 * shows the Dots label.
		 * pre: total must be defined.
		 * post: show or hide dot label accordingly
		 * 
		 */
		
		frontWidth = frontLabels.size();
		backWidth = backLabels.size();
		if(frontWidth == 0 || backWidth == 0) return;	//no front or back labels, nothing to compare
		JLabel frontLabel = frontLabels.get(frontWidth-1);
		JLabel backLabel = backLabels.get(backWidth-1);
		allShown = false;
		int startIndex = 1 + Integer.parseInt(frontLabel.getText());
		int endIndex = Integer.parseInt(backLabel.getText());
		if(startIndex < endIndex){
			if(!dotsVisible) setDotsVisible(true);
		}
		else{
			setDotsVisible(false);
			allShown = true;
		}
	}
	
	protected void setDotsVisible(boolean bool){
		dotsVisible = bool;
		reservedWidth = bool ? gap + dotsSpace : 0;
	}
	
	public static void main (String[] args) {
		SwingUtilities.invokeLater(new MainLauncher());
	}
}
