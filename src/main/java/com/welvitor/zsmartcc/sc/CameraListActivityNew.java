/*
 * Shows a back button and a two-tab navigation bar (devices, location) over a fragment container,
 * driven by the auth string and Health object carried in the launching intent or in a later one
 * delivered to onNewIntent. While no Health has arrived, a loading background covers the screen.
 * Once one is present, initData builds a camera-list fragment and, when coordinates exist, a map
 * fragment, shows the camera list first and makes each tab tap swap the container to the fragment
 * at that tab's index.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import cn.w.song.widget.navigation.PressNavigationBar;

import com.welvitor.zsmartcc.sc.domain.Health;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CameraListActivityNew extends FragmentActivity {
    private PressNavigationBar mNavBar;
    private ImageButton mBtnBack;
    private String mAuth;
    private Health mHealth;
    
    /**
     * Index 0 always holds the camera list and index 1 the map fragment or null, matching the
     * navigation bar's tab positions 0 and 1.
     */
    private List<Fragment> mFragments;//fragment集合
    private FrameLayout mFramelayout;
    
    private Handler mHandler;
    private Runnable mRunnable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cameralist_new);
        
        mAuth = getIntent().getStringExtra("auth");
        mHealth = (Health) getIntent().getSerializableExtra("health");
        
        mBtnBack = (ImageButton) findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        mNavBar = (PressNavigationBar) findViewById(R.id.topNavBar);
        
        // These five arrays are parallel: entry i of each describes tab i, and the loop below runs
        // over image.length, so every array needs at least as many entries as image.
        String[] text = new String[] { "设备", "位置" };
        int[] textSize = new int[] { 14, 14 };
        int[] textColor = new int[] { Color.GRAY, Color.GRAY };
        int[] image = new int[] { R.drawable.left_btn_normal, R.drawable.right_btn_normal };
        int[] imageSelected = new int[] { R.drawable.left_btn_selected, R.drawable.right_btn_selected };
        
        List<Map<String, Object>> pressBarList = new LinkedList<Map<String, Object>>();// 导航栏数据

        for (int i = 0; i < image.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("text", text[i]);
            map.put("textSize", textSize[i]);
            map.put("textColor", textColor[i]);
            map.put("image", image[i]);
            map.put("imageSelected", imageSelected[i]);
            pressBarList.add(map);
        }
        
        mNavBar.addChild(pressBarList);
        
        mFramelayout = (FrameLayout) findViewById(R.id.fl_bg);
        // Without Health, initData is not called, so no fragments and no tab listener exist; the
        // background stays until onNewIntent brings a Health.
        if (mHealth==null) {
            mFramelayout.setVisibility(View.VISIBLE);//如果数据为空，显示加载背景
        } else {
            mFramelayout.setVisibility(View.GONE);
            initData();
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            mAuth = intent.getStringExtra("auth");
            mHealth = (Health) intent.getSerializableExtra("health");
            // An intent without Health shows the background again but leaves the fragments and tab
            // listener from an earlier initData in place, and mHealth becomes null.
            if (mHealth==null) {
                mFramelayout.setVisibility(View.VISIBLE);//如果数据为空，显示加载背景
            } else {
                mFramelayout.setVisibility(View.GONE);
                initData();
            }
        }
    }

    /**
     * Strips the first character from lng and lat on mHealth itself, then parses them. For
     * example, "x30.25" becomes 30.25. When either has nothing left after stripping, there is no
     * map, and tapping the location tab does nothing.
     */
    private void initData() {
        String lng =   mHealth.getLng();
        String lat =   mHealth.getLat();
        // 去掉经纬度的首字符
        if (!TextUtils.isEmpty(lng)) {
            mHealth.setLng(lng.substring(1));
        }
        
        if (!TextUtils.isEmpty(lat)) {
            mHealth.setLat(lat.substring(1));
        }
        mFragments = new ArrayList<Fragment>();
        
        // The camera fragment gets the auth string and alarm id for its own server requests.
        CameraListFargment camerafrag = new CameraListFargment(mAuth,mHealth.getAlarmId());
        MapViewFragment mapfrag = null;
        if (!TextUtils.isEmpty(mHealth.getLng()) && !TextUtils.isEmpty(mHealth.getLat())) {
            mapfrag = new MapViewFragment(Double.parseDouble(mHealth.getLng()), Double.parseDouble(mHealth.getLat()));
        }
        // Both adds always run, so the list always has two entries and the location tab's slot is
        // null when either coordinate is empty.
        mFragments.add(0, camerafrag);
        mFragments.add(1, mapfrag);
        
        FragmentManager fm = getSupportFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        // Replace, not add, so a second initData from onNewIntent leaves a single fragment in the
        // container.
        transaction.replace(R.id.fl_container, mFragments.get(0));// init,初始化当前要显示的Fragment
        transaction.commit();
        
        mNavBar.setPressNavigationBarListener(new PressNavigationBar.PressNavigationBarListener() {
            
            @Override
            public void onNavigationBarClick(int position, View v, MotionEvent event) {
                // The tab position indexes mFragments directly, so tab 1 with no map returns here.
                if (mFragments.get(position) == null) {
                    return;
                }
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // No back-stack entry is added, so Back leaves the activity instead of returning
                // to the previous tab.
                transaction.replace(R.id.fl_container, mFragments.get(position));
                transaction.commit();
            }
        });
    }
    
}
