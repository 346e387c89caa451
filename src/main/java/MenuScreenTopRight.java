/*
 * Lets the player switch five on/off options shown in a panel, editing working copies until going
 * back. start copies the midlet's five flags into options. The key and pointer handlers move
 * selected and call toggle. back writes the options as a five-digit record to the "Secenekler"
 * store, then copies them back to the midlet before returning to the main menu. Only music acts at
 * once, since toggle starts or stops the player when the first option changes. The other four
 * reach the midlet only through back.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Settings screen: the five options of the "Secenekler" record, in its digit order. Up and down
 * choose, left, right and FIRE switch; going back writes the record and sets the midlet's flags.
 */
public final class MenuScreenTopRight extends Canvas {
    private static final String[] NAMES = { "Music", "Vibration", "Sparkle", "Leaves", "Clouds" };
    private HittiteBricks midlet = null;
    private Image backgroundImage;
    private Image fontImage;
    private Image menuImage;
    /**
     * Same index order as NAMES and as the midlet flags copied in start and back.
     */
    private boolean[] options;
    private int selected;
    private boolean leaving;
    public int menuOffset;

    public MenuScreenTopRight(HittiteBricks midlet) {
        this.midlet = midlet;
    }

    public final void start() {
        this.leaving = false;
        // Each opening of the screen starts on the first row.
        this.selected = 0;
        this.options = new boolean[] { this.midlet.muzikdurumu, this.midlet.titresimdurumu, this.midlet.pariltidurumu, this.midlet.yaprakdurumu, this.midlet.bulutdurumu };
        this.backgroundImage = this.midlet.resimYukle(this.midlet.arkaplanresmi);
        this.fontImage = this.midlet.resimYukle(this.midlet.font2resmi);
        this.menuImage = this.midlet.resimYukle("/resimler/menusecim3.png");
        this.repaint();
    }

    public final void paint(Graphics g) {
        int width = this.getWidth();
        int height = this.getHeight();
        this.midlet.panelCiz(g, this.backgroundImage, this.fontImage, this.menuImage, this.midlet.mainMenuCanvas.labels[2], width, height);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        for (int i = 0; i < NAMES.length; i++) {
            // Rows are 25 pixels apart from y = 40; the highlight starts 2 pixels above, matching
            // the tap rows that begin at 38.
            int y = 40 + i * 25;
            if (i == this.selected) {
                g.setColor(96, 96, 96);
                g.fillRect(15, y - 2, width - 30, 22);
            }
            g.setColor(192, 192, 192);
            g.drawString(NAMES[i], 20, y, Graphics.TOP | Graphics.LEFT);
            g.drawString(this.options[i] ? "ON" : "OFF", width - 20, y, Graphics.TOP | Graphics.RIGHT);
        }
    }

    protected final void keyPressed(int keyCode) {
        if (keyCode == this.midlet.sagSoftTusu || keyCode == KEY_POUND) {
            this.back();
            return;
        }
        switch (this.getGameAction(keyCode)) {
            case UP:
                // Adding length - 1 before the modulo wraps without going negative: from row 0 it
                // moves to row 4.
                this.selected = (this.selected + NAMES.length - 1) % NAMES.length;
                break;
            case DOWN:
                this.selected = (this.selected + 1) % NAMES.length;
                break;
            case LEFT:
            case RIGHT:
            case FIRE:
                this.toggle();
                break;
            default:
                // Other keys change nothing and skip the repaint.
                return;
        }
        this.repaint();
    }

    protected final void pointerPressed(int x, int y) {
        // The back corner is tested first, so a tap there never switches an option.
        if (x >= this.getWidth() - 54 && y >= this.getHeight() - 18) {
            this.back();
        } else if (y >= 38 && y < 38 + NAMES.length * 25) {
            // a tap on an option's row chooses and switches it
            this.selected = (y - 38) / 25;
            this.toggle();
            this.repaint();
        }
    }

    private void toggle() {
        this.options[this.selected] = !this.options[this.selected];
        // Music is the only option applied here rather than in back.
        if (this.selected == 0) {
            if (this.options[0]) {
                // the player is dropped when music is turned off elsewhere, so make a new one
                if (this.midlet.muzikcalar == null) {
                    this.midlet.muzikcalariHazirla();
                }
                this.midlet.muzikdurumu = true;
                this.midlet.muzikBaslat();
            } else {
                // Any exception from stopping, including one from a missing player, is ignored and
                // the flag is still cleared.
                try {
                    this.midlet.muzikcalar.stop();
                } catch (Exception e) {
                }
                this.midlet.muzikdurumu = false;
            }
        }
    }

    private void back() {
        // One digit per option: 1 turns it off, 0 leaves it on.
        StringBuffer digits = new StringBuffer();
        for (int i = 0; i < NAMES.length; i++) {
            digits.append(this.options[i] ? '0' : '1');
        }
        byte[] bytes = digits.toString().getBytes();
        try {
            RecordStore store = RecordStore.openRecordStore("Secenekler", true);
            // An empty store gets its first record added; otherwise record 1 is overwritten in
            // place.
            if (store.getNumRecords() == 0) {
                store.addRecord(bytes, 0, bytes.length);
            } else {
                store.setRecord(1, bytes, 0, bytes.length);
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
        }
        // The midlet's flags change only here, after the record is written.
        this.midlet.muzikdurumu = this.options[0];
        this.midlet.titresimdurumu = this.options[1];
        this.midlet.pariltidurumu = this.options[2];
        this.midlet.yaprakdurumu = this.options[3];
        this.midlet.bulutdurumu = this.options[4];
        // Set before the menu switch so the resulting hide does not exit the app.
        this.leaving = true;
        this.midlet.anaMenuyeDon(this.menuOffset);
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
