/*
 * Runnable that opens the edit fragment for one item through that item's listener, which is cast
 * to EditPhotoFragment; without a listener it does nothing.
 */
package app.collage.item;

import app.editor.fragment.EditPhotoFragment;

public class ItemNotifier implements Runnable {
    public final CollageItem item;

    public ItemNotifier(ItemList itemList, CollageItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        if (item.listener != null) {
            ((EditPhotoFragment) item.listener).showEditFragment(item, true);
        }
    }
}
