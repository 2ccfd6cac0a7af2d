/*
 * Wraps a list of photo tasks in play order; size and get pass straight through to the list it was
 * given, which is kept as is rather than copied.
 */
package app.video.engine.image;

import java.util.List;

/**
 * The photos of a sequence, in playing order.
 */
public class ImageTaskList {

    public final List<BitmapTask> tasks;

    public ImageTaskList(List<BitmapTask> tasks) {
        this.tasks = tasks;
    }

    public int size() {
        return tasks.size();
    }

    public BitmapTask get(int index) {
        return tasks.get(index);
    }
}
