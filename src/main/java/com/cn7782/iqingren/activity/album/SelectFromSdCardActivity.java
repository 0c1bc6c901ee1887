/*
 * Lets the user pick several local images from a grid and send them to the upload queue. onCreate
 * sets up the title bar, shows a loading dialog and starts LoadLocalPhotosThread.
 * SelectPhotoHandler and the static accessors let helper classes fill imageItems and install the
 * grid adapter. The confirm button joins the ids of the selected items and starts
 * UploadQueueActivity, and a successful result from it closes this screen with RESULT_OK.
 */
package com.cn7782.iqingren.activity.album;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.DialogUtils;
import unnamed.ImageGridAdapter;
import unnamed.LoadLocalPhotosThread;
import unnamed.SelectPhotoHandler;

public class SelectFromSdCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Replaced by helpers through setImageItems. Each item's selected flag decides what the
     * confirm button sends.
     */
    private List<ImageItem> imageItems;
    private GridView gridView;
    private ImageGridAdapter gridAdapter;

    // 消息处理
    public Handler handler = new SelectPhotoHandler(this);

    // Accessors used by the helper classes of this screen
    public static GridView getGridView(SelectFromSdCardActivity activity) {
        return activity.gridView;
    }

    public static List getImageItems(SelectFromSdCardActivity activity) {
        return activity.imageItems;
    }

    public static void setImageItems(SelectFromSdCardActivity activity, List items) {
        activity.imageItems = items;
    }

    public static void setGridAdapter(SelectFromSdCardActivity activity, ImageGridAdapter adapter) {
        activity.gridAdapter = adapter;
    }

    public static ImageGridAdapter getGridAdapter(SelectFromSdCardActivity activity) {
        return activity.gridAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageItems = new ArrayList<ImageItem>();
        inflateContent(R.layout.activity_select_from_sd_card);
        gridView = (GridView) contentView.findViewById(R.id.sd_card_gridView);
        setTitleText("选择图片");
        setRightButtonText("确定");
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        DialogUtils.showDialog(this, "正在加载本地图片数据...");
        LoadLocalPhotosThread getLocalPhotosAsync = new LoadLocalPhotosThread(this);
        getLocalPhotosAsync.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // A successful result from UploadQueueActivity, the only screen started here, is
            // passed straight on to this screen's caller.
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                onBackPressed();
                break;

            case R.id.btn_right:
                // Joins the selected ids with commas and then cuts the trailing one. Items 3 and 7
                // give "3,7," and then "3,7".
                int len = imageItems.size();
                String ids = "";
                int count = 0;
                for (int i = 0; i < len; i++) {
                    if (imageItems.get(i).isSelected()) {
                        count += 1;
                        ids += imageItems.get(i).getId() + ",";
                    }
                }
                // With nothing selected, a toast asks for a selection and no screen opens.
                if (count == 0) {
                    Toast.makeText(getApplicationContext(),
                            "Please select at least one image", Toast.LENGTH_LONG)
                            .show();
                } else {
                    ids = ids.substring(0, ids.lastIndexOf(","));
                    Intent intent = new Intent(this,UploadQueueActivity.class);
                    intent.putExtra("Ids", ids);
                    String photoId = "1234";
                    intent.putExtra("photoId", photoId);
                    startActivityForResult(intent, 1);
                }
                break;
        }

    }
}
