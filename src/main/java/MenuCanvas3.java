/*
 * A full-screen canvas that either lets the player build an eight-character ID from arrow keys or
 * touches, or sends locally stored scores and then hands over to the records canvas. The first
 * paint after construction or reset loads images and checks the two account record stores: if both
 * hold a first record a send is flagged, otherwise ID entry mode starts. In entry mode paint draws
 * the character row and fills touchAreas, which pointerPressed turns back into keyPressed calls.
 * requestUserName and sendRecords are static helpers that make HTTP GET requests and update canvas
 * fields (message, enteringUid, sendPending) before repainting or switching screens. hideNotify
 * shuts the whole app down unless leavingScreen marks a deliberate screen switch.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class MenuCanvas3 extends Canvas 
{
	private HittiteBricks midlet = null;
	
	private int width;
	private int height;
    private int frameX;
    private int frameY;
    /**
     * Slot the cursor was in before its last move, read by the cursorMoved branch of paint to
     * redraw that slot.
     */
    private int previousCursor;
    private int cursor;
    private String message;
    private Image backgroundImage;
    /**
     * True while this canvas is being replaced on purpose, so hideNotify can tell a screen switch
     * from the app being hidden.
     */
    private boolean leavingScreen;
	/**
	 * When true, the next paint recomputes layout, reloads images and rechecks the stored account;
	 * reset and both exit paths set it.
	 */
	private boolean needsInit;
	/**
	 * When true, the next paint starts one score-sending thread and clears the flag, so later
	 * repaints do not start another.
	 */
	private boolean sendPending;
    private Image fontImage;
    private Image arrowsImage;
    /**
     * Selects ID entry mode; while it is false, the arrow and FIRE keys fall through to break and
     * do nothing.
     */
    private boolean enteringUid;
    private boolean cursorMoved;
    private RecordStore userNameStore;
    private RecordStore passwordStore;
    private RecordStore scoreStore;
    /**
     * The 36 selectable characters; every value in charIndices is a position in it, from 0 to 35.
     */
    private String alphabet;
    private String userName;
    private String enteredUid;
    private String scoreRecord;
    private int charHeight;
    private int charsPerRow;
    private int underlineOffset;
    private int underlinePadding;
    private int underlineLength;
    private String fontLetters;
    private int charsX;
    private int charsY;
    private int charSpacing;
    private int charWidth;
    /**
     * One alphabet index per ID slot; FIRE reads all eight to build the entered ID.
     */
    private int charIndices[];
    /**
     * Value a slot had before its last change, saved by every arrow key so paint can redraw the
     * old character.
     */
    private int previousCharIndices[];
    /**
     * Six rows of x, y, width and height, filled by paint only in entry mode; until then all are
     * zero and pointerPressed matches none.
     */
    private int touchAreas[][];
    /**
     * Passed on to the records canvas whenever this canvas is left.
     */
    public int menuOffset;
    /**
     * Asks paint to redraw the selected character and its underline after UP or DOWN changed it.
     */
    private boolean redrawCurrentChar;
    
    public MenuCanvas3(HittiteBricks midlet) 
    {
    	this.midlet = midlet;
        this.menuOffset = this.midlet.mainMenuCanvas.firstButton;
        this.frameX = 20;
        this.frameY = 20;
    	// Eight slots, matching the paint and FIRE loops and the cursor range 0 to 7 kept by LEFT
    	// and RIGHT.
    	this.charIndices = new int[8];
    	this.previousCharIndices = new int[8];
    	this.menuOffset = 1;
    	this.fontLetters = this.midlet.font1harfleri;
        this.charWidth = this.midlet.font1genisligi;
        this.charHeight = this.midlet.font1yuksekligi;
        this.charsPerRow = this.midlet.font1satirindakiharfadedi;
        // Six rows, one for each entry in the key code table built in pointerPressed.
        this.touchAreas = new int[6][4];
    }
    
    /**
     * Prepares the canvas to be shown again: the next paint reloads resources and rechecks the
     * stored account.
     */
    public final void reset()
    {
    	// Cleared so a later hide of this canvas is again treated as the app being hidden.
    	this.leavingScreen = false;
    	this.needsInit = true;
    	this.charIndices[0] = 0;
    	this.charIndices[1] = 0;
        this.charIndices[2] = 0;
        this.previousCharIndices[0] = 0;
    	this.previousCharIndices[1] = 0;
        this.previousCharIndices[2] = 0;
    	repaint();
    }
    
    /**
     * Lays out and draws the screen; the one-time setup under needsInit must run before any
     * drawing, because it loads the images used below.
     */
    public final void paint(Graphics g) 
    { 
    	this.width = this.getWidth();
        this.height = this.getHeight();
    	// A 20-pixel margin left, right and on top, and 30 pixels below; a 240x320 screen gives a
    	// 200x270 frame at (20,20).
    	int frameWidth = this.width - 40;
    	int frameHeight = this.height - 50;
    	// Used for the cursor underline, which sits just below the baseline of the medium
    	// monospace font.
    	int baseline = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).getBaselinePosition(); 

    	if (this.needsInit)
    	{
    		// One character width plus 2 pixels between slots; a 10-pixel-wide "A" gives a spacing
    		// of 12.
    		this.charSpacing = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth("A") + 2;
    		// Centres the eight-slot row: with width 240, "A" 10 wide and spacing 12, charsX =
    		// (240-10)/2 - 48 = 67, so the row spans 67 to 161.
    		this.charsX = (this.width-Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth("A"))/2 - 4*this.charSpacing;
    		this.charsY = this.frameY + 90;
    		this.underlineOffset = 2;
    		this.underlinePadding = 1;
    		// The underline runs 1 pixel past each side of a character; for a 10-pixel "A" it is
    		// 12 long.
    		this.underlineLength = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth("A") + 2 * this.underlinePadding;
    	   	try 
    	   	{
    	   		// A failed load shows an alert with no timeout, which stays until the user
    	   		// dismisses it.
    	   		this.backgroundImage = Image.createImage(this.midlet.arkaplanresmi);
    	   		this.fontImage = Image.createImage(this.midlet.font1resmi);
    	   		this.arrowsImage = Image.createImage("/resimler/menusecim3.png");
    		} catch (IOException ioe) {
    	   		Alert alert = new Alert("Error:", 
    			               "Can't open image file.(1)",
    			               null,
    			               null);
    	   		alert.setTimeout(Alert.FOREVER);
    	   		Display.getDisplay(this.midlet).setCurrent(alert);
    	   	}
    	   	
    	   	alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    		try 
	    	{
	    		// With false, openRecordStore fails on a missing store and getRecord(1) fails on a
	    		// missing first record; both throw RecordStoreException subclasses and lead to
	    		// entry mode below.
	    		this.userNameStore = RecordStore.openRecordStore("KullaniciAdi", false);

	    		byte b[] = this.userNameStore.getRecord(1);
	    		this.userName = new String(b, 0, b.length);

    			this.userNameStore.closeRecordStore(); 
	    		
	    		this.passwordStore = RecordStore.openRecordStore("Sifre", false);
	    		
	    		// Read only to prove a token record exists; the bytes are not kept.
	    		this.passwordStore.getRecord(1);
	    		
    			this.passwordStore.closeRecordStore();
    			
    			// A complete stored account skips ID entry and goes straight to sending scores on
    			// this same paint.
    			this.enteringUid = false; 
    			this.sendPending = true;
	    	} catch (RecordStoreException rse) {
	    		// No stored account yet: the UID has to be entered first
	    		this.enteringUid = true;
    			this.sendPending = false;
	    	}
	    	
	    	if (this.enteringUid)
	    	{
    			// Prompt drawn above the character row while an ID is entered.
    			this.message = "C_BPR JE QPM|IPCATFQ{";
	    	}
	
	    	// Cleared last, so a failure above still leaves later paints skipping this block.
	    	this.needsInit = false;
    	}
    	
    	g.setColor(0,0,0);
	   	// Tiles the background image with one extra column and row: width 240 with a 64-pixel tile
	   	// gives 240/64+1 = 4 columns covering 256 pixels.
	   	for (int i=0; i<(this.width/this.backgroundImage.getWidth())+1; i++)
	   	{
	   		for (int j=0; j<(this.height/this.backgroundImage.getHeight())+1; j++)
	   		{
	   			g.drawImage(this.backgroundImage, i*this.backgroundImage.getWidth(), j*this.backgroundImage.getHeight(), Graphics.TOP|Graphics.LEFT);
	   		}
	   	}
	   	
	   	
        // Black filled frame over the tiles, then a gray outline of the same size.
        g.fillRect(this.frameX, this.frameY, frameWidth, frameHeight);
        g.setColor(96,96,96);
        g.drawRect(this.frameX, this.frameY, frameWidth, frameHeight);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        
        g.setColor(255, 255, 255);
        // Right-aligned label in the bottom-right corner; touch area 5 covers the 56x18 rectangle
        // under it.
        g.drawString("\u041e\u0442\u043c\u0435\u043d\u0430",
        			this.width-2,
        			this.height-2,
                    Graphics.RIGHT | Graphics.BOTTOM);
        
		g.setColor(192, 192, 192);
		
		// Texts are drawn letter by letter from the bitmap font image
	    int column = 0;
		int row = 0;
		// Title width is its length times the fixed glyph width, and the next line centres it on
		// the screen.
		int textX = "PBOPCJT| RFIUM|TAT".length() * this.charWidth;
		textX = (this.width - textX) / 2;
		int step = this.charWidth;
		int textY = this.frameY + 5;
		
		for (int i = 0; i < "PBOPCJT| RFIUM|TAT".length(); ++i)
		{
			String letter = "PBOPCJT| RFIUM|TAT".substring(i, i + 1);
			// Finds the glyph's cell in the font image: with charsPerRow 10, index 13 gives column
			// 3 and row 1, so the source is at (3*charWidth, charHeight).
			row = this.fontLetters.indexOf(letter.toUpperCase());
			column = row % this.charsPerRow;
			row = row / this.charsPerRow;
			g.drawRegion(this.fontImage,
						column * this.charWidth,
						row * this.charHeight,
						this.charWidth,
						this.charHeight,
						0,
						textX + i * step,
						textY,
						Graphics.TOP|Graphics.LEFT);
		}
		
		// Only entry mode draws the prompt, the label and the controls below.
		if (this.enteringUid)
		{
			textX = this.message.length() * this.charWidth;
			textX = (this.width - textX) / 2;
			step = this.charWidth;
			textY = this.frameY + 25;
			
			for (int i = 0; i < this.message.length(); ++i)
			{
				String letter = this.message.substring(i, i + 1);
				row = this.fontLetters.indexOf(letter.toUpperCase());
				column = row % this.charsPerRow;
				row = row / this.charsPerRow;
				g.drawRegion(this.fontImage,
							column * this.charWidth,
							row * this.charHeight,
							this.charWidth,
							this.charHeight,
							0,
							textX + i * step,
							textY,
							Graphics.TOP|Graphics.LEFT);
			}
		}
		
		if (this.enteringUid)
		{
			String label = "CAZF JN{";
			textX = label.length() * this.charWidth;
			textX = (this.width - textX) / 2;
			step = this.charWidth;
			textY = this.frameY + 50;

			for (int i = 0; i < label.length(); ++i)
			{
				String letter = label.substring(i, i + 1);
				row = this.fontLetters.indexOf(letter.toUpperCase());
				column = row % this.charsPerRow;
				row = row / this.charsPerRow;
				g.drawRegion(this.fontImage,
							column * this.charWidth,
							row * this.charHeight,
							this.charWidth,
							this.charHeight,
							0,
							textX + i * step,
							textY,
							Graphics.TOP|Graphics.LEFT);
			}
		}
		
		if (this.enteringUid)
		{
			g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			
			// Draws all eight selected characters with the system font, not the bitmap font, at
			// charsX plus slot times spacing.
			for (int i=0; i<8; i++)
    		{
    			g.drawString(this.alphabet.substring(this.charIndices[i], this.charIndices[i] +1),
    	    			 this.charsX + i*this.charSpacing,
    	    			 this.charsY,
    	    			 Graphics.TOP|Graphics.LEFT);
    		}
			
			// Touch areas (x, y, width, height): up, down, left, right, fire and the right soft key label
			this.touchAreas[0][0] = this.charsX + this.cursor*this.charSpacing + ((Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth("A")-8)>>1);
			this.touchAreas[0][1] = this.charsY - 20;
			this.touchAreas[0][2] = 25;
			this.touchAreas[0][3] = 27;
			this.touchAreas[1][0] = this.charsX + this.cursor*this.charSpacing + ((Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth("A")-8)>>1);
			this.touchAreas[1][1] = this.charsY + Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).getBaselinePosition() + 22;
			this.touchAreas[1][2] = 25;
			this.touchAreas[1][3] = 27;
			
			
			// Left arrow area starts 29 pixels before the first slot; the right arrow is placed
			// past eight character widths plus 23.
			this.touchAreas[2][0] = this.charsX - 29;
			this.touchAreas[2][1] = this.charsY + ((Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).getBaselinePosition()-8)>>1) + 3;
			this.touchAreas[2][2] = 29;
			this.touchAreas[2][3] = 25;
			
			this.touchAreas[3][0] = this.charsX + 8*Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth("A") + 23;
			this.touchAreas[3][1] = this.charsY + ((Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).getBaselinePosition()-8)>>1) + 3;
			this.touchAreas[3][2] = 29;
			this.touchAreas[3][3] = 25;
			
			
			// The FIRE icon sits near the middle of the row, 50 pixels below the down arrow.
			this.touchAreas[4][0] = this.charsX + (7*this.charSpacing>>1) +((Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth("A")-14)>>1);
			this.touchAreas[4][1] = this.touchAreas[1][1] + 50;
			this.touchAreas[4][2] = 31;
			this.touchAreas[4][3] = 26;
			
			this.touchAreas[5][0] = this.width - 56;
			this.touchAreas[5][1] = this.height - 18;
			this.touchAreas[5][2] = 56;
			this.touchAreas[5][3] = 18;
			
			// Each icon is a sub-rectangle of the arrows image, drawn at the top-left of its touch
			// area.
			g.drawRegion(this.arrowsImage, 0, 40, 8, 10, 0, this.touchAreas[0][0], this.touchAreas[0][1], Graphics.TOP|Graphics.LEFT);
			g.drawRegion(this.arrowsImage, 8, 40, 8, 10, 0, this.touchAreas[1][0], this.touchAreas[1][1], Graphics.TOP|Graphics.LEFT);
			g.drawRegion(this.arrowsImage, 2, 31, 12, 8, 0, this.touchAreas[2][0], this.touchAreas[2][1], Graphics.TOP|Graphics.LEFT);
			g.drawRegion(this.arrowsImage, 2, 21, 12, 8, 0, this.touchAreas[3][0], this.touchAreas[3][1], Graphics.TOP|Graphics.LEFT);
			g.drawRegion(this.arrowsImage, 1, 1, 14, 9, 0, this.touchAreas[4][0], this.touchAreas[4][1], Graphics.TOP|Graphics.LEFT);
			
			// Two hint lines at fixed distances above the frame's bottom edge, drawn with the
			// bitmap font from the frame's left plus 5.
			int hintY = this.frameY + frameHeight - 40;
			String hint = "OAQRACMFOJ{: JINFOFOJT|";
			int hintX = this.frameX + 5;
			g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
			
			for (int i = 0; i < hint.length(); ++i)
			{
				String letter = hint.substring(i, i + 1);
				row = this.fontLetters.indexOf(letter.toUpperCase());
				column = row % this.charsPerRow;
				row = row / this.charsPerRow;
				g.drawRegion(this.fontImage,
							column * this.charWidth,
							row * this.charHeight,
							this.charWidth,
							this.charHeight,
							0,
							hintX + i * this.charWidth,
							hintY,
							Graphics.TOP|Graphics.LEFT);
			}
			
			hintY = this.frameY + frameHeight - 23;
			hint = "PL: SPWRAOJT|";
			hintX = this.frameX + 5;
			
			for (int i = 0; i < hint.length(); ++i)
			{
				String letter = hint.substring(i, i + 1);
				row = this.fontLetters.indexOf(letter.toUpperCase());
				column = row % this.charsPerRow;
				row = row / this.charsPerRow;
				g.drawRegion(this.fontImage,
							column * this.charWidth,
							row * this.charHeight,
							this.charWidth,
							this.charHeight,
							0,
							hintX + i * this.charWidth,
							hintY,
							Graphics.TOP|Graphics.LEFT);
			}
			
			// Forced true, so every entry-mode paint redraws the selected character and its
			// underline whatever keyPressed set.
			this.redrawCurrentChar = true;
		
			if (this.redrawCurrentChar)
			{
				g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				g.setColor(192, 192, 192);
				g.drawString(this.alphabet.substring(this.charIndices[this.cursor], this.charIndices[this.cursor] +1),
					     this.charsX + this.cursor*this.charSpacing,
					     this.charsY,
					     Graphics.TOP|Graphics.LEFT);
				
				g.drawLine(this.charsX-2 + this.cursor*this.charSpacing, this.charsY + baseline + this.underlineOffset, this.charsX-2 +this.cursor*this.charSpacing + this.underlineLength, this.charsY+baseline + this.underlineOffset);
				
				this.redrawCurrentChar = false;
			}
			
			// After LEFT or RIGHT, redraws the old slot's character and the new one, then
			// underlines the new slot.
			if (this.cursorMoved)
			{
				g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				g.setColor(192, 192, 192);
				g.drawString(this.alphabet.substring(this.previousCharIndices[this.previousCursor], this.previousCharIndices[this.previousCursor] +1),
					     this.charsX + this.previousCursor*this.charSpacing,
					     this.charsY,
					     Graphics.TOP|Graphics.LEFT);
				
				g.drawString(this.alphabet.substring(this.charIndices[this.cursor], this.charIndices[this.cursor] +1),
						this.charsX + this.cursor*this.charSpacing,
						this.charsY,
						Graphics.TOP|Graphics.LEFT);
				
				g.drawLine(this.charsX-2 + this.cursor*this.charSpacing, this.charsY + baseline + this.underlineOffset, this.charsX-2 +this.cursor*this.charSpacing + this.underlineLength, this.charsY+baseline + this.underlineOffset);
				
				this.cursorMoved = false;
			}
    	}
		
		// Runs once per flag set: shows the sending text, starts SkorGonder on a new thread with
		// this canvas, and clears the flag so repaints do not repeat it.
		if (this.sendPending)
		{
			
			g.setColor(192, 192, 192);
			
			this.message = "SENDING";
			g.drawString(this.message, this.width>>1, this.frameY+25, Graphics.TOP|Graphics.HCENTER);
			SkorGonder sender = new SkorGonder(this);
			Thread thread = new Thread(sender, "Timer");
			thread.start();
			
			this.sendPending = false;
		} 	
	}
	
	
	/**
	 * Handles keys and the key codes pointerPressed passes in; the sagSoftTusu code and # leave
	 * the screen in any mode, the rest only act in entry mode.
	 */
	protected final void keyPressed(int keyCode)
	{
		if(keyCode == this.midlet.sagSoftTusu || keyCode == Canvas.KEY_POUND)
    	{
			// Set before setCurrent so hideNotify, called when the records canvas replaces this
			// one, skips the app shutdown.
			this.leavingScreen = true;
			this.midlet.recordsCanvas.menuOffset = this.menuOffset;
			this.midlet.recordsCanvas.needsInit = true;
			this.midlet.recordsCanvas.setFullScreenMode(true);
			Display.getDisplay(this.midlet).setCurrent(this.midlet.recordsCanvas);
			this.midlet.recordsCanvas.reset();
			
			// Drops the images; needsInit makes the next paint reload them before drawing.
			this.backgroundImage = null;
			this.fontImage = null;
			this.scoreStore = null;
			this.needsInit = true;
			return;
    	}
		
		// Maps the raw code to a game action, so the same branches serve keypad and pointer input.
		keyCode = getGameAction(keyCode);
		switch (keyCode)
		{
			case Canvas.UP:
			if (this.enteringUid)
			{
				this.previousCursor = this.cursor;
				this.previousCharIndices[this.previousCursor] = this.charIndices[this.cursor];
				// Steps back through the alphabet and wraps: index 0 goes to 35, the last
				// character.
				this.charIndices[this.cursor] -= 1;
	
				if(this.charIndices[this.cursor] < 0)
				{
					this.charIndices[this.cursor] = this.alphabet.length() - 1;
				}
				
				this.redrawCurrentChar = true;
				repaint();
				return;
			}
			break;
			
			case Canvas.LEFT:
			if (this.enteringUid)
			{
				// Saves where the cursor was, so paint can redraw that slot without the underline.
				this.previousCursor = this.cursor;
				
				this.previousCharIndices[this.previousCursor] = this.charIndices[this.cursor];
	
				// Moves one slot left, wrapping from slot 0 to slot 7; RIGHT wraps 7 back to 0.
				this.cursor -= 1;
	
				if(this.cursor < 0)
				{
					this.cursor = 7;
				}
				
				this.cursorMoved = true;
				repaint();
				return;
			}
			break;
			
			case Canvas.RIGHT:
			if (this.enteringUid)
			{
				this.previousCursor = this.cursor;
				this.previousCharIndices[this.previousCursor] = this.charIndices[this.cursor];
	
				this.cursor += 1;
	
				if(this.cursor > 7)
				{
					this.cursor = 0;
				}
				
				this.cursorMoved = true;
				repaint();
				return;
			}
			break;
			
			case Canvas.DOWN:
			if (this.enteringUid)
			{
				this.previousCursor = this.cursor;
				this.previousCharIndices[this.previousCursor] = this.charIndices[this.cursor];
				// Steps forward and wraps from 35 back to 0.
				this.charIndices[this.cursor] += 1;
	
				if(this.charIndices[this.cursor] > this.alphabet.length() - 1)
				{
					this.charIndices[this.cursor] = 0;
				}
				
				this.redrawCurrentChar = true;
				repaint();
				return;
			}
			break;
			
			case Canvas.FIRE:
			if (this.enteringUid)
			{
				// Joins the eight selected characters; all indices at 0 give "AAAAAAAA".
				this.enteredUid = "";
				for (int i=0; i<8; i++)
				{
					this.enteredUid = this.enteredUid + this.alphabet.substring(this.charIndices[i], this.charIndices[i] +1);
				}
				
				// Starts UIDveTokenGetir on a new thread with this canvas; a new thread starts on
				// each FIRE press.
				UIDveTokenGetir fetcher = new UIDveTokenGetir(this);
				Thread thread = new Thread(fetcher, "Timer");
				thread.start();
			}
			break;
			
			default:
				break;
		}
    }
	
	/**
	 * Turns a touch into a key press by testing each touch area in order and acting only on the
	 * first hit.
	 */
	protected final void pointerPressed(int x,int y)
	{
		// Key codes per area row; the last calls keyPressed with sagSoftTusu, which takes the
		// leave branch.
		int[] keyCodes = {-1,-2,-3,-4,-5,this.midlet.sagSoftTusu};
		
		for (int i=0; i<this.touchAreas.length; i++)
		{
			// Each area is shifted 8 pixels up and left: an area at x 100 with width 25 accepts x
			// from 92 to 116.
			if (((x>=this.touchAreas[i][0]-8)&&(x<(this.touchAreas[i][0]-8+this.touchAreas[i][2])))&&((y>=this.touchAreas[i][1]-8)&&(y<(this.touchAreas[i][1]-8+this.touchAreas[i][3]))))
			{
				keyPressed(keyCodes[i]);
				return;
			}
		}
	}

	/**
	 * If this canvas is hidden without a deliberate switch, stops and closes the music player and
	 * then pauses, destroys and exits the midlet.
	 */
	protected final void hideNotify()
	{
		if(!this.leavingScreen)
	    {
	    	// Set while exiting: notifyDestroyed hides this screen again before it returns.
	    	this.leavingScreen = true;
	    	// Any exception while stopping the player is ignored, so the shutdown below still
	    	// runs.
	    	if(this.midlet.muzikdurumu)
	    	{
	    		try
				{
					if(this.midlet.muzikcalar.getState() != Player.CLOSED)
					{
						this.midlet.muzikcalar.stop();
						this.midlet.muzikcalar.close();
					}
					this.midlet.muzikcalar = null;
					
					this.midlet.muzikdurumu=false;
				} catch (Exception e) { }
	    	}
	    	
	        // Errors from destroyApp or notifyDestroyed are caught and ignored.
	        this.midlet.pauseApp();
	      
	        try {	
	        	this.midlet.destroyApp(true);
	    	   	this.midlet.notifyDestroyed();
	        }
	    	catch(Exception e) { }
	    }
		// Cleared on every call, so each deliberate switch must set the flag again before the next
		// hide.
		this.leavingScreen = false;
	}
	
	/**
	 * Asks the server for the account that matches enteredUid and, on success, stores the returned
	 * name and token and switches the canvas to sending mode.
	 */
	static void requestUserName(MenuCanvas3 canvas) 
	{
		try 
	    {
			HttpConnection connection = null;
			InputStream stream = null;
			StringBuffer responseBuffer = new StringBuffer();
			
			String url = "http://www.game-server.example/products/hibr/getusername.php?";
			// The ID is appended to the query string as it stands.
			url = url + "uid=" + canvas.enteredUid;
			
						        
			try {
		         connection = (HttpConnection)Connector.open(url);
		         connection.setRequestMethod(HttpConnection.GET);
		         connection.setRequestProperty("User-Agent", "GameClient Profile/MIDP-2.0 Configuration/CLDC-1.1");
	             stream = connection.openInputStream();
	             
	             
	             int ch = -1;
	             
	             // Reads the body one byte at a time, each byte becoming one char.
	             while ((ch = stream.read()) != -1)
	             {
	            	responseBuffer.append((char)ch);
	             }
	             
	             // Response format: status|user name|token
	             String text = responseBuffer.toString();
	             // Splits on the first two bars: "1|NAME|xyz" gives status "1", UID "NAME" and
	             // token "xyz"; text with no bar throws and is dropped by the catch below.
	             int separator = text.indexOf("|");
	             String status = text.substring(0, separator);
	             text = text.substring(separator+1, text.length());
	             
	             separator = text.indexOf("|");
	             String UID = text.substring(0, separator);
	             String token = text.substring(separator+1, text.length());
	             
	             // Status "0" only shows a message and stays in entry mode; serviceRepaints makes
	             // the paint happen before this method goes on.
	             if (status.equals("0"))
	         	  {
	            	canvas.message = "UID ALREADY TOKEN";
	         		canvas.repaint();
	                canvas.serviceRepaints();

	         	  }
	             else
	             {
	            	 // Set before the stores are written, so the records go out under it even when
	            	 // saving it fails.
	            	 canvas.userName = UID;
	            	 try {
						// With true, a missing store is created; addRecord appends a new record to
						// it.
						canvas.userNameStore = RecordStore.openRecordStore("KullaniciAdi", true);

					    byte b[] = UID.getBytes();
					    canvas.userNameStore.addRecord(b, 0, b.length);
						    
				        canvas.userNameStore.closeRecordStore(); 
					    
					    
				        canvas.passwordStore = RecordStore.openRecordStore("Sifre", true);
				        
				        b = token.getBytes();
					    canvas.passwordStore.addRecord(b, 0, b.length);
					    
				        canvas.passwordStore.closeRecordStore(); 
				        
					    
	            	 } catch (RecordStoreException rse) {
	            		 System.out.println("error4:" + rse);
	            		
	            	 }
            	 
	            	// Leaves entry mode and flags a send, which the forced paint below starts.
	            	canvas.enteringUid = false;
	            	canvas.sendPending = true;
	            	 
	            	 
        		canvas.repaint();
                canvas.serviceRepaints();
	             }
	         }
			catch (Exception e) {
			}
			finally
			{
			    // Exceptions from the request or parsing are swallowed above; only an IOException
			    // from closing reaches the outer catch and is rethrown unchecked.
			    if (stream != null)
				   stream.close();
			    if (connection != null)
			    {
			       connection.close();
			    }
		    }
		}
		catch (IOException ioe) 
		{
			throw new RuntimeException(ioe.toString());
		}
	}
	
	/**
	 * Starts ItemDizisi on a new thread with the given canvas.
	 */
	static void startItemTask(MenuCanvas3 canvas)
	{
		ItemDizisi items = new ItemDizisi(canvas);
		Thread thread = new Thread(items, "Timer");
		thread.start();
	}
	
	/**
	 * Collects the stored scores that are not placeholders, sends them with canvas.userName, then
	 * switches to the records canvas.
	 */
	static void sendRecords(MenuCanvas3 canvas)
	{
		String skorlar = "";
		
		  try 
		  {
			
					// Only probes whether the score store and its first record exist.
					canvas.scoreStore = RecordStore.openRecordStore("Skorlar", false);
			
					byte b[] = canvas.scoreStore.getRecord(1);
					canvas.scoreRecord = new String(b, 0, b.length);
					
					canvas.scoreStore.closeRecordStore();
				} 
			  catch (RecordStoreException rse) 
			  {
				  // The score table does not exist yet: create five empty entries
				  try 
				  {
						canvas.scoreStore = RecordStore.openRecordStore("Skorlar", true);
						
						
						byte b[];
						String emptyScore;
						for (int i=0; i<5; i++)
						{
							// Placeholder entry of three spaces and six zeros; entries equal to it
							// are skipped when sending.
							emptyScore = "   000000";
							b = emptyScore.getBytes();
							canvas.scoreStore.addRecord(b, 0, b.length);
						}
						
			        	
						canvas.scoreStore.closeRecordStore();
				  }
		    	  catch (RecordStoreException rseCreate) 
		    	  {
		    	  }
			}
		  
		    	  try 
				  {
		    		  // Reads records 1 to 5; a failure on any of them is printed and the loop
		    		  // stops.
		    		  canvas.scoreStore = RecordStore.openRecordStore("Skorlar", false);
		    		  for (int i=0; i<5; i++)
		    		  {
		    			  byte b[] = canvas.scoreStore.getRecord(i+1);
		    			  
		    			  canvas.scoreRecord = new String(b, 0, b.length);
		    			  // Joins real entries with no separator: if only records 2 and 4 differ
		    			  // from the placeholder, the result is record 2 followed by record 4.
		    			  if (!canvas.scoreRecord.equals("   000000"))
		    			  {
		    				  skorlar += canvas.scoreRecord;
		    			  }
		    		  }
					
		    		  canvas.scoreStore.closeRecordStore(); 
				    } 
				  catch (RecordStoreException rseRead) 
				    {
				    	System.out.println("error5:" + rseRead);
				    }
		    	  

		    // With no real scores, nothing is requested and the screen stays on this canvas.
		    if(!skorlar.equals(""))
		    {
		    	String parametreler = "records=" + skorlar + "&uid=" + canvas.userName;
				
		    	HttpConnection connection = null;
				InputStream stream = null;
				StringBuffer responseBuffer = new StringBuffer();
			    String url = "http://www.game-server.example/products/hibr/sendrecords.php?" + parametreler;
		        
		        
		        // Request errors are ignored; the screen switch below runs whether the request
		        // worked or not.
		        try {
			         connection = (HttpConnection)Connector.open(url);
			         connection.setRequestMethod(HttpConnection.GET);
			         connection.setRequestProperty("User-Agent", "GameClient Profile/MIDP-2.0 Configuration/CLDC-1.1");
		             stream = connection.openInputStream();
		             
		             
		             int ch = -1;
		             
		             while ((ch = stream.read()) != -1)
		             {
		            	responseBuffer.append((char)ch);
		             }
		             
		         }
				catch (Exception e) {
				}
				finally
				{
					try
					{
					    if (stream != null)
						   stream.close();
					    if (connection != null)
					    {
					       connection.close();
					    }
					}
					catch (IOException ioe)
					{
						throw new RuntimeException(ioe.toString());
					}
			    }
		        
		        
		        canvas.sendPending = false;
		        
		        // Same hand-over as the leave key in keyPressed, done here after the send;
		        // leavingScreen keeps hideNotify from shutting down.
		        canvas.leavingScreen = true;
				canvas.midlet.recordsCanvas.menuOffset = canvas.menuOffset;
				canvas.midlet.recordsCanvas.needsInit = true;
				canvas.midlet.recordsCanvas.setFullScreenMode(true);
				Display.getDisplay(canvas.midlet).setCurrent(canvas.midlet.recordsCanvas);
				canvas.midlet.recordsCanvas.reset();
				
				canvas.backgroundImage = null;
				canvas.fontImage = null;
				canvas.arrowsImage = null;
		    }
	}
}
