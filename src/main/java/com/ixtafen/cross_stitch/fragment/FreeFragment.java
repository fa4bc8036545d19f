/*
 * Shows one group's stitch works in a staggered grid and opens, shares or saves them from each
 * cell. onViewCreated loads the group and its works through loadWorks, wires WorkAdapter,
 * SpacingDecoration and ScrollListener, and registers ReloadReceiver. requestDownloads asks for
 * remote images by broadcast, and WorkUpdateReceiver later swaps in each updated row.
 * WorkViewHolder.bind reads images from the ImageLoader cache and holds back new loads while
 * ScrollListener sees a fast fling. Static flags are set in onDestroy and read in onResume, so a
 * rate or tip dialog open at destruction is shown again on the next resume.
 */
package com.ixtafen.cross_stitch.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtafen.cross_stitch.R;
import com.ixtafen.cross_stitch.AppConfig;
import com.ixtafen.cross_stitch.AppState;
import com.ixtafen.cross_stitch.activity.BaseActivity;
import com.ixtafen.cross_stitch.activity.CrossStitchActivityBackUp;
import com.ixtafen.cross_stitch.activity.MainActivity;
import com.ixtafen.cross_stitch.activity.ShareActivity;
import com.ixtafen.cross_stitch.activity.TipsActivity;
import com.ixtafen.cross_stitch.dialog.ChoiceDialog;
import com.ixtafen.cross_stitch.dialog.reward.CoinRewardDialog;
import com.ixtafen.cross_stitch.model.CategoryItem;
import com.ixtafen.cross_stitch.model.StitchWork;
import com.ixtafen.cross_stitch.db.AppSettings;
import com.ixtafen.cross_stitch.db.WorkRepository;
import com.ixtafen.cross_stitch.utils.BitmapExporter;
import com.ixtafen.cross_stitch.utils.AlbumSaver;
import com.ixtafen.cross_stitch.utils.ImageLoader;
import com.ixtafen.cross_stitch.utils.IntentHelper;
import com.ixtafen.cross_stitch.utils.DeviceUtil;
import com.ixtafen.cross_stitch.utils.PrefUtils;
import com.ixtafen.cross_stitch.view.ScaleCardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FreeFragment extends Fragment {
    private static String TAG = "FreeFragment";
    private RecyclerView recyclerView;
    private List<StitchWork> works;
    private CategoryItem workConfig;
    private WorkAdapter adapter;
    /**
     * itemWidth is the pixel width of a cell's image, spacing is the dimen_2dp gap in pixels, and
     * spanCount is the column count (2 or 3), all fixed in onViewCreated.
     */
    private int itemWidth, spacing, spanCount;
    private ImageLoader imageLoader;
    /**
     * scrolling is true only while the list is settling after a fling, and slowScroll records
     * whether the last scroll step moved fewer than 100 pixels; bind reads both to decide whether
     * to start image loads.
     */
    private boolean scrolling, slowScroll;
    private BroadcastReceiver updateReceiver;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * These static flags outlive the fragment instance; each is true while its dialog is up and is
     * cleared by that dialog's dismiss listener, so onResume can tell the dialog was open when the
     * fragment was destroyed.
     */
    public static boolean ratePromptShown = false;
    public static boolean tipDialogShown = false;
    /**
     * Set in onDestroy and reset at the end of every onResume, so the restore branches in onResume
     * run only on the first resume after a destroy.
     */
    public static boolean destroyed = false;
    /**
     * Index into works of the work whose tip dialog shareOrOpen opened, kept static so the
     * restored dialog in onResume opens the same row; it indexes whatever list is current at that
     * time.
     */
    public static int selectedPosition;
    private Drawable smallIcon, midIcon, largeIcon;
    private BroadcastReceiver workUpdateReceiver;
    /**
     * When no rate dialog is due, either flag being true makes onResume show a CoinRewardDialog
     * and clear both.
     */
    private boolean pendingReview = false, pendingReviewShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mywork_layout, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        // The empty-list placeholder in this layout stays hidden; the grid is always shown.
        view.findViewById(R.id.no_stitch).setVisibility(View.INVISIBLE);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // setCompoundDrawables draws a drawable at its own bounds, so each icon gets bounds equal
        // to its intrinsic size here; without them the size icons in bind would have empty bounds.
        smallIcon = getResources().getDrawable(R.drawable.ic_s);
        midIcon = getResources().getDrawable(R.drawable.ic_mid);
        largeIcon = getResources().getDrawable(R.drawable.ic_l);

        smallIcon.setBounds(0, 0, smallIcon.getIntrinsicWidth(), smallIcon.getIntrinsicHeight());
        midIcon.setBounds(0, 0, midIcon.getIntrinsicWidth(), midIcon.getIntrinsicHeight());
        largeIcon.setBounds(0, 0, largeIcon.getIntrinsicWidth(), largeIcon.getIntrinsicHeight());

        spacing = getResources().getDimensionPixelOffset(R.dimen.dimen_2dp);
        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        if (((BaseActivity)getActivity()).isSmallScreen())
            spanCount = 2;
        else
            spanCount = 3;
        // The screen width, less an outer margin on each side, is split across the columns, and
        // each cell's own spacing is then taken off. For example, 1080 px, spacing 4 and 3 columns
        // give 1072 / 3 = 357 (integer division), and 357 - 8 = 349.
        itemWidth = (point.x - 2 * spacing)/spanCount - 2 * spacing;
        WorkRepository workRepository = new WorkRepository();
        // The group supplies the id used to fetch its works and the work count that loadWorks
        // checks before dropping duplicates.
        workConfig = workRepository.getGroup();
        works = loadWorks(workConfig, new AppSettings().getWorks(workConfig.getId()));
        layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WorkAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingDecoration());
        recyclerView.addOnScrollListener(new ScrollListener());
        imageLoader = ImageLoader.getInstance();
        updateReceiver = new ReloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cross.stitch.group_update_action");
        // Registered on the context and unregistered in onDestroy.
        getContext().registerReceiver(updateReceiver, intentFilter);
        // Must follow the loadWorks call above, because it scans the works list.
        requestDownloads();
    }

    // Asks for download of remote ("gs://") images of works that have no progress yet
    private void requestDownloads() {
        ArrayList<Long[]> ids = new ArrayList<>();
        StitchWork work;
        for (int i = 0; i < works.size(); i++) {
            work = works.get(i);
            if (work.getFillsPath() == null) {
                if (work.getThumbPath().startsWith("gs://"))
                    ids.add(new Long[]{Long.parseLong(work.getThumbPath().substring(5)), work.getId()});
                else if (work.getImagePath().startsWith("gs://"))
                    ids.add(new Long[]{Long.parseLong(work.getImagePath().substring(5)), work.getId()});
            }
        }
        // No broadcast is sent when nothing is remote.
        if (ids.size() > 0) {
            Intent intent = new Intent();
            intent.setAction("com.cross.stitch.download_task_action");
            intent.putExtra("ids", ids);
            getContext().sendBroadcast(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // workUpdateReceiver is registered lazily by bind, so it may never exist; each unregister
        // is wrapped because unregistering a receiver that is not registered throws.
        if (workUpdateReceiver != null) {
            try {
                getContext().unregisterReceiver(workUpdateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            workUpdateReceiver = null;
        }
        if (updateReceiver != null) {
            try {
                getContext().unregisterReceiver(updateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Lets the next onResume know the fragment was recreated, so dialogs still marked as shown
        // can be opened again.
        destroyed = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The rate prompt appears when AppState asks for it, or when it was still marked as shown
        // at the last onDestroy.
        if (AppState.showRateDialog || (ratePromptShown && destroyed)) {
            AppState.showRateDialog = false;
            ChoiceDialog dialog = new ChoiceDialog(getContext(), true);
            final android.support.v7.app.c localDialog = dialog.show();
            localDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    ratePromptShown = false;
                }
            });
            dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.pos) {
                        // After the positive button, -10000 is stored under rate_counter before
                        // the market page for AppConfig.marketId opens; any button then dismisses
                        // the dialog, which clears ratePromptShown.
                        PrefUtils.putInt(getContext(), "rate_counter", -10000);
                        IntentHelper.openMarket(getContext(), AppConfig.marketId);

                    }
                    localDialog.dismiss();
                }
            });
            // Set after the listeners are attached, so dismissing the dialog in any way clears the
            // flag again.
            ratePromptShown = true;
        } else if(pendingReview || pendingReviewShown){
            CoinRewardDialog coinRewardDialog = new CoinRewardDialog(getContext());
            coinRewardDialog.show();
            pendingReviewShown = false;
            pendingReview = false;
        }
        // Rebuilds the tip dialog from shareOrOpen; its positive button opens the editor for the
        // work at selectedPosition, without the "new" extra.
        if (tipDialogShown && destroyed) {
            ChoiceDialog dialog = new ChoiceDialog(getContext(), false, false);
            final android.support.v7.app.c localDialog = dialog.show();
            dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.pos) {
                        Intent intent = new Intent(getContext(), CrossStitchActivityBackUp.class);
                        intent.putExtra("id", works.get(selectedPosition).getId());
                        getActivity().startActivityForResult(intent, 912);
                        getActivity().overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
                    }
                    localDialog.dismiss();
                }
            });
            localDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    tipDialogShown = false;
                }
            });
            tipDialogShown = true;
        }
        // Cleared here so later resumes without a destroy in between do not show the dialogs
        // again.
        destroyed = false;
    }

    /**
     * Reloads the whole list, announces count insertions at position 0 and rebinds the rest. This
     * holds only if the new works sort to the head of the list.
     */
    public void addItems(int count) {
        // The notifications assume the list grew by count. For example, going from 10 to 12 works
        // inserts rows 0 and 1 and marks rows 2 to 11 changed, so the shifted rows rebind.
        works = loadWorks(workConfig, new AppSettings().getWorks(workConfig.getId()));
        adapter.notifyItemRangeInserted(0, count);
        adapter.notifyItemRangeChanged(count, works.size() - count);
        requestDownloads();
    }


    // Sorts the works and, when there are more than the group holds, drops neighbours with the same index
    private List<StitchWork> loadWorks(CategoryItem item, List<StitchWork> result){
        // The list from AppSettings is sorted in place and returned, so the caller gets the same
        // list object.
        Collections.sort(result, new WorkComparator());
        // Duplicates are dropped only when there are more works than the group's work count. The
        // loop runs backwards, so a removal never shifts a row not yet visited. After sorting, the
        // first work of each equal-index run is the most recently updated, and that one is kept:
        // indices [1, 1, 2] with update times 800 and 500 on the first two keep the 800 work.
        if(result.size() > item.getWorkCount()){
            for (int i = result.size() - 1; i > 0; i--) {
                if(result.get(i).getIndex() == result.get(i - 1).getIndex()){
                    result.remove(i);
                }
            }
        }
        return result;
    }

    private void openWork(int position) {
        Intent intent = new Intent(getContext(), CrossStitchActivityBackUp.class);
        intent.putExtra("id", works.get(position).getId());
        // Only this path sends the "new" flag and the group id; every other path to the editor
        // sends only the work id.
        intent.putExtra("new", true);
        intent.putExtra("g_id", workConfig.getId());
        getActivity().startActivityForResult(intent, 912);
        getActivity().overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);

    }

    private void shareOrOpen(final int position) {
        StitchWork work = works.get(position);
        // Status 1 goes straight to ShareActivity with the image id and work id; any other status
        // shows the tip dialog instead.
        if (work.getStatus() == 1) {
            Intent intent = new Intent(getContext(), ShareActivity.class);
            intent.putExtra("id", work.getImageId());
            intent.putExtra("wid", work.getId());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
        } else {
            ChoiceDialog dialog = new ChoiceDialog(getContext(), false, false);
            final android.support.v7.app.c localDialog = dialog.show();
            dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.pos) {
                        Intent intent = new Intent(getContext(), CrossStitchActivityBackUp.class);
                        intent.putExtra("id", works.get(position).getId());
                        getActivity().startActivityForResult(intent, 912);
                        getActivity().overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
                    }
                    localDialog.dismiss();
                }
            });
            localDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    tipDialogShown = false;
                }
            });
            // Both values are stored so onResume can show the same dialog for the same row if the
            // fragment is destroyed while it is open.
            tipDialogShown = true;
            selectedPosition = position;
        }
    }

    private void saveToAlbum(int position) {
        // The bitmap is exported before the permission check. When storage permission is missing,
        // it is handed to MainActivity's pendingBitmap field and no snackbar is shown.
        Bitmap bitmap = BitmapExporter.export(getActivity(), works.get(position));
        if (DeviceUtil.checkStoragePermission(getActivity())) {
            AlbumSaver.save(getContext(), bitmap, true);
            Snackbar snackbar = Snackbar.make(getView(), R.string.save_to_album, Snackbar.LENGTH_SHORT);
            snackbar.a().setBackgroundColor(0xff2b262d);
            ((TextView) snackbar.a().findViewById(R.id.snackbar_text)).setTextColor(0xffffffff);
            snackbar.b();
        } else {
            ((MainActivity) getActivity()).pendingBitmap = bitmap;
        }
    }

    /**
     * One grid cell. The mask and the more button both route clicks to onClick, and the position
     * field records the row last bound so the click handlers act on that work.
     */
    private class WorkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView picture, pictureThread, fills;
        private View moreButton, newTag, loadingView;
        private TextView sizeText;
        private int position;

        public WorkViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.mask).setOnClickListener(this);
            moreButton = itemView.findViewById(R.id.more);
            moreButton.setOnClickListener(this);
            picture = (ImageView) itemView.findViewById(R.id.img);
            fills = (ImageView)itemView.findViewById(R.id.fills);
            pictureThread = (ImageView) itemView.findViewById(R.id.picthread);
            newTag = itemView.findViewById(R.id.new_tag);
            loadingView = itemView.findViewById(R.id.loading);
            sizeText = (TextView) itemView.findViewById(R.id.size_text);
            // The picture layer is drawn at 20% opacity in every cell; bind changes its visibility
            // and bitmap but never this alpha.
            picture.setAlpha(0.2f);
        }

        public void bind(int position) {
            this.position = position;
            final StitchWork work = works.get(position);
            // Views inflated with a null parent have no layout params, so the first bind creates
            // them and later binds reuse them.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params == null) {
                params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(params);
            }
            // Each cell is itemWidth wide, plus spacing on both sides, and its height keeps the
            // work's aspect ratio. For example, a 60×80 work with itemWidth 300 and spacing 4 gets
            // width 308 and height 80*300/60 + 8 = 408. A work with zero width gets a square cell,
            // which avoids dividing by zero.
            params.width = itemWidth + 2 * spacing;
            if (work.getWidth() == 0) {
                params.height = itemWidth + 2 * spacing;
                sizeText.setVisibility(View.INVISIBLE);
            } else {
                params.height = work.getHeight() * itemWidth / work.getWidth() + 2 * spacing;
                if (work.getFillsPath() == null) {
                    sizeText.setVisibility(View.VISIBLE);
                    sizeText.setText(work.getWidth() + "*" + work.getHeight());
                    // The icon follows the stitch count: 60×80 = 4,800 gets the small icon,
                    // 100×200 = 20,000 the middle one, and 200×200 = 40,000 the large one.
                    int s = work.getWidth() * work.getHeight();
                    if (s < 10_000) {
                        sizeText.setCompoundDrawables(smallIcon, null, null, null);
                    } else if (s < 30_000) {
                        sizeText.setCompoundDrawables(midIcon, null, null, null);
                    } else {
                        sizeText.setCompoundDrawables(largeIcon, null, null, null);
                    }
                } else
                    sizeText.setVisibility(View.INVISIBLE);
            }

            itemView.setLayoutParams(params);
            // Works with a fills path show both the fills and the image layers. If both are cached
            // they are shown at once. During a fast fling a loading view is shown and loading
            // waits, and the rebind that ScrollListener triggers on idle starts the missing loads.
            if (work.getFillsPath() != null) {
                moreButton.setVisibility(View.VISIBLE);
                pictureThread.setVisibility(View.VISIBLE);
                newTag.setVisibility(View.INVISIBLE);
                Bitmap bitmap = imageLoader.getFromCache(work.getFillsPath());
                Bitmap fillWork = imageLoader.getFromCache(work.getImagePath());
                if (bitmap != null && fillWork != null) {
                    loadingView.setVisibility(View.INVISIBLE);
                    fills.setVisibility(View.VISIBLE);
                    picture.setVisibility(View.VISIBLE);
                    fills.setImageBitmap(bitmap);
                    picture.setImageBitmap(fillWork);
                } else if (scrolling && !slowScroll) {
                    loadingView.setVisibility(View.VISIBLE);
                    fills.setVisibility(View.INVISIBLE);
                    picture.setVisibility(View.INVISIBLE);
                } else {
                    loadingView.setVisibility(View.INVISIBLE);
                    fills.setVisibility(View.VISIBLE);
                    picture.setVisibility(View.VISIBLE);
                    if (bitmap != null) {
                        fills.setImageBitmap(bitmap);
                    } else {
                        fills.setImageDrawable(null);
                        // The fills load uses the cell size, spacing included, as its target size.
                        imageLoader.load(work.getFillsPath(), fills, params.width, params.height);
                    }
                    if (fillWork != null) {
                        picture.setImageBitmap(fillWork);
                    } else {
                        picture.setImageDrawable(null);
                        imageLoader.loadImage(work.getImagePath(), picture);
                    }
                }
            } else {
                // Works without a fills path show only the thumbnail in the fills view, plus a new
                // tag when their newVersion equals AppState.currentVersion.
                picture.setVisibility(View.INVISIBLE);
                moreButton.setVisibility(View.INVISIBLE);
                pictureThread.setVisibility(View.INVISIBLE);
                if (work.getNewVersion() != null && work.getNewVersion() == AppState.currentVersion) {
                    newTag.setVisibility(View.VISIBLE);
                } else {
                    newTag.setVisibility(View.INVISIBLE);
                }
                // A remote thumbnail is not loaded here; the row stays blank until
                // WorkUpdateReceiver replaces the work. Calling the register method on every bind
                // is harmless, because it registers only once.
                if (work.getThumbPath().startsWith("gs://")) {
                    fills.setVisibility(View.INVISIBLE);
                    registerWorkUpdateReceiver();
                } else {
                    Bitmap bitmap = imageLoader.getFromCache(work.getThumbPath());
                    if (bitmap != null) {
                        fills.setImageBitmap(bitmap);
                        fills.setVisibility(View.VISIBLE);
                    } else {
                        fills.setVisibility(View.INVISIBLE);
                        // A cache miss starts a thumbnail load only when the list is not in a fast
                        // fling.
                        if (!scrolling || slowScroll)
                            imageLoader.loadThumbnail(work.getThumbPath(), fills);
                    }
                }
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.more:
                    // The popup hides the delete entry, so only new, save and share can be tapped,
                    // though the listener is attached to all four.
                    ScaleCardView v =  (ScaleCardView) View.inflate(getContext(), R.layout.more_popup_layout, null);
                    v.findViewById(R.id.more_delete).setVisibility(View.GONE);
                    // The popup is focusable, and with a background drawable and outside touch
                    // enabled, a tap outside it dismisses it.
                    final PopupWindow p = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    View.OnClickListener listener = new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.more_new:
                                    openWork(position);
                                    break;
                                case R.id.more_save:
                                    saveToAlbum(position);
                                    break;
                                case R.id.more_share:
                                    shareOrOpen(position);
                                    break;
                            }
                            p.dismiss();
                        }
                    };
                    v.findViewById(R.id.more_new).setOnClickListener(listener);
                    v.findViewById(R.id.more_share).setOnClickListener(listener);
                    v.findViewById(R.id.more_save).setOnClickListener(listener);
                    v.findViewById(R.id.more_delete).setOnClickListener(listener);
                    p.setOutsideTouchable(true);
                    p.setBackgroundDrawable(new BitmapDrawable());
                    p.setAnimationStyle(-1);
                    final View var = getActivity().findViewById(android.R.id.content);
                    View loc = view;
                    // Starts from the button's bottom inside its parent and adds the top of each
                    // ancestor up to the content view, giving the button's bottom in content-view
                    // coordinates.
                    int h = loc.getBottom();
                    // Sum the offsets up to the content view to get the button's bottom on screen
                    while(loc != var) {
                        loc = (View) loc.getParent();
                        h += loc.getTop();
                    }
                    Point point = new Point();
                    getActivity().getWindowManager().getDefaultDisplay().getSize(point);
                    // dh is the room below the button, and ph is the popup height taken as four
                    // 48dp rows. For example, with a 1920 px display, h = 1700 and 48dp = 144 px,
                    // dh is 220 and ph is 576. That is too little room, so the popup is raised by
                    // 576 px to open upward instead of covering the button from its top.
                    int dh = point.y - h, ph = getResources().getDimensionPixelSize(R.dimen.dimen_48dp) * 4
                            , pw = getResources().getDimensionPixelSize(R.dimen.popup_width);
                    if (dh > ph) {
                        if(point.x - itemView.getRight() > pw){
                            p.showAsDropDown(view, 0,  -view.getHeight());
                        }else {
                            p.showAsDropDown(view, 0, - view.getHeight());
                        }
                    } else {
                        if(point.x - itemView.getRight() > pw){
                            p.showAsDropDown(view, 0, -ph);
                        }else {
                            p.showAsDropDown(view, 0, -ph);
                        }
                    }
                    break;
                default:
                    // A tap on the mask first clears the work's new-version marker, saves it
                    // through AppSettings and rebinds the row, so the new tag disappears.
                    if(works.get(position).getNewVersion() != null){
                        works.get(position).setNewVersion((Integer) null);
                        new AppSettings().update(works.get(position));
                        adapter.notifyItemChanged(position);
                    }

                    // The first tap ever goes to TipsActivity. first_tip is persisted as false, so
                    // later taps, even after a restart, open the editor directly.
                    if (AppState.firstTip) {
                        AppState.firstTip = false;
                        PrefUtils.putBoolean(getContext(), "first_tip", false);
                        Intent intent = new Intent(getContext(), TipsActivity.class);
                        intent.putExtra("first", true);
                        intent.putExtra("id", works.get(position).getId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), CrossStitchActivityBackUp.class);
                        intent.putExtra("id", works.get(position).getId());
                        getActivity().startActivityForResult(intent, 912);
                    }
                    getActivity().overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
                    break;
            }
        }
    }

    /**
     * The adapter is untyped, so the overridden methods cast to WorkViewHolder and hand off to
     * createHolder and bindHolder.
     */
    private class WorkAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public WorkViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the cell's layout params come from
            // WorkViewHolder.bind.
            View view = View.inflate(getContext(), R.layout.layout_imageview, null);
            return new WorkViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((WorkViewHolder) holder, position);
        }

        public void bindHolder(WorkViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return works.size();
        }
    }


    /**
     * Items placed before spanCount form the first row and get a double top gap, and the last item
     * gets a double bottom gap. Every item gets spacing left and right, so two neighbouring cells
     * are 2 * spacing apart.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position >= spanCount)
                outRect.top = spacing;
            else
                outRect.top = 2 * spacing;
            if (position != works.size() - 1)
                outRect.bottom = spacing;
            else
                outRect.bottom = 2 * spacing;
            outRect.left = spacing;
            outRect.right = spacing;
        }
    }

    /**
     * Only a fling (settling) counts as scrolling; dragging or stopping clears it. When the list
     * comes to rest, a full rebind starts the image loads that bind held back.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_SETTLING)
                scrolling = true;
            else {
                scrolling = false;
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Measured per scroll callback, so a step of 100 pixels or more counts as fast even if
            // the fling is slowing.
            slowScroll = Math.abs(dy) < 100;
        }
    }

    /**
     * Reacts to the group update broadcast by reloading and re-sorting the whole list and
     * rebinding every row; it does not call requestDownloads.
     */
    private class ReloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            works = loadWorks(workConfig, new AppSettings().getWorks(workConfig.getId()));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Registers at most once per fragment and is unregistered in onDestroy; bind calls it whenever
     * a row has a remote thumbnail.
     */
    public void registerWorkUpdateReceiver() {
        if (workUpdateReceiver == null) {
            workUpdateReceiver = new WorkUpdateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.cross.stitch.group_work_update_action");
            getContext().registerReceiver(workUpdateReceiver, filter);
        }
    }

    private class WorkUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts marked as cover are ignored. Otherwise the work is read again from
            // AppSettings and only the first row with that id is replaced and rebound; a missing
            // id extra reads as 0.
            boolean cover = intent.getBooleanExtra("cover", false);
            long id = intent.getLongExtra("id", 0);
            if(!cover) {
                for (int i = 0; i < works.size(); i++) {
                    if ((works.get(i).getId()) == id) {
                        StitchWork work = new AppSettings().getWork(id);
                        works.set(i, work);
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * A raw Comparator whose compare casts both arguments to StitchWork, so the list must hold
     * only StitchWork.
     */
    private class WorkComparator implements Comparator{
        @Override
        public int compare(Object o1, Object o2) {
            return compareWorks((StitchWork) o1, (StitchWork) o2);
        }
        public int compareWorks(StitchWork work1, StitchWork work2){
            // Orders by index ascending. On a tie the update times are swapped so the later time
            // sorts first; for example, times 500 and 800 give a positive result,
            // so the work updated at 800 comes first.
            int i = work1.getIndex() - work2.getIndex();
            if(i == 0)
                i = Long.compare(work2.getUpdateTime(), work1.getUpdateTime());
            return i;
        }
    }

}
