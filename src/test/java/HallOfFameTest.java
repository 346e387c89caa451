/*
 * Checks the hall of fame screen, reached from the main menu by DOWN, DOWN, RIGHT and FIRE,
 * against a local StandIn server. Records sent to the server come back sorted. With nothing
 * listening, the table is empty and every way back still works.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Form;

import org.junit.Test;

/** The hall of fame: the records the game's server keeps. */
public class HallOfFameTest {

    private static HighScoreCanvas openHallOfFame() {
        Phone.toMenu();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        HighScoreCanvas hall = (HighScoreCanvas) Phone.waitFor(HighScoreCanvas.class);
        // Gives the screen time to load its records before the test reads them.
        Phone.sleep(1500);
        return hall;
    }

    @Test
    public void showsTheSentRecordsBestFirst() throws Exception {
        try (StandIn server = StandIn.start()) {
            // Two players' records are sent first; a record is three letters followed by a score,
            // and one request may carry several of them.
            server.get("sendrecords.php?records=AAA100450BBB100900&uid=PLAYER01");
            server.get("sendrecords.php?records=CCC100600&uid=PLAYER02");
            HighScoreCanvas hall = openHallOfFame();
            // The records come sorted by score, highest first: 100900, then 100600, then 100450.
            assertEquals(Arrays.asList("BBB100900", "CCC100600", "AAA100450"), Phone.field(hall, "records"));
            Phone.key(Phone.RIGHT_SOFT);
            MainMenuCanvas menu = (MainMenuCanvas) Phone.waitFor(MainMenuCanvas.class);
            // The hall of fame is row 2, column 1, and going back puts the cursor there again.
            assertEquals(2, Phone.field(menu, "row"));
            assertEquals(1, Phone.field(menu, "column"));
        }
    }

    @Test
    public void withTheServerDownTheTableIsEmptyAndBackWorks() throws Exception {
        // The requests go to a free port with nothing listening on it.
        StandIn.proxy(StandIn.freePort());
        HighScoreCanvas hall = openHallOfFame();
        HittiteBricks midlet = (HittiteBricks) Phone.field(hall, "midlet");
        assertTrue(((Vector) Phone.field(hall, "records")).isEmpty());
        // The bottom-right tap and POUND both return to the menu.
        Phone.tap(230, 310);
        Phone.waitFor(MainMenuCanvas.class);
        Phone.key(Phone.FIRE);
        Phone.waitFor(HighScoreCanvas.class);
        Phone.key(Phone.POUND);
        Phone.waitFor(MainMenuCanvas.class);
        Phone.key(Phone.FIRE);
        Phone.waitFor(HighScoreCanvas.class);
        Phone.display().setCurrent(new Form("call"));
        Phone.settle();
        assertTrue("hidden without going back: the MIDlet exits", Phone.ended(midlet));
    }
}
