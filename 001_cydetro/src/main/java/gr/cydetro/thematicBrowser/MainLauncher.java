package gr.cydetro.thematicBrowser;

import javax.swing.JFrame;

/**
 * Demo of the paging bar (ResultsBar.main): a frame with a bar over 1000 results, 50 a page.
 */
class MainLauncher implements Runnable {
	public void run() {
		JFrame frame = new JFrame("ResultsBar");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Only the result count is given. ResultsBar sets the page size.
		frame.getContentPane().add(new ResultsBar(1000));
		frame.pack();
		frame.setVisible(true);
	}
}
