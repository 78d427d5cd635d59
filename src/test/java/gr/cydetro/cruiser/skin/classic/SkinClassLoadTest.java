/*
 * Loads and initializes each listed class by name, then reads two messages from BundleMessages.
 * All of this runs under one preemptive 20-second limit, so a static initializer that never ends
 * fails the test instead of stalling the build.
 */
package gr.cydetro.cruiser.skin.classic;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;

import org.junit.jupiter.api.Test;

/**
 * The classes whose static initialisers decode blank hidden strings must load (once hung or threw).
 */
class SkinClassLoadTest {

    /**
     * These are fully qualified names; loading them with initialize set to true runs each static
     * initializer.
     */
    private static final String[] CLASSES = {
        "gr.cydetro.cruiser.skin.classic.ClassicSkin",
        "gr.cydetro.cruiser.skin.classic.ScaleIndicator",
        "gr.cydetro.cruiser.skin.classic.SliderBar",
        "gr.cydetro.cruiser.skin.classic.KnobZoomSlider",
        "gr.cydetro.cruiser.skin.classic.ToggleIcon",
        "gr.cydetro.cruiser.skin.classic.ToggleSwitch",
        "gr.cydetro.cruiser.skin.classic.ChannelButtonListener",
        "gr.cydetro.cruiser.skin.classic.CompassMouseHandler",
        "gr.cydetro.cruiser.skin.classic.ButtonPrint",
        "gr.cydetro.cruiser.skin.classic.ButtonProperties",
        "gr.cydetro.cruiser.skin.classic.ButtonFavoritesAllChannels",
        "gr.cydetro.browser.actions.BrowserActionManager",
        "gr.cydetro.browser.actions.URLStyleActionArgs",
        "gr.cydetro.browser.actions.JiBX_X___CruiserBinding_xmlActionCall_access",
    };

    @Test
    void theDecodingStaticBlocksEndWithBlankStrings() {
        // Preemptive means the body runs in another thread and is given up at the limit, so an
        // endless loop cannot block the test run.
        assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
            for (String name : CLASSES) {
                assertNotNull(Class.forName(name, true, getClass().getClassLoader()), name);
            }
            // The bundle tables (all keys blank) load on the first message.
            assertEquals("", BundleMessages.getMessage(""));
            // The locale-specific lookup is checked apart from the default one, here with the el
            // locale.
            assertEquals("", BundleMessages.getLocalizedMessage("", new java.util.Locale("el")));
        });
    }
}
