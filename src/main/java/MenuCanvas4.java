import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

/**
 * Menu screen that draws a tiled background, a bitmap-font title and groups of text lines, and
 * sends soft-key or touch input either back to the main menu or into a new game.
 */
public final class MenuCanvas4 extends Canvas {

	private Image backgroundImage,        // Menü arkaplan resmi
				  arrowImage,             // Oklar resmi
				  fontImage;              // Yazı resmi
    private HittiteBricks game = null;  // HittiteBricks sınıfından nesne
	private Timer timer; // Zamanlayıcı
	private int screenWidth = 0;//Ekran Genisligi
	private int screenHeight = 0;//Ekran Yüksekligi
	private int leftMargin, //Sol boslug sikligi
			    topMargin;  //Üst boslug sikligi
	private int menuAreaBottom; //Menü sınır yüksekligi
	private int titleX, //Başlık yazısının x koordinati
				titleY, //Başlık yazısının y koordinati
				itemX,  //Menü yazisinin X konumu
				itemStartY, //Menü yazisinin Y konumu baslangici
				padding, //yazilarin baslamasi için boslug mikdari
				footerHeight, //menünün alt sınırı 
				gap,          //bosluk mikdari
				lineHeight;   //Satirlar arasındaki mesafe
	private int selectedIndex; //gösterilen mesaj grubunun index i
	private int visibleRows; //görünen satir
	private int messageCount; //toplam mesaj
	private boolean exiting; //çıkıp çıkmama üzerine
	private int phase = 0;
	private int fontCellWidth, //font genişliği
			   fontCellHeight; //font yükseklik
	private boolean timerRunning; //Zamanlayicinin acik oldugunu gösterir
   	private String title, //başlık
                   fontChars; //Font hazrelerini tutan dizin
	
	private int charIndex; //Karakter indexi
	private int glyphColumn; //sütun degiskeni
	private int glyphRow;    //satir degiskeni
	private int glyphsPerRow;//Font satiri basina olan harf mikari
	public boolean startRequested; //Oyuna baslamayi gösterir
	private int frameCounter; //Animasyon kare sayisi
	private int scrollY; //Kaydrima
	private int stepCounter; //kac adim oldugu
	private int detailVisible; //gözüküyor mu diye
	private int softKeyWidth, //Yumusak tuslarin eni
				softKeyHeight; //Yumusak tuslarin boyu
	private int buttonGap; //Tuslar arasindaki boluk mikdari
	private int buttonLabelY; //yazi y koordinati
	private String[] menuTexts; //Menüler
	// Oyunun basligi; hakkinda ekrani da gösterir.
	static final String GAME_TITLE = "WFTTSLJF LJRQJYJ";
	private int subItemCount; //altalta eleman miktari
	private int[][] hitBoxes; //Dokunulan alanlar
	/**
	 * Each row is {first index into menuTexts, upper line count, lower line count}; the upper
	 * lines are drawn while subItemCount is above zero and the lower ones follow them while
	 * detailVisible is above zero. Every index must stay below messageCount, which is 57.
	 */
	private int[][] menuRanges = { //Her grup: baslangic indexi, üst satir sayisi, alt satir sayisi
			{0, 6, 2},
			{7, 6, 2},
			{15, 6, 2},
			{24, 9, 0},
			{34, 5, 3},
			{43, 4, 0},
			{47, 4, 0},
			{51, 3, 0}
	};

