/*
 * Runs every page's setup from the fragment lifecycle: onCreate makes the dialog and toast helper,
 * onCreateView builds, binds and sets up the view, and onViewCreated loads the data. onCreateView
 * and onViewCreated run each time the view is rebuilt, such as on return from the back stack. So
 * readArguments, initData, initViews and loadData can run more than once on one instance.
 */
package cn.miteren.retrofit.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.ToastHelper;

/**
 * Base of the app's pages: builds each page through the hooks below, in this order, and gives it
 * a loading dialog and a toast helper.
 * <p>
 * createContentView, (views bound), readArguments, initData, initViews, then loadData once the
 * view is in place.
 */
public abstract class BaseFragment extends Fragment {

    protected LoadingDialog loadingDialog;
    protected ToastHelper toastHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is attached by onCreate, so getActivity() supplies the Context. The dialog
        // and helper live across view rebuilds.
        loadingDialog = new LoadingDialog(getActivity());
        toastHelper = new ToastHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createContentView();
        // Fills the annotated fields before any hook runs, so initViews and loadData find them
        // bound.
        ButterKnife.bind(this, view);
        readArguments(getArguments());
        initData();
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so the view is complete when requests start.
        loadData();
    }

    /** The page's view. */
    protected abstract View createContentView();

    /** Reads the arguments the page was made with (null when it has none). */
    protected void readArguments(Bundle arguments) {
    }

    /** Prepares the page's fields before its views are set up. */
    protected void initData() {
    }

    /** Sets up the views (already bound). */
    protected void initViews(View view) {
    }

    /** Loads the page's data; runs once the view is in place. */
    protected void loadData() {
    }

    @Override
    public void onDestroy() {
        // Closes a dialog still open when the page goes.
        AppUtils.dismissDialog(loadingDialog);
        super.onDestroy();
    }
}
