import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game: a paddle, balls and one level's bricks, built from LayoutTable (layouts 0-9) and
 * TileLayouts (10-19). The score carries a 100000 offset, as GameCanvas and ScoreCanvas expect.
 * A cleared level or the last life lost hands over to GameCanvas.
 */
public final class GameCanvas2 extends Canvas {
	public boolean gameOver;
	public boolean started;
	public boolean fromMenu;
	public boolean resumed;
	public int score;
	public int levelIndex;
	public int lives;
	public int startScore;
	public int initialScore;
	public int startLevel;

	private static final int BRICK_WIDTH = 24;
	private static final int BRICK_HEIGHT = 12;
	private static final int BALL_SIZE = 6;
	private static final int ITEM_SIZE = 12;
	private static final int PADDLE_HEIGHT = 8;
	// The score row sits above this line, which is the top wall.
	private static final int TOP = 12;
	private static final int NORMAL_PADDLE = 36;
	private static final int WIDE_PADDLE = 48;
	private static final int NARROW_PADDLE = 24;
	private static final int BRICK_POINTS = 10;
	private static final int GOLD_POINTS = 100;
	// Ticks of 40 ms: a frozen paddle stays three seconds, a sparkle a third of one.
	private static final int FROZEN_TICKS = 75;
	private static final int SPARKLE_TICKS = 8;

	private HittiteBricks game = null;
	private Timer timer;
	private int width;
	private int height;
	private Image backgroundImage;
	private Image fontImage;
	private Image bricksImage;
	private Image ballImage;
	private Image paddleImage;
	private Image itemsImage;
	private Image goldImage;
	private Image sparkleImage;
	private Image leafImage;
	private Image cloudImage;
	// Standing bricks and gold: {x, y, type, index of the layout entry}.
	private Vector bricks;
	// Balls: {x, y, dx, dy, stuck on the paddle (1) or not (0), offset on the paddle}.
	private Vector balls;
	// Falling items {x, y, kind}, shots {x, y} and sparkles {x, y, ticks left}.
	private Vector items;
	private Vector shots;
	private Vector sparkles;
	private int[][] leaves;
	private int[][] clouds;
	private int tick;
	private int entryCount;
	// A restored game's standing flags, one per layout entry, used once by begin().
	private String savedBricks;
	private int paddleX;
	private int paddleWidth;
	private int direction;
	private int frozen;
	private boolean sticky;
	private boolean fire;
	private int pressX;
	// Set when switching to another screen, so hiding does not exit the app.
	private boolean leaving;

	public GameCanvas2(HittiteBricks game) {
		this.game = game;
	}

	// From a menu: level startLevel, a saved game if there is one, else 3 lives and no score.
	public final void start() {
		levelIndex = startLevel;
		startScore = 0;
		lives = 3;
		if (game.durdurmakaydi.equals("1")) {
			String data = game.toplamdurdurmaverisi[0];
			// Slot 0 holds the level (0-2), the score with its offset (3-8) and the lives (9 on).
			// "004100250" then "3" gives startScore 250 and 3 lives. The level digits are not read
			// here; levelIndex comes from startLevel.
			startScore = Integer.parseInt(data.substring(3, 9)) - 100000;
			lives = Integer.parseInt(data.substring(9));
			StringBuffer flags = new StringBuffer();
			for (int i = 1; i < 20; i++) {
				flags.append(game.toplamdurdurmaverisi[i]);
			}
			savedBricks = flags.toString();
			game.durdurmakaydi = "0";
		}
		// The saved game is in play now, or dropped by a new one.
		game.oyunoynaniyor = false;
		begin();
	}

