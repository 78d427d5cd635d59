/*
 * Checks that the scale ruler shows the largest round length that fits, together with its width in
 * pixels for a given scale. It also checks that a zero, infinite or maximal scale leaves it with
 * no text.
 */
package gr.cydetro.cruiser.skin.classic;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ScaleRulerTest {

    @Test
    void theRulerShowsTheLargestRoundLengthThatFits() {
        ScaleRuler ruler = new ScaleRuler();
        ruler.setScale(1.0);            // 80 m fit: 50 m
        assertEquals("50 m", ruler.getText());
        assertEquals(50, ruler.getRulerLength());
        ruler.setScale(30.0);           // 2400 m fit: 2 km
        assertEquals("2 km", ruler.getText());
        // At scale 30, 2000 m span 2000 / 30 ≈ 66.7 pixels, which is shown as 67.
        assertEquals(67, ruler.getRulerLength());
        ruler.setScale(125.0);          // exactly 10 km fit
        assertEquals("10 km", ruler.getText());
        assertEquals(80, ruler.getRulerLength());
    }

    @Test
    void anUnknownScaleShowsNothing() {
        ScaleRuler ruler = new ScaleRuler();
        ruler.setScale(10.0);
        // Zero comes after a valid scale, so the text from scale 10 must be cleared, not kept.
        ruler.setScale(0.0);
        assertNull(ruler.getText());
        ruler.setScale(Double.POSITIVE_INFINITY);
        assertNull(ruler.getText());
        ruler.setScale(Double.MAX_VALUE);   // the board before any map
        assertNull(ruler.getText());
    }
}
