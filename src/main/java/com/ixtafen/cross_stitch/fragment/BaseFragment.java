/*
 * Base for fragments hosted in MainActivity. onCreateView stores the inflater and asks the
 * subclass for its root view through createView. Unless shouldShowToolbar returns false, it then
 * finds R.id.tool_bar, runs onToolbarReady, installs the toolbar as the activity's support action
 * bar and notifies an optional ToolbarCallback. onContentReady runs afterwards from onViewCreated.
 */
package com.ixtafen.cross_stitch.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtafen.cross_stitch.R;
import com.ixtafen.cross_stitch.activity.MainActivity;

public abstract class BaseFragment extends Fragment {
    protected LayoutInflater inflater;
    protected Toolbar toolbar;
    protected ToolbarCallback toolbarCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before createView because subclasses inflate their layout through this field.
        this.inflater = inflater;
        View view = createView();
        if(shouldShowToolbar()){
            initToolbar(view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        onContentReady();
    }

    protected boolean shouldShowToolbar() {
        return true;
    }

    private void initToolbar(View view) {
        // The layout returned by createView must contain R.id.tool_bar, since the result is used
        // as the action bar.
        toolbar = (Toolbar) view.findViewById(R.id.tool_bar);
        // This hook runs before the toolbar becomes the action bar.
        onToolbarReady();
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
        ((MainActivity) getActivity()).getSupportActionBar().a(true);
        ((MainActivity) getActivity()).getSupportActionBar().b(true);
        // The callback is notified only if it was set before onCreateView runs and the toolbar is
        // shown.
        if(toolbarCallback != null){
            toolbarCallback.onToolbarCreated(toolbar);
        }
    }

    public void onToolbarReady(){}

    public void onContentReady(){}

    public boolean shouldShowBack() {
        return false;
    }

    public abstract View createView();

    public void setToolbarCallback(ToolbarCallback toolbarCallback) {
        this.toolbarCallback = toolbarCallback;
    }

    public interface ToolbarCallback{
        void onToolbarCreated(Toolbar toolbar);
    }
}