	// Nesne kurucusu
	// Degerler atamayapilir.
	public MenuCanvas4(HittiteBricks game) {
		this.game = game;
        startRequested = false;
		
		// The array is sized from messageCount, so adding a text line means raising this number
		// too.
		messageCount = 57;
		menuTexts = new String[messageCount];
		// Baslik yazilari
		leftMargin = 10;
		topMargin = 10;
		titleY = topMargin + 5;
		padding = 10;
		footerHeight = 40;
		gap = 5;
		itemX = leftMargin + padding;
		itemStartY = topMargin + footerHeight;
		lineHeight = 15;
		
		// The font string, cell size and glyphs per row must match the font image, because paint
		// turns a character's position in fontChars into a cell of that image.
		fontChars = game.font2harfleri;
		fontCellWidth = game.font2genisligi;
		fontCellHeight = game.font2yuksekligi;
		glyphsPerRow = game.font2satirindakiharfadedi;
		
		softKeyWidth = 50;
		softKeyHeight = 50;
		buttonGap = 30;
		buttonLabelY = 100;
		
		hitBoxes = new int[2][2];
	}

	// Menü acilisinda yapilacak ayarlamalar yapiliyor
    public final void initialize() {
    	
		screenWidth = game.ekrangenisligi;
		screenHeight = game.ekranyuksekligi;
		// The bottom 50 pixels are held back for the soft-key arrows, which limits how many rows
		// fit.
		menuAreaBottom = screenHeight - 50;
		// Degerlerimizi ilk olarak sifirliyoruz.
		exiting = false;

		try {
           backgroundImage = Image.createImage(game.arkaplanresmi);  // Arkaplan resmi
           fontImage = Image.createImage(game.font2resmi); // yazı resmi
           arrowImage  = Image.createImage("/resimler/menusecim3.png"); // Oklar resmi
		} catch(IOException e) {
			
			// If any image fails to load, the alert is shown but setup goes on, so a later paint
			// would fail on a null image.
			Alert a = new Alert("Error:","Can't open image file.(1)",null,null);
			a.setTimeout(Alert.FOREVER);
			Display.getDisplay(game).setCurrent(a);
		}
		
		title = GAME_TITLE;

		menuTexts[0] = "POJ B_MP SAN_N ";
		menuTexts[1] = "QRFE_EU[JN";
		menuTexts[2] = "JICFSTO_N";
		menuTexts[3] = "PB[FSTCPN EM{";
		menuTexts[4] = "JSQPMIPCAOJ{";
		menuTexts[5] = "UT=DA...";
		menuTexts[6] = "POJ JIPBRFMJ";
		menuTexts[7] = "TFWOPMPDJ=!";
		menuTexts[8] = " ";
		menuTexts[9] = "POJ B_MP SAN_N";
		menuTexts[10] = "QRFE_EU[JN";
		menuTexts[11] = "JICFSTO_N";
		menuTexts[12] = "PB[FSTCPN EM{";
		menuTexts[13] = "JSQPM IPCAOJ{";
		menuTexts[14] = "LPMFSA...";
		menuTexts[15] = "POJ JIPBRFMJ ";
		menuTexts[16] = "QFRFCPILU!";
		menuTexts[17] = " ";
		menuTexts[18] = "POJ B_MP QFRC_N";
		menuTexts[19] = "PB[FSTCPN EM{";
		menuTexts[20] = "TPDP YTPB_ ";
		menuTexts[21] = "SPIEAT| OAQJSAOO_K";
		menuTexts[22] = "NJRO_K EPDPCPR...";
		menuTexts[23] = "POJ JIPBRFMJ";
		menuTexts[24] = "EJQMPNATJ=!";
		menuTexts[25] = " ";
		menuTexts[26] = "POJ SANPF STARPF";
		menuTexts[27] = "JICFSTOPF PB[FSTCP";
		menuTexts[28] = "EM{ TPDP YTPB_";
		menuTexts[29] = "QPDPCPRJT|";
		menuTexts[30] = "JOEPFCRPQFKSLJK";
		menuTexts[31] = "{I_L POJ B_MJ ";
		menuTexts[32] = "RPEPOAYAM|OJXANJ";
		menuTexts[33] = "SANPNPEOFKZJW";
		menuTexts[34] = "FCRPQFKXFC!";
		menuTexts[35] = " ";
		menuTexts[36] = "POJ QPSTRPJMJ";
		menuTexts[37] = "OFSA J WATTUZA,";
		menuTexts[38] = "SAN_F BPM|ZJF";
		menuTexts[39] = "DPRPEA JW";
		menuTexts[40] = "CRFNFOJ...";
		menuTexts[41] = "POJ B_MJ";
		menuTexts[42] = "PRJDJOAMANJ";
		menuTexts[43] = "LPOSTRULXJJ!";
		menuTexts[44] = " ";
		menuTexts[45] = "POJ B_MJ";
		menuTexts[46] = "S_OLANJ";
		menuTexts[47] = "W^TTJ_.";
		menuTexts[48] = " ";
		menuTexts[49] = "POJ B_MJ";
		menuTexts[50] = "LPRPM{NJ";
		menuTexts[51] = "SFCFROPDP";
		menuTexts[52] = "NFSPQPTANJ{.";
		menuTexts[53] = " ";
		menuTexts[54] = "POJ B_MJ";
		menuTexts[55] = "WFTTANJ!";
		menuTexts[56] = " ";
        startRequested = false;
		// -1 means no group is chosen yet, so subItemCount and detailVisible must stay 0 until
		// selectedIndex holds a valid row of menuRanges.
		selectedIndex = -1;
		phase = 1;
		timerRunning = false;
		// Sahneyi yeniden boyama istegi
		repaint();
		frameCounter = 48;
		scrollY = 0;
		stepCounter = 0;
		detailVisible = 0;
		subItemCount = 0;
	}

