/*
 * Drives the game screens through the running MIDlet, then checks the play rules one tick at a
 * time. The first tests press keys and taps, change the game's fields under its lock, and wait for
 * the screen each change should bring. The later tests stop the loop with stopped and call the
 * private step method by reflection; step returns true when the level or the game has ended. A
 * ball is an int array of x, y, x speed, y speed and a flag that is 1 while it waits on the
 * paddle. A brick holds x, y and type, and an item holds x, y and kind.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The game: new game screen, play, level result, game end, and the rules they rest on. */
public class GameTest {
    /**
     * The paddle row as the item test assumes it: a ball 6 above it and an item 12 above it are
     * both caught within one step.
     */
    private static final int PADDLE_Y = 310;

    // --- the jobs, through the running MIDlet ---

    @Test
    public void newGameShowsItsTextGroupsInTurnThenBackOrStart() {
        Phone.toMenu();
        Phone.key(Phone.FIRE);
        MenuCanvas4 newGameText = (MenuCanvas4) Phone.waitFor(MenuCanvas4.class);
        Phone.sleep(1000);
        assertEquals(0, Phone.field(newGameText, "selectedIndex"));
        assertTrue((Integer) Phone.field(newGameText, "subItemCount") > 1);
        // The text advances by itself: after a second it still shows group 0, and within 100 polls
        // of 100 ms it must reach group 1.
        for (int i = 0; i < 100 && (Integer) Phone.field(newGameText, "selectedIndex") == 0; i++) {
            Phone.sleep(100);
        }
        assertEquals("the next group follows", 1, Phone.field(newGameText, "selectedIndex"));
        // RIGHT_SOFT goes back to the menu; FIRE reopens the text and STAR starts level 1.
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor(MainMenuCanvas.class);
        Phone.key(Phone.FIRE);
        Phone.waitFor(MenuCanvas4.class);
        Phone.key(Phone.STAR);
        GameCanvas2 game = (GameCanvas2) Phone.waitFor(GameCanvas2.class);
        // A new game is at level index 0 with three lives and a score of 100000, which the result
        // screen counts as zero points.
        assertEquals(0, game.levelIndex);
        assertEquals(100000, game.score);
        assertEquals(3, game.lives);
    }

    @Test
    public void paddleMovesAndTheLaunchedBallBreaksBricks() {
        GameCanvas2 game = Phone.newGame();
        int start = (Integer) Phone.field(game, "paddleX");
        Phone.display().keyPressed(Phone.RIGHT);
        Phone.sleep(300);
        Phone.display().keyReleased(Phone.RIGHT);
        Phone.settle();
        assertTrue((Integer) Phone.field(game, "paddleX") > start);
        // A drag moves the paddle with the finger: a drag ending at x 40 leaves the paddle's left
        // edge 18 to the left of it, at 22.
        Phone.display().pointerPressed(60, 200);
        Phone.display().pointerDragged(40, 200);
        Phone.settle();
        assertEquals(40 - 18, Phone.field(game, "paddleX"));
        int bricks = bricks(game).size();
        // The release and the tap launch the ball, and the loop then polls for up to 5 s until the
        // first points arrive.
        Phone.display().pointerReleased(40, 200);
        Phone.tap(40, 200);
        for (int i = 0; i < 100 && game.score == 100000; i++) {
            Phone.sleep(50);
        }
        assertTrue(game.score > 100000);
        assertTrue(bricks(game).size() < bricks);
    }

    @Test
    public void clearedLevelShowsTheResultThenTheNextLevel() {
        GameCanvas2 game = Phone.newGame();
        // Changed under the game's lock from the test thread; removing every non-gold brick leaves
        // only gold, which counts as a cleared level.
        synchronized (game) {
            game.score = 100300;
            game.lives = 2;
            Vector bricks = bricks(game);
            // Walks backwards so each removal does not shift the indices still to be visited.
            for (int i = bricks.size() - 1; i >= 0; i--) {
                if (!gold((int[]) bricks.elementAt(i))) {
                    bricks.removeElementAt(i);
                }
            }
        }
        GameCanvas result = (GameCanvas) Phone.waitFor(GameCanvas.class);
        // The result shows the points above the starting 100000, so a score of 100300 shows as
        // 300.
        assertEquals(300, result.displayScore);
        Phone.key(Phone.FIRE);
        assertSame("the first key only skips the frames", result, Phone.current());
        Phone.key(Phone.FIRE);
        // The second FIRE opens level index 1, which keeps the score and lives and loads layout 1
        // in full.
        GameCanvas2 next = (GameCanvas2) Phone.waitFor(GameCanvas2.class);
        assertEquals(1, next.levelIndex);
        assertEquals(100300, next.score);
        assertEquals(2, next.lives);
        assertEquals(new LayoutTable().getLayout(1).length, bricks(next).size());
    }

