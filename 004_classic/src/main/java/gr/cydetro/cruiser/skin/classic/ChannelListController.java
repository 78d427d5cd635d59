package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.event.ChannelEvent;
import gr.cydetro.cruiser.event.ChannelRepositoryAdapter;
import gr.cydetro.cruiser.event.ChannelRepositoryEvent;
import gr.cydetro.cruiser.skin.CruiserSkin;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.ChannelRepository;
import gr.cydetro.cruiser.xml.ChannelHeader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The channel catalogue shown by the all-channels button: the registered channels with their installed /
 * installing state, an install button, an open button (also a double click) and a check column that keeps the
 * installed channels in the favourites bar.
 */
class ChannelListController extends JPanel {

	private static final long serialVersionUID = 1L;

	final CruiserSkin cruiserSkin;

	final CruiserSkin host;

	final Locale locale;

	/** The locale in which the channel headers are shown. */
	final Locale skin;

	final ChannelHeader[] headers;

	final JList channelList;

	/** The row of a channel being opened, -1 when none. */
	int activeRow = -1;

	/** Per row: the index of its installation job listener, -1 when none. */
	int[] rowJobs;

	float[] rowProgress;

	boolean[] rowDone;

	Timer[] animators;

	boolean[] installing;

	/** Per row: the installation progress shown, -1 when none. */
	float[] progress;

	final JButton installButton = new JButton();

	final JButton actionButton = new JButton();

	final Icon installedIcon, installingIcon, pendingIcon;

	private final ChannelRepository repository;

