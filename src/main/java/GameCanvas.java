import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

/**
 * Score table shown between levels. The score fields are static, so every instance shares them and
 * loadState overwrites them.
 */
public final class GameCanvas extends Canvas
{
	private Timer timer;

	private int screenWidth,screenHeight;

	// (max)Frame limit.
	private int frameLimit;

	// Frame count.
	private int frameCount;

	private Image backgroundImage;
	private Image fontImage;


	// Score variable.
	public int displayScore;

	private static int levelCount;
	private static int baseScore;
	private static int lives;

	private static int digitWidth;

	private String scoreText;
	private String livesText;
	private String levelText;

	// Game midlet.
	private HittiteBricks game = null;

	// Reload the images on the next paint.
	private boolean needsReload;

	// Set when switching to another screen, so hiding does not exit the app.
	private boolean leaving;

	// gameOver: the game ends here and the score gets its 100000 offset back.
	private boolean pendingStart;
	private boolean gameOver;

	// Constructor
	public GameCanvas(HittiteBricks parent)
	{
		this.game = parent;

		pendingStart = false;

		digitWidth = 6;
		frameLimit = 100;
	}

	// Takes over the state of the finished game canvas.
	public final void loadState()
	{
		leaving = false;

		needsReload = true;

		// Every read from game.gameCanvas must come before it is cleared below.
		gameOver = game.gameCanvas.gameOver;


		// The score is stored with 100000 added.
		baseScore = game.gameCanvas.score - 100000;

		levelCount = game.gameCanvas.levelIndex;

		lives = game.gameCanvas.lives;

		// Clear this only after all the fields above are copied.
		game.gameCanvas = null;

		// For score display.
		displayScore = baseScore;

		frameCount = 0;
	}

