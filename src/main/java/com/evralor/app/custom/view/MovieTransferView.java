/*
 * Strip of transition choices backed by itemList. onFinishInflate attaches an adapter to the child
 * RecyclerView that binds each TransitionItem's name and icon directly, without Glide, and gives
 * each row a TransferClickListener. setItemList copies items in and refreshes the rows,
 * setCheckIndex only records the checked position, and hide slides the panel out.
 */
package com.evralor.app.custom.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.TransitionItem;
import app.ui.helper.ViewHelper;
import app.view.click.TransferClickListener;
import app.widget.MarginItemDecoration;

import com.slideshow.photomovie.videomaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of TransitionItem items, showing each item's icon and name, with a check mark on
 * the item at checkIndex.
 */
public class MovieTransferView extends FrameLayout
{

    public TransferCallback transferCallback;

    /**
     * Raw adapter type, null until onFinishInflate, so setItemList called before inflation only
     * fills itemList.
     */
    public RecyclerView.Adapter adapter;
    public List<TransitionItem> itemList = new ArrayList<>();
    /**
     * Defaults to 0, so the first transition starts checked; an index outside the list checks
     * none.
     */
    public int checkIndex = 0;
    /**
     * Kept as a field, assigned in onFinishInflate from the child with id recyclerview, and null
     * before that.
     */
    public RecyclerView recyclerView;

    public void setItemList(List<TransitionItem> list){
        // A null list is ignored and the current items stay; an empty one clears the strip.
        if (list == null) {
            return;
        }
        itemList.clear();
        itemList.addAll(list);

        if(adapter!=null) adapter.notifyDataSetChanged();
    }
    public MovieTransferView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Same 400 ms fade-and-slide; GONE is set only when the animation ends normally, and alpha and
     * translation are not reset.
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
        recyclerView = findViewById(R.id.recyclerview);
        adapter = new TransferAdapter()
        {

            @Override
            public int getItemCount() {
                return itemList.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = ViewHelper.inflateView(parent, R.layout.item_transition, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                AppCompatImageView imageView = holder.itemView.findViewById(R.id.im_transition);
                TextView textView = holder.itemView.findViewById(R.id.tv_transition);
                AppCompatImageView imageCheck = holder.itemView.findViewById(R.id.transfer_check);
                TransitionItem item = itemList.get(position);

                textView.setText(item.name);
                // Set on every bind, so recycled rows drop a check left from an earlier position.
                imageCheck.setVisibility(checkIndex == position ? VISIBLE : GONE);
                // The icon is set from the resource id directly, with none of the crop or rounding
                // the Glide-based strips apply.
                imageView.setImageResource(item.iconRes);
                // TransferClickListener gets the adapter, whose transferView field leads back to
                // this view, plus the bind-time position and item.
                holder.itemView.setOnClickListener(new TransferClickListener(this, position, item));
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
        int margin = getResources().getDimensionPixelSize(R.dimen._10sdp);
        recyclerView.addItemDecoration(new MarginItemDecoration(margin));
    }
    public void setTransferCallback(TransferCallback transferCallback) {
        this.transferCallback = transferCallback;
    }
    /**
     * Does not rebind; the check moves when rows are next bound, for example through setItemList.
     */
    public void setCheckIndex(int index) {
        this.checkIndex = index;
    }
    public interface TransferCallback
    {
    }


    /** The list's adapter; its rows' click listeners reach this view through it. */
    public abstract class TransferAdapter extends RecyclerView.Adapter {
        public final MovieTransferView transferView = MovieTransferView.this;
    }
}
