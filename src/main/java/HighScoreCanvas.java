/*
 * Shows a table of records fetched over HTTP. start loads the screen images and starts a worker
 * thread. loadRecords reads the whole response and splits it into nine-character records,
 * appending them to the records vector. paint draws one ranked row per record inside the panel, so
 * rows show only once a repaint follows the load. The back key or the back corner returns to the
 * main menu at menuOffset, and being hidden any other way exits the app.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Hall of fame: the records kept by the game's server, loaded on a worker thread
 * (BackgroundRunner) and drawn as the records table draws its own.
 */
public final class HighScoreCanvas extends Canvas {
    private HittiteBricks midlet = null;
    private Image backgroundImage;
    private Image titleFontImage;
    private Image fontImage;
    private Image menuImage;
    // Nine-character records: three-letter name, then the score with 100000 added.
    private Vector records;
    private boolean leaving;
    public int menuOffset;

    public HighScoreCanvas(HittiteBricks midlet) {
        this.midlet = midlet;
        // Created once per canvas; loadRecords only ever appends to it.
        this.records = new Vector();
    }

    public final void start() {
        this.leaving = false;
        this.backgroundImage = this.midlet.resimYukle(this.midlet.arkaplanresmi);
        this.titleFontImage = this.midlet.resimYukle(this.midlet.font2resmi);
        this.fontImage = this.midlet.resimYukle(this.midlet.font1resmi);
        this.menuImage = this.midlet.resimYukle("/resimler/menusecim3.png");
        new Thread(new BackgroundRunner(this)).start();
        this.repaint();
    }

    static void loadRecords(HighScoreCanvas canvas) throws IOException {
        HttpConnection connection = null;
        InputStream stream = null;
        StringBuffer responseBuffer = new StringBuffer();
        try {
            connection = (HttpConnection) Connector.open("http://www.game-server.example/products/hibr/getrecords.php");
            connection.setRequestMethod(HttpConnection.GET);
            connection.setRequestProperty("User-Agent", "GameClient Profile/MIDP-2.0 Configuration/CLDC-1.1");
            stream = connection.openInputStream();
            int ch = -1;
            while ((ch = stream.read()) != -1) {
                // Each byte becomes one char, so only single-byte text reads as written.
                responseBuffer.append((char) ch);
            }
        } finally {
            if (stream != null)
                stream.close();
            if (connection != null)
                connection.close();
        }
        String text = responseBuffer.toString();
        // A trailing piece shorter than nine characters is dropped: a 20-character response gives
        // records at 0 and 9 and ignores the last two.
        for (int i = 0; i + 9 <= text.length(); i += 9) {
            canvas.records.addElement(text.substring(i, i + 9));
        }
    }

    static void redraw(HighScoreCanvas canvas) {
        canvas.repaint();
    }

    public final void paint(Graphics g) {
        int width = this.getWidth();
        int height = this.getHeight();
        this.midlet.panelCiz(g, this.backgroundImage, this.titleFontImage, this.menuImage, this.midlet.mainMenuCanvas.labels[7], width, height);
        // one row per record, as many as the panel holds
        for (int i = 0; i < this.records.size() && 40 + i * 15 < height - 45; i++) {
            String record = (String) this.records.elementAt(i);
            // For "ABC100250" the score is 250, padded to "000250", giving the row "1. ABC ...
            // 000250"; a negative score shows as zeros.
            int score = Integer.parseInt(record.substring(3, 9)) - 100000;
            String digits = "00000" + (score < 0 ? 0 : score);
            String row = (i + 1) + ". " + record.substring(0, 3) + " ... " + digits.substring(digits.length() - 6);
            this.midlet.yaz(g, this.fontImage, false, row, (width - row.length() * this.midlet.font1genisligi) / 2, 40 + i * 15);
        }
    }

    protected final void keyPressed(int keyCode) {
        // leaving is set first so the hide caused by the menu switch does not exit.
        if (keyCode == this.midlet.sagSoftTusu || keyCode == KEY_POUND) {
            this.leaving = true;
            this.midlet.anaMenuyeDon(this.menuOffset);
        }
    }

    protected final void pointerPressed(int x, int y) {
        if (x >= this.getWidth() - 54 && y >= this.getHeight() - 18) {
            this.keyPressed(this.midlet.sagSoftTusu);
        }
    }

    protected final void showNotify() {
        this.midlet.muzikBaslat();
        this.repaint();
    }

    protected final void hideNotify() {
        if (!this.leaving) {
            // set while exiting: notifyDestroyed hides this screen again before it returns
            this.leaving = true;
            this.midlet.cikisYap();
        }
        // Cleared after every hide so the flag covers only one transition.
        this.leaving = false;
    }
}
