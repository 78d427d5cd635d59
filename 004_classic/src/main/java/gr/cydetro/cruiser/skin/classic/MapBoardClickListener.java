package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.mapBoard.event.MapBoardActionEvent;
import gr.cydetro.mapBoard.event.MapBoardActionListener;

final class MapBoardClickListener implements MapBoardActionListener {
    final ClassicSkin skin;

    /**
     * Constructor initializing the skin member
     *
     * @param inSkin the new value for the skin member.
     */
    MapBoardClickListener(final ClassicSkin inSkin) {
        skin = inSkin;
    }

    /*-----------------------------------------------------------------------*/

    /**
     * Responds to a mapboard action event of the expected id by simulating a click of the skin's pan (default tool) button
     */
    public void mapBoardActionPerformed(final MapBoardActionEvent event) {
        if (event.getID() == 564354563) {
            skin.panButton.doClick();
        }
    }
}
