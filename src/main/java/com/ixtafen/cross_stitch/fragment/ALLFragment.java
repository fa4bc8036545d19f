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

import com.ixtafen.cross_stitch.AppConfig;
import com.ixtafen.cross_stitch.GroupConstants;
import com.ixtafen.cross_stitch.R;
import com.ixtafen.cross_stitch.activity.BaseActivity;
import com.ixtafen.cross_stitch.activity.GroupActivity;
import com.ixtafen.cross_stitch.f.Category;
import com.ixtafen.cross_stitch.f.CloudFile;
import com.ixtafen.cross_stitch.f.GroupItem;
import com.ixtafen.cross_stitch.f.Picture;
import com.ixtafen.cross_stitch.g.CategoryRepository;
import com.ixtafen.cross_stitch.g.CloudFileStore;
import com.ixtafen.cross_stitch.g.GroupRepository;
import com.ixtafen.cross_stitch.g.PictureRepository;
import com.ixtafen.cross_stitch.h.PriorityTask;
import com.ixtafen.cross_stitch.h.TaskExecutor;
import com.ixtafen.cross_stitch.i.ImageLoader;
import com.ixtafen.cross_stitch.i.JsonUtils;
import com.ixtafen.cross_stitch.i.PriceFormatter;
import com.ixtafen.cross_stitch.i.TimeUtils;
import com.ixtafen.cross_stitch.view.CenterCropImageView;
import com.ixtafen.nativead.NativeAdAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ALLFragment extends Fragment {

    /**
     * Also the number of leading positions that SpacingDecoration gives a top gap, so only the
     * first row is padded.
     */
    private int spanCount;
    private ImageLoader imageLoader;

    private GroupRepository groupManager;
    private List<GroupItem> groups;

    /**
     * Built once, on the first "local:" cover bound, then reused for every later one.
     */
    private String localBasePath = null;
    private BitmapDrawable placeholderDrawable;
    /**
     * Holds at most one TranslateEndReceiver; onClick unregisters the previous one before
     * registering a new one.
     */
    private BroadcastReceiver downloadReceiver;

    private RecyclerView.LayoutManager layoutManager;
    private GroupAdapter adapter;
    /**
     * Stays null when ads are off; code that maps positions or refreshes the list checks this
     * field to tell which adapter the RecyclerView holds.
     */
    private NativeAdAdapter adAdapter;
    private RecyclerView recyclerView;

    private int itemOffset;
    /**
     * scrolling is true only while a fling settles, and slowScroll records whether the last scroll
     * step moved less than 100 px; bind skips loading covers only when both say the list is moving
     * fast.
     */
    private boolean scrolling;
    private boolean slowScroll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_layout, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        placeholderDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_pic_loading);

        // Assumes the host activity is a BaseActivity; the phone check picks the span count and
        // layout manager together.
        if (((BaseActivity) getActivity()).isPhone()) {
            spanCount = 1;
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        } else {
            spanCount = 2;
            layoutManager = new GridLayoutManager(getContext(), spanCount);
        }
        recyclerView.setLayoutManager(layoutManager);

        groupManager = new GroupRepository();
        groups = groupManager.getAll();
        // Falls back to an empty list so the size checks and adapter calls below never see null.
        if (groups == null) {
            groups = new ArrayList<>();
        }

        itemOffset = getResources().getDimensionPixelOffset(R.dimen.dimen_4dp);
        adapter = new GroupAdapter();
        // With ads, the ad adapter wraps GroupAdapter and puts ads from position 0, so adapter
        // positions no longer equal indexes in groups.
        if (AppConfig.vipUser || AppConfig.subscriptionMode) {
            recyclerView.setAdapter(adapter);
        } else {
            adAdapter = new NativeAdAdapter.Builder(getActivity(), adapter, R.layout.category_ad_item).setStartPosition(0).build();
            adAdapter.setAdEnabled(true);
            recyclerView.setAdapter(adAdapter);
        }
        imageLoader = ImageLoader.getInstance();
        recyclerView.addItemDecoration(new SpacingDecoration());
        recyclerView.addOnScrollListener(new ScrollListener());

        // 同步配置文件
        syncGroupsFromConfig();
    }

    /**
     * 把本地配置文件中ID大于数据库最大ID的分组及其图片写入数据库。
     */
    private void syncGroupsFromConfig() {
        // Runs only with more than one group and a positive update day on the first group; e.g.
        // update day 100 triggers the import from day 106 on (105 < 106) but not on day 105.
        if (groups.size() > 1) {
            int onlineUpdateTime = groups.get(0).getUpdateTime();
            if (onlineUpdateTime > 0) {
                onlineUpdateTime += 5;
            } else {
                return;
            }

            int currentDays = TimeUtils.toDays(System.currentTimeMillis());
            if (onlineUpdateTime < currentDays) {
                // 检查更新
                final Context appContext = getContext().getApplicationContext();
                // The task holds the application context rather than the fragment, so it can
                // finish after the fragment is gone; it runs on TaskExecutor at priority 4.
                TaskExecutor.getInstance().execute(new PriorityTask(4) {
                    @Override
                    public void run() {
                        final File configPath = new File(appContext.getFilesDir(), "config");
                        File localFile = new File(configPath, "cross_stitch_2.json");

                        if (localFile.exists()) {
                            JSONObject object = JsonUtils.readJson(localFile);
                            CategoryRepository categoryRepository = new CategoryRepository();
                            GroupRepository groupRepository = new GroupRepository();
                            // Groups whose IDs are not above the highest ID already stored are
                            // skipped by the index search below.
                            int groupId = groupRepository.getMaxId();

                            try {
                                JSONObject baseinfo = object.getJSONObject("baseinfo");
                                String[] groupIds = baseinfo.getString("groupIds").split(",");
                                // If the last listed ID is not above the stored maximum, there is
                                // nothing new to import.
                                if (Integer.parseInt(groupIds[groupIds.length - 1]) <= groupId) {
                                    return;
                                }

                                // 寻找第一个大于本地最大ID的索引
                                int currentIndex = -1;
                                // Finds the first listed ID above the stored maximum; the import
                                // runs from that index to the end of the list.
                                for (int i = 0; i < groupIds.length; i++) {
                                    int id = Integer.parseInt(groupIds[i]);
                                    if (id > groupId) {
                                        currentIndex = i;
                                        break;
                                    }
                                }

                                // 从对应索引的ID开始，依次向后开始数据同步
                                if (currentIndex == -1) {
                                    return;
                                }

                                JSONObject groups = object.getJSONObject("groups");
                                CloudFileStore fileRepository = new CloudFileStore();
                                PictureRepository pictureRepository = new PictureRepository();

                                for (int i = currentIndex; i < groupIds.length; i++) {
                                    int id = Integer.parseInt(groupIds[i]);

                                    // Only groups missing from the database get rows, but the
                                    // category lookup below runs for every listed group.
                                    GroupItem groupItem = groupRepository.findById(id);

                                    JSONObject jsonObject = groups.getJSONObject("" + id);
                                    // A category is inserted on first sight and its row id is
                                    // passed to the group insert.
                                    Category category = categoryRepository.findById(jsonObject.getInt("category"));
                                    long categoryId;
                                    if (category == null) {
                                        Category dbItem = new Category();
                                        dbItem.setId(jsonObject.getInt("category"));
                                        categoryId = categoryRepository.insert(dbItem);
                                    } else {
                                        categoryId = category.getRowId();
                                    }

                                    if (groupItem == null) {
                                        // 不存在的分组，开始向数据库中添加数据
                                        CloudFile file = new CloudFile();
                                        // The cover file gets type 1 and the picture files below
                                        // get type 0; each path joins the storage bucket prefix
                                        // with the relative path from the JSON.
                                        file.setId(0L);
                                        file.setType(1);
                                        file.setPath("gs://YOUR_PROJECT_ID.appspot.com/" + jsonObject.getString("cover"));

                                        GroupItem item = new GroupItem();
                                        item.setGroupId(id);
                                        item.setEnable(jsonObject.getInt("enable"));
                                        item.setPrice(jsonObject.getInt("price"));
                                        item.setSize(jsonObject.getInt("size"));
                                        item.setDate(jsonObject.getInt("date"));
                                        item.setBadge(GroupConstants.NEW_BADGE);

                                        // Reads each numbered picture's srcPath and path before
                                        // any insert, so a missing key throws JSONException before
                                        // any row of this group is written.
                                        for (int j = 1; j <= item.getPictureCount(); j++) {
                                            JSONObject pictureJson = jsonObject.getJSONObject("" + j);
                                            pictureJson.getString("srcPath");
                                            pictureJson.getString("path");
                                        }

                                        long fileId = fileRepository.insert(file);
                                        item.setImagePath("gs://" + fileId);
                                        long gid = groupRepository.insert(item, categoryId);
                                        // Picture JSON objects are keyed "1" to the picture count,
                                        // and each one yields two file rows, one for the thumbnail
                                        // and one for the full path.
                                        for (int j = 1; j <= item.getPictureCount(); j++) {
                                            JSONObject pictureJson = jsonObject.getJSONObject("" + j);

                                            file = new CloudFile();
                                            file.setPath("gs://YOUR_PROJECT_ID.appspot.com/" + pictureJson.getString("srcPath"));
                                            file.setType(0);
                                            file.setId(0L);
                                            long srcPathId = fileRepository.insert(file);

                                            file = new CloudFile();
                                            file.setPath("gs://YOUR_PROJECT_ID.appspot.com/" + pictureJson.getString("path"));
                                            file.setType(0);
                                            file.setId(0L);
                                            long pathId = fileRepository.insert(file);

                                            Picture picture = new Picture();
                                            picture.setSize(32);
                                            picture.setStatus(0);
                                            picture.setGroupId(0);
                                            picture.setThumbPath("gs://" + srcPathId);
                                            picture.setPath("gs://" + pathId);
                                            picture.setCreateTime(System.currentTimeMillis());
                                            // The stored index is zero-based, so JSON key "1"
                                            // becomes index 0.
                                            picture.setIndex(j - 1);
                                            picture.setShareLink("share_link");

                                            pictureRepository.insert(picture, gid);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // A JSONException ends the whole import; groups already inserted
                                // stay in the database.
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }

    private void broadcastDownloadTasks() {
        ArrayList<Long[]> logList = new ArrayList<>();
        for (int i = 0;i < groups.size(); i++) {
            GroupItem groupItem = groups.get(i);
            if (groupItem.getImagePath().startsWith("gs://")) {
                logList.add(new Long[] { Long.parseLong(groupItem.getImagePath().substring(5)), groupItem.getRowId()});
            }
        }

        if (logList.size() > 0) {
            Intent intent = new Intent();
            intent.setAction("com.cross.stitch.download_task_action");
            intent.putExtra("ids", logList);
            getContext().sendBroadcast(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadReceiver != null) {
            // unregisterReceiver throws when the receiver was already unregistered, e.g. after
            // TranslateEndReceiver removed itself, so the exception is caught here.
            try {
                getContext().unregisterReceiver(downloadReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            downloadReceiver = null;
        }
    }

    /**
     * Updates the list only when the database holds more groups than the list shown, and treats
     * the extra ones as new items at the top.
     */
    public void refreshGroups() {
        List<GroupItem> allGroups = groupManager.getAll();
        if (allGroups != null && allGroups.size() > groups.size()) {
            int diff = allGroups.size() - groups.size();
            groups = allGroups;
            // E.g. 10 shown and 13 stored: positions 0 to 2 are reported as inserted, and the list
            // now holds the new list object.
            adapter.notifyItemRangeInserted(0, diff);
            // The scroll to the top is posted 500 ms later so it runs after the insert has been
            // laid out.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(0);
                }
            }, 500);

            // 服务器作品加载
            broadcastDownloadTasks();
        }
    }

    /**
     * Matches on database row id and swaps in a fresh copy of only the first match.
     */
    public void updateGroup(long groupId) {
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getRowId() == groupId) {
                groups.set(i, groupManager.getById(groupId));
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Matches on the group ID from the config, not the row id, and marks every matching row
     * enabled.
     */
    public void markGroupsDownloaded(Set<Integer> idSet) {
        for (int i = 0; i < groups.size(); i++) {
            if (idSet.contains(groups.get(i).getGroupId())) {
                groups.get(i).setEnable(1);
                adapter.notifyItemChanged(i);
            }
        }
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Inflates each row without a parent and passes binding on to GroupViewHolder.
     */
    private class GroupAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.category_item, null);
            return new GroupViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((GroupViewHolder) holder).bind(position);
        }

        @Override
        public int getItemCount() {
            // Reads the field on every call, so the list swapped in by refreshGroups is counted.
            return groups.size();
        }
    }

    private class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameText;
        private TextView infoText;
        private CenterCropImageView imageView;
        private View newBadge;
        private TextView priceText;

        public GroupViewHolder(View itemView) {
            super(itemView);

            itemView.findViewById(R.id.mask).setOnClickListener(this);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            infoText = (TextView) itemView.findViewById(R.id.info_text);
            imageView = (CenterCropImageView) itemView.findViewById(R.id.image);
            newBadge = itemView.findViewById(R.id.new_group);
            priceText = (TextView) itemView.findViewById(R.id.price_text);
        }

        /**
         * Takes an index into groups, which GroupAdapter gets as its own position even when the ad
         * adapter wraps it.
         */
        public void bind(int position) {
            GroupItem groupItem = groups.get(position);

            nameText.setText(groupItem.getName(getContext()));
            // The null check comes first because comparing a null Integer with the constant would
            // throw on unboxing.
            if (groupItem.getBadge() != null && groupItem.getBadge() == GroupConstants.NEW_BADGE) {
                newBadge.setVisibility(View.VISIBLE);
            } else {
                newBadge.setVisibility(View.INVISIBLE);
            }
            infoText.setText(groupItem.getPictureCount() + getString(R.string.pictures));
            // The price label is hidden for locked groups and in subscription mode, and shown
            // otherwise.
            if (groupItem.isLocked() || AppConfig.subscriptionMode) {
                priceText.setVisibility(View.INVISIBLE);
            } else {
                priceText.setVisibility(View.VISIBLE);
                priceText.setText(PriceFormatter.format(groupItem.getPrice()));
            }

            String url = groupItem.getImagePath();
            if (url.startsWith("gs://")) {
                imageView.setCenterInside();
                imageView.setImageDrawable(placeholderDrawable);

                // Skipped during a fast fling; the notify on SCROLL_STATE_IDLE rebinds the rows
                // and sends the request then.
                if (!scrolling || slowScroll) {
                    Intent intent = new Intent();
                    intent.setAction("com.cross.stitch.download_task_action");
                    intent.putExtra("tid", Long.parseLong(url.substring(5)));
                    intent.putExtra("gid", groupItem.getRowId());
                    getContext().sendBroadcast(intent);
                }
            } else {
                String key = null;
                if (url.startsWith("local:")) {
                    if (localBasePath == null) {
                        localBasePath = getContext().getFilesDir().getAbsolutePath() + File.separator + "source_bitmap" + File.separator;
                    }
                    key = groupItem.getImagePath().substring("local://".length());
                    url = localBasePath + key;
                }

                // A bitmap already returned by getBitmap is drawn stretched at once; otherwise the
                // placeholder is shown, centered inside, until the loader delivers.
                Bitmap bitmap = imageLoader.getBitmap(url);
                if (bitmap != null) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setCenterInside();
                    imageView.setImageDrawable(placeholderDrawable);

                    if (!scrolling || slowScroll) {
                        if (key == null) {
                            imageLoader.display(url, this.imageView);
                        } else {
                            // Local covers are passed with their key and the group item, while
                            // remote URLs use only the URL.
                            imageLoader.display(url, key, null, groupItem, this.imageView);
                        }
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            // -1 is RecyclerView.NO_POSITION, returned while the holder is removed or its position
            // is not laid out yet.
            if (getAdapterPosition() == -1) {
                return;
            }

            // 点击动画效果
            int top = ((View) imageView.getParent()).getTop() + ((View) imageView.getParent().getParent()).getTop() +
                    ((View) imageView.getParent().getParent().getParent().getParent()).getTop();
            // The cover's bounds are summed from the tops of several ancestors and the lefts of
            // two, so they depend on the nesting in category_item and on the list layout.
            int left = ((View) imageView.getParent()).getLeft() + ((View) imageView.getParent().getParent()).getLeft();
            int width = imageView.getWidth();
            int height = imageView.getHeight();

            // With ads, the holder's position counts ad rows and must be mapped back to an index
            // in groups.
            int position = (adAdapter == null) ? getAdapterPosition() : adAdapter.getOriginalPosition(getAdapterPosition());
            GroupItem groupItem = groups.get(position);
            // Clearing the badge in the item, in the view and in the database keeps the badge from
            // coming back on the next bind or launch.
            groupItem.setBadge((Integer) null);
            newBadge.setVisibility(View.INVISIBLE);
            groupManager.save(groupItem);

            Intent intent = new Intent(getContext(), GroupActivity.class);
            intent.putExtra("id", groupItem.getRowId());
            intent.putExtra("top", top);
            intent.putExtra("width", width);
            intent.putExtra("left", left);
            intent.putExtra("height", height);
            startActivity(intent);
            getActivity().overridePendingTransition(0, R.anim.activity_fade_exit);

            // Replaces any earlier receiver so only the latest tapped row reacts to animation
            // broadcasts.
            if (downloadReceiver != null) {
                getContext().unregisterReceiver(downloadReceiver);
            }
            downloadReceiver = new TranslateEndReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.cross.stitch.translate_animator_action");
            getContext().registerReceiver(downloadReceiver, intentFilter);
        }

        /**
         * Handles two kinds of broadcast on the same action: with a "gid" extra it enables that
         * group, and without one it drives the tapped row's cover visibility during the
         * transition.
         */
        private class TranslateEndReceiver extends BroadcastReceiver {

            @Override
            public void onReceive(Context context, Intent intent) {
                long gid = intent.getLongExtra("gid", -1);
                // Enables every row with that row id, not just the first.
                if (gid != -1) {
                    for (int i = 0; i < groups.size(); i++) {
                        if (groups.get(i).getRowId() == gid) {
                            groups.get(i).setEnable(1);
                            adapter.notifyItemChanged(i);
                        }
                    }
                } else {
                    if (getAdapterPosition() == -1) {
                        return;
                    }

                    // A missing "visible" extra counts as false, so the cover stays hidden until a
                    // broadcast sets it true.
                    boolean visible = intent.getBooleanExtra("visible", false);
                    imageView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    newBadge.setVisibility(View.INVISIBLE);

                    int position = (adAdapter == null) ? getAdapterPosition() : adAdapter.getOriginalPosition(getAdapterPosition());
                    groups.get(position).setBadge((Integer) null);

                    // The broadcast that shows the cover again ends this receiver's job, so it
                    // unregisters itself and clears the field; onDestroy then has nothing to
                    // unregister.
                    if (visible) {
                        getContext().unregisterReceiver(this);
                        downloadReceiver = null;
                    }
                }
            }
        }

    }

    /**
     * Positions here come from the adapter set on the RecyclerView, so with ads the top gap goes
     * to whatever fills the first row, ad or group.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Positions below spanCount form the first row: position 0 on phones, 0 and 1 in the
            // grid.
            if (parent.getChildAdapterPosition(view) < spanCount) {
                outRect.top = itemOffset;
            }
        }
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Only SCROLL_STATE_SETTLING (a fling) counts as scrolling; dragging still lets covers
            // load.
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                scrolling = true;
            } else {
                scrolling = false;
                // On reaching idle the full list is rebound so rows skipped during the fling start
                // loading, through the ad adapter when it wraps the list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adAdapter != null) {
                        adAdapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Measured per scroll step, e.g. dy = 150 marks a fast fling whose new rows skip
            // loading, and dy = 40 lets them load.
            slowScroll = Math.abs(dy) < 100;
        }
    }
}
