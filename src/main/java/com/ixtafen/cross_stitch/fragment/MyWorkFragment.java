/*
 * Shows the user's saved stitch works in a staggered grid of cards, and each card can open,
 * restart, share, save or delete its work. onViewCreated loads the list from AppSettings, sets up
 * the grid with its spacing decoration, scroll listener and adapter, and registers a receiver.
 * That receiver's broadcast only marks the list as stale, and onResume later reloads it. Tapping a
 * card opens the work in the stitching activity, or offers a purchase route for type 2 works when
 * not premium; its "more" button opens a popup menu that calls the private work actions. Static
 * flags record whether the rate or open dialog was showing when a fragment instance was destroyed,
 * so the next onResume can show it again.
 */
package com.ixtafen.cross_stitch.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtafen.cross_stitch.CrossStitchApplication;
import com.ixtafen.cross_stitch.R;
import com.ixtafen.cross_stitch.AppConfig;
import com.ixtafen.cross_stitch.activity.BaseActivity;
import com.ixtafen.cross_stitch.activity.CrossStitchActivityBackUp;
import com.ixtafen.cross_stitch.activity.MainActivity;
import com.ixtafen.cross_stitch.activity.ShareActivity;
import com.ixtafen.cross_stitch.activity.SubscribeActivity;
import com.ixtafen.cross_stitch.AppState;
import com.ixtafen.cross_stitch.billing.AdManager;
import com.ixtafen.cross_stitch.dialog.ChoiceDialog;
import com.ixtafen.cross_stitch.dialog.PurchaseDialog;
import com.ixtafen.cross_stitch.dialog.reward.CoinRewardDialog;
import com.ixtafen.cross_stitch.dao.GroupWorkDao;
import com.ixtafen.cross_stitch.data.AppSettings;
import com.ixtafen.cross_stitch.data.ColorDataStore;
import com.ixtafen.cross_stitch.model.GroupWork;
import com.ixtafen.cross_stitch.model.StitchWork;
import com.ixtafen.cross_stitch.util.AlbumSaver;
import com.ixtafen.cross_stitch.util.BitmapExporter;
import com.ixtafen.cross_stitch.util.ImageLoader;
import com.ixtafen.cross_stitch.util.DeviceUtil;
import com.ixtafen.cross_stitch.util.IntentHelper;
import com.ixtafen.cross_stitch.util.PrefUtils;
import com.ixtafen.cross_stitch.util.DeviceUtil2;
import com.ixtafen.cross_stitch.view.ScaleCardView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public class MyWorkFragment extends Fragment implements PurchaseDialog.PurchaseListener,
        AdManager.AdListener {

    /**
     * Index into works of the card that the open dialog refers to. It is static so a recreated
     * fragment can reuse it when onResume shows that dialog again; shareWork sets it.
     */
    public static int selectedPosition;
    /**
     * True while the rate dialog from onResume is open, and reset by its dismiss listener. If the
     * fragment is destroyed while this is still true, the next onResume shows the dialog again.
     */
    public static boolean showingRateDialog = false;
    /**
     * True while the open dialog from shareWork, or its re-shown copy, is open; reset to false by
     * that dialog's dismiss listener.
     */
    public static boolean showingOpenDialog = false;
    /**
     * Set in onDestroy and read in onResume. onResume sets it back to false once it has been read.
     */
    public static boolean isDestroyed = false;


    private static String TAG = "MyWorkFragment";

    /**
     * Set by UpdateReceiver. onResume reloads the works only when this is set and then clears it,
     * so broadcasts received while in the background take effect on return.
     */
    private boolean needRefresh = false;
    /**
     * Either this flag or ratePromptNeeded makes onResume show the coin reward dialog, but only
     * when the rate dialog is not shown in that same call; both flags are then cleared.
     */
    private boolean ratePromptPending = false;
    private boolean ratePromptNeeded = false;

    private UpdateReceiver updateReceiver;
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    private WorkAdapter adapter;
    private List<StitchWork> works;
    private ImageLoader bitmapCache;
    /**
     * Margin in pixels on each side of a card, so two neighbouring cards end up twice this far
     * apart.
     */
    private int spacing;
    private int spanCount;
    /**
     * Width in pixels of a card's image area; bind adds the margins to it to size the item view.
     */
    private int itemWidth;
    private View emptyView;

    /**
     * True only while the list is flinging (SCROLL_STATE_SETTLING). Together with
     * isScrollingSlowly, it tells bind when to show a placeholder instead of starting image loads.
     */
    private boolean isScrolling = false;
    private boolean isScrollingSlowly;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and returned as the fragment's root; both views are looked up
        // once here and kept for later use.
        View view = inflater.inflate(R.layout.fragment_mywork_layout, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        emptyView = view.findViewById(R.id.no_stitch);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The column layout and card width are computed before the adapter exists, because bind
        // and SpacingDecoration read spanCount, spacing and itemWidth.
        spacing = getResources().getDimensionPixelOffset(R.dimen.dimen_2dp);
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        // Phones get two columns and other devices three.
        if (((BaseActivity) getActivity()).isPhone()) {
            spanCount = 2;
        } else {
            spanCount = 3;
        }
        // Width minus the two outer margins, split per column, minus each card's own two margins.
        // Example: width 1080, spacing 4, two columns gives (1080 - 8) / 2 - 8 = 528.
        itemWidth = (size.x - (spacing * 2)) / spanCount - spacing * 2;

        works = new AppSettings().getAllWorks();
        // The empty view is only hidden here, never shown, so it keeps the layout's own visibility
        // when there are no works.
        if (works.size() > 0) {
            emptyView.setVisibility(View.INVISIBLE);
        }
        layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WorkAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingDecoration());
        // Shared image loader instance; bind reads cached bitmaps from it and starts asynchronous
        // loads through it.
        bitmapCache = ImageLoader.getInstance();
        recyclerView.addOnScrollListener(new ScrollListener());

        // The null check keeps the receiver from being registered twice if the view is created
        // again on the same fragment instance; onDestroy unregisters it and sets it back to null.
        if (updateReceiver == null) {
            updateReceiver = new UpdateReceiver();
            IntentFilter filter = new IntentFilter();
            // Any sender must use this exact action string for the list to be marked stale.
            filter.addAction("com.cross.stitch.update_mywork_action");
            getContext().registerReceiver(updateReceiver, filter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only after an update broadcast. The list object is replaced, so a full data-set
        // change is needed rather than item-level notifications.
        if (works != null && needRefresh) {
            works = new AppSettings().getAllWorks();
            adapter.notifyDataSetChanged();
            needRefresh = false;
            if (works.size() > 0) {
                emptyView.setVisibility(View.INVISIBLE);
            }
        }

        // Show the rate dialog when requested, or show it again if it was open when the fragment was destroyed
        if ((AppState.showRateDialog || (showingRateDialog && isDestroyed))) {
            // Clearing the request flag first means a later onResume does not show the dialog a
            // second time.
            AppState.showRateDialog = false;
            ChoiceDialog dialog = new ChoiceDialog(getContext(), true);
            final AlertDialog alertDialog = dialog.show();
            dialog.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.pos) {
                        PrefUtils.putInt(getContext(), "rate_counter", -10000);
                        IntentHelper.openRatePage(getContext(), AppConfig.rateUrl);
                    }
                    alertDialog.dismiss();
                }
            });
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showingRateDialog = false;
                }
            });

            // Set after the dialog is shown; the dismiss listener clears it again.
            showingRateDialog = true;
        } else if (ratePromptPending || ratePromptNeeded) {
            new CoinRewardDialog(getContext()).show();
            ratePromptNeeded = false;
            ratePromptPending = false;
        }

        // Show the open dialog again if it was open when the fragment was destroyed
        if (showingOpenDialog && isDestroyed) {
            // The re-shown copy of the open dialog from shareWork, built with the same arguments.
            ChoiceDialog dialog = new ChoiceDialog(getContext(), false, false);
            final AlertDialog alertDialog = dialog.show();
            dialog.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.pos) {
                        Intent intent = new Intent(getContext(), CrossStitchActivityBackUp.class);
                        // Relies on selectedPosition still pointing at the intended work in the
                        // current works list.
                        intent.putExtra("id", works.get(selectedPosition).getId());
                        // Started through the activity with request code 912, as every start of
                        // the stitching screen here is, so the activity receives the result, not
                        // this fragment.
                        getActivity().startActivityForResult(intent, 912);
                        getActivity().overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
                    }
                    alertDialog.dismiss();
                }
            });
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showingOpenDialog = false;
                }
            });

            showingOpenDialog = true;
        }
        // Cleared after both checks, so only the first onResume after a destruction re-shows
        // dialogs.
        isDestroyed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered on the context until the fragment itself is destroyed, not
        // just its view. unregisterReceiver throws when the receiver is not registered, so that
        // case is caught and logged.
        if (updateReceiver != null) {
            try {
                getContext().unregisterReceiver(updateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateReceiver = null;
        }
        // Static, so the next instance's onResume can see that a destruction happened.
        isDestroyed = true;
    }

    /**
     * Rebinds the visible cards without reloading works from storage.
     */
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Looks up the first GroupWork row for this work, ordered by Index ascending. A grouped work
     * that has such a row is reopened as a new attempt within its group. Any other work is copied
     * into a fresh StitchWork sharing the pattern data and image, and that copy is opened as an
     * import, so the progress of the existing work is left as it is.
     */
    private void openOrImportWork(int position) {
        StitchWork work = works.get(position);
        GroupWork groupWork = (GroupWork) CrossStitchApplication.getInstance().getDaoSession().getGroupWorkDao().queryBuilder()
                .where(GroupWorkDao.Properties.WorkId.eq(work.getId()))
                .orderAsc(GroupWorkDao.Properties.Index)
                .limit(1)
                .unique();
        if (work.getGroupKey() != null && groupWork != null) {
            long manualId = groupWork.getGroupId();
            Intent intent = new Intent(getContext(), CrossStitchActivityBackUp.class);
            intent.putExtra("id", works.get(position).getId());
            intent.putExtra("new", true);
            intent.putExtra("g_id", manualId);
            // The "sub" extra is true only for type 2 works.
            intent.putExtra("sub", work.getType() == 2);

            getActivity().startActivityForResult(intent, 912);
        } else {
            AppSettings settings = new AppSettings();
            StitchWork sWork = new StitchWork();
            sWork.setPatternData(work.getPatternData());
            sWork.setWidth(work.getWidth());
            sWork.setHeight(work.getHeight());
            sWork.setPatternId(work.getPatternId());
            sWork.setExtraData(work.getExtraData());
            sWork.setSource("share_link");
            sWork.setType(work.getType());
            sWork.setImagePath(work.getImagePath());

            // The stitching screen receives the id returned by insertWork for the copy, not the id
            // of the original work.
            long id = settings.insertWork(sWork);
            Intent intent = new Intent(getContext(), CrossStitchActivityBackUp.class);
            intent.putExtra("id", id);
            intent.putExtra("import", true);
            getActivity().startActivityForResult(intent, 912);
        }
        // Applies the slide-in transition on both paths.
        getActivity().overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
    }

    /**
     * Grouped works always lose their preview, color data and fills. Their row is deleted only
     * when another work shares the same pattern; otherwise the row is kept and reset to an
     * unstarted state, so the pattern stays listed. Ungrouped works lose their files, plus the
     * pattern image when they are the last work using it, and then their row.
     */
    private void deleteWork(int position) {
        StitchWork work = works.get(position);
        AppSettings settings = new AppSettings();
        ColorDataStore store = new ColorDataStore();

        if (work.getGroupKey() != null) {
            if (work.getPreviewPath() != null) {
                new File(work.getPreviewPath()).delete();
                work.setPreviewPath((String) null);
            }
            if (work.getColorDataId() != null) {
                store.delete(work.getColorDataId());
                work.setColorDataId((Long) null);
            }
            // The fills path must be non-null here, because new File(null) throws
            // NullPointerException.
            new File(work.getFillsPath()).delete();
            work.setFillsPath((String) null);

            // The count includes this work itself, so a value above 1 means at least one other
            // work uses the pattern.
            if (settings.getWorksByPattern(work.getPatternId()).size() > 1) {
                settings.deleteWork(work);
            } else {
                work.setFillsPath((String) null);
                work.setPreviewPath((String) null);
                work.setPreviewPath((String) null);
                work.setProgress(0L);
                work.setUsedTime(0L);
                work.setState(0);
                work.setSource("share_link");
                settings.updateWork(work);
            }
        } else {
            if (work.getPreviewPath() != null) {
                new File(work.getPreviewPath()).delete();
            }
            if (work.getColorDataId() != null) {
                store.delete(work.getColorDataId());
            }
            new File(work.getFillsPath()).delete();

            // A count of exactly 1 means only this work references the pattern image, so the image
            // file can go with it.
            if (settings.getWorksByPattern(work.getPatternId()).size() == 1) {
                new File(work.getImagePath()).delete();
            }
            settings.deleteWorkById(work.getId());
        }

        // Removing from the list before notifying keeps getItemCount consistent. The later full
        // notify rebinds every holder, so the positions stored in each holder match the shifted
        // indexes.
        works.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyDataSetChanged();
        // Shown once the last work has been removed.
        if (works.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        }

        // Tells other screens listening for the group update action that a work was removed or
        // reset.
        Intent intent = new Intent();
        intent.setAction("com.cross.stitch.group_update_action");
        getContext().sendBroadcast(intent);
    }

    /**
     * A work in state 1 goes straight to the share screen with its pattern id and work id. Any
     * other work instead gets a dialog offering to open it, and its position is stored statically
     * so onResume can show that dialog again after the fragment is recreated.
     */
    private void shareWork(int position) {
        StitchWork work = works.get(position);
        if (work.getState() == 1) {
            Intent intent = new Intent(getContext(), ShareActivity.class);
            intent.putExtra("id", work.getPatternId());
            intent.putExtra("wid", work.getId());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
            return;
        }

        ChoiceDialog dialog = new ChoiceDialog(getContext(), false, false);
        final AlertDialog alertDialog = dialog.show();
        dialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.pos) {
                    Intent intent = new Intent(getContext(), CrossStitchActivityBackUp.class);
                    intent.putExtra("id", works.get(position).getId());
                    getActivity().startActivityForResult(intent, 912);
                    getActivity().overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showingOpenDialog = false;
            }
        });

        // Set after the dialog is shown; the dismiss listener clears it.
        showingOpenDialog = true;
        selectedPosition = position;
    }

    private void saveToAlbum(int position) {
        // The bitmap is built before the permission check so that, without permission, it can be
        // handed to the activity.
        Bitmap bitmap = BitmapExporter.createBitmap(getActivity(), works.get(position));

        if (DeviceUtil.hasStoragePermission(getActivity())) {
            AlbumSaver.save(getContext(), bitmap, true);
            Snackbar snackbar = Snackbar.make(getView(), R.string.save_to_album, Snackbar.LENGTH_SHORT);
            // The snackbar is restyled after it is created, giving it a dark background with white
            // message text.
            snackbar.getView().setBackgroundColor(0xFF2B262D);
            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        } else {
            // Kept until the storage permission has been granted
            ((MainActivity) getActivity()).pendingBitmap = bitmap;
        }
    }

    @Override
    public void buyMonthly() {
        // Passes this fragment as the listener for the result; onDestroyView removes it from
        // AdManager.
        AdManager.getInstance().purchase(getActivity(), AdManager.SKU_MONTHLY, this, false);
    }

    @Override
    public void buyYearly() {
        AdManager.getInstance().purchase(getActivity(), AdManager.SKU_YEARLY, this, false);
    }

    @Override
    public void onPurchaseResult(boolean isSuccess, String productID) {
        // A purchase is recorded only when it succeeded, has a product id and the premium flag is
        // on. It then logs the product id as an analytics event, saves the vip_user preference and
        // sets the in-memory VIP flag.
        if (productID != null && isSuccess && AppConfig.isPremium) {
            MobclickAgent.onEvent(getContext(), productID);
            PrefUtils.putBoolean(getContext(), "vip_user", true);
            AppConfig.isVip = true;
        }
    }

    @Override
    public void onPurchaseError(int errorCode, String errorMessage) {
    }

    /**
     * The positive button is tinted after show because AlertDialog creates its buttons only when
     * the dialog is shown.
     */
    @Override
    public void showErrorDialog(int msgId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(msgId);
        builder.setPositiveButton(R.string.sure, null);
        AlertDialog alertDialog = builder.show();

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(getResources().getColor(R.color.dialog_posi));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops AdManager from calling back into this fragment once its view is gone.
        AdManager.getInstance().removeListener(this);
    }

    /**
     * Gives the first row (positions below spanCount) a doubled top margin and the last item a
     * doubled bottom margin. With two columns, positions 0 and 1 get a top of 2 × spacing and
     * later cards get spacing, so each gap between rows also comes to 2 × spacing.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position >= spanCount) {
                outRect.top = spacing;
            } else {
                outRect.top = spacing * 2;
            }
            if (position != works.size() - 1) {
                outRect.bottom = spacing;
            } else {
                outRect.bottom = spacing * 2;
            }
            outRect.left = spacing;
            outRect.right = spacing;
        }
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Only a fling counts as scrolling. When the list comes to rest, a full rebind lets
            // cards that showed placeholders during the fling load their images.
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
            // A vertical step below 100 pixels in one callback counts as slow, so image loading
            // continues during slow flings.
            if (Math.abs(dy) < 100) {
                isScrollingSlowly = true;
            } else {
                isScrollingSlowly = false;
            }
        }
    }

    /**
     * Every call reads the current works field, so the list that onResume swaps in takes effect on
     * the next notify.
     */
    private class WorkAdapter extends RecyclerView.Adapter {
        @Override
        public WorkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((WorkViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return works.size();
        }

        public WorkViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item has no layout params until bind creates them.
            View item = View.inflate(getContext(), R.layout.layout_imageview, null);
            WorkViewHolder holder = new WorkViewHolder(item);
            return holder;
        }

        public void bindHolder(final WorkViewHolder holder, int position) {
            holder.bind(position);
        }
    }

    /**
     * Holds the views of one card and the position it was last bound to; the click handlers act on
     * that stored position.
     */
    private class WorkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView fillsView;
        private ImageView threadIcon;
        private ImageView thumbnail;
        private View loadingView;
        private int position;

        public WorkViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.findViewById(R.id.more).setOnClickListener(this);
            thumbnail = (ImageView) itemView.findViewById(R.id.img);
            // The pattern image is drawn faintly at 20% alpha, and the fills image is shown in its
            // own view.
            thumbnail.setAlpha(0.2f);
            fillsView = (ImageView) itemView.findViewById(R.id.fills);
            loadingView = itemView.findViewById(R.id.loading);
            threadIcon = (ImageView) itemView.findViewById(R.id.picthread);
        }

        public void bind(int position) {
            this.position = position;
            StitchWork work = works.get(position);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params == null) {
                params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(params);
            }
            // The height follows the work's aspect ratio. Multiplying before dividing keeps
            // integer precision, and the work width must be non-zero. Example: a 60 × 80 work with
            // itemWidth 528 gives 80 × 528 / 60 = 704, plus 8 for the margins.
            params.width = itemWidth + spacing * 2;
            params.height = work.getHeight() * itemWidth / work.getWidth() + spacing * 2;
            itemView.setLayoutParams(params);

            // Locked type 2 works show the diamond thread icon.
            if (work.getType() == 2 && !AppConfig.isPremium) {
                threadIcon.setImageResource(R.drawable.ic_diamond_thread);
            } else {
                threadIcon.setImageResource(R.drawable.ic_picthread);
            }

            // Cache lookups only. When both bitmaps are already cached they are shown at once,
            // even during a fast fling.
            Bitmap fills = bitmapCache.getBitmap(work.getFillsPath());
            Bitmap thumbnailBitmap = bitmapCache.getBitmap(work.getImagePath());
            if (fills != null && thumbnailBitmap != null) {
                loadingView.setVisibility(View.INVISIBLE);
                fillsView.setVisibility(View.VISIBLE);
                thumbnail.setVisibility(View.VISIBLE);
                fillsView.setImageBitmap(fills);
                thumbnail.setImageBitmap(thumbnailBitmap);
            } else if (isScrolling && !isScrollingSlowly) {
                // Flinging fast: show a placeholder instead of loading images
                loadingView.setVisibility(View.VISIBLE);
                fillsView.setVisibility(View.INVISIBLE);
                thumbnail.setVisibility(View.INVISIBLE);
            } else {
                loadingView.setVisibility(View.INVISIBLE);
                fillsView.setVisibility(View.VISIBLE);
                thumbnail.setVisibility(View.VISIBLE);
                if (fills != null) {
                    fillsView.setImageBitmap(fills);
                } else {
                    // The old bitmap of a recycled holder is cleared before the asynchronous load,
                    // so the previous work's image is not shown in the meantime.
                    fillsView.setImageDrawable(null);
                    // Fills are loaded at the card's pixel size, while the pattern image is loaded
                    // without a target size.
                    bitmapCache.loadBitmap(work.getFillsPath(), fillsView, params.width, params.height);
                }
                if (thumbnailBitmap != null) {
                    thumbnail.setImageBitmap(thumbnailBitmap);
                } else {
                    thumbnail.setImageDrawable(null);
                    bitmapCache.loadImage(work.getImagePath(), thumbnail);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The "more" button opens the menu; a tap anywhere else on the card goes to the
            // default branch.
            switch (v.getId()) {
                case R.id.more:
                    MobclickAgent.onEvent(getContext(), "more");
                    ScaleCardView content = (ScaleCardView) View.inflate(getContext(), R.layout.more_popup_layout, null);
                    // Locked type 2 works hide the new and share entries, leaving save and delete.
                    if (works.get(position).getType() == 2 && !AppConfig.isPremium) {
                        content.findViewById(R.id.more_new).setVisibility(View.GONE);
                        content.findViewById(R.id.more_share).setVisibility(View.GONE);
                    }
                    // A focusable popup, so it takes input while open.
                    final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.more_new:
                                    MobclickAgent.onEvent(getContext(), "more_new");
                                    openOrImportWork(position);
                                    break;
                                case R.id.more_share:
                                    MobclickAgent.onEvent(getContext(), "more_share");
                                    shareWork(position);
                                    break;
                                case R.id.more_delete:
                                    MobclickAgent.onEvent(getContext(), "more_delete");
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setTitle(R.string.delete_title).setMessage(R.string.delete_msg).setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The holder's position is read when the delete is
                                            // confirmed, so it follows any rebind that happens
                                            // while the dialog is open.
                                            deleteWork(WorkViewHolder.this.position);
                                            dialog.dismiss();
                                        }
                                    }).setNegativeButton(R.string.cancel, null);
                                    final AlertDialog deleteDialog = builder.show();
                                    deleteDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                            .setTextColor(getResources().getColor(R.color.dialog_posi));
                                    deleteDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                                            .setTextColor(getResources().getColor(R.color.black));
                                    break;
                                case R.id.more_save:
                                    MobclickAgent.onEvent(getContext(), "more_save");
                                    saveToAlbum(position);
                                    break;
                            }
                            // Dismissed after any menu entry is handled.
                            popup.dismiss();
                        }
                    };
                    content.findViewById(R.id.more_new).setOnClickListener(listener);
                    content.findViewById(R.id.more_share).setOnClickListener(listener);
                    content.findViewById(R.id.more_save).setOnClickListener(listener);
                    content.findViewById(R.id.more_delete).setOnClickListener(listener);
                    popup.setOutsideTouchable(true);
                    // An outside touch dismisses a PopupWindow only when it has a background set,
                    // on older Android releases.
                    popup.setBackgroundDrawable(new BitmapDrawable());

                    // Bottom of the clicked view relative to the content view
                    View contentView = getActivity().findViewById(android.R.id.content);
                    // Adds each ancestor's top offset to the button's bottom until the content
                    // view is reached. The button must therefore sit inside the content view.
                    // Example: a bottom of 40 inside a card whose top is 300 gives 340.
                    View view = v;
                    int offsetY = v.getBottom();
                    while (view != contentView) {
                        view = (View) view.getParent();
                        offsetY = offsetY + view.getTop();
                    }

                    Point screenSize = new Point();
                    getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
                    // The room left below the button, compared against the estimated menu height.
                    int spaceHeight = screenSize.y - offsetY;
                    int minHeight = getResources().getDimensionPixelSize(R.dimen.dimen_48dp);
                    // The estimated menu height is 3 or 5 rows of 48dp, depending on whether the
                    // card is locked.
                    int menuHeight = minHeight * (works.get(position).getType() == 2 && !AppConfig.isPremium ? 3 : 5);
                    int menuWidth = getResources().getDimensionPixelSize(R.dimen.popup_width);
                    // With enough room, an offset of minus the button height puts the menu's top
                    // level with the button's top. Otherwise an offset of minus menuHeight lifts
                    // the menu so it ends at the button's bottom.
                    if (spaceHeight > menuHeight) {
                        if (screenSize.x - itemView.getRight() > menuWidth) {
                            popup.showAsDropDown(v, 0, -v.getHeight());
                        } else {
                            popup.showAsDropDown(v, 0, -v.getHeight());
                        }
                    } else {
                        if (screenSize.x - itemView.getRight() > menuWidth) {
                            popup.showAsDropDown(v, 0, -menuHeight);
                        } else {
                            popup.showAsDropDown(v, 0, -menuHeight);
                        }
                    }

                    break;
                default:
                    // Locked works lead to the purchase dialog on phones that support purchases,
                    // or wherever the dialog is preferred; otherwise they open the subscription
                    // screen.
                    if (works.get(position).getType() == 2 && !AppConfig.isPremium) {
                        if ((((BaseActivity) getActivity()).isPhone() && DeviceUtil2.isPurchaseSupported(getContext()))
                                || DeviceUtil2.isPurchaseDialogPreferred(getContext())) {
                            PurchaseDialog dialog = new PurchaseDialog(getContext());
                            // Lets the dialog's buy buttons reach buyMonthly and buyYearly on this
                            // fragment.
                            dialog.setPurchaseListener(MyWorkFragment.this);
                            dialog.show();
                        } else {
                            Intent intent = new Intent(getContext(), SubscribeActivity.class);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
                        }
                    } else {
                        Intent intent = new Intent(getContext(), CrossStitchActivityBackUp.class);
                        intent.putExtra("id", works.get(position).getId());
                        getActivity().startActivityForResult(intent, 912);
                        getActivity().overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
                    }
            }
        }
    }

    /**
     * Only marks the list as stale instead of reloading it, so the reload happens in onResume,
     * after any activity started from here has returned.
     */
    private class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            needRefresh = true;
        }
    }
}
