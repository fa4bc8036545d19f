package com.ixtafen.cross_stitch.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.ixtafen.cross_stitch.activity.MainActivity;
import com.ixtafen.cross_stitch.bean.AdItem;
import com.ixtafen.cross_stitch.ad.AdProvider;
import com.ixtafen.cross_stitch.model.CategoryItem;
import com.ixtafen.cross_stitch.dao.WorkRepository;
import com.ixtafen.cross_stitch.util.ImageLoader;
import com.ixtafen.cross_stitch.util.PriceFormatter;
import com.ixtafen.cross_stitch.view.CenterCropImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class NewestFragment extends Fragment {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private NewestAdapter adapter;
    private List<CategoryItem> items;
    private ImageLoader imageLoader;
    private WorkRepository repository;
    private int spacingPx;
    private BitmapDrawable placeholderDrawable;
    private BroadcastReceiver transitionReceiver;
    private BroadcastReceiver downloadReceiver;
    /**
     * True while the list is settling after a fling; bind skips image loads then unless slowScroll
     * is also true.
     */
    private boolean scrolling;
    /**
     * Set on every scroll callback when the vertical step is under 100 px.
     */
    private boolean slowScroll;
    private AdProvider adProvider;
    /**
     * One entry per adapter position, true where an ad cell sits; its length is the adapter's item
     * count.
     */
    private boolean[] adSlots;
    /**
     * Maps an ad cell's adapter position to the ad index passed to AdProvider, numbered from 0 in
     * position order.
     */
    private Map<Integer, Integer> adPositions;
    /**
     * Columns per row: 2 in grid mode and 1 in list mode; TopSpacingDecoration uses it to find the
     * first row.
     */
    private int spanCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the RecyclerView found here is configured later in
        // onViewCreated.
        View root = inflater.inflate(R.layout.fragment_category_layout, null);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycle_view);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        placeholderDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_pic_loading);

        // List layout gives a vertical linear list; otherwise the HORIZONTAL value only serves as
        // a flag for the two-column grid.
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
        // items must be set before setupData, which sizes adSlots from it; a null result becomes
        // an empty list.
        items = repository.getNewestGroups();
        if (items == null) {
            items = new ArrayList<>();
        }
        // setupData must run before the adapter is attached, because getItemCount and
        // getItemViewType read adSlots.
        setupData();
        spacingPx = getResources().getDimensionPixelOffset(R.dimen.dimen_4dp);
        adapter = new NewestAdapter();
        recyclerView.setAdapter(adapter);
        imageLoader = ImageLoader.getInstance();
        recyclerView.addItemDecoration(new TopSpacingDecoration());
        recyclerView.addOnScrollListener(new ScrollStateListener());
    }

    /**
     * Rebuilds the ad layout for the current items and re-registers the download receiver; callers
     * must notify the adapter afterwards. Casts the host activity to MainActivity to reach the ad
     * provider.
     */
    private void setupData() {
        adProvider = ((MainActivity) getActivity()).getAdProvider();
        // With no items the adapter shows nothing; adPositions keeps its earlier value and no
        // receiver is registered.
        if (items.size() == 0) {
            adSlots = new boolean[0];
        } else {
            int adCount;
            if (AppConfig.premium || AppConfig.adFree) {
                adCount = 0;
            } else {
                // At most one ad per ten items. For example, 25 items with 5 ads available gives
                // min(5, 2) = 2, and fewer than 10 items gives none.
                adCount = Math.min(adProvider.getAdCount(), items.size() / 10);
            }
            // Ad slots are scattered at random among the items; position 0 always holds an item
            adSlots = new boolean[items.size() + adCount];
            Random random = new Random();
            long value = Math.abs(random.nextLong());
            // Each pass places one ad. Before pass i, positions 1..length-1 hold items.size() + i
            // - 1 free slots, so offset always names one of them, and the inner loop marks the
            // offset-th free slot counting from 0. Example: 20 items and 2 ads give length 22;
            // pass i=2 picks among 21 free slots, pass i=1 among the remaining 20. Dividing value
            // afterwards draws new digits from the same random number for the next pass.
            for (int i = adCount; i > 0; i--) {
                long offset = (value % (items.size() + i - 1));
                for (int j = 1; j < adSlots.length; j++) {
                    if (!adSlots[j]) {
                        if (offset == 0) {
                            adSlots[j] = true;
                            break;
                        }
                        offset--;
                    }
                }
                value /= (items.size() + i);
            }
            this.adPositions = new HashMap<>(adCount);
            // Numbers the ads in position order; for example, slots at 5 and 13 give {5→0, 13→1}.
            for (int i = 0, p = 0; i < adSlots.length && p < adCount; i++) {
                if (adSlots[i]) {
                    adPositions.put(i, p++);
                }
            }

            // Unregisters any earlier receiver, so repeated setupData calls leave only one
            // registered.
            if (downloadReceiver != null) {
                try {
                    getContext().unregisterReceiver(downloadReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            downloadReceiver = new DownloadRefreshReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.cross.stitch._action");
            getContext().registerReceiver(downloadReceiver, filter);
        }
    }

    private void sendDownloadRequests() {
        ArrayList<Long[]> ids = new ArrayList<>();
        for (int index = 0; index < items.size(); index++) {
            CategoryItem item = items.get(index);
            if (item.getImagePath().startsWith("gs://")) {
                Long[] s = new Long[2];
                s[0] = Long.parseLong(item.getImagePath().substring(5));
                s[1] = item.getId();
                ids.add(s);
            }
        }
        if (ids.size() > 0) {
            Intent intent = new Intent();
            intent.setAction("com.cross.stitch.download_task_action");
            intent.putExtra("ids", ids);
            getContext().sendBroadcast(intent);
        }
    }

    /**
     * Unregisters both receivers, printing and ignoring any failure, then clears the fields so a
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
     * Acts only when the repository returns a list. It rebuilds the ad slots before notifying,
     * because adapter positions depend on them, then requests downloads for remote images.
     */
    public void reloadItems() {
        List<CategoryItem> newItems = repository.getNewestGroups();
        if (newItems != null) {
            items = newItems;
            setupData();
            adapter.notifyDataSetChanged();
            sendDownloadRequests();
        }
    }

    /**
     * Reloads the first item with a matching id from the repository and redraws its cell at the
     * adapter position, which accounts for ads.
     */
    public void refreshItem(long id) {
        for (int index = 0; index < items.size(); index++) {
            if (items.get(index).getId() == id) {
                items.set(index, repository.getGroup(id));
                adapter.notifyItemChanged(toAdapterPosition(index));
                return;
            }
        }
    }

    /**
     * Marks each item whose product id is in ids with state 1 and redraws each of those cells.
     */
    public void refreshItemsByIds(Set<Integer> ids) {
        for (int index = 0; index < items.size(); index++) {
            if (ids.contains(items.get(index).getProductId())) {
                items.get(index).setState(1);
                adapter.notifyItemChanged(toAdapterPosition(index));
            }
        }
    }

    /**
     * Converts an adapter position to a list index by subtracting the ad slots before it; for
     * example, with an ad at 5, position 7 maps to 6. The result is clamped to the last item.
     */
    private int toDataIndex(int crrPosition) {
        int v = crrPosition;
        for (int i = 0; i < crrPosition; i++) {
            if (adSlots[i]) {
                v--;
            }
        }
        if (v >= items.size()) {
            v = items.size() - 1;
        }
        return v;
    }

    /**
     * Inverse of toDataIndex: returns the position of the index-th non-ad slot, so with an ad at
     * 5, index 5 maps to 6. Returns index itself if the slots run out first.
     */
    private int toAdapterPosition(int index) {
        for (int p = 0, n = 0; p < adSlots.length; p++) {
            if (!adSlots[p] && n++ == index) {
                return p;
            }
        }
        return index;
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Cell for one group; position holds the list index, not the adapter position, and onClick and
     * the transition receiver read it.
     */
    private class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameText;
        private TextView infoText;
        private CenterCropImageView imageView;
        private View newBadge;
        private TextView priceText;
        private int position;

        public GroupViewHolder(View itemView) {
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
            // The badge shows only when the item's flag equals AppState.newGroupState.
            if (item.getNewFlag() != null && item.getNewFlag() == AppState.newGroupState) {
                newBadge.setVisibility(View.VISIBLE);
            } else {
                newBadge.setVisibility(View.INVISIBLE);
            }
            infoText.setText(item.getPictureCount() + getString(R.string.pictures));
            // The price is hidden for owned groups or when AppConfig.premium is set.
            if (item.isOwned() || AppConfig.premium) {
                priceText.setVisibility(View.INVISIBLE);
            } else {
                priceText.setVisibility(View.VISIBLE);
                priceText.setText(PriceFormatter.format(item.getPrice()));
            }
            if (item.getImagePath().startsWith("gs://")) {
                imageView.setCenterInside();
                imageView.setImageDrawable(placeholderDrawable);
                // Loads are skipped during a fast fling; the full rebind on SCROLL_STATE_IDLE
                // retries them.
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
            // Sums the top offsets of the image's parent, its grandparent and the ancestor two
            // levels above that, and the left offsets of the parent and grandparent. These image
            // bounds go to GroupActivity with the group id.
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
            // the new one is created.
            if (transitionReceiver != null) {
                getContext().unregisterReceiver(transitionReceiver);
            }
            transitionReceiver = new GroupTransitionReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.cross.stitch.translate_animator_action");
            getContext().registerReceiver(transitionReceiver, filter);
        }

        /**
         * Handles two kinds of broadcast on one action. One carrying gid marks that group with
         * state 1 and redraws its cell. One without gid shows or hides this holder's image and
         * clears its badge and new flag. The receiver unregisters itself once the image is shown
         * again.
         */
        private class GroupTransitionReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra("gid", -1);
                if (id != -1) {
                    for (int index = 0; index < items.size(); index++) {
                        if (items.get(index).getId() == id) {
                            items.get(index).setState(1);
                            int position = 0;
                            // Same walk as toAdapterPosition: it finds the adapter position of the
                            // index-th non-ad slot and notifies only that one.
                            for (int p = 0; p < adSlots.length; p++) {
                                if (!adSlots[p]) {
                                    if (position == index) {
                                        adapter.notifyItemChanged(p);
                                    }
                                    position++;
                                }
                            }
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
     * Cell for one ad; position holds the ad index from adPositions and is used both to fetch and
     * to open the ad.
     */
    private class AdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {
        private TextView titleText;
        private TextView infoText;
        private ImageView imageView;
        private int position;

        public AdViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.mask).setOnClickListener(this);
            titleText = (TextView) itemView.findViewById(R.id.name_text);
            infoText = (TextView) itemView.findViewById(R.id.info_text);
            imageView = (ImageView) itemView.findViewById(R.id.image);
        }

        public void bind(int pos) {
            position = pos;
            AdItem item = adProvider.getAd(position);
            imageLoader.displayImage(item.getImageUrl(), imageView);
            titleText.setText(item.getTitle());
            infoText.setText(item.getDescription());
        }

        @Override
        public void onClick(View v) {
            com.umeng.analytics.b.a(getContext(), "list_ad");
            adProvider.openAd(getActivity(), position);
        }
    }

    /**
     * Item count and view types come from adSlots, so this adapter is only valid after setupData
     * has built it.
     */
    private class NewestAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater =
                    (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RecyclerView.ViewHolder viewHolder;
            // 767 marks a group cell, anything else an ad cell
            if (viewType == 767) {
                View cell = inflater.inflate(R.layout.category_item, null);
                viewHolder = new GroupViewHolder(cell);
            } else {
                View cell = inflater.inflate(R.layout.category_ad_item, null);
                viewHolder = new AdViewHolder(cell);
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // Ads get type 0; any value other than 767 creates an AdViewHolder.
            return adSlots[position] ? 0 : 767;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Ad cells are bound with their ad index, group cells with their list index.
            if (adSlots[position]) {
                ((AdViewHolder) holder).bind(adPositions.get(position));
            } else {
                ((GroupViewHolder) holder).bind(toDataIndex(position));
            }
        }

        @Override
        public int getItemCount() {
            return adSlots.length;
        }
    }

    /**
     * On each broadcast it redraws every ad cell and leaves group cells untouched.
     */
    private class DownloadRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (int p = 0; p < adSlots.length; p++) {
                if (adSlots[p]) {
                    adapter.notifyItemChanged(p);
                }
            }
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
            // dy is the distance moved since the previous callback; under 100 px counts as slow
            // enough to load images even while settling.
            slowScroll = Math.abs(dy) < 100;
        }
    }

    public class TopSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adds spacingPx above the cells of the first row only, which are positions 0 to
            // spanCount-1.
            int position = parent.getChildAdapterPosition(view);
            if (position < spanCount) {
                outRect.top = spacingPx;
            }
        }
    }
}
