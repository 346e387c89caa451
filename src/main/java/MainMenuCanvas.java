/*
 * Draws a three-row icon menu on a Canvas and handles its input: up to three buttons on top, three
 * in the middle and two indented ones at the bottom, each cut from a vertical image strip. paint
 * loads the images, records each drawn button's top-left corner in buttonPositions, and prints the
 * selected button's label with a bitmap font described by midlet fields. keyPressed moves the
 * row/column selection and, on FIRE, maps it to an index 0–7 that opens a screen or exits.
 * pointerPressed turns a touch into the same selection and then calls keyPressed. showNotify and
 * hideNotify reload and free the images, and use leavingMenu to tell a switch to another screen
 * from the menu simply being hidden, which shuts the application down.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public final class MainMenuCanvas
  extends Canvas
{ private int width;
  private int height;
  /**
   * Selected cell in the grid, kept in 0..2 by paint and keyPressed; row and column together give
   * the label and action index selectionOffset + row * 3 + column.
   */
  private int column;
  private int row;
  private int previousRow;
  private int buttonWidth;
  private int buttonHeight;
  /**
   * Top-left x and y of each of the eight buttons as last drawn by paint; pointerPressed hit-tests
   * against these, so a touch before the first paint sees all zeros.
   */
  private int[][] buttonPositions;
  private boolean reloadImages;
  private boolean firstShow;
  /**
   * Set before each FIRE action switches screens, so the hideNotify that follows does not treat
   * the hide as a request to quit.
   */
  private boolean leavingMenu;
  public boolean resuming;
  private Image[] buttonImages;
  private Image background;
  private Image fontImage;
  private Image selectionImage;
  private HittiteBricks midlet = null;
  /**
   * 1 while the hidden first button shifts the top row, so that column 0 on row 0 maps to index 1;
   * paint recomputes it on every call.
   */
  public int selectionOffset;
  /**
   * Index of the first top-row button shown: 1 hides button 0, and paint sets it to 0 when
   * durdurmakaydi is "1".
   */
  public int firstButton;
  public int selectionShift;
  private int bottomRowIndent;
  private int paintCount;
  String[] labels;
  
  public MainMenuCanvas(HittiteBricks midlet)
  {
    this.width = getWidth();
    this.height = getHeight();
    this.column = 0;
    this.row = 0;
    this.previousRow = 0;
    this.firstShow = true;
    this.resuming = false;
    this.midlet = midlet;
    this.selectionOffset = 1;
    this.firstButton = this.selectionOffset;
    // One image strip per row; each strip stacks that row's button frames vertically, buttonHeight
    // pixels apart.
    this.buttonImages = new Image[3];
    this.selectionShift = 27;
    this.bottomRowIndent = 27;
    this.labels = new String[8];
    this.labels[0] = "QRPEPMHJT]";
    this.labels[1] = "OPCA{ JDRA";
    this.labels[2] = "OASTRPKLJ";
    this.labels[3] = "QPNP[|";
    this.labels[4] = "PB JDRF";
    this.labels[5] = "C_KTJ";
    this.labels[6] = "RFLPRE_";
    this.labels[7] = "IAM SMAC_";
    // Eight slots: indices 0–2 top row, 3–5 middle row, 6–7 bottom row, matching the action index
    // used on FIRE.
    this.buttonPositions = new int[8][2];
    this.buttonWidth = 48;
    this.buttonHeight = 48;
  }
  
  /**
   * Prepares a fresh show: images are reloaded on the next paint and the paint counter restarts.
   */
  public final void start()
  {
    this.leavingMenu = false;
    this.reloadImages = true;
    this.paintCount = 0;
    repaint();
  }
  
  public final void paint(Graphics graphics)
  {
    if (this.midlet.durdurmakaydi.equals("1"))
    {
      this.firstButton = 0;
      this.selectionOffset = 0;
      this.selectionShift = 0;
    }
    // Size is re-read on every paint because it can differ from the size seen in the constructor,
    // for example after full-screen mode is switched on.
    this.width = getWidth();
    this.height = getHeight();
    if (this.column > 2) {
      this.column = 2;
    }
    if (this.column < 0) {
      this.column = 0;
    }
    // Centres a block of three buttons with two 10-pixel gaps: the block is 3 * 48 + 20 = 164
    // pixels wide, so on a 240-pixel screen left is 38.
    int left = (this.width - (this.buttonWidth * 3 + 20)) / 2;
    graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
    graphics.setColor(0, 0, 0);
    if (this.reloadImages)
    {
      try
      {
        this.buttonImages[0] = Image.createImage("/resimler/menutuslari00.png");
        this.buttonImages[1] = Image.createImage("/resimler/menutuslari01.png");
        this.buttonImages[2] = Image.createImage("/resimler/menutuslari02.png");
        this.selectionImage = Image.createImage("/resimler/menu_tus_arkaplan.png");
        this.background = Image.createImage(this.midlet.arkaplanresmi);
        this.fontImage = Image.createImage(this.midlet.font2resmi);
      }
      catch (IOException e)
      {
        Alert alert = new Alert("Error:", "Can't open image file.(1)", null, null);
        alert.setTimeout(Alert.FOREVER);
        Display.getDisplay(this.midlet).setCurrent(alert);
        // Nothing can be drawn without the images.
        return;
      }
      // Cleared only after all six loads succeed, so a failed load is retried on the next paint.
      this.reloadImages = false;
    }
    int textY = this.height - 8;
    // Fills the screen black, which is the colour set just above, before the tiles are drawn.
    graphics.fillRect(0, 0, this.width, this.height);
    // tile the background over the whole screen
    for (int tileX = 0; tileX < this.width / this.background.getWidth() + 1; tileX++) {
      for (int tileY = 0; tileY < this.height / this.background.getHeight() + 1; tileY++) {
        graphics.drawImage(this.background, tileX * this.background.getWidth(), tileY * this.background.getHeight(), Graphics.TOP | Graphics.LEFT);
      }
    }
    this.paintCount += 1;
    if (!this.firstShow) {
      this.selectionOffset = 0;
    }
    // On the first paint after start or a non-resuming show, resuming is cleared; from the second
    // paint on, firstShow is cleared.
    if (this.paintCount < 2) {
      this.resuming = false;
    }
    if (this.paintCount > 1)
    {
      this.reloadImages = false;
      this.firstShow = false;
    }
    this.selectionOffset = 0;
    this.selectionShift = 0;
    // without the first button the top row is centred and the selection shifted by half a button
    if ((this.firstButton == 1) && (this.row == 0))
    {
      // Half a button pitch: (48 + 10) / 2 = 29. With left 38 and column 0, the frame is drawn at
      // 38 + 29 - 1 = 66, one pixel left of the first shown button at 67.
      this.selectionShift = ((this.buttonWidth + 10) / 2);
      this.selectionOffset = this.firstButton;
    }
    int indent = 0;
    if (this.row == 2) {
      indent = this.bottomRowIndent;
    }
    // The frame is drawn one pixel up and left of its button; the row pitch is 48 + 15 = 63
    // pixels, starting 10 pixels from the top.
    graphics.drawImage(this.selectionImage, left + this.column * (this.buttonWidth + 10) + this.selectionOffset * this.selectionShift + indent - 1, 10 + this.row * (this.buttonHeight + 15) - 1, Graphics.TOP | Graphics.LEFT);
    for (int button = this.firstButton; button < 3; button++)
    {
      // With firstButton 1, buttons 1 and 2 are placed from left plus half a pitch, so two buttons
      // sit centred under the three-button width: with left 38, at x 67 and 125.
      int x = left + (button - this.firstButton) * (this.buttonWidth + 10) + this.firstButton * (this.buttonWidth + 10) / 2;
      this.buttonPositions[button][0] = x;
      this.buttonPositions[button][1] = 10;
      // Frame number button of strip 0 is cut out at y = button * 48; the other rows do the same
      // with their own strips.
      graphics.drawRegion(this.buttonImages[0], 0, button * this.buttonHeight, this.buttonWidth, this.buttonHeight, 0, x, 10, Graphics.TOP | Graphics.LEFT);
    }
    for (int button = 0; button < 3; button++)
    {
      int x = left + button * (this.buttonWidth + 10);
      int y = 10 + this.buttonHeight + 15;
      this.buttonPositions[(button + 3)][0] = x;
      this.buttonPositions[(button + 3)][1] = y;
      graphics.drawRegion(this.buttonImages[1], 0, button * this.buttonHeight, this.buttonWidth, this.buttonHeight, 0, x, y, Graphics.TOP | Graphics.LEFT);
    }
    for (int button = 0; button < 2; button++)
    {
      // The bottom row has two buttons, moved right by bottomRowIndent, 27 pixels, so they sit
      // roughly centred under the three above.
      int x = left + button * (this.buttonWidth + 10) + this.bottomRowIndent;
      int y = 10 + 2 * (this.buttonHeight + 15);
      this.buttonPositions[(button + 6)][0] = x;
      this.buttonPositions[(button + 6)][1] = y;
      graphics.drawRegion(this.buttonImages[2], 0, button * this.buttonHeight, this.buttonWidth, this.buttonHeight, 0, x, y, Graphics.TOP | Graphics.LEFT);
    }
    // Same index formula as FIRE: with firstButton 1, row 0 and column 0, selectionOffset is 1 and
    // the label of button 1 is shown.
    String label = this.labels[(this.selectionOffset + this.row * 3 + this.column)];
    // Centres the label assuming every glyph is font2genisligi wide: 7 characters of 8 pixels on a
    // 240-pixel screen start at x 92.
    int textX = (this.width - label.length() * this.midlet.font2genisligi) / 2;
    int baseline = textY + 4;
    // draw the label of the selected button with the bitmap font
    for (int charIndex = 0; charIndex < label.length(); charIndex++)
    {
      // Each character is uppercased and looked up in font2harfleri, so label characters must
      // occur there for a glyph to be found.
      int glyph = this.midlet.font2harfleri.indexOf(label.substring(charIndex, charIndex + 1).toUpperCase());
      // The glyph index is split into a cell of the font sheet: with font2satirindakiharfadedi 10,
      // glyph 23 is column 3, row 2.
      int glyphColumn = glyph % this.midlet.font2satirindakiharfadedi;
      int glyphRow = glyph / this.midlet.font2satirindakiharfadedi;
      // The text sits on the baseline four pixels below textY.
      graphics.drawRegion(this.fontImage, glyphColumn * this.midlet.font2genisligi, glyphRow * this.midlet.font2yuksekligi, this.midlet.font2genisligi, this.midlet.font2yuksekligi, 0, textX + charIndex * this.midlet.font2genisligi, baseline, Graphics.BOTTOM | Graphics.LEFT);
    }
  }
  
  protected final void keyPressed(int keyCode)
  {
    // Game actions are taken from the key code first; the soft-key checks below can override that
    // result.
    int gameAction = getGameAction(keyCode);
    // The left soft key and '*' act as FIRE.
    if ((keyCode == this.midlet.solSoftTusu) || (keyCode == Canvas.KEY_STAR)) {
      gameAction = Canvas.FIRE;
    }
    // The right soft key and '#' stop the music and exit at once.
    if ((keyCode == this.midlet.sagSoftTusu) || (keyCode == Canvas.KEY_POUND))
    {
      if (this.midlet.muzikdurumu) {
        try
        {
          // Stop and close run only on a player that is not yet closed.
          if (this.midlet.muzikcalar.getState() != Player.CLOSED)
          {
            this.midlet.muzikcalar.stop();
            this.midlet.muzikcalar.close();
          }
          // The player reference is always cleared, even when it is already closed and no stop or
          // close runs.
          this.midlet.muzikcalar = null;
          this.midlet.muzikdurumu = false;
        }
        catch (Exception e) {}
      }
      try
      {
        this.midlet.destroyApp(false);
        this.midlet.notifyDestroyed();
      }
      catch (Exception e) {}
    }
    else
    {
      switch (gameAction)
      {
      // Moving up to the top row while the first button is hidden clamps the column to 1, the last
      // of its two buttons.
      case Canvas.UP: 
        this.previousRow = this.row;
        this.row -= 1;
        if (this.row < 0) {
          this.row = 0;
        }
        if ((this.row == 0) && (this.firstButton == 1) && (this.column > 1)) {
          this.column = 1;
        }
        repaint();
        break;
      case Canvas.LEFT: 
        this.previousRow = this.row;
        this.column -= 1;
        if (this.column < 0) {
          this.column = 0;
        }
        repaint();
        break;
      // Column is clamped to 2, then to 1 on the two-button top and bottom rows.
      case Canvas.RIGHT: 
        this.previousRow = this.row;
        this.column += 1;
        if (this.column > 2) {
          this.column = 2;
        }
        if ((this.row == 0) && (this.firstButton == 1) && (this.column > 1)) {
          this.column = 1;
        }
        if ((this.row == 2) && (this.bottomRowIndent > 0) && (this.column > 1)) {
          this.column = 1;
        }
        repaint();
        break;
      case Canvas.DOWN: 
        this.previousRow = this.row;
        this.row += 1;
        if (this.row > 2) {
          this.row = 2;
        }
        if ((this.row == 0) && (this.firstButton == 1) && (this.column > 1)) {
          this.column = 1;
        } else if ((this.row == 2) && (this.column > 1) && (this.bottomRowIndent > 0)) {
          this.column = 1;
        }
        repaint();
        break;
      case Canvas.FIRE: 
        // Each index opens one screen: a new instance is stored in the midlet, marked full-screen,
        // made current and then started. leavingMenu is set first so the resulting hideNotify does
        // not quit.
        if (this.selectionOffset + this.row * 3 + this.column == 0)
        {
          this.leavingMenu = true;
          this.midlet.gameCanvas = new GameCanvas2(this.midlet);
          this.midlet.gameCanvas.fromMenu = true;
          // durdurulanetap must hold a decimal integer, otherwise Integer.parseInt throws
          // NumberFormatException.
          this.midlet.gameCanvas.startLevel = Integer.parseInt(this.midlet.durdurulanetap);
          this.midlet.gameCanvas.setFullScreenMode(true);
          Display.getDisplay(this.midlet).setCurrent(this.midlet.gameCanvas);
          this.midlet.gameCanvas.start();
          this.previousRow = this.row;
          this.firstShow = true;
        }
        if (this.selectionOffset + this.row * 3 + this.column == 1)
        {
          this.leavingMenu = true;
          this.midlet.newGameCanvas = new MenuCanvas4(this.midlet);
          this.midlet.newGameCanvas.startRequested = true;
          this.midlet.newGameCanvas.setFullScreenMode(true);
          Display.getDisplay(this.midlet).setCurrent(this.midlet.newGameCanvas);
          this.midlet.newGameCanvas.initialize();
          this.previousRow = this.row;
          this.firstShow = true;
        }
        if (this.selectionOffset + this.row * 3 + this.column == 2)
        {
          this.leavingMenu = true;
          this.midlet.topRightScreen = new MenuScreenTopRight(this.midlet);
          // menuOffset passes on whether the first button is hidden.
          this.midlet.topRightScreen.menuOffset = this.firstButton;
          this.midlet.topRightScreen.setFullScreenMode(true);
          Display.getDisplay(this.midlet).setCurrent(this.midlet.topRightScreen);
          this.midlet.topRightScreen.start();
          this.previousRow = this.row;
          this.firstShow = true;
        }
        if (this.selectionOffset + this.row * 3 + this.column == 3)
        {
          this.leavingMenu = true;
          this.midlet.textCanvas = new MenuCanvas(this.midlet);
          this.midlet.textCanvas.menuOffset = this.firstButton;
          this.midlet.textCanvas.setFullScreenMode(true);
          Display.getDisplay(this.midlet).setCurrent(this.midlet.textCanvas);
          this.midlet.textCanvas.loadContent();
          this.previousRow = this.row;
          this.firstShow = true;
        }
        if (this.selectionOffset + this.row * 3 + this.column == 4)
        {
          this.leavingMenu = true;
          this.midlet.creditsCanvas = new CreditsCanvas(this.midlet);
          this.midlet.creditsCanvas.menuOffset = this.firstButton;
          this.midlet.creditsCanvas.setFullScreenMode(true);
          Display.getDisplay(this.midlet).setCurrent(this.midlet.creditsCanvas);
          this.midlet.creditsCanvas.start();
          this.previousRow = this.row;
          this.firstShow = true;
        }
        // Index 5 stops the music without checking muzikdurumu; any exception, including one from
        // a null player, is caught so pauseApp and the shutdown still run.
        if (this.selectionOffset + this.row * 3 + this.column == 5)
        {
          this.leavingMenu = true;
          this.firstShow = true;
          try
          {
            if (this.midlet.muzikcalar.getState() != Player.CLOSED)
            {
              this.midlet.muzikcalar.stop();
              this.midlet.muzikcalar.close();
            }
            this.midlet.muzikcalar = null;
            this.midlet.muzikdurumu = false;
          }
          catch (Exception e) {}
          this.midlet.pauseApp();
          try
          {
            this.midlet.destroyApp(true);
            this.midlet.notifyDestroyed();
          }
          catch (Exception e) {}
        }
        if (this.selectionOffset + this.row * 3 + this.column == 6)
        {
          this.leavingMenu = true;
          this.midlet.recordsCanvas = new ScoreCanvas(this.midlet);
          this.midlet.recordsCanvas.menuOffset = this.firstButton;
          this.midlet.recordsCanvas.fromMenu = true;
          this.midlet.recordsCanvas.setFullScreenMode(true);
          Display.getDisplay(this.midlet).setCurrent(this.midlet.recordsCanvas);
          this.midlet.recordsCanvas.reset();
          this.previousRow = this.row;
          this.firstShow = true;
        }
        if (this.selectionOffset + this.row * 3 + this.column == 7)
        {
          this.leavingMenu = true;
          this.midlet.hallOfFameCanvas = new HighScoreCanvas(this.midlet);
          this.midlet.hallOfFameCanvas.menuOffset = this.firstButton;
          this.midlet.hallOfFameCanvas.setFullScreenMode(true);
          Display.getDisplay(this.midlet).setCurrent(this.midlet.hallOfFameCanvas);
          this.midlet.hallOfFameCanvas.start();
          this.previousRow = this.row;
          this.firstShow = true;
        }
        break;
      default: 
        break;
      }
    }
  }
  
  protected final void pointerPressed(int x, int y)
  {
    int touched = -1;
    // Scans from firstButton to the last slot and stops at the first button whose interior holds
    // the point; the edges themselves do not count.
    for (int button = this.firstButton; button < this.buttonPositions.length; button++) {
      if ((y > this.buttonPositions[button][1]) && (y < this.buttonPositions[button][1] + this.buttonHeight) && (x > this.buttonPositions[button][0]) && (x < this.buttonPositions[button][0] + this.buttonWidth))
      {
        touched = button;
        break;
      }
    }
    if ((touched != -1) && ((this.firstButton != 1) || (touched != 0)))
    {
      // The touched slot is turned back into a row and column: slot 4 gives row 1, column 1. On a
      // top row starting at button 1, slot 2 gives column 2, which becomes column 1 with
      // selectionOffset 1, so the index is still 2.
      this.column = (touched % 3);
      this.row = (touched / 3);
      this.selectionOffset = 0;
      if ((this.row == 0) && (this.firstButton == 1))
      {
        this.selectionOffset = 1;
        this.column -= 1;
      }
      // Reuses the key handler so a touch runs exactly the FIRE branch code for the selection set
      // just above.
      keyPressed(-5);
    }
  }
  
  protected final void showNotify()
  {
    // A stopped player restarts only when returning to a resumed menu.
    if ((this.resuming) && (this.midlet.muzikdurumu) && (this.midlet.muzikcalar != null) && (this.midlet.muzikcalar.getState() == Player.PREFETCHED)) {
      try
      {
        // A loop count of -1 makes the player repeat indefinitely.
        this.midlet.muzikcalar.setLoopCount(-1);
        this.midlet.muzikcalar.start();
      }
      catch (Exception e) {}
    }
    // A non-resuming show resets the paint state and sets reloadImages, because hideNotify
    // released every image.
    if (!this.resuming)
    {
      this.previousRow = this.row;
      this.reloadImages = true;
      this.firstShow = true;
      this.paintCount = 0;
      if (this.midlet.muzikdurumu) {
        try
        {
          this.midlet.muzikcalar.setLoopCount(-1);
          this.midlet.muzikcalar.start();
          this.midlet.muzikdurumu = true;
        }
        catch (Exception e) {}
      }
      repaint();
    }
    // Drops the midlet's references to every sub-screen; each FIRE action builds a new instance
    // anyway.
    this.midlet.onlineCanvas = null;
    this.midlet.recordsCanvas = null;
    this.midlet.topRightScreen = null;
    this.midlet.newGameCanvas = null;
    this.midlet.gameCanvas = null;
    this.midlet.creditsCanvas = null;
    this.midlet.hallOfFameCanvas = null;
    this.midlet.textCanvas = null;
  }
  
  protected final void hideNotify()
  {
    // Images are released on every hide and loaded again by paint once reloadImages is set.
    this.background = null;
    this.buttonImages[0] = null;
    this.buttonImages[1] = null;
    this.buttonImages[2] = null;
    this.selectionImage = null;
    this.fontImage = null;
    // hidden without opening another screen: shut the application down
    if (!this.leavingMenu)
    {
      // Set while exiting: notifyDestroyed hides this screen again before it returns.
      this.leavingMenu = true;
      if (this.midlet.muzikdurumu) {
        try
        {
          if (this.midlet.muzikcalar.getState() != Player.CLOSED)
          {
            this.midlet.muzikcalar.stop();
            this.midlet.muzikcalar.close();
          }
          this.midlet.muzikcalar = null;
          this.midlet.muzikdurumu = false;
        }
        catch (Exception e) {}
      }
      // Same shutdown as menu index 5: music stopped if on, then pauseApp, destroyApp(true) and
      // notifyDestroyed.
      this.midlet.pauseApp();
      try
      {
        this.midlet.destroyApp(true);
        this.midlet.notifyDestroyed();
      }
      catch (Exception e) {}
    }
    // Cleared on every hide, so the next hide quits unless another FIRE action sets it again
    // first.
    this.leavingMenu = false;
  }
}
