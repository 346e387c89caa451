import java.util.Timer;
import java.util.TimerTask;

/**
 * One step of MenuCanvas4's text reveal: a group's upper lines appear one by one, then its lower
 * lines, then after a pause the next group, starting over after the last. MenuCanvas4.paint makes
 * a new one for every paint; each repaints the canvas once and lets its timer thread end.
 */
final class MenuAnimator extends TimerTask {

	// Steps a shown group stays before the next one.
	private static final int PAUSE_STEPS = 6;

	private final MenuCanvas4 canvas;

	MenuAnimator(MenuCanvas4 canvas) {
		this.canvas = canvas;
		// One step runs 300 ms after each paint.
		MenuCanvas4.setTimer(canvas, new Timer()).schedule(this, 300);
	}

	public final void run() {
		int[][] ranges = MenuCanvas4.getMenuRanges(canvas);
		int group = MenuCanvas4.getSelectedIndex(canvas);
		int upper = MenuCanvas4.getSubItemCount(canvas);
		int lower = MenuCanvas4.getDetailVisible(canvas);
		int pause = MenuCanvas4.getStepCounter(canvas);
		// A negative group means nothing is shown yet, so the reveal starts with group 0's first
		// line.
		if (group < 0) {
			group = 0;
			upper = 1;
		} else if (upper < ranges[group][1]) {
			upper++;
		} else if (lower == 0 && ranges[group][2] > 0) {
			// All the lower lines come in one step.
			lower = 1;
		} else if (++pause >= PAUSE_STEPS) {
			group = (group + 1) % ranges.length;
			upper = 1;
			lower = 0;
			pause = 0;
		}
		MenuCanvas4.setReveal(canvas, group, upper, lower, pause);
		// Taken before the repaint, whose paint sets the next step's timer.
		Timer timer = MenuCanvas4.getTimer(canvas);
		canvas.repaint();
		timer.cancel();
	}
}
