package app.listener;

/**
 * Calls start() on the activity's movieMaker; PrepareListener posts it to the UI thread.
 */
public final class PlayerStartTask implements Runnable {
    public final PrepareListener prepareListener;
    public PlayerStartTask(PrepareListener l){ prepareListener=l; }
    @Override public void run(){ prepareListener.activity.movieMaker.start(); }
}
