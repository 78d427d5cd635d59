package gr.cydetro.mapBoard;

import gr.cydetro.map.rendering.RenderingThread;

/**
 * Rendering thread tied to one draw pane. Each render pass calls the pane's renderMap and returns
 * -1. waitCondition and renderCondition read the pane's renderingEnabled flag, its position
 * transform and its dirty state, and getIdealTime returns 20. Each thread runs in the pane's
 * renderingThreadGroup, and its name is a prefix followed by a counter in DrawPane that every
 * construction advances.
 */
class DrawPaneRenderingThread extends RenderingThread {

    private DrawPaneRenderingThread(DrawPane drawPane) {
        // The counter is post-incremented, so a count of 0 gives the suffix 0 and leaves the count
        // at 1.
        super(drawPane.renderingThreadGroup, threadNamePrefix + DrawPane.renderingThreadCount++);

        this.drawPane = drawPane;
    }

    @Override
    public int render() {
        drawPane.renderMap();
        return -1;
    }
    
    public boolean waitCondition() {
        if (ToggleButtonTool.mode != 0) {
            return drawPane.renderingEnabled;
        }
        // In mode 0, waitCondition is the exact negation of renderCondition: it waits while
        // rendering is disabled, no transform is set or nothing is dirty.
        return (!drawPane.renderingEnabled) ||
                (drawPane.getPositionTransform() == null) ||
                !drawPane.isDirty();
    }

    public boolean renderCondition() {
        return drawPane.renderingEnabled &&
                (drawPane.getPositionTransform() != null) &&
                (drawPane.isDirty());
    }

    public int getIdealTime() {
        return 20;
    }
    private final DrawPane drawPane;
    private static String threadNamePrefix = decode("");

    // Strings are stored XOR-encoded with a five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