    @Test
    public void lastLifeLostEndsTheGameWithANameForTheTable() throws Exception {
        GameCanvas2 game = Phone.newGame();
        synchronized (game) {
            game.score = 100450;
            game.lives = 1;
            int[] ball = (int[]) balls(game).elementAt(0);
            // A ball at y 400, below the 320-pixel screen and not held on the paddle, is lost at
            // once, and with one life left this ends the game.
            ball[1] = 400;
            ball[4] = 0;
        }
        GameCanvas result = (GameCanvas) Phone.waitFor(GameCanvas.class);
        assertTrue((Boolean) Phone.field(result, "gameOver"));
        // Two FIREs pass the result screen to the records table, where the keys below choose three
        // letters. FIRE then stores them, followed by the score, as record 1 of Skorlar.
        Phone.key(Phone.FIRE);
        Phone.key(Phone.FIRE);
        Phone.waitFor(ScoreCanvas.class);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertEquals("BCA100450", Phone.record("Skorlar", 1));
        Phone.key(Phone.FIRE);
        MainMenuCanvas menu = (MainMenuCanvas) Phone.waitFor(MainMenuCanvas.class);
        // A firstButton of 1 means the menu skips Continue, so no saved game is left after the
        // game ends.
        assertEquals("no Continue", 1, menu.firstButton);
    }

    @Test
    public void resultScreenWhoseImagesCannotBeOpenedAlertsAndExits() {
        GameCanvas2 game = Phone.newGame();
        HittiteBricks midlet = (HittiteBricks) Phone.field(game, "game");
        // The background image now points to a missing file, so the result screen that follows the
        // cleared level cannot open its images.
        midlet.arkaplanresmi = "/resimler/none.png";
        synchronized (game) {
            bricks(game).removeAllElements();
        }
        // Polls up to 100 times at 50 ms each for the MIDlet to end.
        for (int i = 0; i < 100 && !Phone.ended(midlet); i++) {
            Phone.sleep(50);
        }
        assertTrue("the alert hides the result screen, which exits as any hidden screen does", Phone.ended(midlet));
    }

    @Test
    public void poundInTheGameExits() {
        GameCanvas2 game = Phone.newGame();
        HittiteBricks midlet = (HittiteBricks) Phone.field(game, "game");
        // POUND during play ends the MIDlet at once; SaveTest checks the save it makes.
        Phone.key(Phone.POUND);
        assertTrue(Phone.ended(midlet));
    }

    // --- the rules, one tick at a time on a game whose loop is stopped ---

    /** Level 1 with its loop stopped, the ball moving up from (x, y). */
    private static GameCanvas2 stopped(int x, int y) {
        GameCanvas2 game = Phone.newGame();
        // pause stops the loop thread, so only the test's calls to step move anything; started is
        // set as a launch would set it.
        game.pause();
        Phone.set(game, "started", true);
        int[] ball = (int[]) balls(game).elementAt(0);
        ball[0] = x;
        ball[1] = y;
        // An x speed of 0 and a y speed of -4 send the ball straight up, and the flag 0 frees it
        // from the paddle.
        ball[2] = 0;
        ball[3] = -4;
        ball[4] = 0;
        return game;
    }

    private static boolean step(GameCanvas2 game) {
        return (Boolean) Phone.call(game, "step");
    }

    private static Vector bricks(GameCanvas2 game) {
        return (Vector) Phone.field(game, "bricks");
    }

    private static Vector balls(GameCanvas2 game) {
        return (Vector) Phone.field(game, "balls");
    }

    private static boolean gold(int[] brick) {
        // Types 19 and 20 are the gold bricks, which a level does not need broken to count as
        // cleared.
        return brick[2] == 19 || brick[2] == 20;
    }

