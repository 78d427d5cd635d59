package gr.cydetro.cruiser.skin.classic;

/**
 * The rotation knob of the skin (left of the navigation pad) with its read-out bar of the heading. Dragging the
 * knob away from the middle turns the view by change radians per pixel of offset.
 */
class CompassDial extends KnobSlider {

	private static final long serialVersionUID = 1L;

	private final SliderBar display = new SliderBar(false, false);

	CompassDial(ClassicSkin skin) {
		super(skin);
	}

	SliderBar getDisplay() {
		return display;
	}

	@Override
	protected void actionIn(int y) {
		// Without an active channel a drag does nothing.
		if (skin.getCruiser().getCaptain().getActiveChannel() == null) {
			return;
		}
		try {
			int middle = getHeight() / 2;
			gr.cydetro.mapViewer.MapViewer mapViewer = skin.getCruiser().getCaptain().getMapViewer();
			// Example: height 76 gives middle 38; y 48 with change 0.01 adds 0.1 radians per call.
			// A knob above the middle turns the other way.
			mapViewer.setViewingOrbit((float) (mapViewer.getViewingOrbit() + (y - middle) * change));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setLocale(java.util.Locale l) {
		super.setLocale(l);
		display.setLocale(l);
	}
}
