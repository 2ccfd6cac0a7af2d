/*
 * Horizontal picker of frame images whose items are Integer values. Each row is loaded through
 * Glide with the same center-crop and 20 px rounded corners, and a check mark appears on the row
 * at checkIndex. Row 0 is special: its image is always the bg_0 drawable whatever the first item
 * holds, while its click listener still receives that item's value. onFinishInflate creates the
 * adapter and attaches it to the child RecyclerView. The item list, check index and hide behave as
 * in the other strips.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.helper.ViewHelper;
import app.view.click.FrameClickListener;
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

public class MovieFrameView extends FrameLayout
{

    public FrameCallback frameCallback;

    /**
     * Null until onFinishInflate; setItemList only notifies once it exists.
     */
    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    public RequestOptions requestOptions;
    /**
     * Each value is passed to Glide's load(Integer), which treats it as an Android resource id.
     * The value at index 0 is never drawn; it is only handed to row 0's click listener.
     */
    public List<Integer> itemList = new ArrayList<>();
    /**
     * Row whose im_check_1 is visible. The default of 0 checks the bg_0 row.
     */
    public int checkIndex = 0;

    public MovieFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Null is ignored and the old items stay; otherwise the entries are copied in and rows rebind
     * if the adapter exists.
     */
    public void setItemList(List<Integer> list){
        if (list == null) {
            return;
        }
        itemList.clear();
        itemList.addAll(list);

        if(adapter!=null) adapter.notifyDataSetChanged();
    }
    /**
     * getHeight() is read when hide is called, so before the first layout it is 0 and the view
     * only fades without sliding. GONE is set only when the 400 ms animation ends normally.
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
        // Requires a child RecyclerView with id recyclerview in the inflated layout.
        RecyclerView recyclerView = this.findViewById(R.id.recyclerview);

        // Crop first, then round, so the corners follow the cropped bounds.
        requestOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20));
        adapter = new FrameAdapter()
        {
            @Override
            public int getItemCount() {
                return itemList.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = ViewHelper.inflateView(parent, R.layout.item_frame, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ImageView imageView = holder.itemView.findViewById(R.id.im_frame);
                ImageView imageCheck = holder.itemView.findViewById(R.id.im_check_1);
                // Unboxed here, so a null entry in itemList throws a NullPointerException while
                // binding.
                int res = itemList.get(position);

                RequestBuilder<Drawable> requestBuilder;
                // Example: with items [a, b, c], row 0 shows bg_0 but its click reports a, while
                // rows 1 and 2 load b and c.
                if (position == 0)
                {
                    Drawable drawable = getResources().getDrawable(R.drawable.bg_0);
                    RequestBuilder<Drawable> drawableBuilder = Glide.with(MovieFrameView.this.getContext()).asDrawable();
                    // the drawable is set directly as the request's model
                    drawableBuilder = drawableBuilder.load(drawable);
                    // load(Drawable) applies a no-disk-cache option ahead of the shared
                    // requestOptions, and no other row gets it.
                    requestBuilder = drawableBuilder.apply(requestOptions);
                    requestBuilder.listener(new RequestListener<Drawable>(){
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    });
                }
                else
                {
                    // Integer model: res is loaded as a resource id and cropped and rounded the
                    // same way as row 0.
                    requestBuilder = Glide.with(MovieFrameView.this.getContext()).asDrawable().load(res)
                            .apply(requestOptions);
                    requestBuilder.thumbnail(0.5f);
                    requestBuilder.listener(new RequestListener<Drawable>(){
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    });
                }

                requestBuilder.into(imageView);
                // Every bound row sets the mark either way, so recycled views don't carry a
                // previous row's check.
                imageCheck.setVisibility(checkIndex == position ? VISIBLE : GONE);

                // The listener gets the adapter, whose frameView leads back here, plus the
                // bind-time position and res. For row 0, res is the first list value, not bg_0.
                holder.itemView.setOnClickListener(new FrameClickListener(this, position, res));
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
        int margin = getResources().getDimensionPixelSize(R.dimen._10sdp);
        recyclerView.addItemDecoration(new MarginItemDecoration(margin));
    }

    public void setFrameCallback(FrameCallback frameCallback) {
        this.frameCallback = frameCallback;
    }

    /**
     * Only stores the index; rows show the change the next time they are bound.
     */
    public void setCheckIndex(int index) {
        checkIndex = index;
    }

    public interface FrameCallback
    {
    }


    /** The list's adapter; its rows' click listeners reach this view through it. */
    public abstract class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final MovieFrameView frameView = MovieFrameView.this;
    }
}