    @Test
    public void hitBrickBreaksAndBouncesGoldPaysWithoutBounce() {
        GameCanvas2 game = stopped(0, 200);
        // layout 0 starts with a row of plain bricks at y 34
        int[] brick = (int[]) bricks(game).elementAt(0);
        int[] ball = (int[]) balls(game).elementAt(0);
        // Placed 9 right of the brick's corner and 13 below it, the ball moving 4 up reaches the
        // brick in one step.
        ball[0] = brick[0] + 9;
        ball[1] = brick[1] + 13;
        assertFalse(step(game));
        assertFalse(bricks(game).contains(brick));
        // A plain brick pays 10, taking the score from 100000 to 100010, and it flips the y speed
        // from -4 to 4.
        assertEquals(100010, game.score);
        assertEquals("bounced down", 4, ball[3]);

        // A type 19 gold brick goes first in the list, with the ball 5 right of its corner and 13
        // below it.
        int[] gold = { 100, 250, 19, 0 };
        bricks(game).insertElementAt(gold, 0);
        ball[0] = 105;
        ball[1] = 263;
        ball[3] = -4;
        step(game);
        assertFalse(bricks(game).contains(gold));
        // Gold pays 100, taking the score from 100010 to 100110, and the ball goes on up.
        assertEquals(100110, game.score);
        assertEquals("no bounce on gold", -4, ball[3]);
    }

    @Test
    public void levelIsClearedWithOnlyGoldLeftAndLevel100EndsTheGame() {
        GameCanvas2 game = stopped(120, 200);
        Vector bricks = bricks(game);
        bricks.removeAllElements();
        bricks.addElement(new int[] { 0, 250, 20, 0 });
        // A single gold brick left alone clears the level: step returns true without ending the
        // game.
        assertTrue(step(game));
        assertFalse(game.gameOver);
        // Index 99 is the hundredth level, so clearing it ends the game.
        game.levelIndex = 99;
        assertTrue(step(game));
        assertTrue(game.gameOver);
    }

    @Test
    public void lostBallCostsALifeAndTheLastEndsTheGame() {
        // At y 330 the ball is already below the 320-pixel screen; turning its speed downward
        // makes the next step lose it.
        GameCanvas2 game = stopped(120, 330);
        ((int[]) balls(game).elementAt(0))[3] = 4;
        assertFalse(step(game));
        assertEquals(2, game.lives);
        assertEquals("a new ball waits on the paddle", 1, ((int[]) balls(game).elementAt(0))[4]);
        // With one life left, the same loss drops lives to 0, sets gameOver and makes step return
        // true.
        game.lives = 1;
        int[] ball = (int[]) balls(game).elementAt(0);
        ball[1] = 330;
        ball[4] = 0;
        assertTrue(step(game));
        assertTrue(game.gameOver);
        assertEquals(0, game.lives);
    }

