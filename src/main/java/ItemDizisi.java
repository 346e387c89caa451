/**
 * Sends the stored score table to the game's server, then returns to the records.
 */
final class ItemDizisi implements Runnable {

	private final MenuCanvas3 canvas;

	ItemDizisi(final MenuCanvas3 canvas) {
		this.canvas = canvas;
	}

	/**
	 * The upload and the return to the records both happen in MenuCanvas3.sendRecords.
	 */
	public final void run() {
		MenuCanvas3.sendRecords(canvas);
	}
}