	// Ekrani yeniden çizdirilecek alan
	public final void paint(Graphics g) {
		
		// Görünecek satir sayisini hesapliyoruz.
		visibleRows = (menuAreaBottom - footerHeight - gap) / lineHeight;
		if (messageCount < visibleRows) 
			visibleRows = messageCount;
		
		// The touch areas follow the screen size again on every paint, so they track a change of
		// display size.
		hitBoxes[0][0] = 0;
		hitBoxes[0][1] = game.ekranyuksekligi - 18;
		hitBoxes[1][0] = game.ekrangenisligi - 54;
		hitBoxes[1][1] = game.ekranyuksekligi - 18;
		
		// One tile is added in each direction so a partial tile still covers the right and bottom
		// edges.
		for (int x = 0; x < screenWidth / backgroundImage.getWidth() + 1; ++x) {
            for (int y=0; y < screenHeight / backgroundImage.getHeight() + 1; ++y) {
            	
            	g.drawImage(backgroundImage, x*backgroundImage.getWidth(), y*backgroundImage.getHeight(), Graphics.TOP|Graphics.LEFT);
            }
		}
        
        // The title is centred by counting one fixed-width cell per character.
        titleX = (screenWidth - title.length() * fontCellWidth) / 2;
		
		for (int i=0;i<title.length(); i++) {
					
			// Lower case is mapped to upper case before lookup, so fontChars only needs upper-case
			// glyphs. A character missing from fontChars gives -1 and a negative source cell.
			charIndex = fontChars.indexOf(title.substring(i, i + 1 ).toUpperCase());
			glyphColumn = charIndex % glyphsPerRow;
			glyphRow = charIndex / glyphsPerRow;
		    g.drawRegion(fontImage,glyphColumn * fontCellWidth,glyphRow * fontCellHeight,fontCellWidth,fontCellHeight,Sprite.TRANS_NONE,titleX + (i * fontCellWidth),titleY,Graphics.TOP|Graphics.LEFT);		
		}
		
		if (subItemCount > 0) {
			// The block of upper lines, lower lines and one spacer line is centred vertically. The
			// lower lines later use this same itemStartY.
			itemStartY = (screenHeight - lineHeight * (menuRanges[selectedIndex][1] + menuRanges[selectedIndex][2] + 1) ) / 2;
			for (int i=0;i<subItemCount; i++) {
				
				String line = menuTexts[menuRanges[selectedIndex][0]+i];
				itemX = (screenWidth - line.length() * fontCellWidth) / 2;
				
		    	for(int k = 0; k < line.length(); k++){
					charIndex = fontChars.indexOf(line.substring(k, k + 1).toUpperCase());
					glyphColumn = charIndex % glyphsPerRow;
					glyphRow = charIndex / glyphsPerRow;
				    g.drawRegion(fontImage,glyphColumn * fontCellWidth,glyphRow * fontCellHeight,fontCellWidth,fontCellHeight,Sprite.TRANS_NONE,itemX + (k * fontCellWidth), itemStartY + lineHeight * i,Graphics.TOP|Graphics.LEFT);
		    	}
			}
		}
		
		if (detailVisible > 0) {
			for (int i=0;i<menuRanges[selectedIndex][2]; i++) {
				String line = menuTexts[menuRanges[selectedIndex][0]+menuRanges[selectedIndex][1]+i];
				itemX = (screenWidth - line.length() * fontCellWidth) / 2;
		    	for(int k = 0; k < line.length(); k++){
					charIndex = fontChars.indexOf(line.substring(k, k + 1).toUpperCase());
					glyphColumn = charIndex % glyphsPerRow;
					glyphRow = charIndex / glyphsPerRow;
				    // The lower lines start one blank line below the last upper line.
				    g.drawRegion(fontImage,glyphColumn * fontCellWidth,glyphRow * fontCellHeight,fontCellWidth,fontCellHeight,Sprite.TRANS_NONE,itemX + (k * fontCellWidth), itemStartY + lineHeight * (i + menuRanges[selectedIndex][1] + 1),Graphics.TOP|Graphics.LEFT);		
		    	}
			}
		}			    	
    
		g.drawRegion(arrowImage,0, 0, 16, 10, Sprite.TRANS_NONE, 1, screenHeight - 2, Graphics.BOTTOM|Graphics.LEFT);									
		g.drawRegion(arrowImage,0, 30, 16, 10, Sprite.TRANS_NONE, screenWidth, screenHeight - 2, Graphics.BOTTOM|Graphics.RIGHT);
		// A MenuAnimator is created on every paint.
		new MenuAnimator(this);
	}

