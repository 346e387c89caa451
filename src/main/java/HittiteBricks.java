/*
 * Runs the game's MIDlet. It holds the settings flags, font metrics, image paths and screen
 * references that the canvases read through their reference to this object, and it keeps a paused
 * game in record stores. startApp prepares the menu music, then loads the five-digit options
 * record, creating it first if needed. It then restores any game saved by an earlier pause through
 * durdurmaKontrolu and shows the start screen. pauseApp writes the pause flag, the stage and
 * twenty data slots while a game is running, then stops the music; cikisYap and MenuCanvas's exit
 * path call it before notifyDestroyed. The other methods are helpers for music, images, tiling,
 * panels and bitmap text.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class HittiteBricks extends MIDlet {
    /**
     * True means music is on; startApp clears it when the first options digit is 1, and the exit
     * paths clear it once the player is closed.
     */
    public boolean muzikdurumu;
    /**
     * Set when a paused game is restored; together with yenioyunbasladi it makes pauseApp save the
     * game.
     */
    public boolean oyunoynaniyor;
    /**
     * When true, pauseApp also pauses gameCanvas before saving.
     */
    public boolean yenioyunbasladi;
    public boolean pariltidurumu;
    public boolean yaprakdurumu;
    public boolean titresimdurumu;
    public boolean bulutdurumu;
    /**
     * Fixed screen size that MenuCanvas uses for its layout and tiling.
     */
    public int ekrangenisligi = 240;
    public int ekranyuksekligi = 320;
    public int solSoftTusu = -6;
    public int sagSoftTusu = -7;
    /**
     * Font metrics give a glyph cell's width and height in the font image, and how many glyphs sit
     * in one row of that image.
     */
    public int font1genisligi;
    public int font1yuksekligi;
    public int font1satirindakiharfadedi;
    public int font2genisligi;
    public int font2yuksekligi;
    public int font2satirindakiharfadedi;
    /**
     * Text of record 1 of the "DurdurulanOyun" store: "1" after a pause saved a game, "0"
     * otherwise.
     */
    public String durdurmakaydi;
    /**
     * After a restore this holds the first three characters of slot 0; pauseApp writes it to
     * "DurdurulanOyunEtabi".
     */
    public String durdurulanetap;
    public String arkaplanresmi;
    public String font1resmi;
    public String font2resmi;
    public String font1harfleri;
    public String font2harfleri;
    /**
     * One string per store "DurdurmaVerileri0" to "DurdurmaVerileri19", read on restore and
     * written on pause.
     */
    public String[] toplamdurdurmaverisi;
    /**
     * Opened and closed again at each step of startApp, so it is never left open.
     */
    private RecordStore settingsStore = null;
    private InputStream musicStream;
    public Player muzikcalar;
    MenuCanvas2 startCanvas;
    MenuCanvas2 levelCanvas;
    MainMenuCanvas mainMenuCanvas;
    MenuCanvas4 newGameCanvas;
    GameCanvas2 gameCanvas;
    GameCanvas resultCanvas;
    ScoreCanvas recordsCanvas;
    CreditsCanvas creditsCanvas;
    MenuCanvas3 onlineCanvas;
    HighScoreCanvas hallOfFameCanvas;
    MenuCanvas textCanvas;
    MenuScreenTopRight topRightScreen;

    public HittiteBricks() {
        oyunoynaniyor = false;
        yenioyunbasladi = false;
        durdurmakaydi = "0";
        durdurulanetap = "0";
        toplamdurdurmaverisi = new String[20];
        arkaplanresmi = "/resimler/arkaplan1.png";
        font1resmi = "/resimler/font1.png";
        // Character order is glyph order in the font image; this string has 63 characters, equal
        // to font1satirindakiharfadedi, so every glyph sits in row 0.
        font1harfleri = "! .,;:'?()#*+-%&/<>0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ[]_^={}|";
        font1genisligi = 8;
        font1yuksekligi = 9;
        font1satirindakiharfadedi = 63;
        font2resmi = "/resimler/font2.png";
        // 57 characters, equal to font2satirindakiharfadedi, so font2 is also a single row.
        font2harfleri = "! .,;:?()-/<>0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ[]_^={}|";
        font2genisligi = 12;
        font2yuksekligi = 10;
        font2satirindakiharfadedi = 57;
    }

    public void startApp() {
        this.muzikcalariHazirla();

        // Create the settings store with its default record if it does not exist yet
        try {
            // Probe: opening without create, or reading a missing record 1, throws a
            // RecordStoreException and sends control to the branch that creates the default.
            this.settingsStore = RecordStore.openRecordStore("Secenekler", false);
            this.settingsStore.getRecord(1);
            this.settingsStore.closeRecordStore();
        } catch (RecordStoreException e) {
            try {
                this.settingsStore = RecordStore.openRecordStore("Secenekler", true);
                // One digit per option, with 1 meaning off: this default starts with music off and
                // the other four options on.
                String defaults = "10000";
                byte[] bytes = defaults.getBytes();
                this.settingsStore.addRecord(bytes, 0, bytes.length);
                this.settingsStore.closeRecordStore();
            } catch (RecordStoreException e1) {
            }
        }

        // One digit per option: music, vibration, sparkle, leaves, clouds
        try {
            this.settingsStore = RecordStore.openRecordStore("Secenekler", false);
            byte[] record = this.settingsStore.getRecord(1);
            String settings = new String(record, 0, record.length);
            this.settingsStore.closeRecordStore();
            // Each option starts on and only the digit 1 turns it off; with "10000", music becomes
            // false and the other four stay true.
            this.muzikdurumu = true;
            if (Integer.parseInt(settings.substring(0, 1)) == 1) {
                this.muzikdurumu = false;
            }

            this.titresimdurumu = true;
            if (Integer.parseInt(settings.substring(1, 2)) == 1) {
                this.titresimdurumu = false;
            }

            this.pariltidurumu = true;
            if (Integer.parseInt(settings.substring(2, 3)) == 1) {
                this.pariltidurumu = false;
            }

            this.yaprakdurumu = true;
            if (Integer.parseInt(settings.substring(3, 4)) == 1) {
                this.yaprakdurumu = false;
            }

            this.bulutdurumu = true;
            if (Integer.parseInt(settings.substring(4, 5)) == 1) {
                this.bulutdurumu = false;
            }
        } catch (RecordStoreException e) {
            System.out.println("error1:" + e);
        }

        // Runs after the options are read and before the first screen, so a restored game is
        // already flagged when the menus appear.
        this.durdurmaKontrolu();
        this.startCanvas = new MenuCanvas2(this);
        this.startCanvas.setFullScreenMode(true);
        this.startCanvas.initialize();
        Display.getDisplay(this).setCurrent(this.startCanvas);
    }

    public void muzikcalariHazirla() {
        try {
            // Realizing and prefetching here acquires the player's resources up front, so later
            // start calls need not. A failure is swallowed and can leave muzikcalar null.
            this.musicStream = this.getClass().getResourceAsStream("/sesler/muzikmenu.mid");
            this.muzikcalar = Manager.createPlayer(this.musicStream, "audio/midi");
            this.muzikcalar.realize();
            this.muzikcalar.prefetch();
        } catch (Exception e) {
        }
    }

    public void durdurmaKontrolu() {
        try {
            // Reset first, so a missing store leaves "0" and no restore happens.
            this.durdurmakaydi = "0";
            RecordStore store = RecordStore.openRecordStore("DurdurulanOyun", false);
            byte[] record = store.getRecord(1);
            this.durdurmakaydi = new String(record, 0, record.length);
            store.closeRecordStore();
        } catch (RecordStoreException e) {
        }

        // A paused game was saved: restore its state
        if (Integer.parseInt(this.durdurmakaydi) == 1) {
            try {
                // This re-reads the flag record; the value is replaced at the end of this branch.
                RecordStore store = RecordStore.openRecordStore("DurdurulanOyun", false);
                byte[] record = store.getRecord(1);
                this.durdurulanetap = new String(record, 0, record.length);
                store.closeRecordStore();
            } catch (RecordStoreException e) {
            }

            try {
                // Stops at the first store that cannot be read, and later slots keep whatever they
                // held before.
                for(int i = 0; i < 20; ++i) {
                    String name = "DurdurmaVerileri" + i;
                    RecordStore store = RecordStore.openRecordStore(name, false);
                    byte[] record = store.getRecord(1);
                    this.toplamdurdurmaverisi[i] = new String(record, 0, record.length);
                    store.closeRecordStore();
                }
            } catch (RecordStoreException e) {
            }

            // Marks a game as in progress, so a pause before play resumes saves it again.
            this.oyunoynaniyor = true;
            this.yenioyunbasladi = false;
            // The stage comes from slot 0's first three characters; for example, a slot starting
            // "012" gives "012".
            this.durdurulanetap = this.toplamdurdurmaverisi[0].substring(0, 3);
        }

        try {
            // Writing "0" back means a saved pause is restored only once, unless pauseApp writes
            // "1" again. If the store is missing, the fallback creates it.
            RecordStore store = RecordStore.openRecordStore("DurdurulanOyun", false);
            String flag = "0";
            byte[] bytes = flag.getBytes();
            store.setRecord(1, bytes, 0, bytes.length);
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            try {
                RecordStore store = RecordStore.openRecordStore("DurdurulanOyun", true);
                String flag = "0";
                byte[] bytes = flag.getBytes();
                store.addRecord(bytes, 0, bytes.length);
                store.closeRecordStore();
            } catch (RecordStoreException e1) {
            }
        }

    }

    public void pauseApp() {
        // gameCanvas is only touched while a new game has started.
        if (this.yenioyunbasladi) {
            this.gameCanvas.pause();
        }

        if (this.oyunoynaniyor || this.yenioyunbasladi) {
            try {
                // durdurmaKontrolu reads this "1" at the next start and restores the slots.
                RecordStore store = RecordStore.openRecordStore("DurdurulanOyun", false);
                String flag = "1";
                byte[] bytes = flag.getBytes();
                store.setRecord(1, bytes, 0, bytes.length);
                store.closeRecordStore();
            } catch (RecordStoreException e) {
                try {
                    RecordStore store = RecordStore.openRecordStore("DurdurulanOyun", true);
                    String flag = "1";
                    byte[] bytes = flag.getBytes();
                    store.addRecord(bytes, 0, bytes.length);
                    store.closeRecordStore();
                } catch (RecordStoreException e1) {
                }
            }

            try {
                RecordStore store = RecordStore.openRecordStore("DurdurulanOyunEtabi", false);
                byte[] bytes = this.durdurulanetap.getBytes();
                store.setRecord(1, bytes, 0, bytes.length);
                store.closeRecordStore();
            } catch (RecordStoreException e) {
                try {
                    RecordStore store = RecordStore.openRecordStore("DurdurulanOyunEtabi", true);
                    byte[] bytes = this.durdurulanetap.getBytes();
                    store.addRecord(bytes, 0, bytes.length);
                    store.closeRecordStore();
                } catch (RecordStoreException e1) {
                }
            }

            try {
                // setRecord throws when a store or its record 1 does not exist yet, which ends
                // this loop early.
                for(int i = 0; i < 20; ++i) {
                    String name = "DurdurmaVerileri" + i;
                    RecordStore store = RecordStore.openRecordStore(name, false);
                    byte[] bytes = this.toplamdurdurmaverisi[i].getBytes();
                    store.setRecord(1, bytes, 0, bytes.length);
                    store.closeRecordStore();
                }
            } catch (RecordStoreException e) {
                // After a failed update, every slot is written again from slot 0: record 1 where
                // the store already has it, else added.
                try {
                    for(int i = 0; i < 20; ++i) {
                        String name = "DurdurmaVerileri" + i;
                        RecordStore store = RecordStore.openRecordStore(name, true);
                        byte[] bytes = this.toplamdurdurmaverisi[i].getBytes();
                        // getNumRecords picks between updating record 1 and adding the first
                        // record to a newly created store.
                        if (store.getNumRecords() > 0) {
                            store.setRecord(1, bytes, 0, bytes.length);
                        } else {
                            store.addRecord(bytes, 0, bytes.length);
                        }
                        store.closeRecordStore();
                    }
                } catch (RecordStoreException e1) {
                }
            }
        }

        // A closed player is not stopped again. A player that was never made, or dropped by an
        // earlier pause, is skipped.
        if (this.muzikdurumu && this.muzikcalar != null && this.muzikcalar.getState() != Player.CLOSED) {
            try {
                this.muzikcalar.stop();
            } catch (Exception e) {
            }
        }

        // Cleared even when music is off, so after any pause the start calls in muzikBaslat and
        // showNotify throw inside their try blocks and play nothing until muzikcalariHazirla
        // builds a new player.
        this.muzikcalar = null;

    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * The screens' exit path: stops and drops the music, saves through pauseApp and ends the
     * MIDlet.
     */
    public void cikisYap() {
        // Only runs while music is on. Clearing muzikdurumu after closing the player makes the
        // pauseApp call below skip its own stop.
        if (this.muzikdurumu) {
            try {
                if (this.muzikcalar.getState() != Player.CLOSED) {
                    this.muzikcalar.stop();
                    this.muzikcalar.close();
                }
                this.muzikcalar = null;
                this.muzikdurumu = false;
            } catch (Exception e) {
            }
        }
        // Saves a running game before the MIDlet ends.
        this.pauseApp();
        try {
            // destroyApp does nothing here, so notifyDestroyed is the step that ends the MIDlet.
            this.destroyApp(true);
            this.notifyDestroyed();
        } catch (Exception e) {
        }
    }

    /** Shows the main menu again at the place the screen was opened from. */
    public void anaMenuyeDon(int menuOffset) {
        // The menu is started before it becomes current; the offset fields are set after it is
        // shown.
        this.mainMenuCanvas.start();
        this.mainMenuCanvas.setFullScreenMode(true);
        Display.getDisplay(this).setCurrent(this.mainMenuCanvas);
        this.mainMenuCanvas.firstButton = menuOffset;
        this.mainMenuCanvas.selectionOffset = menuOffset;
        this.mainMenuCanvas.resuming = true;
    }

    /** Plays the menu music in a loop while music is on. */
    public void muzikBaslat() {
        if (this.muzikdurumu) {
            try {
                // A loop count of -1 repeats the clip without end.
                this.muzikcalar.setLoopCount(-1);
                this.muzikcalar.start();
            } catch (Exception e) {
            }
        }
    }

    /** Loads an image; when it cannot be opened, says so the way the screens do and gives null. */
    public Image resimYukle(String yol) {
        try {
            return Image.createImage(yol);
        } catch (IOException e) {
            // The alert takes over the display until it is dismissed, and callers get null back to
            // check.
            Alert alert = new Alert("Error:", "Can't open image file.(1)", null, null);
            alert.setTimeout(Alert.FOREVER);
            Display.getDisplay(this).setCurrent(alert);
            return null;
        }
    }

    /** Tiles the background image over the whole screen, as every screen does. */
    public void arkaplanCiz(Graphics g, Image arkaplan, int genislik, int yukseklik) {
        // The +1 covers the remainder. For example, with a width of 240 and a 64-pixel tile,
        // 240/64 = 3 and 3 + 1 = 4 tiles cover 256 pixels, and the last tile is clipped.
        for (int x = 0; x < genislik / arkaplan.getWidth() + 1; x++) {
            for (int y = 0; y < yukseklik / arkaplan.getHeight() + 1; y++) {
                g.drawImage(arkaplan, x * arkaplan.getWidth(), y * arkaplan.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * The help screen's look: the tiled background, the panel, its title centred in font2, and the
     * back key in the bottom right corner.
     */
    public void panelCiz(Graphics g, Image arkaplan, Image font2, Image menusecim, String baslik, int genislik, int yukseklik) {
        this.arkaplanCiz(g, arkaplan, genislik, yukseklik);
        g.setColor(0, 0, 0);
        // The panel leaves 10 pixels at the top, left and right and 30 at the bottom, where the
        // key glyphs go.
        g.fillRect(10, 10, genislik - 20, yukseklik - 40);
        g.setColor(96, 96, 96);
        g.drawRect(10, 10, genislik - 20, yukseklik - 40);
        // Centring example: a 6-character title in font2 is 6 × 12 = 72 wide, so on 240 pixels it
        // starts at (240 − 72) / 2 = 84.
        this.yaz(g, font2, true, baslik, (genislik - baslik.length() * this.font2genisligi) / 2, 15);
        // Takes the 12×8 cell at (2,31) of menusecim and anchors it 4 pixels in from the
        // bottom-right corner.
        g.drawRegion(menusecim, 2, 31, 12, 8, 0, genislik - 4, yukseklik - 4, Graphics.RIGHT | Graphics.BOTTOM);
    }

    /**
     * Draws text glyph by glyph from a bitmap font image (font2 when buyuk, else font1), as the
     * canvases do.
     */
    public void yaz(Graphics g, Image font, boolean buyuk, String yazi, int x, int y) {
        String harfler = buyuk ? this.font2harfleri : this.font1harfleri;
        int genislik = buyuk ? this.font2genisligi : this.font1genisligi;
        int yukseklik = buyuk ? this.font2yuksekligi : this.font1yuksekligi;
        int satirdaki = buyuk ? this.font2satirindakiharfadedi : this.font1satirindakiharfadedi;
        for (int i = 0; i < yazi.length(); i++) {
            // Lowercase letters map to the uppercase glyph. For example, "a" in font1 is index 29,
            // so the source cell is x = 29 % 63 × 8 = 232, y = 0; in font2 "A" is index 23, so x =
            // 276.
            int index = harfler.indexOf(yazi.substring(i, i + 1).toUpperCase());
            g.drawRegion(font, index % satirdaki * genislik, index / satirdaki * yukseklik, genislik, yukseklik, 0, x + i * genislik, y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