	// Builds level levelIndex and starts the game loop with the ball on the paddle.
	public final void begin() {
		// Width and height come first, because newBall() places the paddle and ball from them.
		width = game.ekrangenisligi;
		height = game.ekranyuksekligi;
		score = startScore + 100000;
		// Layouts repeat every 20 levels: levelIndex 25 builds LayoutTable layout 5, and 33 builds
		// TileLayouts layout 3.
		int layoutIndex = levelIndex % 20;
		short[][] layout = layoutIndex < 10 ? new LayoutTable().getLayout(layoutIndex) : new TileLayouts().getLayout(layoutIndex - 10);
		entryCount = layout.length;
		bricks = new Vector();
		for (int i = 0; i < layout.length; i++) {
			// Saved flags must come from this same layout; pause() always writes more flags than
			// there are entries.
			if (savedBricks == null || savedBricks.charAt(i) == '1') {
				bricks.addElement(new int[] { layout[i][0], layout[i][1], layout[i][2], i });
			}
		}
		// Dropped so the next level starts with all its bricks.
		savedBricks = null;
		sparkles = new Vector();
		leaves = new int[6][2];
		clouds = new int[2][2];
		for (int i = 0; i < leaves.length; i++) {
			leaves[i][0] = 20 + i * 40;
			leaves[i][1] = TOP + i * 50;
		}
		for (int i = 0; i < clouds.length; i++) {
			clouds[i][0] = i * 130;
			clouds[i][1] = 40 + i * 90;
		}
		newBall();
		backgroundImage = game.resimYukle(game.arkaplanresmi);
		fontImage = game.resimYukle(game.font1resmi);
		bricksImage = game.resimYukle("/resimler/tuglalar.png");
		ballImage = game.resimYukle("/resimler/top.png");
		paddleImage = game.resimYukle("/resimler/raket.png");
		itemsImage = game.resimYukle("/resimler/hediyeler.png");
		goldImage = game.resimYukle("/resimler/altin.png");
		sparkleImage = game.resimYukle("/resimler/parilti.png");
		leafImage = game.resimYukle("/resimler/yaprak.png");
		cloudImage = game.resimYukle("/resimler/bulut.png");
		leaving = false;
		started = true;
		game.yenioyunbasladi = true;
		timer = new Timer();
		// step() runs every 40 ms on the timer's thread while paint and input run on the UI
		// thread, so these methods are synchronized.
		timer.schedule(new TimerTask() {
			public void run() {
				if (step()) {
					finish();
				} else {
					repaint();
				}
			}
		}, 40, 40);
	}

	// Stops the game loop and writes the game into the midlet's 20 save slots.
	public final synchronized void pause() {
		started = false;
		if (timer != null) {
			timer.cancel();
		}
		// Slot 0: level (three digits), score (six digits, offset included), lives.
		String level = "" + (1000 + levelIndex);
		// start() reads the lives from position 9 to the end, so they may take one or two digits.
		game.toplamdurdurmaverisi[0] = level.substring(1) + score + lives;
		game.durdurulanetap = level.substring(1);
		// Slots 1-19: one flag per layout entry, 1 while its brick or gold stands.
		int length = (entryCount / 19 + 1) * 19;
		StringBuffer flags = new StringBuffer(length);
		for (int i = 0; i < length; i++) {
			flags.append('0');
		}
		for (int i = 0; i < bricks.size(); i++) {
			flags.setCharAt(((int[]) bricks.elementAt(i))[3], '1');
		}
		String standing = flags.toString();
		for (int i = 1; i < 20; i++) {
			game.toplamdurdurmaverisi[i] = standing.substring((i - 1) * length / 19, i * length / 19);
		}
	}

