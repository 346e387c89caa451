/**
 * Starts the sending of the score table on its own thread.
 */
final class SkorGonder implements Runnable {

	private final MenuCanvas3 canvas;

	SkorGonder(final MenuCanvas3 canvas) {
		// Holds only the canvas; all the work is MenuCanvas3.startItemTask.
		this.canvas = canvas;
	}

	public final void run() {
		MenuCanvas3.startItemTask(canvas);
	}
}
