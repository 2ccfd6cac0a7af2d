/*
 * Binds music tracks into rows of title and duration and hands row clicks to
 * ItemDetailClickListener together with the bound holder. musicItems drives the row count and
 * binding. musicCopy is filled once at construction as a separate list holding the same track
 * objects, so later changes to the contents of musicItems do not alter it.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.MusicTrack;
import app.ui.helper.ViewHelper;
import app.util.AppUtils;

import com.slideshow.photomovie.videomaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists music tracks by title. Only downloaded tracks show a duration and react to clicks.
 */
public class MusicAdapter extends RecyclerView.Adapter {

	public List<MusicTrack> musicItems;
	public List<MusicTrack> musicCopy;

	public MusicListener listener;


	public MusicAdapter(Context context, List<MusicTrack> musicItems, MusicListener listener) {
		this.musicItems = musicItems;

		// addAll copies references only, so both lists share the track objects while staying
		// separate lists.
		musicCopy = new ArrayList<>();
		musicCopy.addAll(this.musicItems);

		this.listener = listener;

	}

	@Override
	public int getItemCount() {
		// The count follows musicItems, never musicCopy.
		return musicItems.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = ViewHelper.inflateView(parent, R.layout.item_music, parent, false);

		return new MusicViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int position) {
		MusicViewHolder viewHolder = (MusicViewHolder) itemViewHolder;

		MusicTrack musicItem = musicItems.get(position);

		viewHolder.titleView.setText(musicItem.title);

		// Tracks not downloaded yet hide the duration and are made unclickable. Both branches set visibility
		// and clickability because holders are recycled between both kinds of tracks.
		if (musicItem.notDownloaded) {
			viewHolder.durationView.setVisibility(View.GONE);
			viewHolder.itemView.setClickable(false);

		} else {
			viewHolder.durationView.setText(AppUtils.formatTimecode(musicItem.duration));
			viewHolder.durationView.setVisibility(View.VISIBLE);
			viewHolder.itemView.setClickable(true);
			// A fresh listener carries the holder, so the click resolves to whichever track the
			// holder shows at that moment.
			viewHolder.itemView.setOnClickListener(new ItemDetailClickListener(this, viewHolder));
		}
	}

	public class MusicViewHolder extends RecyclerView.ViewHolder  {

		public TextView titleView;
		public TextView durationView;

		public MusicViewHolder(View view) {
			super(view);
			titleView =  view.findViewById(R.id.music_title);
			durationView =  view.findViewById(R.id.music_duration);

		}
	}

	public interface MusicListener {

	}
}
