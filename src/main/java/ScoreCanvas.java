/*
 * Shows the five-entry high-score table on a tiled background and, after a game whose score
 * qualifies, lets the player pick a three-character name before the table is saved. paint reads
 * the "Skorlar" record store, creating five blank nine-character records when it cannot be opened,
 * draws text through a bitmap font sheet, and uses the flags needsInit, redrawCursor,
 * redrawPrevCursor, nameEntry and gameOver to choose what to draw. keyPressed and pointerPressed
 * change that state and call repaint, and FIRE inserts the score into the arrays and rewrites the
 * records. When fromMenu is false, reset must run before the canvas is shown, because it copies
 * the score from midlet.resultCanvas before clearing that reference.
 */
import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreCanvas extends Canvas {
	private int width, height;
	private Image background;
	private Image fontImage;
	private Image menuImage;
	private HittiteBricks midlet = null;
	private RecordStore recordStore;
	/**
	 * Scratch text of the record being read; every read overwrites it.
	 */
	private String recordText;				
	private String [] names;				
	/**
	 * Kept in descending order, index 0 highest, because FIRE inserts at the first slot the new
	 * score beats; values carry the 100000 offset.
	 */
	private int [] scores;	// 5
	/**
	 * Six rectangles of x, y, width and height: entries 0 to 4 are the up, down, left, right and
	 * confirm arrows of name entry, entry 5 is the bottom-right button of the table opened from
	 * the menu.
	 */
	private int [][] buttons;
	/**
	 * Game score including the 100000 offset, so 100000 means zero points.
	 */
	private int score;					
	public int menuOffset;						
	/**
	 * When true, the next paint reloads the images, reads the store, and constructs a new
	 * CanvasTask.
	 */
	boolean needsInit;				
	private boolean redrawCursor;			
	private boolean redrawPrevCursor;
	/**
	 * True while the saved table is the view to draw; the name-entry screen clears it in the same
	 * paint.
	 */
	private boolean nameEntry;
	private boolean inputEnabled;
	/**
	 * Once set, any key leaves this screen.
	 */
	private boolean gameOver;
	/**
	 * Set before this canvas hands the display to another screen, so hideNotify does not shut the
	 * application down.
	 */
	private boolean exiting;
	private int boxX, boxY;
	private int charWidth, charHeight, charsPerRow;
	private int textX, textY;
	private int letterSpacing;
	private int underlineOffset;
	private int padding;
	private int underlineWidth;
	private int cursorPos;
	private int prevCursorPos;
	/**
	 * Alphabet index for each of the three name slots, 0 to 35.
	 */
	private int [] cursorLetters;
	/**
	 * Letter the previous slot showed, read by the redrawPrevCursor pass.
	 */
	private int [] prevLetters;
	private String alphabet;
	private String fontChars;
	Timer timer;
	private boolean started;
	/**
	 * True when the table is opened from the menu; the score line and name entry are then skipped.
	 */
	public boolean fromMenu;

	/**
	 * Only fixed layout values and font metrics are set here; names and scores stay empty until
	 * paint reads the store.
	 */
	public ScoreCanvas(HittiteBricks midlet) {
		this.midlet = midlet;

		this.names = new String[5];
		this.scores = new int[5];
		this.score = 0;
		this.boxX = 20;
		this.boxY = 20;
		this.letterSpacing = 20;
		this.cursorLetters = new int[3];
		this.prevLetters = new int[3];
		this.menuOffset = 1;
		this.fromMenu = false;
		
		// bitmap font parameters from the midlet
		fontChars = this.midlet.font1harfleri;
		charWidth = this.midlet.font1genisligi;
		charHeight = this.midlet.font1yuksekligi;
		charsPerRow = this.midlet.font1satirindakiharfadedi;
		
		buttons = new int [6][4];
	}

	/**
	 * Clears the letters so the name starts as "AAA" at the first slot.
	 */
	public final void reset() {
		this.exiting = false;
		this.needsInit = true;
		this.gameOver = false;
		// When fromMenu is false, midlet.resultCanvas must still be set here; both references are
		// cleared on the next lines.
		if (!fromMenu) this.score = midlet.resultCanvas.displayScore;  
		this.midlet.resultCanvas = null;
		this.midlet.onlineCanvas = null;
		
		// initialize variables
		this.cursorPos = 0;
		this.prevCursorPos = 0;
		this.cursorLetters[0] = 0;
		this.cursorLetters[1] = 0;
		this.cursorLetters[2] = 0;
		this.prevLetters[0] = 0;
		this.prevLetters[1] = 0;
		this.prevLetters[2] = 0;
		repaint();
	}
	
	/**
	 * Layout is recomputed from the current size on every call, so it follows size changes; the
	 * one-time work is inside the needsInit blocks.
	 */
	public final void paint(Graphics g) {

		
		
		width = getWidth();
		height = getHeight();
		// Puts the middle of the three letters at the centre: with width 240 and a 10-pixel "A",
		// (240 - 10) / 2 - 20 = 95, so letters sit at 95, 115 and 135.
		this.textX = (width - Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth("A")) / 2 - letterSpacing ;
		this.textY = boxY + 90;
		this.underlineOffset = 2;
		this.padding  = 1;
		this.underlineWidth = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth("A") + (padding * 2) ;
		int underlineY = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).getBaselinePosition();
		
		
		this.alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		// The box is inset 20 pixels on the left and right, starts 20 pixels from the top and ends
		// 40 pixels above the bottom.
		int boxWidth = (width - 40) ;
		int boxHeight = (height - 60);
 		
		int headerX;
		int headerY;
		int letterIndex;
		int x;
		int y;
		
		if (this.needsInit) {
			this.redrawCursor = false;
			this.redrawPrevCursor = false;
			this.inputEnabled = false;
			// The table view is the default; the name-entry branch below turns it off when the
			// score qualifies.
			this.nameEntry = true;
			
			g.setColor(0, 0, 0);
			
			try {
				this.background = Image.createImage(this.midlet.arkaplanresmi);
				this.fontImage = Image.createImage(this.midlet.font1resmi);				
				this.menuImage = Image.createImage("/resimler/menusecim3.png");
			}
			catch (IOException iOException) {
				Alert alert = new Alert("Error:", "Can't open image file.(1)", null, null);
				alert.setTimeout(Alert.FOREVER);
				Display.getDisplay(this.midlet).setCurrent(alert);
				// Nothing can be drawn without the images.
				return;
			}
		}
		// One extra tile per axis covers the partial edge: width 240 with 64-pixel tiles gives 240
		// / 64 + 1 = 4 tiles, 256 pixels.
		for (int i = 0; i < (width / background.getWidth() ) + 1; i++) {	
			for (int j = 0; j < (height / background.getHeight())  + 1; j++) { 
				g.drawImage(background, (i * background.getWidth()), (j * background.getHeight()) , Graphics.TOP | Graphics.LEFT);
			}  
		}    

		g.fillRect(this.boxX, this.boxY, boxWidth, boxHeight);
		g.setColor(96, 96, 96);
		g.drawRect(this.boxX, this.boxY, boxWidth, boxHeight);

		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
		g.setColor(192, 192, 192);
		String title = "RFLPRE_";
		if (!fromMenu) {

			title = "RFIYM|TAT";
			// The displayed score drops the offset: a stored 100450 shows as "450".
			String scoreText = "" + (score - 100000);
			headerX = (width - (scoreText.length() * charWidth)) / 2;
			headerY = boxY + 20;
			for (int i = 0; i < scoreText.length(); ++i) {
				// Bitmap font lookup: the character's position in fontChars gives the cell, column
				// index % charsPerRow and row index / charsPerRow; with 10 per row, index 23 is
				// column 3, row 2.
				letterIndex = this.fontChars.indexOf(scoreText.substring(i, i + 1).toUpperCase());
				x = letterIndex % charsPerRow;
				y = letterIndex / charsPerRow;
				g.drawRegion(fontImage, (x * charWidth), (y * charHeight), charWidth, charHeight, 0, headerX + (i * charWidth), headerY, Graphics.TOP | Graphics.LEFT);
			}
		}
		// Centres the string: each character is charWidth wide, so the left edge is half the
		// leftover width.
		headerX = (width - (title.length() * charWidth)) / 2;
		headerY = boxY + 5;
		for (int i = 0; i < title.length(); ++i) {
			letterIndex = this.fontChars.indexOf(title.substring(i, i + 1).toUpperCase());
			x = letterIndex % charsPerRow;  
			y = letterIndex / charsPerRow;
			g.drawRegion(fontImage, (x * charWidth), (y * charHeight), charWidth, charHeight, 0, headerX + (i * charWidth), headerY, Graphics.TOP | Graphics.LEFT);
		}

		if (this.needsInit) { 
			try { // test
				// Opening without create tests whether the store exists; if that fails, the store
				// is created with five blank records, which addRecord numbers 1 to 5 in a new
				// store.
				this.recordStore = RecordStore.openRecordStore("Skorlar", false);
				
				byte [] bytes = this.recordStore.getRecord(1);
				this.recordText = new String(bytes, 0, bytes.length);
				recordStore.closeRecordStore();
			}
			catch (RecordStoreException recordStoreException2) {		
				try { // create
					// Record layout: three name characters followed by six score digits, nine
					// characters in all.
					String text = "   000000";
					this.recordStore = RecordStore.openRecordStore("Skorlar", true); // create recordStore
				
					for (int i = 0; i < 5; ++i) {
						byte[] bytes = text.getBytes();
						this.recordStore.addRecord(bytes, 0, bytes.length);
					}
					recordStore.closeRecordStore();
				}
				catch (RecordStoreException ne) {}
			}
			try { // read
				recordStore = RecordStore.openRecordStore("Skorlar", false);
				for (int i = 0; i < 5; i++) {
					byte[] bytes = recordStore.getRecord(i+1);
					recordText = new String(bytes, 0, bytes.length);
					
					// Scores saved by FIRE carry the 100000 offset, so six-digit values start with
					// a non-zero digit; a "0" in the fourth position marks an empty slot and is
					// normalised to the blank record.
					if (recordText.substring(3, 4).equals("0")) recordText = "   000000";
					names[i] = recordText.substring(0, 3);
					// Characters 3 to 8 hold the six score digits.
					int storedScore = Integer.parseInt(recordText.substring(3, 9));
					if (storedScore < 0) storedScore = 0;
					scores[i] = storedScore;
				}
				recordStore.closeRecordStore();
			}
			catch (RecordStoreException recordStoreException) {
				System.out.println("error3:" + recordStoreException); 
			}
		}

		// Name entry is shown only when the score beats the fifth stored score, is above 100000
		// and the table was not opened from the menu; scores carry a 100000 offset, so 100000 itself
		// never qualifies.
		if ( !gameOver && score> scores[4] && score > 100000 && !fromMenu ) {
			String headerText = "CAZF JN{";
			headerX = (width - (headerText.length() * charWidth)) / 2;
			headerY = boxY + 50;
			for (int i = 0; i < headerText.length(); ++i) {
				letterIndex = fontChars.indexOf(headerText.substring(i, i + 1).toUpperCase());
				x = letterIndex % charsPerRow;   
				y = letterIndex / charsPerRow;
				g.drawRegion(fontImage, (x * charWidth), (y * charHeight), charWidth, charHeight, 0, headerX + (i * charWidth), headerY, Graphics.TOP | Graphics.LEFT);
			}
	
			// The name letters use the system monospace font, not the bitmap font, so they can be
			// redrawn on their own with drawString.
			g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			
			g.drawString(alphabet.substring(cursorLetters[0], cursorLetters[0] + 1), textX , textY, Graphics.TOP | Graphics.LEFT);
			g.drawString(alphabet.substring(cursorLetters[1], cursorLetters[1] + 1), textX + letterSpacing , textY, Graphics.TOP | Graphics.LEFT);
			g.drawString(alphabet.substring(cursorLetters[2], cursorLetters[2] + 1), textX + (2 * letterSpacing) , textY, Graphics.TOP | Graphics.LEFT);
			
			
			// Up tusu
			buttons[0][0] = textX + (cursorPos * letterSpacing) + (( (Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth("A")) -8) >> 1);
			// The up arrow follows the current slot and sits 20 pixels above the letters; the x
			// offset centres the 8-pixel-wide arrow on the letter.
			buttons[0][1] = textY - 20;
			buttons[0][2] = 25;
			buttons[0][3] = 27;
			// down tusu
			buttons[1][0] = textX + (cursorPos * letterSpacing) + (( (Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth("A")) -8) >> 1);
			// The down arrow sits 22 pixels below the letters' baseline, in the same column as the
			// up arrow.
			buttons[1][1] = textY + Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).getBaselinePosition() + 22;
			buttons[1][2] = 25;
			buttons[1][3] = 27;
			// --|
			buttons[2][0] = textX - 29;
			// The left arrow ends just before the first letter and is centred vertically on the
			// letter height.
			buttons[2][1] = textY + (((Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).getBaselinePosition()) - 8) >> 1) + 3;
			buttons[2][2] = 29;
			buttons[2][3] = 25;
			// |--
			buttons[3][0] = textX + (3 * (Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth("A")))  + 38;
			buttons[3][1] = textY + (((Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).getBaselinePosition()) - 8) >> 1) + 3;
			buttons[3][2] = 29;
			buttons[3][3] = 25;
			// yes tusu
			buttons[4][0] = textX + letterSpacing + (( (Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth("A")) - 14) >> 1); 
			buttons[4][1] = buttons[1][1] + 50;
			buttons[4][2] = 31;
			buttons[4][3] = 26;
			
			
			// Each source region matches the arrow size the button offsets above assume: 8 by 10,
			// 12 by 8 and 14 by 9.
			g.drawRegion(menuImage, 0 , 40 ,8  , 10  , 0, buttons[0] [0], buttons[0] [1], Graphics.TOP | Graphics.LEFT);
			g.drawRegion(menuImage, 8, 40 ,8  , 10  , 0, buttons[1] [0], buttons[1] [1], Graphics.TOP | Graphics.LEFT);
			g.drawRegion(menuImage, 2, 31 ,12 , 8 , 0, buttons[2] [0], buttons[2] [1], Graphics.TOP | Graphics.LEFT);
			g.drawRegion(menuImage, 2, 21 ,12 , 8 , 0, buttons[3] [0], buttons[3] [1], Graphics.TOP | Graphics.LEFT);
			g.drawRegion(menuImage, 1, 1 ,14 , 9  , 0, buttons[4] [0], buttons[4] [1], Graphics.TOP | Graphics.LEFT);
						 
			headerText = "OAQRACMFOJ{: JINFOFOJT|";
			String secondHint = "PL: SPWRAOJT|";
			g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
			headerX = boxX + 5;
			// Two hint lines sit 40 and 23 pixels above the bottom of the box, left-aligned 5
			// pixels in.
			headerY = boxY + boxHeight - 40;
			for (int i = 0; i < headerText.length(); ++i) {
				letterIndex = fontChars.indexOf(headerText.substring(i, i + 1).toUpperCase());
				x = letterIndex % charsPerRow ;  
				y = letterIndex / charsPerRow ;
				g.drawRegion(fontImage, (x * charWidth), (y * charHeight), charWidth, charHeight, 0, headerX + (i * charWidth), headerY, Graphics.TOP | Graphics.LEFT);
			}
			headerX = boxX + 5;
			headerY = boxY + boxHeight - 23;
			for (int i = 0; i < secondHint.length(); ++i) {
				letterIndex = fontChars.indexOf(secondHint.substring(i, i + 1).toUpperCase());
				x = letterIndex % charsPerRow ;  
				y = letterIndex / charsPerRow ;
				g.drawRegion(fontImage, (x * charWidth), (y * charHeight), charWidth, charHeight, 0, headerX + (i * charWidth), headerY, Graphics.TOP | Graphics.LEFT);
			}
			// Arms the underline and input, and clears nameEntry so the table is not drawn over
			// the entry screen.
			this.redrawCursor = true;
			this.inputEnabled = true;
			this.nameEntry = false;	
		}

		if (this.needsInit) {	
			this.started = false;	
			// A task is constructed once per init, and clearing needsInit keeps later repaints
			// from reloading images or reading the store again.
			new CanvasTask(this);   	
			this.needsInit = false;
		}
		
		// Set by UP and DOWN and by the entry screen: redraws the current letter with its
		// underline, the underline being the base plus underlineOffset below the text.
		if (this.redrawCursor) {
			
			
			
			
			g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			g.setColor(192, 192, 192);
			g.drawString(alphabet.substring(cursorLetters[cursorPos], cursorLetters[cursorPos] + 1), textX + (cursorPos * letterSpacing), textY, Graphics.TOP | Graphics.LEFT);
			g.drawLine(textX - 2 + (cursorPos * letterSpacing), textY + underlineY + underlineOffset, textX - 2 + (cursorPos * letterSpacing) + underlineWidth, textY + underlineY + underlineOffset);
			
			this.redrawCursor = false;
			
		}

		// Set by LEFT and RIGHT: draws the letter in the slot just left, then the new slot with
		// the underline; the background repainted above has already removed the old underline.
		if (this.redrawPrevCursor) {
			
			
			
			
			
			g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			g.setColor(192, 192, 192);
			g.drawString(alphabet.substring(prevLetters[prevCursorPos], prevLetters[prevCursorPos] + 1), textX + (prevCursorPos * letterSpacing), textY, Graphics.TOP | Graphics.LEFT);
			g.drawString(alphabet.substring(cursorLetters[cursorPos], cursorLetters[cursorPos] + 1), textX + (cursorPos * letterSpacing), textY, Graphics.TOP | Graphics.LEFT);
			g.drawLine(textX - 2 + (cursorPos * letterSpacing), textY + underlineY + underlineOffset, textX - 2 + (cursorPos * letterSpacing) + underlineWidth, textY + underlineY + underlineOffset);
			
			this.redrawPrevCursor = false;
		}

