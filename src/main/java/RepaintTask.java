/*
 * Timer-driven redraw: each run makes the canvas held by a CanvasTask repaint and paint at once.
 */
import java.util.TimerTask;

final class RepaintTask extends TimerTask {

	private final CanvasTask canvasTask;

	RepaintTask(CanvasTask canvastask) {
		canvasTask = canvastask;
	}

	public final void run() {
		CanvasTask.getCanvas(canvasTask).repaint();
		// Blocks until the queued repaint has been painted, rather than leaving it pending.
		CanvasTask.getCanvas(canvasTask).serviceRepaints();
	}

}