	// Draws the background and the score table.
	public final void paint(Graphics g)
	{
		screenWidth = getWidth();
		screenHeight = getHeight();

		scoreText = "" + baseScore;
		livesText = "" + lives;
		levelText = "" + (levelCount + 1);

		// Right-align the numbers to digitWidth characters.
		for (int i = 0; i < digitWidth; i++)
		{
			// Pads to digitWidth, so "250" becomes "   250". Longer values are left as they are.
			if (scoreText.length() < i + 1) scoreText = " " + scoreText;
			if (livesText.length() < i + 1) livesText = " " + livesText;
			if (levelText.length() < i + 1) levelText = " " + levelText;
		}

		// This black is still the current color when the box is filled below, because drawing the
		// images does not change it.
		g.setColor(0x00,0x00,0x00);

		if (needsReload)
		{
			try
			{
				backgroundImage = Image.createImage(game.arkaplanresmi);

				fontImage = Image.createImage(game.font2resmi);
			}

			catch (IOException ie)
			{
				Alert alert = new Alert("Error:","Can't open image file.(1)",null,null);

				alert.setTimeout(Alert.FOREVER);

				Display.getDisplay(game).setCurrent(alert);

				// Nothing can be drawn without the images.
				return;
			}
		}

		// The +1 covers a partial tile. A 240 wide screen with 64 wide tiles gives 3+1 tiles,
		// which span 256.
		for (int i = 0; i < screenWidth / backgroundImage.getWidth() + 1; i++ )
		{
			for (int b = 0; b < screenHeight / backgroundImage.getHeight() + 1; b++ )
			{
				g.drawImage(backgroundImage,i * backgroundImage.getWidth(),b * backgroundImage.getHeight(),Graphics.LEFT | Graphics.TOP);
			}
		}

		int left = 10;

		int top = 20;


			// A 10 pixel margin on each side, and a 30 pixel gap at the bottom below the 20 pixel
			// top.
			g.fillRect(left,top,screenWidth - 20,screenHeight - 50);

		g.setColor(0x60,0x60,0x60);

		g.drawRect(left,top,screenWidth - 20,screenHeight - 50);

		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,
			Font.SIZE_SMALL));

		g.setColor(0xc0,0xc0,0xc0);

		// Centered title string.
		String title = "BPOUS";

		// The rows of the table.
		String[] strings = new String[5];



		strings[0] = "RFIUM]TAT.." + scoreText;

		strings[1] = "HJIOJ    .." + livesText;

		strings[2] = "URPCO{   .." + levelText;

		strings[3] = " ";

		strings[4] = "QRFSS-LM=YA";

		// Start point on x coordinate.
		int centerX=(screenWidth-
			title.length()*game.font2genisligi) / 2;

		for (int i = 0; i < title.length(); i ++)
		{
			String character = title.substring(i,i + 1);
			
			character=character.toUpperCase();

			// Glyphs sit in a grid in font2harfleri order. Index 13 with 10 per row is column 3,
			// row 1.
			int column = game.font2harfleri.indexOf(character) % game.font2satirindakiharfadedi;
				
			int row = game.font2harfleri.indexOf(character) /
				game.font2satirindakiharfadedi;

			g.drawRegion(fontImage,column * game.font2genisligi,row *
				game.font2yuksekligi,game.font2genisligi,
				game.font2yuksekligi,Sprite.TRANS_NONE,
				centerX + i * game.font2genisligi,25,Graphics.LEFT|Graphics.TOP);
		}



		for (int b = 0;b < strings.length; b++)
		{
			int horizontalOffset = 20;

			// The last line is centered.
			if (b == strings.length - 1)
			{
				horizontalOffset = (this.screenWidth - strings[b].
					length() * game.font2genisligi ) / 2;
			}

			// The rows sit at y 45, 60, 75, 90 and 105.
			int newVerticalOffsetY = 45 + (b * 15);

			for (int i = 0; i < strings[b].length(); i ++)
			{
				String character = strings[b].substring(i,i + 1);
				
				character=character.toUpperCase();
				
				int column = game.font2harfleri.indexOf(character) % game.font2satirindakiharfadedi;
				
				int row = game.font2harfleri.indexOf(character) /
					game.font2satirindakiharfadedi;

				g.drawRegion(fontImage,column * game.font2genisligi,row *
					game.font2yuksekligi,game.font2genisligi,
					game.font2yuksekligi,Sprite.TRANS_NONE,
					horizontalOffset + i * game.font2genisligi,
					newVerticalOffsetY,Graphics.LEFT | Graphics.TOP);
			}
		}

		// Cleared after drawing, so the images load once per reload request.
		if (needsReload)
		{
			// Initial values.
			pendingStart = false;

			// Need to reset.
			needsReload = false;
		}

		frameCount++;

		// Each paint up to frameLimit creates one GameTimer, so at most 100 are created from a
		// frameCount of 0.
		if (frameCount <= frameLimit)
		{
			new GameTimer(this);
		}
	}

	// Handle the key press on this canvas.
	protected final void keyPressed(int keyCode)
	{
		// The first key press only skips the remaining frames.
		if (frameCount < frameLimit)
		{
			// The next paint pushes frameCount past the limit and stops new timers. A later press
			// takes the else branch.
			frameCount = frameLimit;
		}

		else
		{
			backgroundImage = null;
			fontImage = null;

			// Set before setCurrent, so the hideNotify that follows does not exit the app.
			leaving = true;

			if (gameOver)
			{
				// Put the 100000 offset back, clamped to 100000..999999.
				displayScore = displayScore + 100000;
				// A displayScore of 950000 becomes 1050000, which is clamped to 999999.
				if (displayScore < 100000){ displayScore = 100000; }
				if (displayScore > 999999){ displayScore = 999999; }

				// Creating new Score Canvas Object.
				game.recordsCanvas = new ScoreCanvas(game);

				game.recordsCanvas.reset();

				game.recordsCanvas.setFullScreenMode(true);

				Display.getDisplay(game).setCurrent(game.recordsCanvas);
			}

			// Start the next level.
			else
			{
				game.gameCanvas = new GameCanvas2(game);

				game.gameCanvas.started = true;

				levelCount ++;

				// levelIndex wraps every 100 levels, while levelCount and the shown level keep
				// counting.
				game.gameCanvas.levelIndex = levelCount % 100;

				game.gameCanvas.lives = lives;

				game.gameCanvas.startScore = baseScore;

				game.gameCanvas.initialScore = baseScore;

				game.gameCanvas.setFullScreenMode(true);

				Display.getDisplay(game).setCurrent(game.gameCanvas);

				game.gameCanvas.begin();
			}

			// The images were dropped above, so a later paint must load them again.
			needsReload = true;
		}
	}

	// A tap on the canvas acts as a key press.
	protected final void pointerPressed(int x, int y)
	{
		// keyPressed ignores the key code, so any value does.
		keyPressed(-5);
	}

	// Resumes the music and repaints.
	protected final void showNotify()
	{
		// The images may have been dropped, so they are reloaded on the next paint.
		needsReload = true;

		if (game.muzikdurumu)
		{
			try
			{
				// -1 loops the track indefinitely.
				game.muzikcalar.setLoopCount(-1);
				game.muzikcalar.start();
				game.muzikdurumu = true;
			}

			catch (Exception exception){}
		}

		repaint();
	}

	// Stops the music and exits the app unless switching to another screen.
	protected final void hideNotify()
	{
		if (!leaving)
		{
			// Set while exiting: notifyDestroyed hides this screen again before it returns.
			leaving = true;
			if (game.muzikdurumu)
			{
				try
				{
					if (game.muzikcalar.getState() != Player.CLOSED)
					{
						game.muzikcalar.stop();
						game.muzikcalar.close();
					}

					game.muzikcalar = null;

					// Cleared so showNotify does not try to restart a player that has been
					// released.
					game.muzikdurumu = false;
				}

				catch (Exception exception){}
			}

			game.pauseApp();

			try
			{
				game.destroyApp(true);
				game.notifyDestroyed();
			}

			catch (Exception exception){}
		}

		// The flag lasts for one hide only.
		leaving = false;
	}

	// Sets the frame timer (for GameTimer).
	static Timer setTimer(GameCanvas gameCanvas, Timer timer)
	{
		gameCanvas.timer = timer;

		return timer;
	}

	// Get the frame limit.
	static int getFrameLimit(GameCanvas gameCanvas)
	{
		return gameCanvas.frameLimit;
	}

	// Gets the frame timer (for GameTimer).
	static Timer getTimer(GameCanvas gameCanvas){ return gameCanvas.timer; }
}