	// Event tetiklendiginde çagrilir..
    protected final void keyPressed(int keyCode) {
		
		int gameAction = getGameAction(keyCode);
		
		// Eger sag yumusak tusa ya da "#"ye basilirsa
    	// ana menüye dönülür.
		if((keyCode == game.sagSoftTusu)||(keyCode == Canvas.KEY_POUND)) {
	    	
			// The flag is set before the display changes, so the hideNotify that follows does not
			// shut down the application.
			exiting = true;
	    	// Zamanlayici iptal ediliyor.
	    	if (timerRunning) {
	    		timer.cancel();
	    	}
	    	game.mainMenuCanvas.resuming = true;
	    	game.mainMenuCanvas.firstButton = 1;
	    	game.mainMenuCanvas.selectionOffset = 1;
	    	game.mainMenuCanvas.selectionShift = 27;
	    	game.mainMenuCanvas.start();
			game.mainMenuCanvas.setFullScreenMode(true);
			Display.getDisplay(game).setCurrent(game.mainMenuCanvas);
			game.oyunoynaniyor = false;
			game.yenioyunbasladi = false;
			// The images are dropped to free memory, and initialize must run again before the next
			// paint.
			backgroundImage = null;
			arrowImage = null;
			fontImage = null;
		} else if (((keyCode == game.solSoftTusu)||(keyCode == Canvas.KEY_STAR))||(gameAction == Canvas.FIRE)) {
    			
			startGame();
    		}
		}
    
