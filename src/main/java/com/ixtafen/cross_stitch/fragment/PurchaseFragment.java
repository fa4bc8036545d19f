/*
 * Shows the groups the user has purchased in a one-column list or two-column grid. It uses the
 * same cell layout and image loading as the newest list but has no ads, so adapter positions equal
 * list indices. The BaseFragment overrides supply the toolbar title and content view, and
 * onContentReady loads the list or shows the empty view when nothing was bought. onResume swaps in
 * a fresh list when its size has changed. Clicking a cell opens GroupActivity and registers a
 * receiver for its transition broadcasts.
 */
package com.ixtafen.cross_stitch.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtafen.cross_stitch.R;
import com.ixtafen.cross_stitch.AppConfig;
import com.ixtafen.cross_stitch.AppState;
import com.ixtafen.cross_stitch.activity.BaseActivity;
import com.ixtafen.cross_stitch.activity.GroupActivity;
import com.ixtafen.cross_stitch.model.CategoryItem;
import com.ixtafen.cross_stitch.dao.WorkRepository;
import com.ixtafen.cross_stitch.util.ImageLoader;
import com.ixtafen.cross_stitch.util.PriceFormatter;
import com.ixtafen.cross_stitch.view.CenterCropImageView;

import java.util.ArrayList;
import java.util.List;

