/**
 * Loads high-score records for the owning HighScoreCanvas when run, discards any Exception from
 * loading, then asks that canvas to redraw.
 */
final class BackgroundRunner implements Runnable {

	private final HighScoreCanvas owner;

	BackgroundRunner(final HighScoreCanvas owner) {
		this.owner = owner;
	}

	// Thread'de calisan metot
	public final void run() {
		
		try { 
			
			HighScoreCanvas.loadRecords(owner);
		} catch( Exception e ) {}
		// Reached after a failed load too, so the canvas still repaints.
		HighScoreCanvas.redraw( owner );
	}
}