    @Test
    public void eachItemKindTakesEffectWhenCaught() throws Exception {
        GameCanvas2 game = stopped(120, 200);
        for (int kind = 0; kind < 10; kind++) {
            // Each kind gets a fresh setup: a 36-wide paddle from x 102 and one ball waiting on
            // it. The item sits at x 110, inside the paddle, and 12 above its row, so one step
            // catches it.
            Phone.set(game, "paddleWidth", 36);
            Phone.set(game, "paddleX", 102);
            Phone.set(game, "balls", new Vector());
            balls(game).addElement(new int[] { 117, PADDLE_Y - 6, 0, 0, 1, 15 });
            int lives = game.lives, score = game.score;
            ((Vector) Phone.field(game, "items")).addElement(new int[] { 110, PADDLE_Y - 12, kind });
            step(game);
            int[] ball = (int[]) balls(game).elementAt(0);
            // Freeing the ball lets the later steps in the cases below move it.
            ball[4] = 0;
            switch (kind) {
                // Kind 0 turns one ball into three, 1 widens the paddle from 36 to 48, 2 narrows
                // it to 24, 3 adds a life and 4 takes one away.
                case 0: assertEquals(3, balls(game).size()); break;
                case 1: assertEquals(48, Phone.field(game, "paddleWidth")); break;
                case 2: assertEquals(24, Phone.field(game, "paddleWidth")); break;
                case 3: assertEquals(lives + 1, game.lives); break;
                case 4: assertEquals(lives - 1, game.lives); break;
                case 5:
                    // Kind 5: a ball 9 above the paddle row and falling 4 reaches the paddle and
                    // stays on it.
                    ball[1] = PADDLE_Y - 9;
                    ball[3] = 4;
                    step(game);
                    assertEquals("sticks to the paddle", 1, ball[4]);
                    break;
                case 6:
                    // Kind 6: the private fire method then adds one shot.
                    Phone.call(game, "fire");
                    assertEquals("FIRE shoots", 1, ((Vector) Phone.field(game, "shots")).size());
                    break;
                case 7:
                    // Kind 7: a step with the direction set to right leaves the paddle at x 102.
                    Phone.set(game, "direction", 1);
                    step(game);
                    Phone.set(game, "direction", 0);
                    assertEquals("frozen", 102, Phone.field(game, "paddleX"));
                    break;
                // Kinds 8 and 9 pay 50 and 75 points.
                case 8: assertEquals(score + 50, game.score); break;
                default: assertEquals(score + 75, game.score); break;
            }
        }
        // every kind drops from some brick type of the layouts
        java.lang.reflect.Method itemKind = GameCanvas2.class.getDeclaredMethod("itemKind", int.class);
        // itemKind is static, so it is invoked with no target; it maps a brick type to an item
        // kind or to a value for none.
        itemKind.setAccessible(true);
        Set<Object> kinds = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            // Levels 0 to 9 come from LayoutTable, and levels 10 to 19 come from TileLayouts at
            // index minus 10; entry column 2 is the brick type.
            for (short[] entry : i < 10 ? new LayoutTable().getLayout(i) : new TileLayouts().getLayout(i - 10)) {
                kinds.add(itemKind.invoke(null, (int) entry[2]));
            }
        }
        assertEquals("ten kinds and none", 11, kinds.size());
    }

    @Test
    public void levelIndexPicksItsLayoutFromBothTables() {
        GameCanvas2 game = stopped(120, 200);
        // Each pair is a level index and the layout it should use: 5 and 13 get their own layouts,
        // and 45 gets the same one as 5.
        int[][] cases = { { 5, 5 }, { 13, 13 }, { 45, 5 } };
        for (int[] c : cases) {
            game.levelIndex = c[0];
            game.begin();
            // pause follows begin, as in stopped, so that nothing moves while the bricks are
            // compared.
            game.pause();
            short[][] layout = c[1] < 10 ? new LayoutTable().getLayout(c[1]) : new TileLayouts().getLayout(c[1] - 10);
            assertEquals(layout.length, bricks(game).size());
            // Besides the count, only the last brick's y and type are compared with the layout's
            // last entry.
            int[] last = (int[]) bricks(game).lastElement();
            assertEquals(layout[layout.length - 1][1], last[1]);
            assertEquals(layout[layout.length - 1][2], last[2]);
        }
    }

    @Test
    public void effectsAreDrawnWhileTheirSettingsAreOn() {
        GameCanvas2 game = stopped(0, 200);
        HittiteBricks midlet = (HittiteBricks) Phone.field(game, "game");
        int[] brick = (int[]) bricks(game).elementAt(0);
        int[] ball = (int[]) balls(game).elementAt(0);
        // The ball is aimed at the first brick as in the brick test, and one step is taken under
        // each setting before painting.
        ball[0] = brick[0] + 9;
        ball[1] = brick[1] + 13;
        for (boolean on : new boolean[] { true, false }) {
            // All three settings are switched together, and then the frame is painted into a
            // 240x320 image.
            midlet.pariltidurumu = on;
            midlet.yaprakdurumu = on;
            midlet.bulutdurumu = on;
            step(game);
            Image screen = Image.createImage(240, 320);
            game.paint(screen.getGraphics());
            int[] pixels = new int[240 * 320];
            screen.getRGB(pixels, 0, 240, 0, 0, 240, 320);
            Set<Integer> colours = new HashSet<>();
            for (int p : pixels) {
                // Masking off alpha keeps only the RGB colour, and each effect is then detected by
                // one colour it draws.
                colours.add(p & 0xffffff);
            }
            assertEquals("sparkle", on, colours.contains(0xffffb4));
            assertEquals("leaf", on, colours.contains(0x469628));
            assertEquals("cloud", on, colours.contains(0xe6e6f0));
        }
    }
}
