/*
 * Checks that setLocale changes the JVM default locale and notifies listeners in two phases. Every
 * listener gets localeToChange, with the old and new locale, in registration order, before any
 * listener gets localeChanged.
 */
package gr.cydetro.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class LocaleManagerTest {

    @Test
    void everyListenerIsWarnedBeforeAnyIsToldOfTheChange() {
        // Kept so the finally block can restore the JVM-wide default.
        Locale before = Locale.getDefault();
        List<String> calls = new ArrayList<String>();
        class L implements LocaleChangedListener {
            final String name;

            L(String name) {
                this.name = name;
            }

            public void localeToChange(LocaleChangedEvent evt) {
                calls.add(name + ":toChange:" + evt.getOldLocale() + ">" + evt.getNewLocale());
            }

            public void localeChanged(LocaleChangedEvent evt) {
                calls.add(name + ":changed");
            }
        }
        L a = new L("a");
        L b = new L("b");
        LocaleManager.getInstance().addLocaleChangedListener(a);
        LocaleManager.getInstance().addLocaleChangedListener(b);
        try {
            LocaleManager.getInstance().setLocale(Locale.ITALIAN);
            assertEquals(Locale.ITALIAN, Locale.getDefault());
            // Locale.ITALIAN prints as "it".
            assertEquals(List.of("a:toChange:" + before + ">it", "b:toChange:" + before + ">it", "a:changed", "b:changed"), calls);
        } finally {
            // The manager is a shared instance and the default locale is JVM-wide, so leaving
            // either changed would affect later tests.
            LocaleManager.getInstance().removeLocaleChangedListener(a);
            LocaleManager.getInstance().removeLocaleChangedListener(b);
            Locale.setDefault(before);
        }
    }
}
