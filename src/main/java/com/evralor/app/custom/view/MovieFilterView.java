/*
 * Horizontal picker of Effect items. Each row shows a center-cropped, rounded image that Glide
 * loads from the effect's id, the effect's name, and a check mark on the row whose position equals
 * checkIndex. onFinishInflate builds the adapter and attaches it to the child RecyclerView. If
 * setItemList runs before that, it only fills itemList, and the rows appear once the adapter is
 * attached. Row clicks go to a FilterClickListener, and hide slides the whole panel out of view.
 */
package com.evralor.app.custom.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Effect;
import app.ui.helper.ViewHelper;
import app.view.click.FilterClickListener;
import app.widget.MarginItemDecoration;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.slideshow.photomovie.videomaker.R;

import java.util.ArrayList;
import java.util.List;

public class MovieFilterView extends FrameLayout
{

    /**
     * Set only through setFilterCallback. FilterCallback declares no methods, so nothing is called
     * on it in this view.
     */
    public FilterCallback filterCallback;



    /**
     * Null until onFinishInflate runs, which is why setItemList checks it before notifying.
     */
    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * Built once in onFinishInflate and applied to every row's image request.
     */
    public RequestOptions requestOptions;
    /**
     * Owned by this view: setItemList copies entries into it rather than keeping the caller's
     * list, so later edits to that list don't appear until setItemList is called again.
     */
    public List<Effect> itemList = new ArrayList<>();
    /**
     * Position of the row whose im_check is visible. It starts at 0, so the first row is checked,
     * and a value outside 0..size-1 checks no row.
     */
    public int checkIndex = 0;


    public void setItemList(List<Effect> list){
        // A null list is ignored and the current items stay; an empty list clears the strip.
        if (list == null) {
            return;
        }
        itemList.clear();
        itemList.addAll(list);

        // notifyDataSetChanged rebinds every row, and that rebinding is also what moves the check
        // mark after setCheckIndex.
        if(adapter!=null) adapter.notifyDataSetChanged();
    }
    public MovieFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fades to alpha 0 over 400 ms while sliding down by the view's height at call time, then sets
     * GONE, but only in onAnimationEnd, so a cancelled animation leaves the view visible part-way.
     * Alpha and translationY are not restored, so showing the view again needs them reset along
     * with visibility.
     */
    public void hide(){
        animate().setDuration(400).alpha(0).translationY(getHeight()).setListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

        }).start();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain a RecyclerView with id recyclerview; otherwise
        // setAdapter below fails on null.
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        // CenterCrop runs before RoundedCorners, so the 20 px corners are cut on the already
        // cropped image.
        requestOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20));
        adapter = new FilterAdapter()
        {
            @Override
            public int getItemCount() {
                return itemList.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = ViewHelper.inflateView(parent, R.layout.item_filter, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ImageView imageView = holder.itemView.findViewById(R.id.im_filter);
                TextView textView = holder.itemView.findViewById(R.id.tv_filter);
                ImageView imageCheck = holder.itemView.findViewById(R.id.im_check);
                Effect effect = itemList.get(position);
                RequestBuilder<Drawable> requestBuilder = Glide.with(MovieFilterView.this.getContext()).asDrawable().load(effect.id)
                        .apply(requestOptions);

                requestBuilder.listener(new RequestListener<Drawable>(){
                    // Both callbacks return false, so Glide still delivers the image or the error
                    // to the target itself.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });

                requestBuilder.into(imageView);
                textView.setText(effect.name);

                // Only the row at checkIndex shows the mark; every other bound row hides it, so
                // recycled rows don't keep a stale check.
                imageCheck.setVisibility(checkIndex == position ? VISIBLE : GONE);

                // The listener gets the adapter, whose filterView field leads back here, along
                // with the position and Effect fixed at bind time.
                holder.itemView.setOnClickListener(new FilterClickListener(this, position, effect));
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
        int margin = getResources().getDimensionPixelSize(R.dimen._10sdp);
        recyclerView.addItemDecoration(new MarginItemDecoration(margin));
    }

    public void setFilterCallback(FilterCallback filterCallback) {
        this.filterCallback = filterCallback;
    }

    /**
     * Does not rebind: the check mark moves only after rows are bound again, for example through
     * setItemList.
     */
    public void setCheckIndex(int index) {
        this.checkIndex = index;
    }

    public interface FilterCallback
    {
    }


    /** The list's adapter; its rows' click listeners reach this view through it. */
    public abstract class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final MovieFilterView filterView = MovieFilterView.this;
    }
}
