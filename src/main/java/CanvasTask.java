import java.util.Timer;

public final class CanvasTask 
{
    private final ScoreCanvas midlet;

    public CanvasTask(ScoreCanvas midlet) 
    {
        this.midlet = midlet;
        this.midlet.timer = new Timer();
        this.midlet.timer.schedule(new RepaintTask(this), 1000, 1000);
    }

    static ScoreCanvas getCanvas(CanvasTask task) 
    {
        return task.midlet;
    }
}
