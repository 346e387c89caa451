import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * About screen: the about button's menu label as its title and the game's title as its body, in
 * the help screen's panel. The back key, FIRE or a tap on the back corner returns to the menu.
 */
public final class CreditsCanvas extends Canvas {
    private HittiteBricks midlet = null;
    private Image backgroundImage;
    private Image fontImage;
    private Image menuImage;
    // Set when going back to the menu, so hiding does not exit the app.
    private boolean leaving;
    public int menuOffset;

    public CreditsCanvas(HittiteBricks midlet) {
        this.midlet = midlet;
    }

    public final void start() {
        this.leaving = false;
        try {
            this.backgroundImage = Image.createImage(this.midlet.arkaplanresmi);
            this.fontImage = Image.createImage(this.midlet.font2resmi);
            this.menuImage = Image.createImage("/resimler/menusecim3.png");
        } catch (IOException e) {
            Alert alert = new Alert("Error:", "Can't open image file.(1)", null, null);
            alert.setTimeout(Alert.FOREVER);
            Display.getDisplay(this.midlet).setCurrent(alert);
        }
        this.repaint();
    }

    public final void paint(Graphics g) {
        int width = this.getWidth();
        int height = this.getHeight();
        this.midlet.arkaplanCiz(g, this.backgroundImage, width, height);
        g.setColor(0, 0, 0);
        g.fillRect(10, 10, width - 20, height - 40);
        g.setColor(96, 96, 96);
        g.drawRect(10, 10, width - 20, height - 40);
        String title = this.midlet.mainMenuCanvas.labels[4];
        this.midlet.yaz(g, this.fontImage, true, title, (width - title.length() * this.midlet.font2genisligi) / 2, 15);
        String body = MenuCanvas4.GAME_TITLE;
        this.midlet.yaz(g, this.fontImage, true, body, (width - body.length() * this.midlet.font2genisligi) / 2, (height - 30) / 2);
        // back key in the bottom right corner, as on the help screen
        g.drawRegion(this.menuImage, 2, 31, 12, 8, 0, width - 4, height - 4, Graphics.RIGHT | Graphics.BOTTOM);
    }

    protected final void keyPressed(int keyCode) {
        if (keyCode == this.midlet.sagSoftTusu || keyCode == KEY_POUND || this.getGameAction(keyCode) == FIRE) {
            this.leaving = true;
            this.backgroundImage = null;
            this.fontImage = null;
            this.menuImage = null;
            this.midlet.anaMenuyeDon(this.menuOffset);
        }
    }

    protected final void pointerPressed(int x, int y) {
        // the back corner, 54x18 as on the help screen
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
        this.leaving = false;
    }
}
