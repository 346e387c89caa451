import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Opening screen: the fire key or left soft key turns music on, the right soft key turns it off,
 * and any of these opens the main menu.
 */
public final class MenuCanvas2 extends Canvas//açılıs sahnesi
{
	// resim nesneler hazırlanıyor.
	private Image resimarkaplan;
	private Image resimsecim;
	private Image dokunmatik;
	private Image font2;

	// ekran degiskenleri
	private static int ekrangenisligi;
	private static int ekranyuksekligi;
	private static int[][]dokunmatikmenutusu;
	private boolean basildi;
	private boolean sesdurumu;
	private HittiteBricks midlet =null;// ana sinıf

	public MenuCanvas2(HittiteBricks m) {
		midlet = m;
		dokunmatikmenutusu = new int[2][2];
	}

	public final void initialize() {
		midlet.solSoftTusu=-6;
		midlet.sagSoftTusu=-7;
		// tus adları cihaza gore okunur, soft tuslar adlarından algılanır.
		for (int alan=-127;alan<127;alan++)//burdan sola ve sag softek algılamayı cok algıladık
		{
			boolean var=true;
			try
			{
				// Codes the device does not know throw here, so those codes are skipped.
				this.getKeyName(alan);
			}
			catch(Exception _e)
			{
				var=false;
			}
			if(var && (this.getKeyName(alan).toUpperCase().indexOf("SOFT")> -1 ))
			{
				if(this.getKeyName(alan).indexOf("1")>-1 || this.getKeyName(alan).indexOf("L")>-1)
				{
					midlet.solSoftTusu = alan;
				}else if(this.getKeyName(alan).indexOf("2")>-1 || this.getKeyName(alan).indexOf("R")>-1)
				{
					midlet.sagSoftTusu = alan;
				};
			};
		};

		ekrangenisligi = midlet.ekrangenisligi;
		ekranyuksekligi = midlet.ekranyuksekligi;

		sesdurumu = true;
		basildi = false;
		repaint();//ekran resmini yukle silme.
		serviceRepaints();//tara toparlar.
	}

	//resim cizimi veya calisma ,,, yukleme, algılama vs bu işlerin yapıldıgı yer
	public final void paint(Graphics g)
	{
		try// resim dosyasını istiyor. Exc hatası diyor.
		{
			resimarkaplan = Image.createImage(midlet.arkaplanresmi);// midlet ana sınıftan gelen resim
			resimsecim = Image.createImage("/resimler/ilkresim.png");
			dokunmatik = Image.createImage("/resimler/menusecim3.png");
			font2 = Image.createImage(midlet.font2resmi);
		} catch (IOException e) {
			Alert a = new Alert("Error:", "Can't open image file.(1)", null, null);
			a.setTimeout(Alert.FOREVER);
			Display.getDisplay(midlet).setCurrent(a);
			// Nothing can be drawn without the images.
			return;
		}

		// Each corner button is stored by its corner point; for a 240x320 screen the right one
		// sits at (186, 302).
		dokunmatikmenutusu[0][0] = 0;// solda tus
		dokunmatikmenutusu[0][1] = midlet.ekranyuksekligi - 18;
		dokunmatikmenutusu[1][0] = midlet.ekrangenisligi - 54;// sagda tus
		dokunmatikmenutusu[1][1] = midlet.ekranyuksekligi - 18;

		// yazının yazılacagı kısmı boyadık önce. Sonra yazacak orasını bir dikdortgen gibi bir alana aldık.
		g.setColor(0x76, 0x76, 0x76);
		g.fillRect(0, 0, ekrangenisligi, ekranyuksekligi);
		// ust menuden asagı arka alanı cizdik..
		for (int i = 0; i < ekrangenisligi / resimarkaplan.getWidth() + 1; i++)
		{
			for (int y = 0; y < ekranyuksekligi / resimarkaplan.getHeight()
					+ 1; y++) {
				g.drawImage(resimarkaplan, i * resimarkaplan.getWidth(), y
						* resimarkaplan.getHeight(), Graphics.LEFT
						| Graphics.TOP);
			}
		}
		// Images are dropped after drawing and loaded again on the next paint.
		resimarkaplan = null;

		g.drawImage(resimsecim, ekrangenisligi / 2, (ekranyuksekligi - 25) / 2
      - 10, Graphics.HCENTER | Graphics.VCENTER);
		resimsecim = null;

		// BURDA YAZIYI YAZDIK.
		int yy = ekranyuksekligi - 25 - 15 + 3;// mesafe kalın olduğu için harf yüksekliğinden 3 mesafe aldık
		String str2 = "CLM NYI_LY?";
		// Centres the caption; 11 letters of 8 pixels on a 240 wide screen give a start of 76.
		int fack = (ekrangenisligi - str2.length() * midlet.font2genisligi) / 2;// uzunluk verilen stringin harf karakterlerinin uzunluğu.orta yer yeri verdik.
		yy++;
		for (int i = 0; i < str2.length(); i++) {
			// The letter's position in the font string picks its cell, counted row by row in the
			// font image.
			int index = midlet.font2harfleri.indexOf(str2.substring(i, i + 1).toUpperCase());
			int indexX = index % midlet.font2satirindakiharfadedi;// font resmindeki sutun
			int indexY = index / midlet.font2satirindakiharfadedi;// font resmindeki satir
			g.drawRegion(font2, indexX * midlet.font2genisligi, indexY* midlet.font2yuksekligi, midlet.font2genisligi,
          midlet.font2yuksekligi, 0, fack + i * midlet.font2genisligi, yy, Graphics.TOP| Graphics.LEFT);
		}
		g.setColor(255, 255, 255);

		// alt koselere dokunmatik tuslar
		g.drawRegion(dokunmatik, 0, 0, 16, 10, 0, 1, ekranyuksekligi - 2, Graphics.BOTTOM | Graphics.LEFT);
		g.drawRegion(dokunmatik, 0, 10, 16, 10, 0, ekrangenisligi, ekranyuksekligi - 2, Graphics.BOTTOM | Graphics.RIGHT);
		dokunmatik = null;// hafızadan sildik
	}

