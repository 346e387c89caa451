/*
 * Drives the settings screen through the Phone helper with key presses and screen taps, then
 * checks where the options show up: the screen's private fields read by name, the flags on the
 * HittiteBricks instance, and the record store after leaving. Most tests open the screen through
 * openSettings; the restart test ends the MIDlet and starts it again to see the stored options
 * read back.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;

/** The settings screen: five options, written to "Secenekler" and read again at the next start. */
public class SettingsTest {

    /**
     * One RIGHT from the main menu and then FIRE opens the settings; waitFor hands back the live
     * screen, so tests can read its fields.
     */
    private static MenuScreenTopRight openSettings() {
        Phone.toMenu();
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        return (MenuScreenTopRight) Phone.waitFor(MenuScreenTopRight.class);
    }

    @Test
    public void keysAndTapsSwitchTheOptionsAndBackWritesThem() throws Exception {
        MenuScreenTopRight settings = openSettings();
        // Taken from the screen's own field, so the flags checked below are on the instance the
        // screen changes.
        HittiteBricks midlet = (HittiteBricks) Phone.field(settings, "midlet");
        assertArrayEquals(new boolean[] { false, true, true, true, true }, (boolean[]) Phone.field(settings, "options"));
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.LEFT);
        Phone.key(Phone.UP);
        Phone.key(Phone.UP);
        Phone.key(Phone.RIGHT);
        assertTrue("music switched on at once", midlet.muzikdurumu);
        // a tap on the last row, clouds
        Phone.tap(120, 145);
        assertEquals(4, Phone.field(settings, "selected"));
        assertArrayEquals(new boolean[] { true, false, false, true, false }, (boolean[]) Phone.field(settings, "options"));
        Phone.tap(235, 315);
        MainMenuCanvas menu = (MainMenuCanvas) Phone.waitFor(MainMenuCanvas.class);
        assertEquals("01101", Phone.record("Secenekler", 1));
        assertFalse(midlet.titresimdurumu);
        assertFalse(midlet.pariltidurumu);
        assertTrue(midlet.yaprakdurumu);
        assertFalse(midlet.bulutdurumu);
        // openSettings reached the button at column 1, row 0, and leaving the settings must put
        // the menu cursor back there.
        assertEquals("back at the same button", 1, Phone.field(menu, "column"));
        assertEquals(0, Phone.field(menu, "row"));
    }

    @Test
    public void musicStopsWhenSwitchedOff() {
        HittiteBricks midlet = Phone.start();
        Phone.key(Phone.STAR);
        Phone.waitFor(MainMenuCanvas.class);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        Phone.waitFor(MenuScreenTopRight.class);
        assertTrue(midlet.muzikdurumu);
        Phone.key(Phone.FIRE);
        assertFalse(midlet.muzikdurumu);
        // The player's state is checked as well, so switching music off has to stop playback, not
        // only clear the flag.
        assertTrue(midlet.muzikcalar.getState() != Player.STARTED);
    }

    @Test
    public void theNextStartReadsTheWrittenSettings() {
        openSettings();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        // POUND leaves the screen here, as the tap does in the first test, so the options are
        // written before the MIDlet ends.
        Phone.key(Phone.POUND);
        Phone.waitFor(MainMenuCanvas.class);
        Phone.end();
        HittiteBricks midlet = Phone.restart();
        assertFalse("music was off when the settings were written", midlet.muzikdurumu);
        assertFalse(midlet.titresimdurumu);
        assertTrue(midlet.pariltidurumu);
        assertFalse(midlet.yaprakdurumu);
        assertTrue(midlet.bulutdurumu);
    }

    @Test
    public void hidingTheScreenExits() {
        MenuScreenTopRight settings = openSettings();
        HittiteBricks midlet = (HittiteBricks) Phone.field(settings, "midlet");
        // Making another displayable current hides the settings screen; settle lets that event run
        // before the check.
        Phone.display().setCurrent(new Form("call"));
        Phone.settle();
        assertTrue(Phone.ended(midlet));
    }
}
