/*
 * Shows a scrollable page of text in a bordered panel over the tiled background, drawn with the
 * first bitmap font, and returns to the main menu on the select action. loadContent must run
 * before the first paint: it loads the three images and fills the seventy-five lines. paint
 * recomputes the layout and the four touch rectangles each time. Keys, the two arrow rectangles
 * and dragging in the panel all move scrollOffset by one line within the same bounds. Any hide
 * that is not the return to the menu stops the music, saves through the MIDlet's pauseApp and ends
 * the application.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public final class MenuCanvas extends Canvas {
    private int screenWidth;
    private int screenHeight;
    private int centerX;
    private int buttonGap;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    /**
     * dragStartY is set by a press inside the panel; dragCounter counts drag events, and one line
     * moves for every dragThreshold of them.
     */
    private int dragStartY;
    private int dragCounter;
    private int dragThreshold;
    private int textX;
    private int textY;
    private int panelPaddingX;
    private int panelPaddingY;
    private int lineSpacingGap;
    private int lineHeight;
    /**
     * Index of the first line shown, kept between 0 and lineCount − visibleLines.
     */
    private int scrollOffset;
    /**
     * Number of lines that fit in the panel, capped at lineCount.
     */
    private int visibleLines;
    private int lineCount;
    private int charWidth;
    private int charHeight;
    private int charsPerRow;
    private Image backgroundImage;
    private Image fontImage;
    private Image menuImage;
    private HittiteBricks midlet = null;
    /**
     * Four {x, y, width, height} rectangles: up arrow, down arrow, back key and text panel.
     */
    private int[][] hitAreas;
    /**
     * Main-menu position copied at construction and handed back when the menu is shown again.
     */
    public int menuOffset;
    /**
     * True while switching back to the menu, so the hide that follows does not end the
     * application.
     */
    private boolean transitioning;
    private boolean inputFlag;
    private String titleText;
    private String fontChars;
    private String[] lines;

    public MenuCanvas(HittiteBricks midlet) {
        this.midlet = midlet;
        // mainMenuCanvas must already exist when this canvas is built.
        this.menuOffset = this.midlet.mainMenuCanvas.firstButton;
        this.inputFlag = false;
        // Must match the 75 entries loadContent fills, since paint indexes lines up to
        // scrollOffset + visibleLines − 1.
        this.lineCount = 75;
        this.lines = new String[this.lineCount];
        this.panelX = 10;
        this.panelY = 10;
        this.panelPaddingX = 10;
        this.panelPaddingY = 25;
        this.lineSpacingGap = 5;
        // The text origin is (20, 35), inside the panel below the title.
        this.textX = this.panelX + this.panelPaddingX;
        this.textY = this.panelY + this.panelPaddingY;
        this.lineHeight = 15;
        this.fontChars = this.midlet.font1harfleri;
        this.charWidth = this.midlet.font1genisligi;
        this.charHeight = this.midlet.font1yuksekligi;
        this.charsPerRow = this.midlet.font1satirindakiharfadedi;
        this.hitAreas = new int[4][4];
        this.dragCounter = 0;
        this.dragThreshold = 10;
    }

    public final void loadContent() {
        // Layout uses the MIDlet's fixed size, while paint sizes the panel from getWidth and
        // getHeight.
        this.screenWidth = this.midlet.ekrangenisligi;
        this.screenHeight = this.midlet.ekranyuksekligi;
        this.transitioning = false;

        try {
            this.backgroundImage = Image.createImage(this.midlet.arkaplanresmi);
            this.fontImage = Image.createImage(this.midlet.font1resmi);
            this.menuImage = Image.createImage("/resimler/menusecim3.png");
        } catch (IOException e) {
            Alert alert = new Alert("Error:", "Can't open image file.(1)", null, null);
            alert.setTimeout(Alert.FOREVER);
            Display.getDisplay(this.midlet).setCurrent(alert);
        }

        // Each character of the title and lines is looked up in font1harfleri when painted.
        this.titleText = "QPNP[|";
        this.lines[0] = "PB]FLTJCOP";
        this.lines[1] = "CAN OUHOP";
        this.lines[2] = "EFRHAT| ZARJL";
        this.lines[3] = "C JDRF.";
        this.lines[4] = "ECJO|TF CAZ";
        this.lines[5] = "IATCPR J";
        this.lines[6] = "PTSLPYJTF";
        this.lines[7] = "ZARJL CCFRW.";
        // Lines holding a single space draw the space glyph and act as paragraph gaps.
        this.lines[8] = " ";
        this.lines[9] = "C_ QPTFR{FTF";
        this.lines[10] = "QPCPRPT";
        this.lines[11] = "LPDEA ZARJL";
        this.lines[12] = "LPSOFTS{ EOU";
        this.lines[13] = "^LRAOA.";
        this.lines[14] = " ";
        this.lines[15] = "LPDEA ZARJL";
        this.lines[16] = "UEARJM LJRQJY,";
        this.lines[17] = "LJRQJY BUEFT";
        this.lines[18] = "RAIRUZFO J C_";
        this.lines[19] = "QRJPBRFTFTF";
        this.lines[20] = "OFLPTPR_F";
        this.lines[21] = "SYFT_.";
        this.lines[22] = " ";
        this.lines[23] = "C_ EPMHO_";
        this.lines[24] = "RAIRUZJT|";
        this.lines[25] = "CSF LJRQJYJ";
        this.lines[26] = "EM{ TPDP";
        this.lines[27] = "YTPB_ QRPKTJ";
        this.lines[28] = "LAHE_K URPCFO|.";
        this.lines[29] = " ";
        this.lines[30] = "C_ EPMHO_";
        this.lines[31] = "QRPKTJ 100";
        this.lines[32] = "URPCOFK EM{";
        this.lines[33] = "TPDP YTPB_";
        this.lines[34] = "IALPOYJT| JDRU.";
        this.lines[35] = " ";
        this.lines[36] = "C_ NPHFTF";
        this.lines[37] = "SPBRAT| IPMPTA";
        this.lines[38] = "EM{ BPM|ZF";
        this.lines[39] = "SYFTPC.";
        this.lines[40] = " ";
        this.lines[41] = "LM=YJ";
        this.lines[42] = "M-Q: ECJHFOJ{ IATCPRA";
        this.lines[43] = "PL: QPHAR";
        this.lines[44] = "SPVT/*: NFO=";
        this.lines[45] = "SPVT2/#: C_WPE";
        this.lines[46] = " ";
        this.lines[47] = "EFTAMJ";
        this.lines[48] = "SAMATPCP:";
        this.lines[49] = "3 ZARJLA";
        this.lines[50] = "IFMFO_K XCFT";
        this.lines[51] = "SRFESTCA:";
        this.lines[52] = "BPM|ZPK IATCPR";
        this.lines[53] = "TFNOP - IFMFO_K";
        this.lines[54] = "XCFT: NAM_K ";
        this.lines[55] = "IATCPR LRASOPF";
        this.lines[56] = "SFREXF:";
        this.lines[57] = "1 ^LSTRFOO_K";
        this.lines[58] = "QPCPRPT";
        this.lines[59] = "LRASO_K LRFST:";
        this.lines[60] = "QPTFR{KTF 1";
        this.lines[61] = "QPCPRPT";
        this.lines[62] = "SCFT - QJOL:";
        this.lines[63] = "MJQLJK IATCPR";
        this.lines[64] = "TFNO_K QJOL:";
        this.lines[65] = "IATCPR QPHARA";
        this.lines[66] = "SCFTMPF SJOJK:";
        this.lines[67] = "IATCPR";
        this.lines[68] = "IANPRAHJCAOJ{";
        this.lines[69] = "SRFESTCP";
        this.lines[70] = "SJOJK:";
        this.lines[71] = "50 QUOLTPC";
        this.lines[72] = "TFNOPF SJOJK:";
        this.lines[73] = "75 QUOLTPC";
        this.lines[74] = " ";
        this.inputFlag = false;
        // Reset so that each load starts at the top of the text.
        this.scrollOffset = 0;
        this.repaint();
    }

    public final void paint(Graphics graphics) {
        // On a 240×320 screen the panel is 220×280, and (280 − 25 − 5) / 15 = 16 lines fit.
        this.panelWidth = this.getWidth() - 20;
        this.panelHeight = this.getHeight() - 40;
        this.visibleLines = (this.panelHeight - this.panelPaddingY - this.lineSpacingGap) / 15;
        // Short text shows all its lines without scrolling.
        if (this.lineCount < this.visibleLines) {
            this.visibleLines = this.lineCount;
        }

        // Touch areas: scroll up, scroll down, back button, text panel
        this.centerX = this.screenWidth >> 1;
        this.buttonGap = 6;
        this.hitAreas[0][0] = this.centerX - this.buttonGap - 8;
        int[] area = this.hitAreas[0];
        int buttonY = this.screenHeight - 14;
        area[1] = buttonY;
        area[2] = 16;
        area[3] = 18;
        area = this.hitAreas[1];
        area[0] = this.centerX + this.buttonGap;
        area[1] = buttonY;
        area[2] = 16;
        area[3] = 18;
        area = this.hitAreas[2];
        area[0] = this.screenWidth - 54;
        area[1] = this.screenHeight - 18;
        area[2] = 54;
        area[3] = 18;
        area = this.hitAreas[3];
        area[0] = this.panelX;
        area[1] = this.panelY;
        area[2] = this.panelWidth;
        area[3] = this.panelHeight;

        // Tile the background image over the screen
        for(int col = 0; col < this.screenWidth / this.backgroundImage.getWidth() + 1; ++col) {
            for(int row = 0; row < this.screenHeight / this.backgroundImage.getHeight() + 1; ++row) {
                graphics.drawImage(this.backgroundImage, col * this.backgroundImage.getWidth(), row * this.backgroundImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
        }

        graphics.setColor(0, 0, 0);
        graphics.fillRect(this.panelX, this.panelY, this.panelWidth, this.panelHeight);
        graphics.setColor(96, 96, 96);
        graphics.drawRect(this.panelX, this.panelY, this.panelWidth, this.panelHeight);
        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.setColor(192, 192, 192);
        // A 6-character title in font1 is 48 wide, so it starts at (240 − 48) / 2 = 96, five
        // pixels below the panel top.
        int titleX = (this.screenWidth - this.titleText.length() * this.charWidth) / 2;
        int titleY = this.panelY + 5;

        // Text is drawn glyph by glyph from the bitmap font
        for(int c = 0; c < this.titleText.length(); ++c) {
            int cell = this.fontChars.indexOf(this.titleText.substring(c, c + 1).toUpperCase());
            int glyphColumn = cell % this.charsPerRow;
            int glyphRow = cell / this.charsPerRow;
            graphics.drawRegion(this.fontImage, glyphColumn * this.charWidth, glyphRow * this.charHeight, this.charWidth, this.charHeight, 0, titleX + c * this.charWidth, titleY, Graphics.TOP | Graphics.LEFT);
        }

        // scrollOffset + line stays below lineCount, because scrollOffset never exceeds lineCount
        // − visibleLines.
        for(int line = 0; line < this.visibleLines; ++line) {
            int lineX = this.textX;
            int lineY = this.textY + this.lineHeight * line;

            for(int c = 0; c < this.lines[this.scrollOffset + line].length(); ++c) {
                int cell = this.fontChars.indexOf(this.lines[this.scrollOffset + line].substring(c, c + 1).toUpperCase());
                int glyphColumn = cell % this.charsPerRow;
                int glyphRow = cell / this.charsPerRow;
                graphics.drawRegion(this.fontImage, glyphColumn * this.charWidth, glyphRow * this.charHeight, this.charWidth, this.charHeight, 0, lineX + c * this.charWidth, lineY, Graphics.TOP | Graphics.LEFT);
            }
        }

        // Arrow sprites: 40 when scrolling is possible, 50 when not
        byte upFrame = 50;
        if (this.scrollOffset > 0) {
            upFrame = 40;
        }

        byte downFrame = 50;
        // Same test the DOWN key uses, so the arrow is lit exactly when a step down is allowed.
        if (this.lineCount > (this.panelHeight - this.panelPaddingY - this.lineSpacingGap) / 15 && this.scrollOffset < this.lineCount - this.visibleLines) {
            downFrame = 40;
        }

        // The up arrow ends just left of the centre and the down arrow starts just right of it.
        graphics.drawRegion(this.menuImage, 0, upFrame, 8, 10, 0, this.centerX - this.buttonGap, this.screenHeight - 4, Graphics.BOTTOM | Graphics.RIGHT);
        graphics.drawRegion(this.menuImage, 8, downFrame, 8, 10, 0, this.centerX + this.buttonGap, this.screenHeight - 4, Graphics.BOTTOM | Graphics.LEFT);
        // Back key glyph: the same 12×8 cell panelCiz draws in this corner.
        graphics.drawRegion(this.menuImage, 2, 31, 12, 8, 0, this.screenWidth - 4, this.screenHeight - 4, Graphics.BOTTOM | Graphics.RIGHT);
    }

    protected final void keyPressed(int keyCode) {
        switch (this.getGameAction(keyCode)) {
            case Canvas.UP:
                // Scrolling up stops at the first line.
                if (this.scrollOffset > 0) {
                    --this.scrollOffset;
                    this.repaint();
                    return;
                }
                break;
            case Canvas.DOWN:
                // With 16 visible lines of 75, scrolling down stops at offset 59.
                if (this.lineCount > (this.panelHeight - this.panelPaddingY - this.lineSpacingGap) / 15 && this.scrollOffset < this.lineCount - this.visibleLines) {
                    ++this.scrollOffset;
                    this.repaint();
                    return;
                }
                break;
            case Canvas.FIRE:
                // Set before the display changes, so the hideNotify caused by the switch returns
                // without ending the application.
                this.transitioning = true;
                this.midlet.mainMenuCanvas.start();
                this.midlet.mainMenuCanvas.setFullScreenMode(true);
                Display.getDisplay(this.midlet).setCurrent(this.midlet.mainMenuCanvas);
                this.midlet.mainMenuCanvas.firstButton = this.menuOffset;
                this.midlet.mainMenuCanvas.selectionOffset = this.menuOffset;
                this.midlet.mainMenuCanvas.resuming = true;
                // The images are dropped, so loadContent must run again before this canvas is
                // painted.
                this.backgroundImage = null;
                this.fontImage = null;
                this.menuImage = null;
        }

    }

    protected final void pointerPressed(int x, int y) {
        // Key codes passed to keyPressed for areas 0, 1 and 2, which resolves them through
        // getGameAction.
        int[] keyCodes = new int[]{-1, -2, -5};
        boolean handled = false;

        // Only the three button areas are tested here; the panel, area 3, is handled below as a
        // drag start.
        for(int index = 0; index < this.hitAreas.length - 1; ++index) {
            int offset = 0;
            // The shift moves both x and y of the two arrow rectangles. For example, area 0 at
            // (106, 306) is tested as x 98 to 113 and y 298 to 315.
            if (index < 2) {
                offset = -8;
            }

            if (x >= this.hitAreas[index][0] + offset && x < this.hitAreas[index][0] + offset + this.hitAreas[index][2] && y >= this.hitAreas[index][1] + offset && y < this.hitAreas[index][1] + offset + this.hitAreas[index][3]) {
                this.keyPressed(keyCodes[index]);
                handled = true;
                break;
            }
        }

        // A press in the panel that hits no button records where a drag begins.
        if (!handled && x >= this.hitAreas[3][0] && x < this.hitAreas[3][0] + this.hitAreas[3][2] && y >= this.hitAreas[3][1] && y < this.hitAreas[3][1] + this.hitAreas[3][3]) {
            this.dragStartY = y;
        }

    }

    protected final void pointerDragged(int x, int y) {
        if (x >= this.hitAreas[3][0] && x < this.hitAreas[3][0] + this.hitAreas[3][2] && y >= this.hitAreas[3][1] && y < this.hitAreas[3][1] + this.hitAreas[3][3]) {
            ++this.dragCounter;
            // For example, 25 drag events move two lines and leave 5 counted toward the next. The
            // counter is not reset on press, so a partial count carries over between drags.
            if (this.dragCounter >= this.dragThreshold) {
                this.dragCounter = 0;
                // Direction is measured against the press point, not the last event: dragging
                // above it advances the text.
                if (y < this.dragStartY) {
                    if (this.lineCount > (this.panelHeight - this.panelPaddingY - this.lineSpacingGap) / this.lineHeight && this.scrollOffset < this.lineCount - this.visibleLines) {
                        ++this.scrollOffset;
                        this.repaint();
                    }
                } else if (this.scrollOffset > 0) {
                    --this.scrollOffset;
                    this.repaint();
                }
            }
        }

    }

    protected final void showNotify() {
        if (this.midlet.muzikdurumu) {
            try {
                // Restarts the shared player in an endless loop. If the player is null or failed,
                // the exception is swallowed and no music plays.
                this.midlet.muzikcalar.setLoopCount(-1);
                this.midlet.muzikcalar.start();
                this.midlet.muzikdurumu = true;
            } catch (Exception e) {
            }
        }

        this.repaint();
    }

    protected final void hideNotify() {
        // Any hide not marked as the return to the menu runs the same steps as cikisYap: stop and
        // close the music, save through pauseApp, and destroy the MIDlet.
        if (!this.transitioning) {
            // Set while exiting: notifyDestroyed hides this screen again before it returns.
            this.transitioning = true;
            if (this.midlet.muzikdurumu) {
                try {
                    if (this.midlet.muzikcalar.getState() != Player.CLOSED) {
                        this.midlet.muzikcalar.stop();
                        this.midlet.muzikcalar.close();
                    }

                    this.midlet.muzikcalar = null;

                    this.midlet.muzikdurumu = false;
                } catch (Exception e) {
                }
            }

            this.midlet.pauseApp();

            try {
                this.midlet.destroyApp(true);
                this.midlet.notifyDestroyed();
            } catch (Exception e) {
            }
        }

        // Cleared after every hide, so a later hide that is not a menu return ends the application
        // again.
        this.transitioning = false;
    }
}
