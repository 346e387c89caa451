/**
 * Asks the game's server for an account for the entered user id.
 */
final class UIDveTokenGetir implements Runnable {

	private final MenuCanvas3 canvas;

	UIDveTokenGetir(final MenuCanvas3 canvas) {
		// Holds only the canvas; all the work is MenuCanvas3.requestUserName.
		this.canvas = canvas;
	}

	public final void run() {
		MenuCanvas3.requestUserName(canvas);
	}
}