	// Dokunuldugunda yumusak tus alanlari kontrol ediliyor
    protected final void pointerPressed(int x, int y){
    	
		int[] keyCodes = { game.solSoftTusu, game.sagSoftTusu };
		for (int i=0; i<hitBoxes.length; i++) {
			// Each touch area is 62 by 26 pixels, starting 8 pixels above and to the left of its
			// stored corner, and matches the soft-key order in keyCodes.
			if (x >= hitBoxes[i][0] - 8 && x < hitBoxes[i][0] - 8 + 62) {
				if (y >= hitBoxes[i][1] - 8 && y < hitBoxes[i][1] - 8 + 26) {
					keyPressed(keyCodes[i]);
					return;
				}
			}
		}
    }        

    
    // Acilinca muzik ayarlanarak repaint cagriliyor
    protected final void showNotify() {
		

		if (!startRequested) {
			if (game.muzikdurumu) {
				try {
					// A loop count of -1 makes the music repeat without end.
					game.muzikcalar.setLoopCount(-1);
					game.muzikcalar.start();
					game.muzikdurumu = true;
				} catch (Exception e) {}				
			}

			repaint();

		}
    }
    
    // Kapaninca Muzik kapatilip oyundan cikiliyor
	protected final void hideNotify() {
    	
    	// When the canvas is hidden without exiting set, music is stopped and the whole MIDlet is
    	// destroyed, for example when another screen takes over.
    	if (!exiting) {
    		// Set while exiting: notifyDestroyed hides this screen again before it returns.
    		exiting = true;
			// Muzik acik ise	
		    if(game.muzikdurumu){
		    	try	{
		    		if(game.muzikcalar.getState() != Player.CLOSED)	{
		    			game.muzikcalar.stop();
		    			game.muzikcalar.close();
		    		}
		    		game.muzikcalar = null;

		    		game.muzikdurumu = false;
		    	} catch (Exception e) {}
		    }
	
		    game.pauseApp();
		    
		    try {
		    	game.destroyApp(true);
		    	game.notifyDestroyed();
		    } catch (Exception e) {}
    	}
    	// The flag is cleared so the next time the canvas is hidden it is handled again.
    	exiting = false;
    }

	private void startGame() {
		
		// The timer is only cancelled when timerRunning says it was started.
		if (timerRunning) {
	    	timer.cancel();
		}
		backgroundImage = null;
		arrowImage = null;
		fontImage = null;
		
		// Set before the display switch so that hiding this canvas does not end the application.
		exiting = true;
    	game.durdurmakaydi = "0";
		game.gameCanvas = new GameCanvas2(game);        		
		game.gameCanvas.startLevel = 0;
		game.gameCanvas.fromMenu = true;
		game.gameCanvas.resumed = true;
		game.gameCanvas.setFullScreenMode(true);
		Display.getDisplay(game).setCurrent(game.gameCanvas);
		game.gameCanvas.start();
	}

	// Sets the step timer (for MenuAnimator); keyPressed and startGame cancel it.
	static Timer setTimer(MenuCanvas4 canvas, Timer timer) {
		canvas.timer = timer;
		canvas.timerRunning = true;
		return timer;
	}

	// Gets the step timer (for MenuAnimator).
	static Timer getTimer(MenuCanvas4 canvas) { return canvas.timer; }

	static int[][] getMenuRanges(MenuCanvas4 canvas) { return canvas.menuRanges; }

	static int getSelectedIndex(MenuCanvas4 canvas) { return canvas.selectedIndex; }

	static int getSubItemCount(MenuCanvas4 canvas) { return canvas.subItemCount; }

	static int getDetailVisible(MenuCanvas4 canvas) { return canvas.detailVisible; }

	static int getStepCounter(MenuCanvas4 canvas) { return canvas.stepCounter; }

	// Set the reveal state that paint draws (MenuAnimator).
	static void setReveal(MenuCanvas4 canvas, int selectedIndex, int subItemCount, int detailVisible, int stepCounter) {
		canvas.selectedIndex = selectedIndex;
		canvas.subItemCount = subItemCount;
		canvas.detailVisible = detailVisible;
		canvas.stepCounter = stepCounter;
	}
}
