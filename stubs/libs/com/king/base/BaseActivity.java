// Stand-in for KingBase's com.king.base.BaseActivity (library not served): only what this app calls.
package com.king.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initData();
        addListeners();
    }

    public abstract void initUI();

    public abstract void initData();

    public abstract void addListeners();

    protected Context getContext() {
        return this;
    }

    public void replaceFragment(@IdRes int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }
}