	// One tick of the game; true once the level is over (cleared or the last life lost).
	private synchronized boolean step() {
		tick++;
		int paddleY = height - 10;
		if (frozen > 0) {
			frozen--;
		} else {
			movePaddle(paddleX + direction * 5);
		}
		for (int i = balls.size() - 1; i >= 0; i--) {
			int[] ball = (int[]) balls.elementAt(i);
			if (ball[4] == 1) {
				ball[0] = paddleX + ball[5];
				ball[1] = paddleY - BALL_SIZE;
				continue;
			}
			int oldX = ball[0];
			ball[0] += ball[2];
			ball[1] += ball[3];
			if (ball[0] < 0) {
				ball[0] = 0;
				ball[2] = Math.abs(ball[2]);
			}
			if (ball[0] > width - BALL_SIZE) {
				ball[0] = width - BALL_SIZE;
				ball[2] = -Math.abs(ball[2]);
			}
			if (ball[1] < TOP) {
				ball[1] = TOP;
				ball[3] = Math.abs(ball[3]);
			}
			// The paddle sends the ball back up, more to the side the further out it lands.
			if (ball[3] > 0 && ball[1] + BALL_SIZE >= paddleY && ball[1] + BALL_SIZE - ball[3] <= paddleY && ball[0] + BALL_SIZE > paddleX && ball[0] < paddleX + paddleWidth) {
				// The test above catches only a falling ball whose bottom crossed the paddle line
				// in this move. A ball already below it falls on.
				ball[1] = paddleY - BALL_SIZE;
				ball[3] = -ball[3];
				int offset = ball[0] + BALL_SIZE / 2 - (paddleX + paddleWidth / 2);
				// Clamped to -4..4. On the 36 px paddle, a ball centre 15 px right of the middle
				// gives 15 * 8 / 36 = 3.
				ball[2] = Math.max(-4, Math.min(4, offset * 8 / paddleWidth));
				// A zero would send the ball straight up, so it turns to one side; dead centre
				// goes right.
				if (ball[2] == 0) {
					ball[2] = offset < 0 ? -1 : 1;
				}
				if (sticky) {
					ball[4] = 1;
					ball[5] = ball[0] - paddleX;
				}
			}
			int[] brick = brickAt(ball[0], ball[1], BALL_SIZE, BALL_SIZE);
			// Only the first brick found is hit in a step. Gold is taken without a bounce.
			if (brick != null && hit(brick)) {
				// Came in from the side when it was not over the brick before this move.
				if (oldX + BALL_SIZE > brick[0] && oldX < brick[0] + BRICK_WIDTH) {
					ball[3] = -ball[3];
				} else {
					ball[2] = -ball[2];
				}
			}
			// A ball is lost only once it is wholly below the screen.
			if (ball[1] > height) {
				balls.removeElementAt(i);
			}
		}
		// The last ball gone costs a life; loseLife() then puts a new one on the paddle.
		if (balls.isEmpty() && loseLife()) {
			return true;
		}
		Vector falling = items;
		// A life lost to an item clears the items, which ends this loop.
		for (int i = falling.size() - 1; i >= 0 && falling == items; i--) {
			int[] item = (int[]) falling.elementAt(i);
			item[1] += 2;
			if (item[1] + ITEM_SIZE >= paddleY && item[1] < paddleY + PADDLE_HEIGHT && item[0] + ITEM_SIZE > paddleX && item[0] < paddleX + paddleWidth) {
				items.removeElementAt(i);
				if (apply(item[2])) {
					return true;
				}
			} else if (item[1] > height) {
				items.removeElementAt(i);
			}
		}
		for (int i = shots.size() - 1; i >= 0; i--) {
			int[] shot = (int[]) shots.elementAt(i);
			shot[1] -= 6;
			int[] brick = brickAt(shot[0], shot[1], 2, 6);
			// A shot ends on the first brick or gold it touches, or at the top wall.
			if (brick != null || shot[1] < TOP) {
				shots.removeElementAt(i);
				if (brick != null) {
					hit(brick);
				}
			}
		}
		for (int i = sparkles.size() - 1; i >= 0; i--) {
			int[] sparkle = (int[]) sparkles.elementAt(i);
			if (--sparkle[2] <= 0) {
				sparkles.removeElementAt(i);
			}
		}
		if (game.yaprakdurumu) {
			for (int i = 0; i < leaves.length; i++) {
				// Each leaf drifts down and sways, turning every 10 ticks, out of step with its
				// neighbours.
				leaves[i][0] += (tick / 10 + i) % 2 == 0 ? 1 : -1;
				leaves[i][1] += 1;
				if (leaves[i][1] > height) {
					leaves[i][1] = TOP;
				}
			}
		}
		// Clouds move 1 px every other tick and wrap to x = -48.
		if (game.bulutdurumu && tick % 2 == 0) {
			for (int i = 0; i < clouds.length; i++) {
				if (++clouds[i][0] > width) {
					clouds[i][0] = -48;
				}
			}
		}
		// Gold is not needed to clear a level.
		for (int i = 0; i < bricks.size(); i++) {
			if (!isGold(((int[]) bricks.elementAt(i))[2])) {
				return false;
			}
		}
		// The run ends after the level with index 99, shown as level 100.
		gameOver = levelIndex >= 99;
		return true;
	}

