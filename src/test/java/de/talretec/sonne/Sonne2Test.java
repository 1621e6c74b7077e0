/*
 * Checks the text Sonne2 returns for sunrise and sunset: hours below ten get a leading space, and
 * times are kept within a single day.
 */
package de.talretec.sonne;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Sonne2Test {

    @Test
    public void padsTheHourWithASpace() {
        Sonne2 muenchen = new Sonne2(2026, 6, 21, 2, 48.13333333333333, 11.566666666666666);
        assertEquals(" 5:13", muenchen.getSunrise());
        assertEquals("21:17", muenchen.getSunset());
    }

    @Test
    public void wrapsTimesIntoTheDay() {
        Sonne2 tokio = new Sonne2(2026, 3, 20, 0, 35.68, 139.69);
        assertEquals("20:44", tokio.getSunrise());
        assertEquals(" 8:52", tokio.getSunset());
    }
}