public class PurchaseFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private ItemAdapter adapter;
    private List<CategoryItem> items;
    private ImageLoader imageLoader;
    private WorkRepository repository;
    private int spacingPx;
    private BitmapDrawable placeholderDrawable;
    private BroadcastReceiver transitionReceiver;
    private BroadcastReceiver downloadReceiver;
    private boolean scrolling;
    private boolean slowScroll;
    private int spanCount;
    /**
     * Shown in place of the list when there are no purchased groups.
     */
    private View emptyView;

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }

    @Override
    public void onToolbarReady() {
        toolbar.setTitle(R.string.menu_purchased);
    }

    @Override
    public View createView() {
        // inflater and toolbar are not declared in this class; they come from BaseFragment.
        View root = inflater.inflate(R.layout.fragment_purchased_layout, null);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycle_view);
        emptyView = root.findViewById(R.id.no_purchased);
        return root;
    }

    @Override
    public void onContentReady() {
        placeholderDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_pic_loading);

        // List layout gives a vertical linear list; otherwise the HORIZONTAL value only selects
        // the two-column grid.
        int orientation = ((BaseActivity) getActivity()).useListLayout() ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL;
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            spanCount = 2;
            layoutManager = new GridLayoutManager(getContext(), spanCount);
        } else {
            spanCount = 1;
            layoutManager = new LinearLayoutManager(getContext(), orientation, false);
        }
        recyclerView.setLayoutManager(layoutManager);
        repository = new WorkRepository();
        items = repository.getPurchasedGroups();
        if (items == null) {
            items = new ArrayList<>();
        }
        // With nothing purchased, the empty view is shown and the list hidden; onResume reverses
        // this once the count changes.
        if (items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
        spacingPx = getResources().getDimensionPixelOffset(R.dimen.dimen_4dp);
        adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);
        imageLoader = ImageLoader.getInstance();
        recyclerView.addItemDecoration(new SpacingDecoration());
        recyclerView.addOnScrollListener(new ScrollStateListener());
    }

    /**
     * Unregisters both receivers, printing and ignoring any failure, and clears the fields so a
     * second call does nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (transitionReceiver != null) {
            try {
                getContext().unregisterReceiver(transitionReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            transitionReceiver = null;
        }
        if (downloadReceiver != null) {
            try {
                getContext().unregisterReceiver(downloadReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            downloadReceiver = null;
        }
    }

    /**
     * Reloads on every resume but replaces the list only when the count differs, for example after
     * a new purchase; a same-size list keeps the old contents.
     */
    @Override
    public void onResume() {
        super.onResume();
        List<CategoryItem> all = repository.getPurchasedGroups();
        if (all.size() != items.size()) {
            items = all;
            if (emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Cell for one purchased group; position is both the list index and the adapter position,
     * because no ads are interleaved.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameText;
        private TextView infoText;
        private CenterCropImageView imageView;
        private View newBadge;
        private TextView priceText;
        private int position;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.mask).setOnClickListener(this);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            infoText = (TextView) itemView.findViewById(R.id.info_text);
            imageView = (CenterCropImageView) itemView.findViewById(R.id.image);
            newBadge = itemView.findViewById(R.id.new_group);
            priceText = (TextView) itemView.findViewById(R.id.price_text);
        }

        public void bind(int pos) {
            position = pos;
            CategoryItem item = items.get(pos);
            nameText.setText(item.getName(getContext()));
            if (item.getNewFlag() != null && item.getNewFlag() == AppState.newGroupState) {
                newBadge.setVisibility(View.VISIBLE);
            } else {
                newBadge.setVisibility(View.INVISIBLE);
            }
            infoText.setText(item.getPictureCount() + getString(R.string.pictures));
            if (item.isOwned() || AppConfig.premium) {
                priceText.setVisibility(View.INVISIBLE);
            } else {
                priceText.setVisibility(View.VISIBLE);
                priceText.setText(PriceFormatter.format(item.getPrice()));
            }
            if (item.getImagePath().startsWith("gs://")) {
                imageView.setCenterInside();
                imageView.setImageDrawable(placeholderDrawable);
                if (!scrolling || slowScroll) {
                    Intent intent = new Intent();
                    intent.setAction("com.cross.stitch.download_task_action");
                    intent.putExtra("tid", Long.parseLong(item.getImagePath().substring(5)));
                    intent.putExtra("gid", item.getId());
                    getContext().sendBroadcast(intent);
                }
            } else {
                Bitmap bitmap = imageLoader.getCachedBitmap(item.getImagePath());
                if (bitmap != null) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setCenterInside();
                    imageView.setImageDrawable(placeholderDrawable);
                    if (!scrolling || slowScroll) {
                        imageLoader.loadBitmap(item.getImagePath(), imageView);
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Sums the top offsets of the image's parent, grandparent and the ancestor two levels
            // above that, and the left offsets of the parent and grandparent. These bounds go to
            // GroupActivity for its opening transition.
            View parent = (View)imageView.getParent();
            int top = parent.getTop()
                    + ((View)parent.getParent()).getTop()
                    + ((View)parent.getParent().getParent().getParent()).getTop();
            int left = parent.getLeft() + ((View)parent.getParent()).getLeft();
            int width = imageView.getWidth();
            int height = imageView.getHeight();
            CategoryItem item = items.get(position);
            // Clearing the new flag and saving it through the repository keeps the badge hidden on
            // later binds.
            item.setNewFlag((Integer) null);
            newBadge.setVisibility(View.INVISIBLE);
            repository.updateGroup(item);
            Intent intent = new Intent(getContext(), GroupActivity.class);
            intent.putExtra("id", item.getId());
            intent.putExtra("top", top);
            intent.putExtra("width", width);
            intent.putExtra("left", left);
            intent.putExtra("height", height);
            startActivity(intent);
            getActivity().overridePendingTransition(0, R.anim.activity_fade_exit);
            // Only one transition receiver stays registered; the previous one is dropped before
            // the new one is made.
            if (transitionReceiver != null) {
                getContext().unregisterReceiver(transitionReceiver);
            }
            transitionReceiver = new ItemTransitionReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.cross.stitch.translate_animator_action");
            getContext().registerReceiver(transitionReceiver, filter);
        }

        /**
         * A broadcast carrying gid marks that group with state 1 and redraws it at the same index,
         * since positions match list indices. One without gid shows or hides this holder's image,
         * and the receiver unregisters itself once the image is visible again.
         */
        private class ItemTransitionReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra("gid", -1);
                if (id != -1) {
                    for (int index = 0; index < items.size(); index++) {
                        if (items.get(index).getId() == id) {
                            items.get(index).setState(1);
                            adapter.notifyItemChanged(index);
                        }
                    }
                } else {
                    boolean visible = intent.getBooleanExtra("visible", false);
                    imageView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    newBadge.setVisibility(View.INVISIBLE);
                    items.get(position).setNewFlag((Integer) null);
                    if (visible) {
                        getContext().unregisterReceiver(this);
                        transitionReceiver = null;
                    }
                }
            }
        }
    }

    /**
     * A single view type; createItemView ignores viewType and always builds an ItemViewHolder.
     */
    private class ItemAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public ItemViewHolder createItemView(ViewGroup parent, int viewType) {
            LayoutInflater inflater =
                    (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View cell = inflater.inflate(R.layout.category_item, null);
            return new ItemViewHolder(cell);
        }

        public void bindItem(ItemViewHolder holder, int position) {
            holder.bind(position);
        }
    }

    private class ScrollStateListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Settling (a fling) sets scrolling, while dragging or idle clears it. Idle also
            // rebinds every cell, so images skipped during the fling get loaded.
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                scrolling = true;
            } else {
                scrolling = false;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // dy is the distance since the previous callback; under 100 px counts as slow enough
            // to load images even while settling.
            slowScroll = Math.abs(dy) < 100;
        }
    }

    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adds spacingPx above the first row only, which is positions 0 to spanCount-1.
            int position = parent.getChildAdapterPosition(view);
            if (position < spanCount) {
                outRect.top = spacingPx;
            }
        }
    }
}
