/*
 * Checks the time axis of TimeLineBoard: a date's coordinate is the number of days since the start
 * of 1970 in UTC, and each density code TimeLine uses has a positive scale that falls from year to
 * second. It also checks how CSVParser splits a row with quoted fields.
 */
package gr.cydetro.timeLine;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/**
 * The time axis of the time line board: map coordinates of dates and the scales of the time densities.
 */
class TimeLineBoardTest {

    @Test
    void coordinatesAreDaysFrom1970() {
        // UTC and clear() remove the local offset and any time fields left over, so the coordinate
        // depends only on the date that is set.
        Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.clear();
        // January 11 is ten days after January 1, 1970, giving 10.0.
        c.set(1970, Calendar.JANUARY, 11);
        assertEquals(10.0, TimeLineBoard.getCoordinate(c), 1e-9);
        // Noon on the last day of 1969 is half a day before the epoch, giving -0.5; seconds stay
        // cleared from before.
        c.set(1969, Calendar.DECEMBER, 31, 12, 0);
        assertEquals(-0.5, TimeLineBoard.getCoordinate(c), 1e-9);
    }

    @Test
    void everyDensityOfTheTimeLinePropertiesHasAScale() {
        // the codes TimeLine.setDensity passes: year, month, day, hour, minute, second
        int[] codes = {1, 2, 6, 10, 12, 13};
        // Each scale must be positive and smaller than the one before it, so finer units take less
        // per pixel.
        double previous = Double.MAX_VALUE;
        for (int code : codes) {
            double scale = TimeLineBoard.densityScale(code);
            assertTrue(scale > 0 && scale < previous, "density " + code);
            previous = scale;
        }
        // one day takes PIXELS_PER_DENSITY_STEP pixels
        assertEquals(1 / TimeLineBoard.PIXELS_PER_DENSITY_STEP, TimeLineBoard.densityScale(Calendar.DAY_OF_YEAR), 1e-12);
        // ERA is not a density, so it is rejected.
        assertThrows(IllegalArgumentException.class, () -> TimeLineBoard.densityScale(Calendar.ERA));
    }

    @Test
    void csvFieldsKeepTheirTextAndDoubledQuotesBecomeOne() {
        // The quoted field keeps its comma, and in the third field each doubled quote comes back
        // as a single quote.
        String[][] rows = CSVParser.parse(new StringReader("1999,\"Athens, Greece\",say \"\"hi\"\"\n"), ',', '"');
        assertArrayEquals(new String[] {"1999", "Athens, Greece", "say \"hi\""}, rows[0]);
    }
}
