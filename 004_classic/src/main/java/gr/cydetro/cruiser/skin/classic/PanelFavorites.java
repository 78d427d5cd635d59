package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.system.AbstractChannel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * The favourite-channels bar of the skin: a scrollable row of channel buttons between a left and a right scroll
 * button, followed by the all-channels button, with the open/close button that slides the bar.
 */
class PanelFavorites extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Width of one channel button. */
	static final int BUTTON_WIDTH = 72;

	static final int BAR_HEIGHT = 50;

	static final int SCROLL_BUTTON_WIDTH = 16;

	final ClassicSkin skin;

	AbstractChannel[] channels = new AbstractChannel[0];

	JToggleButton[] channelButtons = new JToggleButton[0];

	/** Horizontal scroll of the channel buttons: 0 or less. */
	int offset = 0;

	/** Holds the channel buttons. */
	final JPanel viewport = new JPanel(null);

	private final JToggleButton invisibleButton = new JToggleButton();

	private ButtonGroup group = new ButtonGroup();

	private final ButtonFavoritesLeft leftButton;

	private final ButtonFavoritesRight rightButton;

	private final ButtonFavoritesAllChannels allChannelsButton;

	private final ButtonFavoritesOpenClose openCloseButton;

	PanelFavorites(ClassicSkin skin) {
		// A null layout is used; doLayout places every child itself.
		super(null);
		this.skin = skin;
		setOpaque(false);
		viewport.setOpaque(false);
		leftButton = new ButtonFavoritesLeft(skin, "", "", "", null);
		rightButton = new ButtonFavoritesRight(skin, "", "", "", null);
		allChannelsButton = new ButtonFavoritesAllChannels(skin, "", "", "", null);
		openCloseButton = new ButtonFavoritesOpenClose(skin, "", "", "", null);
		add(openCloseButton);
		add(leftButton);
		add(viewport);
		add(rightButton);
		add(allChannelsButton);
		setPreferredSize(new Dimension(400, BAR_HEIGHT));
		skin.getCruiser().getCaptain().getChannelRepository().addChannelRepositoryListener(new FavoritesChangeListener(this));
		addComponentListener(new FavoritesResizeListener(this));
		loadFavoriteChannels();
	}

	@Override
	public void doLayout() {
		int w = getWidth();
		int h = getHeight();
		int x = 0;
		openCloseButton.setBounds(x, 0, SCROLL_BUTTON_WIDTH, h);
		x += SCROLL_BUTTON_WIDTH;
		leftButton.setBounds(x, 0, SCROLL_BUTTON_WIDTH, h);
		x += SCROLL_BUTTON_WIDTH;
		// The viewport gets the width left over. Example: width 400 gives 400 - 32 - 32 - 72 = 264
		// px from x 32, then the right button at 296 and the all-channels button at 312.
		int viewportWidth = Math.max(0, w - x - 2 * SCROLL_BUTTON_WIDTH - BUTTON_WIDTH);
		viewport.setBounds(x, 0, viewportWidth, h);
		x += viewportWidth;
		rightButton.setBounds(x, 0, SCROLL_BUTTON_WIDTH, h);
		x += SCROLL_BUTTON_WIDTH;
		allChannelsButton.setBounds(x, 0, BUTTON_WIDTH, h);
		layoutChannelButtons();
	}

	private void layoutChannelButtons() {
		for (int i = 0; i < channelButtons.length; i++) {
			// Buttons sit at offset + i * 72 inside the viewport. Those outside its bounds are
			// clipped.
			channelButtons[i].setBounds(offset + i * BUTTON_WIDTH, 0, BUTTON_WIDTH, viewport.getHeight());
		}
	}

	/**
	 * The largest scroll to the left: the channel buttons that do not fit the viewport.
	 */
	int getMaximumScroll() {
		// Example: 5 channels take 360 px; with a 264 px viewport the largest scroll is 96.
		return Math.max(0, BUTTON_WIDTH * channels.length - viewport.getWidth());
	}

	/**
	 * Scrolls the channel buttons by dx pixels (positive to the right), within the row.
	 */
	void scroll(int dx) {
		// The offset is kept in [-max, 0]. Example: offset -90 and dx -20 with a maximum of 96
		// gives -96.
		offset = Math.min(0, Math.max(offset + dx, -getMaximumScroll()));
		layoutChannelButtons();
		viewport.repaint();
	}

	/**
	 * Reads the favourite channels of the repository and rebuilds the channel buttons.
	 */
	void loadFavoriteChannels() {
		AbstractChannel[] favorites = skin.getCruiser().getCaptain().getChannelRepository().getFavoriteChannels();
		channels = favorites != null ? favorites : new AbstractChannel[0];
		viewport.removeAll();
		// A new group is made on every rebuild so the old buttons leave the exclusion group. The
		// invisible button is in it so selecting it deselects every channel button.
		group = new ButtonGroup();
		group.add(invisibleButton);
		channelButtons = new JToggleButton[channels.length];
		String language = skin.getLocale().getLanguage();
		for (int i = 0; i < channels.length; i++) {
			JToggleButton button = new JToggleButton(channels[i].getTitle(language));
			button.setToolTipText(channels[i].getTitle(language));
			button.setMargin(new Insets(0, 0, 0, 0));
			button.setFocusable(false);
			button.setBackground(new Color(188, 190, 191));
			button.addActionListener(new ChannelButtonListener(this, i, invisibleButton));
			group.add(button);
			channelButtons[i] = button;
			viewport.add(button);
		}
		AbstractChannel active = skin.getCruiser().getCaptain().getChannelRepository().getActiveChannel();
		setActiveChannel(active);
		// scroll(0) clamps the offset again for the new number of buttons, for example after
		// favourites were removed.
		scroll(0);
		revalidate();
		repaint();
	}

	void refresh() {
		loadFavoriteChannels();
	}

	/**
	 * Selects the button of the given channel, or none if it is not a favourite.
	 */
	void setActiveChannel(AbstractChannel channel) {
		for (int i = 0; i < channels.length; i++) {
			// Channels are matched by GUID, not by identity.
			if (channel != null && channels[i].getGuid().equals(channel.getGuid())) {
				channelButtons[i].setSelected(true);
				return;
			}
		}
		// With no match the invisible button is selected, so no channel button stays selected.
		invisibleButton.setSelected(true);
	}

	ButtonFavoritesAllChannels getButtonAllChannels() {
		return allChannelsButton;
	}

	@Override
	public void setLocale(Locale l) {
		String language = l.getLanguage();
		for (int i = 0; i < channels.length; i++) {
			channelButtons[i].setText(channels[i].getTitle(language));
			channelButtons[i].setToolTipText(channels[i].getTitle(language));
		}
		// The locale is passed on to the skin buttons of the bar.
		for (Component c : getComponents()) {
			if (c instanceof ButtonSkin) {
				((ButtonSkin) c).setLocale(l);
			}
		}
	}
}