//skor tablosu
		if (this.nameEntry) {
		g.setColor(0, 0, 0);
		// Blanks the inner area so the rows are drawn on black.
		g.fillRect(boxX + 5, boxY + 48, width - 46, height - 112);
		g.setColor(192, 192, 192);

		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
			
			
			
			
			
			
			
			// Repeats the test-and-create step so the table view also works when it is reached
			// after the first read.
			try { // test
				this.recordStore = RecordStore.openRecordStore("Skorlar", false);
				
				byte [] bytes = this.recordStore.getRecord(1);
				this.recordText = new String(bytes, 0, bytes.length);
				recordStore.closeRecordStore();
			}
			catch (RecordStoreException recordStoreException2) {		
				try { // create
					String text = "   000000";
					this.recordStore = RecordStore.openRecordStore("Skorlar", true); // create
							 	
					for (int i = 0; i < 5; ++i) {
						byte[] bytes = text.getBytes();
						this.recordStore.addRecord(bytes, 0, bytes.length);
					}
					this.recordStore.closeRecordStore();
				}
				catch (RecordStoreException ne) {}
			}
			
			
			try { // read
				recordStore = RecordStore.openRecordStore("Skorlar", false);
				for (int i = 0; i < 5; i++) {
					byte[] bytes = recordStore.getRecord(i+1);
					recordText = new String(bytes, 0, bytes.length );
					
					// Drops the 100000 offset for display and clamps below zero, so blank "000000"
					// records show as zero.
					int shownScore = Integer.parseInt(recordText.substring(3, 9)) - 100000;
					if (shownScore < 0) shownScore = 0;
								
					// Pads to six digits: each smaller bound overrides the previous prefix, so 450
					// passes the tests up to below 1000 and ends as "000450", and 12345 becomes
					// "012345".
					String digits = "" + shownScore;
					if (shownScore < 100000) digits = "0" + shownScore;
					if (shownScore < 10000) digits = "00" + shownScore;
					if (shownScore < 1000) digits = "000" + shownScore;
					if (shownScore < 100) digits = "0000" + shownScore;
					if (shownScore < 10) digits = "00000" + shownScore;
					if (shownScore <= 0) digits = "000000";
				
					// A row reads like "1. ABC ... 000450", centred, 15 pixels apart starting at
					// boxY + 40.
					recordText = (i+1) + ". " + recordText.substring(0, 3) + " ... " + digits;
	
					headerX = (width - (recordText.length() * charWidth)) / 2;
					headerY = boxY + 40 + i*15;
					for (int k = 0; k < recordText.length(); ++k) {
						letterIndex = fontChars.indexOf(recordText.substring(k, k + 1).toUpperCase());
						x = letterIndex % charsPerRow ;
						y = letterIndex / charsPerRow ;
						g.drawRegion(fontImage, (x * charWidth), (y * charHeight), charWidth, charHeight, 0, headerX + (k * charWidth), headerY, Graphics.TOP | Graphics.LEFT);
					}
				}
				recordStore.closeRecordStore();
			}
			catch (RecordStoreException recordStoreException) {
				System.out.println("error5:" + recordStoreException); 
			}
			
			
			
			
			String headerText = "QRFSS-LM=YA";
			g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
			headerX = (width - (headerText.length() * charWidth)) / 2;
			headerY = boxY + boxHeight - 20;
			for (int i = 0; i < headerText.length(); ++i) {
				letterIndex = fontChars.indexOf(headerText.substring(i, i + 1).toUpperCase());
				x = letterIndex % charsPerRow ;  
				y = letterIndex / charsPerRow ;
				g.drawRegion(fontImage, (x * charWidth), (y * charHeight), charWidth, charHeight, 0, headerX + (i * charWidth), headerY, Graphics.TOP | Graphics.LEFT);
			}
			
			g.setColor(255, 255, 255);
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));

			
			if (fromMenu ) {
				// The menu button's tap area is the bottom-right 54 by 18 pixels; its label is
				// right-aligned 2 pixels from the edges.
				buttons[5][0] = width - 54;
				buttons[5][1] = height - 18;
				buttons[5][2] = 54;
				buttons[5][3] = 18;
				headerText = "PBOCJT|";
				headerX = width - 2 - (headerText.length() * midlet.font1genisligi);
				headerY = height - 2 - midlet.font1yuksekligi;
				for (int i = 0; i < headerText.length(); ++i) {
					letterIndex = midlet.font1harfleri.indexOf(headerText.substring(i, i + 1).toUpperCase());
					x = letterIndex % midlet.font1satirindakiharfadedi;
					y = letterIndex / midlet.font1satirindakiharfadedi;
					g.drawRegion(fontImage, (x * midlet.font1genisligi), (y * midlet.font1yuksekligi), midlet.font1genisligi, midlet.font1yuksekligi, 0, headerX + (i * midlet.font1genisligi), headerY, Graphics.TOP | Graphics.LEFT);
				}
			} 
			// Showing the table ends the visit: the next key leaves, and the midlet's game flags
			// are cleared.
			this.gameOver = true;
			this.midlet.oyunoynaniyor = false;
			this.midlet.yenioyunbasladi = false;
		}
		
	}

	/**
	 * Because the first branch clears gameOver, the main-menu branch below does not also run for
	 * the same key.
	 */
	protected final void keyPressed(int keyCode) {
		// Right soft key or '#' on the table opened from the menu opens the online update instead of
		// the main menu.
		if (this.nameEntry && fromMenu && (keyCode == midlet.sagSoftTusu || keyCode == Canvas.KEY_POUND )) {
			exiting = true;
			timer.cancel();  
			this.midlet.onlineCanvas = new MenuCanvas3(this.midlet);
			this.midlet.onlineCanvas.menuOffset = this.menuOffset;
			this.midlet.onlineCanvas.setFullScreenMode(true);
			Display.getDisplay(this.midlet).setCurrent(this.midlet.onlineCanvas);
			this.midlet.onlineCanvas.reset();
			this.recordStore = null;
			this.gameOver = false;
			this.needsInit = true;
		}
		// Any key while gameOver is set goes back to the main menu at offset 1 and sets needsInit
		// so the next visit starts afresh.
		if (this.gameOver) {
			exiting = true;
			timer.cancel();  
			
			this.midlet.mainMenuCanvas.resuming = true;
			this.midlet.oyunoynaniyor = false;
			this.midlet.yenioyunbasladi = false;
			 		
			this.menuOffset  = 1;
			this.midlet.mainMenuCanvas.firstButton = this.menuOffset;
			this.midlet.mainMenuCanvas.selectionOffset = this.menuOffset; 
			this.midlet.mainMenuCanvas.selectionShift = this.menuOffset * 27;
			this.midlet.mainMenuCanvas.start();
			this.midlet.mainMenuCanvas.setFullScreenMode(true);
			Display.getDisplay(this.midlet).setCurrent(this.midlet.mainMenuCanvas);
			this.recordStore = null;
			this.gameOver = false;
			this.needsInit = true;
			fromMenu = false;
			return;
		}
		// The arrow and fire cases act only while inputEnabled, which is true only while the entry
		// screen is up.
		int keyAction = getGameAction(keyCode);
		switch (keyAction) {
			case Canvas.UP: 
				if (this.inputEnabled) {
					
					// Saving the slot and its letter before the change lets the partial redraw
					// repaint the slot being left.
					this.prevCursorPos = cursorPos;
					this.prevLetters[prevCursorPos] = cursorLetters[cursorPos];
					// UP steps back through alphabet, wrapping from 0 ("A") to 35; DOWN wraps from
					// 35 to 0.
					cursorLetters[cursorPos]--; 
					if (cursorLetters[cursorPos] < 0) {
						cursorLetters[cursorPos] = (alphabet.length() - 1);
					}
					this.redrawCursor = true;
					repaint();
				}
				break;
			case Canvas.DOWN:
				if (this.inputEnabled) {
					this.prevCursorPos = cursorPos;
					this.prevLetters[prevCursorPos] = cursorLetters[cursorPos];
					cursorLetters[cursorPos]++;
					if (cursorLetters[cursorPos] > (alphabet.length() - 1)) {
						cursorLetters[cursorPos] = 0;
					}
					this.redrawCursor = true;
					repaint();
				}
				break;
			case Canvas.LEFT: 
				if (this.inputEnabled) {
					this.prevCursorPos = cursorPos;
					this.prevLetters[prevCursorPos] = cursorLetters[cursorPos];
					// LEFT wraps from slot 0 to slot 2; RIGHT wraps from 2 to 0.
					cursorPos--;
					if (cursorPos < 0) {
						cursorPos = 2;
					}
					this.redrawPrevCursor = true;
					repaint();
				}
				break;
			case Canvas.RIGHT: 
				if (this.inputEnabled) {
					
					this.prevCursorPos = cursorPos;
					this.prevLetters[prevCursorPos] = cursorLetters[cursorPos];
					cursorPos++;
					if (cursorPos > 2) {
						cursorPos= 0;
					}
					this.redrawPrevCursor = true;
					repaint();
				}
				break;
			case Canvas.FIRE:
				if (this.inputEnabled) { 
					String name =  alphabet.substring(cursorLetters[0], cursorLetters[0] + 1) + alphabet.substring(cursorLetters[1], cursorLetters[1] + 1) + alphabet.substring(cursorLetters[2], cursorLetters[2] + 1);
					int index = 5;
					
					// Scanning from 4 down keeps the smallest i the score beats; 5 means none.
					// With scores 500000, 300000, 200000, 150000, 120000 and score 250000, index
					// is 2.
					for (int i = 4; i > -1; --i) {
						if (this.score > this.scores[i]) {
							index = i;
						}
					}
					// Slot 4 is simply replaced; nothing below it needs shifting.
					if (index == 4) {
						this.scores[4] = this.score;
						this.names[4] = name;
					}
					if (index < 4) {
						// Shifts lower rows down one slot, dropping the old fifth entry: with
						// index 2, slot 4 takes slot 3 and slot 3 takes slot 2.
						for (int i = 4; i > index; --i) {
							this.scores[i] = this.scores[i - 1];
							this.names[i] = this.names[i - 1];
						}
						this.scores[index] = this.score;
						this.names[index] = name;
					}
					try {
						this.recordStore = RecordStore.openRecordStore("Skorlar", false);
					 
						for (int i = 0; i < 5; ++i) {
							// Name plus the offset score gives the nine-character layout, e.g.
							// "ABC100450"; a zero score is written as the blank record.
							String record = this.names[i] + this.scores[i];
							if (this.scores[i] == 0) record = "   000000";
							byte[] bytes = record.getBytes();
							this.recordStore.setRecord(i+1, bytes, 0, bytes.length);
						}
						this.recordStore.closeRecordStore();
					}
					catch (RecordStoreException recordStoreException) {
						System.out.println("error4:" + recordStoreException);
					}
				
					// Switches to the table view, and the next key leaves.
					this.gameOver = true;
					this.midlet.oyunoynaniyor = false;
					this.midlet.yenioyunbasladi = false;
					this.inputEnabled = false;
					
					this.nameEntry = true;
					this.repaint();
					
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Turns taps into key presses; each rectangle is tested shifted 8 pixels up and left of its
	 * stored position.
	 */
	protected final void pointerPressed(int x, int y) {
		if (this.nameEntry && fromMenu) {
			// On the table opened from the menu, a tap outside the button's x span is sent as -5;
			// with gameOver set, keyPressed then returns to the main menu.
			if (x < buttons[buttons.length-1][0]-8 || x >= buttons[buttons.length-1][0]-8 + buttons[5][2]) {
				this.keyPressed(-5);
				return;
			}
			// A tap inside both spans is sent as the right soft key, which opens MenuCanvas3.
			if (y >=  buttons[buttons.length-1][1]-8 && y <  buttons[buttons.length-1][1]-8 + buttons[5][3]) {       
	            this.keyPressed(midlet.sagSoftTusu);
	            return;
			}
		}
		else {
			// keyCodes[i] is the code sent for a tap on buttons[i], pairing up, down, left, right
			// and confirm in order.
			int[] keyCodes = { -1, -2, -3, -4, -5 };
			 
			// Stops before the last entry, which is only tested on the table opened from the menu.
			for (int i = 0; i < buttons.length -1; i++) {
				if (x >= buttons[i][0]-8 && x < buttons[i][0]-8 + buttons[i][2] && y >=  buttons[i][1]-8 && y <  buttons[i][1]-8 + buttons[i][3]) {		 
		            this.keyPressed(keyCodes[i]);
		            return;
				} 
			}
		}
	}
	/**
	 * needsInit makes the next paint reload the images hideNotify releases; music is restarted
	 * with a loop count of -1, which loops without end.
	 */
	protected final void showNotify() {
		
		this.prevCursorPos = cursorPos;
		this.prevLetters[prevCursorPos] = cursorLetters[cursorPos];
		needsInit = true;
		if(midlet.muzikdurumu){
			try {
				this.midlet.muzikcalar.setLoopCount(-1);
				midlet.muzikcalar.start();
				this.midlet.muzikdurumu = true;
			}
			catch (Exception exception) {}
		}
		this.repaint();
	}

	/**
	 * The timer is cancelled on every hide; when not exiting, the hide is treated as leaving the
	 * application, so music is closed and the midlet destroyed.
	 */
	protected final void hideNotify() {
		this.timer.cancel();  
		
		if (!this.exiting) {		
		// Set while exiting: notifyDestroyed hides this screen again before it returns.
		this.exiting = true;
		if(midlet.muzikdurumu) {
			try {
				if (midlet.muzikcalar.getState() != Player.CLOSED) {
					this.midlet.muzikcalar.stop();
					this.midlet.muzikcalar.close();
				}
				this.midlet.muzikcalar = null;
				this.midlet.muzikdurumu = false;					
			}
			catch (Exception exception) {}
		}
		
		this.midlet.pauseApp();
		try {
			this.midlet.destroyApp(true);
			this.midlet.notifyDestroyed();
		}
		catch (Exception e) {} 
		}
		
		// Cleared so the next hide that this canvas did not start shuts the application down
		// again.
		this.exiting = false;
		
		// The images are dropped on every hide; showNotify sets needsInit so paint loads them
		// again.
		this.background = null;
		this.fontImage = null;
		this.menuImage = null; 

	}
}
