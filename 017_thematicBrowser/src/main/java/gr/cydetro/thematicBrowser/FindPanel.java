/*
 * Provides the thematic browser's search bar, a label, a text field and a button placed with
 * ExplicitLayout, and runs searches from it. search disables the browser and its own controls,
 * then runs a FindOperation on the job scheduler. findDone fills the shared FindResults with
 * GeographicFeatureLinks and, when online with a channel server, starts one job of batch fetches
 * grouped by remote table. applyResults makes a collection whose only source is those results the
 * browser's working collection, and updateForCollection shows the field in the highlighted colour
 * exactly when that collection is current.
 */
package gr.cydetro.thematicBrowser;

import com.zookitec.layout.ComponentEF;
import com.zookitec.layout.ContainerEF;
import com.zookitec.layout.ExplicitConstraints;
import com.zookitec.layout.ExplicitLayout;
import com.zookitec.layout.GroupEF;
import com.zookitec.layout.MathEF;

import gr.cydetro.cruiser.dataManager.AbstractRemoteLayerTable;
import gr.cydetro.cruiser.dataManager.FindOperation;
import gr.cydetro.cruiser.dataManager.FindQuery;
import gr.cydetro.cruiser.dataManager.RecordCellValueSet;
import gr.cydetro.cruiser.dataManager.TableCellValueSet;
import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRLT;
import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRT;
import gr.cydetro.cruiser.dataManager.BatchFetch;
import gr.cydetro.cruiser.dataManager.ChannelRTDataRequestsJob;
import gr.cydetro.cruiser.system.Captain;
import gr.cydetro.map.model.GeographicFeatureLink;
import gr.cydetro.map.model.collection.CyclicSourceDefinitionException;
import gr.cydetro.map.model.collection.DynamicCollection;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

class FindPanel extends JPanel {

	ThematicBrowser browser;
	JLabel label;
	JTextField input;
	JButton searchButton;

	private String lastQuery;

	/**
	 * Created once and reused for every search, so a collection built by applyResults keeps
	 * pointing at the same object that updateForCollection compares against.
	 */
	FindResults results;
	/**
	 * Set when a search starts; while true, search only restores the controls.
	 */
	boolean searching = false;
	boolean highlighted;

	public static final String SRC_VERSION_INFO = unscramble("");

	// Bundle key of the button text and UIManager keys of the text field colours
	private static String[] keys = {unscramble(""), unscramble(""), unscramble("")};

