/*
 * Builds the main tabbed screen: a ViewPager whose first three pages are fixed (my work, newest,
 * free), followed by one page for each stored category, sorted by CategoryComparator. createView
 * supplies the pager and tab views that onContentReady then fills, building parallel title and
 * fragment lists for the adapter plus a map from category id to its page. The static lastPage
 * holds the selected position across instances, so a later build reopens the same tab.
 * addCategory, refresh and the getters use state built in onContentReady, so they depend on it
 * having run first.
 */
package com.ixtafen.cross_stitch.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixtafen.cross_stitch.AppState;
import com.ixtafen.cross_stitch.R;
import com.ixtafen.cross_stitch.adapter.MainPagerAdapter;
import com.ixtafen.cross_stitch.data.AppSettings;
import com.ixtafen.cross_stitch.data.CategoryRepository;
import com.ixtafen.cross_stitch.model.Category;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MainFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    /**
     * Static so it outlives this fragment instance; -1 means no instance has finished
     * onContentReady yet.
     */
    private static int lastPage = -1;

    private TabLayout tabLayout;
    protected ViewPager pager;

    private Map<Long, CategoryFragment> categoryFragments;
    /**
     * Kept index-aligned with titles: position i in the pager shows fragments.get(i) under
     * titles.get(i).
     */
    private List<Fragment> fragments;
    private MyWorkFragment myWorkFragment;
    private NewestFragment newestFragment;
    private FreeFragment freeFragment;
    private List<String> titles;
    private MainPagerAdapter pagerAdapter;

    @Override
    public View createView() {
        View view = inflater.inflate(R.layout.main_content, null);
        pager = (ViewPager) view.findViewById(R.id.pager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        return view;
    }

    @Override
    public void onContentReady() {
        // Keeps two pages on each side of the current one alive instead of recreating them while
        // swiping.
        pager.setOffscreenPageLimit(2);
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        CategoryRepository repository = new CategoryRepository();

        // The fixed pages must be added in this order, because the first-show branch below opens
        // index 2 as the Free tab.
        String myWorkTitle = getString(R.string.my_work);
        titles.add(myWorkTitle);
        tabLayout.a(tabLayout.a().a(myWorkTitle));
        myWorkFragment = new MyWorkFragment();
        fragments.add(myWorkFragment);

        String newestTitle = getString(R.string.newest);
        titles.add(newestTitle);
        tabLayout.a(tabLayout.a().a(newestTitle));
        newestFragment = new NewestFragment();
        fragments.add(newestFragment);

        String freeTitle = getString(R.string.free_);
        titles.add(freeTitle);
        tabLayout.a(tabLayout.a().a(freeTitle));
        freeFragment = new FreeFragment();
        fragments.add(freeFragment);

        categoryFragments = new HashMap<>();
        List<Category> categories = repository.getAll();
        Collections.sort(categories, new CategoryComparator());
        // Each category is appended to titles and fragments together, keeping both lists in step;
        // the page reads its category through the "id" argument.
        for (int i = 0; i < categories.size() ; i++) {
            String title = categories.get(i).getName(getContext());
            titles.add(title);
            tabLayout.a(tabLayout.a().a(title));
            CategoryFragment categoryFragment = new CategoryFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("id", categories.get(i).getId());
            categoryFragment.setArguments(bundle);
            fragments.add(categoryFragment);
            // A repeated id would replace the earlier map entry, while both pages would stay in
            // the lists.
            categoryFragments.put(categories.get(i).getId(), categoryFragment);
        }
        pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), fragments, titles);
        pager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(pager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        pager.a(this);
        // On the first show, open the Free tab while the count is still zero
        if (lastPage == -1) {
            AppSettings appSettings = new AppSettings();
            if (appSettings.getCount() < 1) {
                pager.setCurrentItem(2, false);
                lastPage = 2;
            } else {
                // Records that the first show happened; the pager stays on the first page, so
                // nothing is moved.
                lastPage = 0;
            }
        } else {
            // Restores the position saved by onPageSelected when the screen is rebuilt.
            pager.setCurrentItem(lastPage);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Saved in the static field so the next onContentReady can return to this tab.
        lastPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onToolbarReady() {
        toolbar.setTitle(R.string.app_name);
    }

    /**
     * Appends the new category after every existing page rather than at its sorted place; the
     * adapter is told only after both lists have grown.
     */
    public void addCategory(long id) {
        CategoryRepository repository = new CategoryRepository();
        Category category = repository.get(id);
        String title = category.getName(getContext());
        titles.add(title);
        tabLayout.a(tabLayout.a().a(title));
        CategoryFragment categoryFragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("id", category.getId());
        categoryFragment.setArguments(bundle);
        fragments.add(categoryFragment);
        categoryFragments.put(category.getId(), categoryFragment);
        pagerAdapter.notifyDataSetChanged();
    }

    public CategoryFragment getCategoryFragment(long id) {
        return categoryFragments.get(id);
    }

    public Set<Long> getCategoryIds() {
        // Returns the map's live key view, so it changes when addCategory adds an entry.
        return categoryFragments.keySet();
    }

    public NewestFragment getNewestFragment() {
        return newestFragment;
    }

    public FreeFragment getFreeFragment() {
        return freeFragment;
    }

    public void refresh() {
        // Only category pages still attached are reloaded, by calling their onResume directly.
        for (Long categoryId :
                categoryFragments.keySet()) {
            CategoryFragment categoryFragment = categoryFragments.get(categoryId);
            if (categoryFragment != null && categoryFragment.isAdded()) {
                categoryFragment.onResume();
            }
        }
        newestFragment.refreshAdapter();
        myWorkFragment.refreshList();
    }

    // Keys listed in AppState.categoryOrder come first, in that order; the rest follow by key
    private class CategoryComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareCategories((Category) o1, (Category) o2);
        }

        public int compareCategories(Category o1, Category o2) {
            // Example with categoryOrder [5, 2]: keys 5 and 2 give index 0 minus index 1 = -1, so
            // 5 sorts first.
            if (AppState.categoryOrder.contains(o1.getKey()) && AppState.categoryOrder.contains(o2.getKey())) {
                return AppState.categoryOrder.indexOf(o1.getKey()) - AppState.categoryOrder.indexOf(o2.getKey());
            } else if (AppState.categoryOrder.contains(o1.getKey())) {
                // A listed key always precedes an unlisted one; keys 2 and 7 give -1, putting 2
                // first.
                return -1;
            } else if (AppState.categoryOrder.contains(o2.getKey())) {
                return 1;
            } else {
                // Neither key listed: keys 9 and 4 give 5, so 4 sorts before 9.
                return o1.getKey().intValue() - o2.getKey().intValue();
            }
        }
    }
}
