/*
 * Keeps the score canvas, gives it a new Timer, and schedules a RepaintTask every second after a
 * one-second delay.
 */
import java.util.Timer;

public final class CanvasTask 
{
    private final ScoreCanvas canvas;

    public CanvasTask(ScoreCanvas canvas) 
    {
        this.canvas = canvas;
        this.canvas.timer = new Timer();
        this.canvas.timer.schedule(new RepaintTask(this), 1000, 1000);
    }

    static ScoreCanvas getCanvas(CanvasTask task) 
    {
        return task.canvas;
    }
}
