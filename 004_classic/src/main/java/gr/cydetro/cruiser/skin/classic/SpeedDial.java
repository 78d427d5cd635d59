package gr.cydetro.cruiser.skin.classic;

/**
 * The zoom knob of the skin (right of the navigation pad) with its read-out bar of the viewing height.
 */
class SpeedDial extends KnobZoomSlider {

	private static final long serialVersionUID = 1L;

	/**
	 * The knob's read-out bar.
	 */
	private final SliderBar display = new SliderBar(true, true);

	SpeedDial(ClassicSkin skin) {
		super(skin);
	}

	SliderBar getDisplay() {
		return display;
	}

	/**
	 * The read-out bar gets the knob's locale too.
	 */
	@Override
	public void setLocale(java.util.Locale l) {
		super.setLocale(l);
		display.setLocale(l);
	}
}
