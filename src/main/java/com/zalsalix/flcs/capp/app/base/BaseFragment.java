/*
 * Base fragment that fixes the setup order for subclasses. onCreateView captures the host
 * activity, inflates getRootViewId, binds ButterKnife and calls initUI, and onActivityCreated
 * later calls initData. Static helpers forward event registration and sending to the EventManager
 * singleton, keyed by an int what code. Lifecycle and visibility callbacks are passed on to
 * Sensors Data tracking, and small wrappers cover fragment replacement, list merging and activity
 * navigation.
 */
package com.zalsalix.flcs.capp.app.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.utils.event.EventListener;
import com.zalsalix.flcs.capp.utils.event.EventManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public abstract class BaseFragment extends Fragment {

    /**
     * Set only in onCreateView, so it is null until the view is first created.
     * startActivity(Class) relies on it.
     */
    protected Activity context;
    private Unbinder unbinder;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.context = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getRootViewId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initUI();
        return rootView;
    }

    public abstract int getRootViewId();

    public abstract void initUI();

    public abstract void initData();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so initData can use the bound views and context.
        initData();
    }

    /**
     * Uses the host's fragment manager, while replaceChildFragment below targets containers inside
     * this fragment's own view.
     */
    public void replaceFragment(@IdRes int containerViewId,
                                Fragment fragment) {
        getFragmentManager().beginTransaction()
                .replace(containerViewId, fragment)
                .commit();
    }

    public void replaceChildFragment(@IdRes int containerViewId,
                                     Fragment fragment) {
        getChildFragmentManager().beginTransaction()
                .replace(containerViewId, fragment)
                .commit();
    }


    public App getApp() {
        // Requires the fragment to be attached, because getActivity() returns null otherwise and
        // this call throws.
        return (App) getActivity().getApplication();
    }

    /**
     * Merges a page of results. With allList [a, b] and list [c], append true gives [a, b, c] and
     * false gives [c]. If either list is null, nothing changes. The lock is the class object, so
     * it is shared by every fragment instance.
     */
    public <T> void toSetList(List<T> allList, List<T> list, boolean append) {
        if (null != allList && null != list) {
            synchronized (BaseFragment.class) {
                if (!append)
                    allList.clear();
                allList.addAll(list);
            }
        }
    }



    /**
     * The listener is registered with EventManager's singleton under the what code. A subclass
     * that registers should call unregisterEvent with the same code when it is done.
     */
    public static void registerEvent(int what, EventListener listener) {
        EventManager.ins().registListener(what, listener);
    }

    public static void unregisterEvent(int what) {
        EventManager.ins().reomoveWhat(what);
    }

    public static void sendEvent(int what, int extra1, int extra2, Object obj) {
        EventManager.ins().sendEvent(what, extra1, extra2, obj);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Activity的操作
     */
    protected Intent getIntent() {
        return getActivity().getIntent();
    }

    /**
     * 启动一个Activity（无参数）
     */
    protected void startActivity(Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        startActivity(intent);
    }

    /**
     * 结束当前Activity
     */
    protected void finish() {
        // Closes the host through MGo.finish, whereas finish2 calls Activity.finish directly
        // without that helper.
        MGo.finish(this.getActivity());
    }

    /**
     * 直接结束当前Activity
     */
    protected void finish2() {
        getActivity().finish();
    }
}
