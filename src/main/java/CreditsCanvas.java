import javax.microedition.lcdui.Canvas;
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
        this.backgroundImage = this.midlet.resimYukle(this.midlet.arkaplanresmi);
        this.fontImage = this.midlet.resimYukle(this.midlet.font2resmi);
        this.menuImage = this.midlet.resimYukle("/resimler/menusecim3.png");
        this.repaint();
    }

    public final void paint(Graphics g) {
        int width = this.getWidth();
        int height = this.getHeight();
        this.midlet.panelCiz(g, this.backgroundImage, this.fontImage, this.menuImage, this.midlet.mainMenuCanvas.labels[4], width, height);
        String body = MenuCanvas4.GAME_TITLE;
        // Centred by character count: a 12-letter title in an 8 px font on a 176 px screen starts
        // at x = (176 - 96) / 2 = 40.
        this.midlet.yaz(g, this.fontImage, true, body, (width - body.length() * this.midlet.font2genisligi) / 2, (height - 30) / 2);
    }

    protected final void keyPressed(int keyCode) {
        if (keyCode == this.midlet.sagSoftTusu || keyCode == KEY_POUND || this.getGameAction(keyCode) == FIRE) {
            // Set before going back, since showing the menu hides this screen.
            this.leaving = true;
            this.midlet.anaMenuyeDon(this.menuOffset);
        }
    }

    protected final void pointerPressed(int x, int y) {
        // the back corner, 54x18 as on the help screen
        if (x >= this.getWidth() - 54 && y >= this.getHeight() - 18) {
            // A tap takes the same path as the back key.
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
        // Cleared after every hide, so a later hide without going back exits again.
        this.leaving = false;
    }
}
