/*
 * Checks the about screen, which opens from the main menu by DOWN, RIGHT and FIRE. FIRE and a tap
 * in the bottom-right corner each return to the menu with the cursor on the same button. Hiding
 * the screen any other way ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

/** The about screen. */
public class CreditsTest {

    private static CreditsCanvas openAbout() {
        Phone.toMenu();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        return (CreditsCanvas) Phone.waitFor(CreditsCanvas.class);
    }

    @Test
    public void aboutGoesBackToTheSameButtonByKeysAndItsCorner() {
        CreditsCanvas about = openAbout();
        HittiteBricks midlet = (HittiteBricks) Phone.field(about, "midlet");
        Phone.key(Phone.FIRE);
        MainMenuCanvas menu = (MainMenuCanvas) Phone.waitFor(MainMenuCanvas.class);
        // About sits at row 1, column 1 of the menu grid, so coming back puts the cursor on that
        // cell again.
        assertEquals(1, Phone.field(menu, "row"));
        assertEquals(1, Phone.field(menu, "column"));
        Phone.key(Phone.FIRE);
        Phone.waitFor(CreditsCanvas.class);
        Phone.tap(230, 310);
        Phone.waitFor(MainMenuCanvas.class);
        Phone.key(Phone.FIRE);
        Phone.waitFor(CreditsCanvas.class);
        Phone.display().setCurrent(new Form("call"));
        Phone.settle();
        assertTrue("hidden without going back: the MIDlet exits", Phone.ended(midlet));
    }
}
