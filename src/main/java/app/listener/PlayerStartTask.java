package app.listener;

/**
 * Calls start() on the activity's movieMaker; PrepareListener posts it to the UI thread.
 */
public final class PlayerStartTask implements Runnable {
    public final PrepareListener outer;
    public PlayerStartTask(PrepareListener l){ outer=l; }
    @Override public void run(){ outer.activity.movieMaker.start(); }
}