	ChannelListController(CruiserSkin skin) {
		super(new BorderLayout());
		this.cruiserSkin = skin;
		this.host = skin;
		this.locale = skin.getLocale();
		this.skin = skin.getLocale();
		repository = skin.getCruiser().getCaptain().getChannelRepository();
		ChannelHeader[] registered = repository.getChannels();
		// A null channel list becomes an empty array, so every per-row array below has length zero
		// and the list shows no rows.
		headers = registered != null ? registered : new ChannelHeader[0];
		// The headers are sorted before the per-row arrays are sized and the list is built, so
		// index i of every array refers to headers[i] in listing order.
		Arrays.sort(headers, new java.util.Comparator<ChannelHeader>() {
			public int compare(ChannelHeader a, ChannelHeader b) {
				return a.getListingOrder() - b.getListingOrder();
			}
		});
		int n = headers.length;
		rowJobs = new int[n];
		Arrays.fill(rowJobs, -1);
		rowProgress = new float[n];
		Arrays.fill(rowProgress, -1.0f);
		rowDone = new boolean[n];
		animators = new Timer[n];
		installing = new boolean[n];
		progress = new float[n];
		Arrays.fill(progress, -1.0f);
		// Rows whose channel the repository is already installing start marked, so the install
		// button stays disabled for them.
		for (int i = 0; i < n; i++) {
			installing[i] = repository.isChannelsBeingInstalled(headers[i].getGuid());
		}
		installedIcon = new ImageIcon(ChannelListController.class.getResource(""));
		installingIcon = installedIcon;
		pendingIcon = installedIcon;

		channelList = new JList(headers);
		channelList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		new ChannelListSelector(channelList, this, repository);
		channelList.setCellRenderer(new ChannelHeaderRenderer(this, channelList, headers));
		channelList.addListSelectionListener(new ChannelSelectionListener(this));
		channelList.addMouseListener(new ChannelListMouseAdapter(this));
		JScrollPane scrollPane = new JScrollPane(channelList);
		scrollPane.setPreferredSize(new Dimension(520, 300));
		add(scrollPane, BorderLayout.CENTER);

		installButton.setText("Install");
		actionButton.setText("Open");
		// Both buttons stay disabled until a row is selected; channelSelected decides their state
		// from then on.
		installButton.setEnabled(false);
		actionButton.setEnabled(false);
		installButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				installSelectedChannel();
			}
		});
		actionButton.addActionListener(new ChannelActionListener(this));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(installButton);
		buttons.add(actionButton);
		add(buttons, BorderLayout.SOUTH);

		repository.addChannelRepositoryListener(new ActiveChannelTracker(this));
		repository.addChannelRepositoryListener(new InstallationTracker());
	}

	/**
	 * Linear search by GUID. Returns -1 when the GUID is not among the headers read when the
	 * catalogue was built.
	 */
	private int indexOf(String guid) {
		for (int i = 0; i < headers.length; i++) {
			if (headers[i].getGuid().equals(guid)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Installs the selected channel in the background.
	 */
	void installSelectedChannel() {
		int row = channelList.getSelectedIndex();
		// Nothing happens without a selection (index -1) or when the channel is already installed.
		if (row < 0 || repository.getInstalledChannel(headers[row].getGuid()) != null) {
			return;
		}
		// The row is marked and the button disabled before the request, so a second click cannot
		// start the same installation twice.
		installing[row] = true;
		installButton.setEnabled(false);
		repository.installChannel(headers[row]);
		channelList.repaint();
	}

	/**
	 * Activates the selected channel (installing it first if needed) and closes the catalogue.
	 */
	void openSelectedChannel() {
		int row = channelList.getSelectedIndex();
		if (row < 0) {
			return;
		}
		AbstractChannel channel = repository.getInstalledChannel(headers[row].getGuid());
		// A channel that is not installed is installed instead of opened, and the catalogue stays
		// open.
		if (channel == null) {
			installSelectedChannel();
			return;
		}
		activeRow = row;
		cruiserSkin.getCruiser().getCaptain().setActiveChannel(channel);
		Window window = SwingUtilities.getWindowAncestor(this);
		// The panel may not be in a window, and then there is nothing to hide.
		if (window != null) {
			window.setVisible(false);
		}
	}

	/**
	 * Enables the buttons for the state of the selected channel.
	 */
	void channelSelected(ChannelHeader header) {
		if (header == null) {
			installButton.setEnabled(false);
			actionButton.setEnabled(false);
			return;
		}
		boolean installed = repository.getInstalledChannel(header.getGuid()) != null;
		int row = indexOf(header.getGuid());
		// Install is offered only for a channel that is not installed, is in this catalogue and
		// has no installation running.
		installButton.setEnabled(!installed && row >= 0 && !installing[row]);
		actionButton.setEnabled(installed);
	}

	/**
	 * The check of the selected (installed) channel is set: it joins the favourites.
	 */
	void onRowSelected() {
		ChannelHeader header = (ChannelHeader) channelList.getSelectedValue();
		if (header != null) {
			repository.addToFavorites(header);
		}
	}

	/**
	 * The check of the selected channel is cleared: it leaves the favourites.
	 */
	void onRowDeselected() {
		ChannelHeader header = (ChannelHeader) channelList.getSelectedValue();
		if (header != null) {
			repository.removeFromFavorites(header);
		}
	}

	/**
	 * Follows the installations started from the catalogue.
	 */
	private final class InstallationTracker extends ChannelRepositoryAdapter {
		/**
		 * Success and failure both end the installing state of the row.
		 */
		@Override
		public void channelInstalled(ChannelEvent evt) {
			finished(evt.getChannel().getGuid());
		}

		@Override
		public void channelInstallationFailed(ChannelRepositoryEvent evt) {
			finished(evt.getChannelGUID());
		}

		private void finished(final String guid) {
			// The update runs on the Swing event thread, where the rest of this class reads the
			// per-row arrays and the buttons.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					int row = indexOf(guid);
					// An installation of a channel that is not in this catalogue is ignored.
					if (row < 0) {
						return;
					}
					installing[row] = false;
					progress[row] = -1.0f;
					// The buttons are re-evaluated for the current selection, which may be the
					// channel that just finished.
					channelSelected((ChannelHeader) channelList.getSelectedValue());
					channelList.repaint();
				}
			});
		}
	}
}