	/**
	 * Returns the first brick in vector order whose box overlaps. The tests are strict, so
	 * touching edges do not count.
	 */
	private int[] brickAt(int x, int y, int w, int h) {
		for (int i = 0; i < bricks.size(); i++) {
			int[] brick = (int[]) bricks.elementAt(i);
			if (x + w > brick[0] && x < brick[0] + BRICK_WIDTH && y + h > brick[1] && y < brick[1] + BRICK_HEIGHT) {
				return brick;
			}
		}
		return null;
	}

	private static boolean isGold(int type) {
		return type == 19 || type == 20;
	}

	// The item a brick type drops: 0-9, or -1 for none.
	private static int itemKind(int type) {
		if (type >= 11 && type <= 18) {
			return type - 11;
		}
		if (type >= 21 && type <= 26) {
			return type - 17;
		}
		return -1;
	}

	// Takes a brick or gold away; true for a brick, which the ball bounces off.
	private boolean hit(int[] brick) {
		// Removed before scoring, so a ball and a shot in the same tick cannot both take it.
		bricks.removeElement(brick);
		if (isGold(brick[2])) {
			addScore(GOLD_POINTS);
			return false;
		}
		addScore(BRICK_POINTS);
		if (game.pariltidurumu) {
			sparkles.addElement(new int[] { brick[0] + BRICK_WIDTH / 2, brick[1] + BRICK_HEIGHT / 2, SPARKLE_TICKS });
		}
		int kind = itemKind(brick[2]);
		if (kind >= 0) {
			// Centred under the brick: (24 - 12) / 2 = 6 px in.
			items.addElement(new int[] { brick[0] + (BRICK_WIDTH - ITEM_SIZE) / 2, brick[1], kind });
		}
		return true;
	}

	private void addScore(int points) {
		// Six digits at most, the 100000 offset included.
		score = Math.min(999999, score + points);
	}

	// A caught item; true when it took the last life.
	private boolean apply(int kind) {
		switch (kind) {
			case 0: // three balls
				// balls is never empty here, because step() refills it before the items move. The
				// new balls leave from the first ball, even one still on the paddle.
				int[] ball = (int[]) balls.elementAt(0);
				for (int dx = -3; dx <= 3; dx += 6) {
					balls.addElement(new int[] { ball[0], ball[1], dx, -4, 0, 0 });
				}
				break;
			case 1:
				setPaddleWidth(WIDE_PADDLE);
				break;
			case 2:
				setPaddleWidth(NARROW_PADDLE);
				break;
			case 3:
				// Capped at 99, so the lives keep to two digits in the save.
				lives = Math.min(99, lives + 1);
				break;
			case 4:
				return loseLife();
			case 5:
				sticky = true;
				break;
			case 6:
				fire = true;
				break;
			case 7:
				frozen = FROZEN_TICKS;
				break;
			case 8:
				addScore(50);
				break;
			default:
				addScore(75);
				break;
		}
		return false;
	}

	private void setPaddleWidth(int newWidth) {
		// Keeps the centre, then clamps to the screen.
		int center = paddleX + paddleWidth / 2;
		paddleWidth = newWidth;
		movePaddle(center - newWidth / 2);
	}

	private void movePaddle(int x) {
		paddleX = Math.max(0, Math.min(width - paddleWidth, x));
	}

	// One life less; true when it was the last. Otherwise play goes on with a new ball.
	private boolean loseLife() {
		lives--;
		if (game.titresimdurumu) {
			Display.getDisplay(game).vibrate(300);
		}
		if (lives <= 0) {
			lives = 0;
			gameOver = true;
			return true;
		}
		// newBall() also ends every item effect and drops the falling items and shots.
		newBall();
		return false;
	}

