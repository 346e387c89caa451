import java.util.Timer;
import java.util.TimerTask;

/**
 * One frame of the score table's count-up: repaints the canvas once, then lets its timer thread
 * end. GameCanvas.paint makes a new one for every frame up to the frame limit.
 */
final class GameTimer extends TimerTask {

	private final GameCanvas canvas;

	/**
	 * A frame limit of 30 gives 100 ms a frame; the limit must be above zero.
	 */
	GameTimer(GameCanvas canvas) {
		this.canvas = canvas;
		// The frame limit of frames takes about three seconds.
		GameCanvas.setTimer(canvas, new Timer()).schedule(this, 3000 / GameCanvas.getFrameLimit(canvas));
	}

	public final void run() {
		// Taken before the repaint, whose paint sets the next frame's timer.
		Timer timer = GameCanvas.getTimer(canvas);
		canvas.repaint();
		// Ends only this frame's timer; the next frame's timer is a new one.
		timer.cancel();
	}
}
