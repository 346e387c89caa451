/*
 * Checks the opening screen, the main menu grid, help, the local records table, the missing-image
 * alert and the three ways to exit. Each test starts a fresh MIDlet with no record stores through
 * Phone. It then presses keys or taps and waits for the screen that should follow.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Opening screen, main menu, help, records table and exit. */
public class MenusTest {

    @Test
    public void openingScreenKeysChooseMusicAndOpenTheMenu() {
        HittiteBricks midlet = Phone.start();
        // On the opening screen, RIGHT_SOFT opens the menu with the music off and STAR opens it
        // with the music on.
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor(MainMenuCanvas.class);
        assertFalse(midlet.muzikdurumu);

        midlet = Phone.start();
        assertEquals("soft keys found by their names", -6, midlet.solSoftTusu);
        Phone.key(Phone.STAR);
        Phone.waitFor(MainMenuCanvas.class);
        assertTrue(midlet.muzikdurumu);
    }

    @Test
    public void menuMovesByKeysAndTapsWithoutContinue() {
        Phone.toMenu();
        MainMenuCanvas menu = (MainMenuCanvas) Phone.current();
        assertEquals("no saved game: Continue is not drawn", 1, menu.firstButton);
        // up and left stop at the first button drawn, which is new game
        Phone.key(Phone.UP);
        Phone.key(Phone.LEFT);
        Phone.key(Phone.FIRE);
        Phone.waitFor(MenuCanvas4.class);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor(MainMenuCanvas.class);
        // a tap on the bottom row's first button opens the records
        Phone.tap(89, 160);
        Phone.waitFor(ScoreCanvas.class);
    }

    @Test
    public void helpScrollsAndGoesBackToTheSamePlace() {
        Phone.toMenu();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        MenuCanvas help = (MenuCanvas) Phone.waitFor(MenuCanvas.class);
        // Each DOWN scrolls one line down and UP scrolls one back, so the offset goes to 2 and
        // then to 1.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        assertEquals(2, Phone.field(help, "scrollOffset"));
        Phone.key(Phone.UP);
        assertEquals(1, Phone.field(help, "scrollOffset"));
        // dragging up the panel shows later lines, one step per ten moves
        Phone.display().pointerPressed(100, 200);
        // Twenty drag moves, from y 199 down to 180, add two steps to the offset of 1, giving 3.
        for (int y = 199; y >= 180; y--) {
            Phone.display().pointerDragged(100, y);
            Phone.sleep(20);
        }
        Phone.settle();
        assertEquals(3, Phone.field(help, "scrollOffset"));
        Phone.key(Phone.FIRE);
        MainMenuCanvas menu = (MainMenuCanvas) Phone.waitFor(MainMenuCanvas.class);
        // Help is row 1, column 0, and going back puts the cursor there again.
        assertEquals(1, Phone.field(menu, "row"));
        assertEquals(0, Phone.field(menu, "column"));
    }

    @Test
    public void recordsShowTheEmptyTableAndReturn() throws Exception {
        Phone.toMenu();
        // A fresh start has no Skorlar store; opening the table creates it with five empty slots.
        assertFalse(Phone.storeExists("Skorlar"));
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitFor(ScoreCanvas.class);
        for (int i = 1; i <= 5; i++) {
            // An empty slot is three spaces and six zeros, nine characters, the same length as a
            // filled record.
            assertEquals("   000000", Phone.record("Skorlar", i));
        }
        Phone.key(Phone.UP);
        Phone.waitFor(MainMenuCanvas.class);
    }

    @Test
    public void anImageThatCannotBeOpenedShowsTheAlert() {
        HittiteBricks midlet = Phone.start();
        // With the background image missing, repainting the opening screen shows an alert instead.
        midlet.arkaplanresmi = "/resimler/none.png";
        ((Canvas) Phone.current()).repaint();
        Phone.waitFor(Alert.class);
        // back from help to the menu: the alert hides the menu, which exits as any hidden menu does
        midlet = Phone.toMenu();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitFor(MenuCanvas.class);
        // The path is broken again while help shows, so the menu that FIRE returns to cannot draw.
        midlet.arkaplanresmi = "/resimler/none.png";
        Phone.key(Phone.FIRE);
        assertTrue(Phone.ended(midlet));
    }

    @Test
    public void exitEndsTheMidletFromTheMenu() {
        // POUND, RIGHT_SOFT, and the button at row 1, column 2 reached by DOWN, RIGHT, RIGHT and
        // FIRE each end the MIDlet.
        int[][] exits = { { Phone.POUND }, { Phone.RIGHT_SOFT }, { Phone.DOWN, Phone.RIGHT, Phone.RIGHT, Phone.FIRE } };
        for (int[] keys : exits) {
            HittiteBricks midlet = Phone.toMenu();
            for (int key : keys) {
                Phone.key(key);
            }
            assertTrue(Phone.ended(midlet));
        }
    }
}