	// A normal paddle in the middle with one ball waiting on it, and no item in effect.
	private void newBall() {
		paddleWidth = NORMAL_PADDLE;
		paddleX = (width - paddleWidth) / 2;
		sticky = false;
		fire = false;
		frozen = 0;
		items = new Vector();
		shots = new Vector();
		balls = new Vector();
		// Centres the ball: (36 - 6) / 2 = 15 px in from the paddle's left.
		int offset = (paddleWidth - BALL_SIZE) / 2;
		balls.addElement(new int[] { paddleX + offset, height - 10 - BALL_SIZE, 0, 0, 1, offset });
	}

	// FIRE: launches the balls waiting on the paddle, else shoots with the fire paddle.
	private synchronized void fire() {
		if (!started) {
			return;
		}
		boolean launched = false;
		for (int i = 0; i < balls.size(); i++) {
			int[] ball = (int[]) balls.elementAt(i);
			if (ball[4] == 1) {
				ball[4] = 0;
				// A ball held by the sticky paddle keeps its sideways speed; a new ball, which has
				// none, goes right at 2.
				ball[2] = ball[2] == 0 ? 2 : ball[2];
				ball[3] = -4;
				launched = true;
			}
		}
		// One press either launches or shoots, never both. At most three shots are in flight.
		if (!launched && fire && shots.size() < 3) {
			shots.addElement(new int[] { paddleX + paddleWidth / 2 - 1, height - 10 - 6 });
		}
	}

	// Hands over to the level result screen, GameCanvas, which reads this canvas and lets it go.
	private void finish() {
		started = false;
		timer.cancel();
		// Set before setCurrent, which hides this canvas.
		leaving = true;
		game.yenioyunbasladi = false;
		game.resultCanvas = new GameCanvas(game);
		game.resultCanvas.loadState();
		game.resultCanvas.setFullScreenMode(true);
		Display.getDisplay(game).setCurrent(game.resultCanvas);
		dropImages();
	}

	private void dropImages() {
		backgroundImage = null;
		fontImage = null;
		bricksImage = null;
		ballImage = null;
		paddleImage = null;
		itemsImage = null;
		goldImage = null;
		sparkleImage = null;
		leafImage = null;
		cloudImage = null;
	}

	public final synchronized void paint(Graphics g) {
		// Nothing is drawn before begin() or after dropImages(), which clears every image
		// together.
		if (backgroundImage == null) {
			return;
		}
		game.arkaplanCiz(g, backgroundImage, width, height);
		if (game.bulutdurumu) {
			for (int i = 0; i < clouds.length; i++) {
				g.drawImage(cloudImage, clouds[i][0], clouds[i][1], Graphics.TOP | Graphics.LEFT);
			}
		}
		for (int i = 0; i < bricks.size(); i++) {
			int[] brick = (int[]) bricks.elementAt(i);
			if (isGold(brick[2])) {
				g.drawImage(goldImage, brick[0], brick[1], Graphics.TOP | Graphics.LEFT);
			} else {
				// one 24x12 cell per type, stacked in the bricks image
				g.drawRegion(bricksImage, 0, brick[2] * BRICK_HEIGHT, BRICK_WIDTH, BRICK_HEIGHT, 0, brick[0], brick[1], Graphics.TOP | Graphics.LEFT);
			}
		}
		for (int i = 0; i < items.size(); i++) {
			int[] item = (int[]) items.elementAt(i);
			g.drawRegion(itemsImage, 0, item[2] * ITEM_SIZE, ITEM_SIZE, ITEM_SIZE, 0, item[0], item[1], Graphics.TOP | Graphics.LEFT);
		}
		g.setColor(255, 80, 0);
		for (int i = 0; i < shots.size(); i++) {
			int[] shot = (int[]) shots.elementAt(i);
			g.fillRect(shot[0], shot[1], 2, 6);
		}
		g.drawRegion(paddleImage, 0, 0, paddleWidth, PADDLE_HEIGHT, 0, paddleX, height - 10, Graphics.TOP | Graphics.LEFT);
		for (int i = 0; i < balls.size(); i++) {
			int[] ball = (int[]) balls.elementAt(i);
			g.drawImage(ballImage, ball[0], ball[1], Graphics.TOP | Graphics.LEFT);
		}
		if (game.pariltidurumu) {
			for (int i = 0; i < sparkles.size(); i++) {
				int[] sparkle = (int[]) sparkles.elementAt(i);
				g.drawImage(sparkleImage, sparkle[0], sparkle[1], Graphics.HCENTER | Graphics.VCENTER);
			}
		}
		if (game.yaprakdurumu) {
			for (int i = 0; i < leaves.length; i++) {
				g.drawImage(leafImage, leaves[i][0], leaves[i][1], Graphics.TOP | Graphics.LEFT);
			}
		}
		// score, lives and level in the top row
		String text = "" + (score - 100000);
		game.yaz(g, fontImage, false, text, 2, 1);
		text = "" + lives;
		game.yaz(g, fontImage, false, text, (width - text.length() * game.font1genisligi) / 2, 1);
		text = "" + (levelIndex + 1);
		game.yaz(g, fontImage, false, text, width - 2 - text.length() * game.font1genisligi, 1);
	}