	protected final void keyPressed(int keyCode)
	{
		int gameAction = getGameAction(keyCode);
		switch (gameAction)
		{
		// ates tusu: ses acik
			case Canvas.FIRE:
				sesdurumu = true;
				basildi = true;
				midlet.muzikdurumu = true;
			break;
		}

		// Pound and star act as the right and left soft keys for devices without them.
		if (keyCode == midlet.sagSoftTusu || keyCode == KEY_POUND)// sag tusa basıldiginda muzik kapali
		{
			sesdurumu = false;
			basildi = true;
			midlet.muzikdurumu = false;
		}else if (keyCode == midlet.solSoftTusu || keyCode == KEY_STAR)// sola oldugunda muzik ac
		{
			sesdurumu = true;
			basildi = true;
			midlet.muzikdurumu = true;
		}
		// Any handled key leaves this screen; music only starts when sound was chosen on.
		if (basildi)// eger sesi acip, kaplatmıssa yine basildi true gelir haa acıksa da gececek kapatsa da.
		{
			try
			{
				if (sesdurumu)// ses de acıldıysa bu da true gelir.
				{
					midlet.muzikdurumu = true;
					// A loop count of -1 plays the music endlessly.
					midlet.muzikcalar.setLoopCount(-1);// calma dongusu hazırlıyor.
					midlet.muzikcalar.start();// sesi baslatma calma
					midlet.muzikdurumu = true;
				}
			} catch (Exception e)
			{
			}

			midlet.startCanvas = null;

			midlet.mainMenuCanvas = new MainMenuCanvas(midlet);
			midlet.mainMenuCanvas.setFullScreenMode(true);
			midlet.mainMenuCanvas.start();// yeni sahne hazırlanıyor.
			Display.getDisplay(midlet).setCurrent(midlet.mainMenuCanvas);
			// Marked initialized only after content is loaded and the canvas is shown.
			midlet.mainMenuCanvas.resuming = true;
		}

	}

	protected final void pointerPressed(int x, int y) {// burda koordinat alıyor.
		
		//sol alttakı solsoftkey sağ alttakı sagsoftkey tusudur.
		int[] dokunmatikkututusu = new int[] { midlet.solSoftTusu,midlet.sagSoftTusu };
		for (int i = 0; i < dokunmatikmenutusu.length; i++)// dokunulan alan hangi tusun kutusunda
		{
			// A touch counts inside a 62x26 box starting 8 pixels left of and above the button
			// point.
			if (x >= dokunmatikmenutusu[i][0] - 8
					&& x < dokunmatikmenutusu[i][0] - 8 + 62
					&& y >= dokunmatikmenutusu[i][1] - 8
					&& y < dokunmatikmenutusu[i][1] - 8 + 26) {

				// A touch is handed on as the matching soft key so it follows the same path as a
				// key press.
				keyPressed(dokunmatikkututusu[i]);
				break;
			}
		}
	}

}
