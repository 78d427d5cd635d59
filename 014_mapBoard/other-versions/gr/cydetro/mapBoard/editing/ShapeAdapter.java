package gr.cydetro.mapBoard.editing;

public abstract class ShapeAdapter implements ShapeListener {
	public static final String SRC_VERSION_INFO;

	static {
		// the version info is stored XOR-encoded
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 101; break;
			case 1: key = 89; break;
			case 2: key = 115; break;
			case 3: key = 59; break;
			default: key = 112; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		SRC_VERSION_INFO = new String(chars).intern();
	}
	/* (non-Javadoc)
	 * @see ShapeListener#shapeMoved(ShapeEvent)
	 */
	@Override
	public void shapeMoved(ShapeEvent se) {
	}
	/* (non-Javadoc)
	 * @see ShapeListener#shapeDiscarded(ShapeEvent)
	 */
	@Override
	public void shapeDiscarded(ShapeEvent se) {
	}
	/* (non-Javadoc)
	 * @see ShapeListener#shapeChanged(ShapeEvent)
	 */
	@Override
	public void shapeChanged(ShapeEvent se) {
	}
	/* (non-Javadoc)
	 * @see ShapeListener#shapeSelectionChanged(ShapeEvent)
	 */
	@Override
	public void shapeSelectionChanged(ShapeEvent se) {
	}

	/* (non-Javadoc)
	 * @see ShapeListener#shapeDiscarded(ShapeEvent, boolean)
	 */
	@Override
	public void shapeDiscarded(ShapeEvent se, boolean internal) {
	
	}
	/* (non-Javadoc)
	 * @see ShapeListener#shapeEnabledChanged(ShapeEvent)
	 */
	@Override
	public void shapeEnabledChanged(ShapeEvent se) {
	}
	/* (non-Javadoc)
	 * @see ShapeListener#shapeEditingChanged(ShapeEvent)
	 */
	@Override
	public void shapeEditingChanged(ShapeEvent se) {
	
	}
}