	protected final void keyPressed(int keyCode) {
		// Left soft key or '*': save and open the main menu, which then offers Continue.
		if (keyCode == game.solSoftTusu || keyCode == KEY_STAR) {
			// Saves while the game's state is still in place; the flags after it tell the menu a
			// game is waiting.
			pause();
			game.durdurmakaydi = "1";
			game.oyunoynaniyor = true;
			game.yenioyunbasladi = false;
			leaving = true;
			dropImages();
			game.anaMenuyeDon(0);
			return;
		}
		// Right soft key or '#': save and exit, as the other screens' exit path.
		if (keyCode == game.sagSoftTusu || keyCode == KEY_POUND) {
			leaving = true;
			game.cikisYap();
			return;
		}
		switch (getGameAction(keyCode)) {
			case LEFT:
				direction = -1;
				break;
			case RIGHT:
				direction = 1;
				break;
			case FIRE:
				fire();
				break;
			default:
				break;
		}
	}

	protected final void keyReleased(int keyCode) {
		int action = getGameAction(keyCode);
		// Releasing the other key does not stop the paddle: after pressing right, letting go of
		// left keeps it moving right.
		if ((action == LEFT && direction < 0) || (action == RIGHT && direction > 0)) {
			direction = 0;
		}
	}

	protected final void pointerPressed(int x, int y) {
		// The bottom corners act as the soft keys, in 62x26 boxes as on MenuCanvas4.
		int[] keyCodes = { game.solSoftTusu, game.sagSoftTusu };
		int[] cornerX = { 0, width - 54 };
		for (int i = 0; i < keyCodes.length; i++) {
			// The left box runs from x -8 to 53 and the right from width - 62 to the edge, both in
			// the bottom 26 px.
			if (x >= cornerX[i] - 8 && x < cornerX[i] - 8 + 62 && y >= height - 26) {
				keyPressed(keyCodes[i]);
				return;
			}
		}
		// Remembered so the release can tell a tap from a drag.
		pressX = x;
		pointerDragged(x, y);
	}

	protected final synchronized void pointerDragged(int x, int y) {
		// A frozen paddle does not follow the pointer either.
		if (frozen == 0) {
			movePaddle(x - paddleWidth / 2);
		}
	}

	protected final void pointerReleased(int x, int y) {
		// a tap, not a drag, launches
		if (Math.abs(x - pressX) < 4) {
			fire();
		}
	}

	protected final void showNotify() {
		game.muzikBaslat();
		repaint();
	}

	protected final void hideNotify() {
		if (!leaving) {
			// set while exiting: notifyDestroyed hides this screen again before it returns
			leaving = true;
			game.cikisYap();
		}
		leaving = false;
	}
}