	/**
	 * Restores a scrambled string constant.
	 */
	private static String unscramble(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			// The key depends only on position modulo 5, so characters 0, 5, 10 and so on share
			// one key.
			switch (i % 5) {
				case 0:
					key = 42;
					break;
				case 1:
					key = 8;
					break;
				case 2:
					key = 72;
					break;
				case 3:
					key = 32;
					break;
				default:
					key = 110;
					break;
			}
			// XOR with the same key twice gives back the original character.
			cs[i] = (char) (cs[i] ^ key);
		}
		// Interning makes equal results share one String instance.
		return new String(cs).intern();
	}

	FindPanel(ThematicBrowser browser) {
		super();
		this.browser = browser;
		results = new FindResults();

		// Components must exist before the layout and listeners refer to them, and setHighlighted
		// below uses input.
		initComponents();
		initLayout();
		initListeners();

		setHighlighted(false);
	}

	private void initComponents() {
		label = new JLabel();
		input = new JTextField();
		searchButton = new JButton(BundleMessages.getMessage(keys[0]));
		searchButton.setFocusPainted(false);
		searchButton.setFocusable(false);
		searchButton.setMargin(new Insets(1, 2, 1, 2));
		searchButton.requestFocus();

	}

	private void initLayout() {
		ExplicitLayout layout = new ExplicitLayout();
		setLayout(layout);

		add(label, new ExplicitConstraints(label, ContainerEF.left(this).add(2.0), ContainerEF.centerY(this), null, null, 0, .5, true, true));
		// Horizontal alignment 1 puts the button's right edge, not its left, on the container's
		// right edge.
		add(searchButton, new ExplicitConstraints(searchButton, ContainerEF.right(this), ContainerEF.centerY(this), null, null, 1, .5, true, true));
		// The field starts 2 pixels after the label, and its width is the gap to the button minus
		// 6, so it ends 4 pixels before the button; with label right 40 and button left 260 it
		// spans 42 to 256.
		add(input, new ExplicitConstraints(input, ComponentEF.right(label).add(2.0), ContainerEF.centerY(this),
		    ComponentEF.left(searchButton).subtract(ComponentEF.right(label)).subtract(6.0), null, 0, .5, true, true));

		// Preferred width is a fixed 300; preferred height is the tallest of the three components
		// plus 6.
		layout.setPreferredLayoutSize(MathEF.constant(300.0), GroupEF.heightMax(new Component[]{label, searchButton, input}).add(6.0));
	}

	private void initListeners() {
		SearchTrigger trigger = new SearchTrigger(this);

		searchButton.addActionListener(new FocusingActionListener(this, trigger));
		input.addActionListener(trigger);
		input.addKeyListener(new SearchKeyListener(this));
		input.addFocusListener(new SearchFieldFocusListener(this));
		browser.tree.addTreeSelectionListener(new SelectionChangeHandler(this));
	}

	void updateForCollection(DynamicCollection current) {
		// Compares by identity: a collection with any other source, or more than one source, shows
		// normal colours.
		setHighlighted(current != null && current.getSourceCount() == 1
		    && current.getSource(0) == results);
	}

	/**
	 * Gives the search field its normal colours, unless it shows the results in use.
	 */
	void unhighlight(boolean keep) {
		setHighlighted(keep);
	}

	static void access$4(FindPanel panel, boolean highlighted) {
		panel.setHighlighted(highlighted);
	}

	private void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		if (highlighted) {
			input.setForeground(UIManager.getColor(keys[2]));
		} else {
			input.setForeground(UIManager.getColor(keys[1]));
		}
	}

	/**
	 * Synchronized so two triggers cannot both pass the checks below before searching is set.
	 */
	synchronized void search(String query) {
		searchButton.requestFocus();

		// The query is not trimmed before comparing, so "roads" followed by "roads " runs two
		// searches, while a second plain "roads" only restores the controls.
		if (!searching && query != null && query.trim().length() != 0
		    && (lastQuery == null || !lastQuery.equals(query))) {
			lastQuery = query;

			// Disable to stop anything else from happening.
			browser.setControlsEnabled(false);
			browser.setEnabled(false);
			searchButton.setEnabled(false);
			label.setEnabled(false);
			input.setEnabled(false);
			browser.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			searching = true;
			try {
				Captain c = browser.getContext().getCruiser().getCaptain();
				FindOperation findOperation = c.getDataManager().find(query,
				    browser.getContext());

				// Once the search is done its results are collected and a job
				// fetching their details is started (FindProgressListener)
				findOperation.addProgressListener(new FindProgressListener(this));

				c.getJobScheduler().execute(findOperation, false);
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		} else {
			// Empty, repeated or concurrent query: just restore the controls.
			restoreControls();
		}
	}

	/**
	 * The search is done: collects its results.
	 */
	void findDone(FindOperation findOperation) {
		populateResults(findOperation);
	}

	private void populateResults(FindOperation findOperation) {
		// Cleared first so results from an earlier search never mix with the new ones.
		results.clear();

		// Get content from the find operation.
		FindQuery[] qs = findOperation.getFindQueries();
		HashMap satDataRequestMap = new HashMap();
		ChannelRTDataRequestsJob job = null;
		for (FindQuery q : qs) {
			// Null entries in the query array are skipped.
			if (q == null) {
				continue;
			}
			TableCellValueSet tvs = q.getResult();
			for (int r = 0, l = tvs.getRecordCount(); r < l; r++) {
				RecordCellValueSet rvs = tvs.getRecordCells(r);
				TableCachedRT t = q.getRemoteTable();
				// Only records of remote layer tables become results; records from other tables
				// are dropped.
				if (t instanceof AbstractRemoteLayerTable) {
					GeographicFeatureLink link = new GeographicFeatureLink(
					    ((TableCachedRLT)t).getLayerGUID(), rvs.getRecID());
					// The job is created at most once, from the first layer table met, and only
					// when online with a defined channel server; offline, links are still added
					// but no details are fetched.
					if (job == null && browser.getContext().getCruiser().isOnline() && browser.getContext().getChannelServerProxy().isDefined(false)) {
						job = new ChannelRTDataRequestsJob(t.getLibrary().getCurrentOwner());
					}
					// Groups record ids per remote table: three hits in table A and two in B give
					// lists of three and two ids, and later two batch fetches.
					ArrayList ids = (ArrayList)satDataRequestMap.get(t);
					if (ids == null) {
						satDataRequestMap.put(t, ids = new ArrayList());
					}
					ids.add(Integer.valueOf(link.getID()));
					results.add(link);
				}
			}
		}

		// After all ids have been grouped by remote table, build batch fetch
		// operations to acquire the additional details for the results
		if (job != null) {
			// HashMap order is unspecified, so the order of the data requests in the job is too.
			for (Iterator iter = satDataRequestMap.keySet().iterator(); iter.hasNext();) {
				TableCachedRT t = (TableCachedRT)iter.next();
				ArrayList ids = (ArrayList)satDataRequestMap.get(t);
				if (ids != null) {
					int[] idvals = new int[ids.size()];
					for (int i = 0; i < idvals.length; i++) {
						idvals[i] = ((Integer)ids.get(i)).intValue();
					}
					BatchFetch fetch = (BatchFetch) t.createBatchFetchJob(idvals, null,
					    browser.getLocale().getLanguage());
					job.addDataRequest(fetch);
				}
			}

			// Listen for the job's progress. Without a job restore the
			// controls immediately.
			job.addProgressListener(new JobProgressListener(this));
			job.setPriority(3);
			browser.getContext().getCruiser().getCaptain().getJobScheduler().execute(job, false);
		} else {
			// Nothing to fetch, so the controls come back now.
			restoreControls();
		}

		// Sort the results
		if (results != null) {
			// Sorting happens after the fetch job is handed to the scheduler, using the browser's
			// comparator.
			results.sort(browser.getComparator());
		}
	}

	final void restoreControls() {
		// Deferred to the Swing event thread so the components are re-enabled there whichever
		// thread calls this.
		SwingUtilities.invokeLater(new RestoreControlsTask(this));
	}

	@Override
	public void setLocale(Locale locale) {
		super.setLocale(locale);

		// JComponent's constructor sets the locale before the button exists
		if (searchButton != null) {
			searchButton.setText(BundleMessages.getMessage(keys[0]));
		}
	}

	final void applyResults() {
		// Clear the selected nodes
		browser.tree.clearSelection();

		// Restrict the working collection of the frame to the results of the
		// search
		DynamicCollection dc = new DynamicCollection();
		try {
			// If adding the source fails, the exception is printed and the collection is still
			// installed.
			dc.addSource(results);
		} catch (CyclicSourceDefinitionException ex) {
			ex.printStackTrace();
		}
		browser.setWorkingCollection(dc);
	}
}
