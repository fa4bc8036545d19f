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
import com.ixtafen.cross_stitch.ad.AdProvider;
import com.ixtafen.cross_stitch.bean.AdItem;
import com.ixtafen.cross_stitch.data.WorkRepository;
import com.ixtafen.cross_stitch.model.CategoryItem;
import com.ixtafen.cross_stitch.util.ImageLoader;
import com.ixtafen.cross_stitch.util.PriceFormatter;
import com.ixtafen.cross_stitch.view.CenterCropImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class CategoryFragment extends Fragment {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private CategoryAdapter adapter;
    private List<CategoryItem> items;
    private WorkRepository repository;
    private ImageLoader imageLoader;
    private BitmapDrawable loadingDrawable;
    private BroadcastReceiver translateReceiver;
    private BroadcastReceiver refreshReceiver;
    /**
     * True only while the list is settling after a fling; bind starts image loads only when this
     * is false or isSlowScroll is true.
     */
    private boolean isScrolling;
    private boolean isSlowScroll;
    private AdProvider adRepository;
    /**
     * One entry per adapter position, where true means an ad card. Its length is items.size() plus
     * the ad count and serves as the adapter's item count.
     */
    private boolean [] adSlots;
    /**
     * Maps the adapter position of each ad slot to the ad index passed to AdProvider. Indexes are
     * handed out in ascending position order, starting at 0.
     */
    private Map<Integer, Integer> adIndexMap;
    /**
     * Column count, 1 or 2; SpacingDecoration also uses it to find the first row.
     */
    private int spanCount;
    private long categoryId;
    private int itemSpacing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_layout, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        loadingDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_pic_loading);
        // The host must be a BaseActivity, and its isSingleColumn choice fixes both the layout
        // manager and spanCount.
        if (((BaseActivity) getActivity()).isSingleColumn()) {
            spanCount = 1;
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        } else {
            spanCount = 2;
            layoutManager = new GridLayoutManager(getContext(), 2);
        }
        recyclerView.setLayoutManager(layoutManager);

        // Needs an arguments Bundle that holds the category id as a long under "id".
        categoryId = getArguments().getLong("id");
        repository = new WorkRepository();

        items = repository.findByCategory(categoryId);
        // A null result becomes an empty list, so the size checks in setupAds and the adapter
        // still work; an empty list gives a zero-length adSlots.
        if (items == null) {
            items = new ArrayList<>();
        }
        // Puts items with a new group first, then the rest in ascending remote id order.
        Collections.sort(items, new ItemOrderComparator());
        // Must run before the adapter is set, because getItemCount and getItemViewType read
        // adSlots.
        setupAds();

        itemSpacing = (int) getResources().getDimensionPixelOffset(R.dimen.dimen_4dp);

        adapter = new CategoryAdapter();
        recyclerView.setAdapter(adapter);

        imageLoader = ImageLoader.getInstance();

        recyclerView.addItemDecoration(new SpacingDecoration());
        recyclerView.addOnScrollListener(new ScrollListener());
    }

    /**
     * Sizes adSlots, picks random ad positions, then numbers them in adIndexMap. The host activity
     * must be a MainActivity for the AdProvider cast.
     */
    private void setupAds() {
        adRepository = ((MainActivity)getActivity()).getAdProvider();

        if (items.size() == 0) {
            adSlots = new boolean[0];
        } else {
            int adsCount;
            if (AppConfig.isPremium || AppConfig.adsRemoved) {
                adsCount = 0;
            } else {
                // Allows at most one ad per ten items, capped by how many ads the provider has: 25
                // items and 5 ads give min(5, 2) = 2 ads, so adSlots has 27 entries.
                adsCount = Math.min(adRepository.getCount(), items.size() / 10);
            }

            // init slot fill state
            adSlots = new boolean[items.size() + adsCount];
            // One random number supplies every slot choice: each round takes it modulo the number
            // of free candidates, then divides it down for the next round. The inner loop starts
            // at index 1, so position 0 is never an ad. Trace with 25 items, 2 ads and pick 53: 53
            // % 26 = 1 marks index 2; pick becomes 53 / 27 = 1; then 1 % 25 = 1 skips free index 1
            // and taken index 2, and marks index 3.
            long pick = Math.abs(new Random().nextLong());
            for (int i = adsCount; i > 0; i--) {
                long slot = pick % (items.size() + i - 1); // index among the still free slots
                for (int j = 1; j < adSlots.length; j++) {
                    if (!adSlots[j]) {
                        if (slot == 0) {
                            adSlots[j] = true;
                            break;
                        } else {
                            slot--;
                        }
                    }
                }
                pick /= (items.size() + i); // scale down the pick;
            }
            adIndexMap = new HashMap<>(adsCount);
            // j counts ads in position order, so with ads at 2 and 3 the map is {2→0, 3→1}.
            for (int i = 0, j = 0; i < adSlots.length; i++) {
                if (adSlots[i] && j < adsCount) {
                    adIndexMap.put(i, j++);
                }
            }

            // refresh the ad slots on broadcast
            if (refreshReceiver == null) {
                refreshReceiver = new RefreshReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.cross.stitch._action");
                getContext().registerReceiver(refreshReceiver, filter);
            }
        }
    }

    private void broadcastDownloads() {
        ArrayList<Long[]> list = new ArrayList<>();
        for (int i = 0; i < items.size(); i ++) {
            CategoryItem c = items.get(i);
            if (c.getThumbnail().startsWith("gs://")) {
                list.add(new Long[] {Long.parseLong(c.getThumbnail().substring(5)), c.getId()});
            }
        }
        if (list.size() > 0) {
            Intent intent = new Intent();
            intent.setAction("com.cross.stitch.download_task_action");
            intent.putExtra("ids", list);
            getContext().sendBroadcast(intent);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so each
        // call is wrapped and the field is cleared either way.
        super.onDestroy();
        if (translateReceiver != null) {
            try {
                getContext().unregisterReceiver(translateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            translateReceiver = null;
        }
        if (refreshReceiver != null) {
            try {
                getContext().unregisterReceiver(refreshReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            refreshReceiver = null;
        }
    }

    /**
     * A null result leaves the current list in place. Otherwise ad slots are rebuilt, because the
     * item count may have changed, before the full notify and the thumbnail download request.
     */
    public void reload() {
        List<CategoryItem> list = repository.findByCategory(categoryId);
        if (list != null) {
            items = list;
            Collections.sort(items, new ItemOrderComparator());
            setupAds();
            adapter.notifyDataSetChanged();
            broadcastDownloads();
        }
    }

    /**
     * Replaces the first item with the given id by a fresh copy from the repository and notifies
     * its adapter position, which differs from i when ads come before it. Does nothing if no item
     * matches.
     */
    public void refreshItem(long id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == id) {
                items.set(i, repository.findById(id));
                adapter.notifyItemChanged(toAdapterPosition(i));
                break;
            }
        }
    }

    /**
     * Matches on remote id, so every matching item is set to download state 1 and notified, not
     * only the first.
     */
    public void markDownloaded(Set<Integer> ids) {
        for (int i = 0; i < items.size(); i ++) {
            if (ids.contains(items.get(i).getRemoteId())) {
                items.get(i).setDownloadState(1);
                adapter.notifyItemChanged(toAdapterPosition(i));
            }
        }
    }

    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only views in the first row, adapter positions below spanCount, get top spacing; all
            // other offsets stay zero.
            if (parent.getChildAdapterPosition(view) < spanCount) {
                outRect.top = itemSpacing;
            }
        }
    }

    private class CategoryAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RecyclerView.ViewHolder holder;
            // 0x2FF is the item view type from getItemViewType; every other value creates an ad
            // card.
            if (viewType == 0x2FF) {
                View v = inflater.inflate(R.layout.category_item, null);
                holder = new ItemViewHolder(v);
            } else {
                View v = inflater.inflate(R.layout.category_ad_item, null);
                holder = new AdViewHolder(v);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Ad slots bind by ad index through adIndexMap; item slots bind by data index through
            // toDataPosition.
            if (adSlots[position]) {
                ((AdViewHolder) holder).bind(adIndexMap.get(position));
            } else {
                ((ItemViewHolder) holder).bind(toDataPosition(position));
            }
        }

        @Override
        public int getItemCount() {
            return adSlots.length;
        }

        @Override
        public int getItemViewType(int position) {
            // Ad positions get type 0 and item positions 0x2FF, which onCreateViewHolder uses to
            // pick a layout.
            return adSlots[position] ? 0 : 0x2FF;
        }
    }

    // maps an adapter position to an index in items, skipping the ad slots before it
    private int toDataPosition(int position) {
        // Subtracts one for each ad slot before position. With ads at 2 and 3, position 4 maps to
        // data index 2.
        int dataPosition = position;
        for (int i = 0; i < position; i ++) {
            if (adSlots[i]) {
                dataPosition --;
            }
        }
        // A result past the end of items is clamped to the last item index.
        return dataPosition >= items.size() ? items.size() - 1 : dataPosition;
    }

    // maps an index in items to its adapter position, counting only the non-ad slots
    private int toAdapterPosition(int dataPosition) {
        // m counts item slots only. With ads at 2 and 3, data index 2 returns adapter position 4.
        // If no slot matches, the data index itself is returned.
        for (int j = 0, m = 0; j < adSlots.length; j++) {
            if (!adSlots[j]) {
                if (m == dataPosition) {
                    return j;
                }
                m++;
            }
        }
        return dataPosition;
    }

    /**
     * position holds the bound data index into items, not the adapter position; onClick and
     * TranslateReceiver both read it.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameText;
        private TextView infoText;
        private TextView priceText;
        private CenterCropImageView imageView;
        private View newBadge;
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

        public void bind(int position) {
            this.position = position;
            CategoryItem item = items.get(position);
            nameText.setText(item.getName(getContext()));
            // The badge shows only when the item's new group value equals AppState.newGroupFlag;
            // INVISIBLE keeps its space in the layout.
            if (item.getNewGroup() != null && item.getNewGroup() == AppState.newGroupFlag) {
                newBadge.setVisibility(View.VISIBLE);
            } else {
                newBadge.setVisibility(View.INVISIBLE);
            }
            infoText.setText(item.getPictureCount() + getString(R.string.pictures));

            // The price is hidden for purchased items and for premium users.
            if (item.isPurchased() || AppConfig.isPremium) {
                priceText.setVisibility(View.INVISIBLE);
            } else {
                priceText.setVisibility(View.VISIBLE);
                priceText.setText(PriceFormatter.format(item.getPrice()));
            }

            if (item.getThumbnail().startsWith("gs://")) {
                imageView.setCenterInside();
                imageView.setImageDrawable(loadingDrawable);
                if (!isScrolling || isSlowScroll) {
                    Intent intent = new Intent();
                    intent.setAction("com.cross.stitch.download_task_action");
                    intent.putExtra("tid", Long.parseLong(item.getThumbnail().substring(5)));
                    intent.putExtra("gid", item.getId());
                    getContext().sendBroadcast(intent);
                }
            } else {
                // A cached bitmap is shown stretched with FIT_XY. On a cache miss the placeholder
                // is shown, and the load is skipped during a fast fling; the idle rebind in
                // ScrollListener retries it.
                Bitmap bitmap = imageLoader.getCached(item.getThumbnail());
                if (bitmap != null) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setCenterInside();
                    imageView.setImageDrawable(loadingDrawable);
                    if (!isScrolling || isSlowScroll) {
                        imageLoader.load(item.getThumbnail(), imageView);
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Adds up the offsets of fixed ancestors of the image, so it depends on how the item
            // layout is nested. The result is passed to GroupActivity as the top, left, width and
            // height extras.
            int y = ((View) imageView.getParent()).getTop()
                    + ((View) imageView.getParent().getParent()).getTop()
                    + ((View) imageView.getParent().getParent().getParent().getParent()).getTop();
            int x = ((View) imageView.getParent()).getLeft()
                    + ((View) imageView.getParent().getParent()).getLeft();
            int width = imageView.getWidth();
            int height = imageView.getHeight();

            CategoryItem item = items.get(position);
            // Clears the new-group mark and saves it, so the badge stays hidden after the next
            // load.
            item.setNewGroup(null);
            newBadge.setVisibility(View.INVISIBLE);
            repository.update(item);

            Intent intent = new Intent(getContext(), GroupActivity.class);
            intent.putExtra("id", item.getId());
            intent.putExtra("top", y);
            intent.putExtra("width", width);
            intent.putExtra("left", x);
            intent.putExtra("height", height);

            startActivity(intent);
            // No enter animation for the new activity; this one fades out.
            getActivity().overridePendingTransition(0, R.anim.activity_fade_exit);

            // Drops any earlier receiver, so at most one TranslateReceiver is registered at a
            // time.
            if (translateReceiver != null) {
                getContext().unregisterReceiver(translateReceiver);
            }
            translateReceiver = new TranslateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.cross.stitch.translate_animator_action");
            getContext().registerReceiver(translateReceiver, filter);
        }

        /**
         * Handles two broadcast forms. With a gid extra, it marks the matching item as downloaded
         * and notifies its adapter position, walking item slots the same way toAdapterPosition
         * does. Without one, it shows or hides this holder's image and unregisters itself once
         * "visible" is true.
         */
        private class TranslateReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                long gid = intent.getLongExtra("gid", -1);
                if (gid != -1) {
                    for (int i = 0; i < items.size(); i ++) {
                        if (items.get(i).getId() == gid) {
                            items.get(i).setDownloadState(1);
                            for (int j = 0, m = 0; j < adSlots.length; j++) {
                                if (!adSlots[j]) {
                                    if (m == i) {
                                        adapter.notifyItemChanged(j);
                                    }
                                    m++;
                                }
                            }
                        }
                    }
                } else {
                    boolean isVisible = intent.getBooleanExtra("visible", false);
                    imageView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
                    newBadge.setVisibility(View.INVISIBLE);
                    // position is the data index this holder last bound.
                    items.get(position).setNewGroup(null);
                    if (isVisible) {
                        getContext().unregisterReceiver(this);
                        translateReceiver = null;
                    }
                }
            }
        }
    }

    /**
     * position here is the ad index from adIndexMap, not an adapter position.
     */
    private class AdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int position;
        private TextView nameText;
        private TextView infoText;
        private ImageView imageView;

        public AdViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.mask).setOnClickListener(this);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            infoText = (TextView) itemView.findViewById(R.id.info_text);
            imageView = (ImageView) itemView.findViewById(R.id.image);
        }

        public void bind(int position) {
            this.position = position;
            // Fetches the ad by ad index, so the numbering in adIndexMap must match the provider's
            // items.
            AdItem item = adRepository.getItem(position);
            imageLoader.display(item.getImageUrl(), imageView);
            nameText.setText(item.getTitle());
            infoText.setText(item.getDescription());
        }

        @Override
        public void onClick(View v) {
            com.umeng.analytics.b.a(getContext(), "list_ad");
            // Opens the ad at this holder's ad index from the host activity.
            adRepository.openAd(getActivity(), position);
        }
    }

    /**
     * On the refresh action, notifies every ad position so AdViewHolder.bind reads the provider
     * again.
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (int i = 0; i < adSlots.length; i ++) {
                if (adSlots[i]) {
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Only SETTLING counts as scrolling. DRAGGING and IDLE clear the flag, and IDLE also
            // rebinds everything, so placeholders bound during a fling start loading.
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                isScrolling = true;
            } else {
                isScrolling = false;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // A scroll step under 100 pixels counts as slow, which lets loads start even while
            // settling.
            isSlowScroll = Math.abs(dy) < 100;
        }
    }

    /**
     * Orders items that have a new group before those without one. Items in the same group are
     * ordered by ascending remote id.
     */
    private class ItemOrderComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareItems((CategoryItem) lhs, (CategoryItem) rhs);
        }

        public int compareItems(CategoryItem lhs, CategoryItem rhs) {
            if (lhs.getNewGroup() != null && rhs.getNewGroup() == null) {
                return -1;
            } else if (lhs.getNewGroup() == null && rhs.getNewGroup() != null) {
                return 1;
            } else {
                return lhs.getRemoteId() - rhs.getRemoteId();
            }
        }
    }
}
