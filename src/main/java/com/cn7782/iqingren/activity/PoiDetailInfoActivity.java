/*
 * Shows one place's details as a five-row list, with the title bar reduced to a back button. The
 * values arrive in the intent's "PARAM" bundle and are kept in private fields. The static getters
 * expose those fields to code that holds the activity, such as the adapter and the item click
 * listener, which both receive it.
 */
package com.cn7782.iqingren.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.PoiDetailItemClickListener;
import unnamed.PoiDetailInfoAdapter;

public class PoiDetailInfoActivity extends BaseActivity
        implements View.OnClickListener {

    // 数据成员字段
    private List<String> labels;

    // 主视图成员区
    private ListView infoList;
    private PoiDetailInfoAdapter infoAdapter;

    // 上下文视图成员区

    // 复杂字段成员区
    private String poiTitle = "";
    private String poiAddress = "";
    private int latitude = 0;
    private int longitude = 0;
    private String poiPhone = "";

    public static String getPoiTitle(PoiDetailInfoActivity poiDetailInfoActivity) {
        return poiDetailInfoActivity.poiTitle;
    }
    public static String getPoiAddress(PoiDetailInfoActivity poiDetailInfoActivity) {
        return poiDetailInfoActivity.poiAddress;
    }
    public static int getLatitude(PoiDetailInfoActivity poiDetailInfoActivity) {
        return poiDetailInfoActivity.latitude;
    }
    public static int getLongitude(PoiDetailInfoActivity poiDetailInfoActivity) {
        return poiDetailInfoActivity.longitude;
    }
    public static String getPoiPhone(PoiDetailInfoActivity poiDetailInfoActivity) {
        return poiDetailInfoActivity.poiPhone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //1、创建、初始化视图
        inflateContent(R.layout.poi_detail_info);
        setTitleText("周边详情");
        hideRightButton();
        leftButton.setOnClickListener(this);
        infoList = (ListView) findViewById(R.id.lv_default_info);
        // The labels are added in a fixed order, so positions 0–4 are name, address, latitude,
        // longitude and phone.
        labels = new ArrayList<String>();
        labels.add("名称");
        labels.add("地址");
        labels.add("纬度");
        labels.add("经度");
        labels.add("电话");
        // The adapter is attached before the fields are filled from the bundle below.
        infoAdapter = new PoiDetailInfoAdapter(this, this, labels);
        infoList.setAdapter(infoAdapter);

        //2、填入数据
        Bundle bundle = getIntent().getBundleExtra("PARAM");
        if (bundle != null) {
            poiTitle = bundle.getString("TITLE");
            poiAddress = bundle.getString("ADDR");
            poiPhone = bundle.getString("PHONE");
            // The coordinates are read as ints, not doubles.
            latitude = bundle.getInt("LAT");
            longitude = bundle.getInt("LNG");
        }
        // 3、监听
        infoList.setOnItemClickListener(new PoiDetailItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
