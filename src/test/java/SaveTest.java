/*
 * Checks saving a running game and continuing it. STAR saves and returns to the menu, POUND saves
 * and ends the MIDlet, and a later start offers Continue from the stores a relaunch keeps. The
 * saved game is compared by level, score, lives and the brick list as ordered x, y, type strings.
 * Also checks that a new game drops the save, and which stores exiting writes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/** Saving a game and continuing it, from the menu and after a relaunch. */
public class SaveTest {

    /** Level 1 played a little: score 250, 2 lives, some bricks and a gold gone. */
    private static GameCanvas2 playedGame() {
        GameCanvas2 game = Phone.newGame();
        synchronized (game) {
            game.score = 100250;
            game.lives = 2;
            Vector bricks = (Vector) Phone.field(game, "bricks");
            // Each removal shifts the rest down, so the seven bricks removed are the ones at
            // original positions 0, 4, 8 and so on up to 24.
            for (int i = 0; i < 7; i++) {
                bricks.removeElementAt(3 * i);
            }
            // Removes the last gold brick in the list and stops, so exactly one gold brick goes.
            for (int i = bricks.size() - 1; i >= 0; i--) {
                int type = ((int[]) bricks.elementAt(i))[2];
                if (type == 19 || type == 20) {
                    bricks.removeElementAt(i);
                    break;
                }
            }
        }
        return game;
    }

    private static List<String> standing(GameCanvas2 game) {
        List<String> bricks = new ArrayList<>();
        // The strings keep the list's order, so comparing them also checks that the bricks come
        // back in the same order.
        for (Object brick : (Vector) Phone.field(game, "bricks")) {
            int[] b = (int[]) brick;
            bricks.add(b[0] + "," + b[1] + "," + b[2]);
        }
        return bricks;
    }

    /** Continue from the menu, which must offer it; returns the game it brings back. */
    private static GameCanvas2 continueFromTheMenu() {
        MainMenuCanvas menu = (MainMenuCanvas) Phone.waitFor(MainMenuCanvas.class);
        // With a save present, Continue is the first button, at row 0, column 0, where UP and LEFT
        // stop.
        assertEquals("Continue is drawn", 0, menu.firstButton);
        Phone.key(Phone.UP);
        Phone.key(Phone.LEFT);
        Phone.key(Phone.FIRE);
        return (GameCanvas2) Phone.waitFor(GameCanvas2.class);
    }

    private static void assertSameGame(List<String> bricks, GameCanvas2 game) {
        assertEquals(0, game.levelIndex);
        assertEquals(100250, game.score);
        assertEquals(2, game.lives);
        assertEquals(bricks, standing(game));
    }

    @Test
    public void starSavesToTheMenuAndContinueBringsTheGameBack() {
        GameCanvas2 game = playedGame();
        List<String> bricks = standing(game);
        Phone.key(Phone.STAR);
        GameCanvas2 continued = continueFromTheMenu();
        assertSameGame(bricks, continued);
        assertEquals("the save is taken", "0", ((HittiteBricks) Phone.field(continued, "game")).durdurmakaydi);
    }

    @Test
    public void poundSavesAndExitsAndTheNextStartContinues() throws Exception {
        GameCanvas2 game = playedGame();
        HittiteBricks midlet = (HittiteBricks) Phone.field(game, "game");
        List<String> bricks = standing(game);
        Phone.key(Phone.POUND);
        assertTrue(Phone.ended(midlet));
        // DurdurulanOyun holds "1" while a saved game is waiting.
        assertEquals("1", Phone.record("DurdurulanOyun", 1));
        // restart keeps the record stores, as a relaunched phone does, and POUND on the opening
        // screen reaches the menu.
        Phone.restart();
        Phone.key(Phone.POUND);
        assertSameGame(bricks, continueFromTheMenu());
    }

    @Test
    public void aNewGameDropsTheSavedOne() {
        GameCanvas2 game = playedGame();
        Phone.key(Phone.STAR);
        Phone.waitFor(MainMenuCanvas.class);
        // RIGHT moves from Continue to the new game button.
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        Phone.waitFor(MenuCanvas4.class);
        Phone.key(Phone.FIRE);
        game = (GameCanvas2) Phone.waitFor(GameCanvas2.class);
        assertEquals(100000, game.score);
        assertEquals(3, game.lives);
        synchronized (game) {
            // Loses the last life at once, as in GameTest; the result screen and the name entry
            // then lead back to the menu.
            game.lives = 1;
            int[] ball = (int[]) ((Vector) Phone.field(game, "balls")).elementAt(0);
            ball[1] = 400;
            ball[4] = 0;
        }
        Phone.waitFor(GameCanvas.class);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.FIRE);
        Phone.waitFor(ScoreCanvas.class);
        Phone.key(Phone.FIRE);
        MainMenuCanvas menu = (MainMenuCanvas) Phone.waitFor(MainMenuCanvas.class);
        assertEquals("no Continue", 1, menu.firstButton);
    }

    @Test
    public void exitFromTheMenuWritesEverySlotAndFromTheResultScreenNone() throws Exception {
        playedGame();
        Phone.key(Phone.STAR);
        Phone.waitFor(MainMenuCanvas.class);
        Phone.key(Phone.POUND);
        // Exiting from the menu with a save writes the flag "1", writes "000" to
        // DurdurulanOyunEtabi and fills all twenty DurdurmaVerileri stores.
        assertEquals("1", Phone.record("DurdurulanOyun", 1));
        assertEquals("000", Phone.record("DurdurulanOyunEtabi", 1));
        for (int i = 0; i < 20; i++) {
            assertFalse(Phone.record("DurdurmaVerileri" + i, 1).isEmpty());
        }

        // newGame starts afresh and deletes those stores; clearing the bricks leads to the result
        // screen, and ending the MIDlet there leaves the flag at "0".
        GameCanvas2 game = Phone.newGame();
        synchronized (game) {
            ((Vector) Phone.field(game, "bricks")).removeAllElements();
        }
        HittiteBricks midlet = (HittiteBricks) Phone.field(Phone.waitFor(GameCanvas.class), "game");
        Phone.end();
        assertTrue(Phone.ended(midlet));
        assertEquals("0", Phone.record("DurdurulanOyun", 1));
    }
}
