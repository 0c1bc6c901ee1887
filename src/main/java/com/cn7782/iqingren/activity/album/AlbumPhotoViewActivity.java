/*
 * Shows the album's photos full screen in a ViewPager, one page per photo, with back, edit,
 * delete, previous and next controls. onCreate reads the photos from the local PhotoDao, builds
 * one full image URL per photo and sets up an ImageFetcher with a memory cache. It attaches the
 * pager adapter at once only on Wi-Fi; otherwise a warning dialog's listeners take over.
 * currentIndex and currentPhoto track the shown page; the prev and next buttons update them here,
 * and PhotoPageChangeListener reaches them through the static accessors. Edits and deletions run
 * on UpdatePhotoThread and DeletePhotoThread behind a progress dialog, and photoChanged makes the
 * back press return optionType 1.
 */
package com.cn7782.iqingren.activity.album;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.model.PhotoInfo;
import com.cn7782.iqingren.view.mypager.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.BrowseLaterListener;
import unnamed.ContinueBrowseListener;
import unnamed.DeleteCancelListener;
import unnamed.DeleteConfirmListener;
import unnamed.DeletePhotoThread;
import unnamed.DialogUtils;
import unnamed.EditCancelListener;
import unnamed.EditConfirmListener;
import unnamed.ImageCacheParams;
import unnamed.ImageFetcher;
import unnamed.LocationUtil;
import unnamed.PhotoDao;
import unnamed.PhotoPageChangeListener;
import unnamed.PhotoViewHandler;
import unnamed.UpdatePhotoThread;

public class AlbumPhotoViewActivity extends FragmentActivity implements View.OnClickListener {

    private View titleBar;
    private Button backButton;
    private TextView pageIndicator;
    private Button confirmButton;
    private ViewPager viewPager;

    private LinearLayout bottomBar;
    private Button editButton;
    private Button deleteButton;
    private Button prevButton;
    private Button nextButton;

    /**
     * Fetches pager images at half the screen's longer edge. It is told to exit early in onPause,
     * allowed again in onResume, and its cache is closed in onDestroy.
     */
    private ImageFetcher imageFetcher;
    private ImagePagerAdapter pagerAdapter;
    /**
     * Set through markPhotoChanged. When true, back returns RESULT_OK with optionType 1 so the
     * caller reloads its list.
     */
    private boolean photoChanged;

    private Intent launchIntent;
    private int fromType = 1;

    /**
     * Photo i here is pager page i and photoUrls entry i; the page count and the indicator total
     * both come from this list.
     */
    private List<PhotoInfo> photoInfos;
    private List<String> photoUrls;
    private PhotoInfo currentPhoto;

    /**
     * Index of the shown page. It starts from the position extra, or 0 when there is none.
     */
    private int currentIndex;

    private PhotoDao photoDao;

    // 消息处理
    public Handler handler = new PhotoViewHandler(this);

    // Accessors used by the helper classes of this screen
    public static void setPagerAdapter(AlbumPhotoViewActivity activity, ImagePagerAdapter adapter) {
        activity.pagerAdapter = adapter;
    }

    public static ImagePagerAdapter getPagerAdapter(AlbumPhotoViewActivity activity) {
        return activity.pagerAdapter;
    }

    public static ViewPager getViewPager(AlbumPhotoViewActivity activity) {
        return activity.viewPager;
    }

    public static List getPhotoInfos(AlbumPhotoViewActivity activity) {
        return activity.photoInfos;
    }

    public static List getPhotoUrls(AlbumPhotoViewActivity activity) {
        return activity.photoUrls;
    }

    public static void setCurrentPhoto(AlbumPhotoViewActivity activity, PhotoInfo photo) {
        activity.currentPhoto = photo;
    }

    public static PhotoInfo getCurrentPhoto(AlbumPhotoViewActivity activity) {
        return activity.currentPhoto;
    }

    public static int getCurrentIndex(AlbumPhotoViewActivity activity) {
        return activity.currentIndex;
    }

    public static void setCurrentIndex(AlbumPhotoViewActivity activity, int index) {
        activity.currentIndex = index;
    }

    public static void markPhotoChanged(AlbumPhotoViewActivity activity) {
        activity.photoChanged = true;
    }

    public static Intent getLaunchIntent(AlbumPhotoViewActivity activity) {
        return activity.launchIntent;
    }

    /**
     * Shows the deleting dialog before starting the thread, which receives the activity and the
     * photo id.
     */
    public static void deletePhoto(AlbumPhotoViewActivity activity, String photoId) {
        DialogUtils.showDialogByResId(activity, R.string.deleting_photos);
        DeletePhotoThread deletePhotoAsync = new DeletePhotoThread(activity, photoId);
        deletePhotoAsync.start();
    }

    /**
     * Shows the progress dialog first, then hands the id, new name and new description to a
     * background thread.
     */
    public static void updatePhotoInfo(AlbumPhotoViewActivity activity, String photoId, String photoName,
                                       String photoDesc) {
        DialogUtils.showDialog(activity, "正在修改相片...");
        UpdatePhotoThread updatePhotoInfoAsync = new UpdatePhotoThread(activity, photoId, photoName, photoDesc);
        updatePhotoInfoAsync.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_photo_view);
        launchIntent = getIntent();
        photoDao = new PhotoDao(this);
        photoInfos = new ArrayList<PhotoInfo>();
        photoUrls = new ArrayList<String>();
        if (launchIntent.hasExtra("from")) {
            fromType = launchIntent.getIntExtra("from", 1);
        }
        if (launchIntent.hasExtra("data")) {
            // Outside the family album the passed photo must be present, because its user id
            // filters the query below.
            currentPhoto = (PhotoInfo) launchIntent.getSerializableExtra("data");
            String photoInfo = "photoInfo" + currentPhoto.toString();
        }
        // The family album (fromType 1, also the default) loads every stored photo; any other type
        // loads only the passed photo owner's photos.
        if (fromType == 1) {
            photoInfos = photoDao.query(null, null);
        } else {
            photoInfos = photoDao.query(" user_id=? ",
                    new String[]{currentPhoto.getUser_id()});
        }

        // Builds one URL per photo, in the same order, from a fixed server prefix and the
        // original-size path.
        for (PhotoInfo photoInfo : photoInfos) {
            photoUrls.add("http://www.album-server.example" + photoInfo.getPhoto_url_o());
        }
        // 初始化标题栏及内容区
        titleBar = (View) findViewById(R.id.titleLayout);
        backButton = (Button) titleBar.findViewById(R.id.backButton);
        confirmButton = (Button) titleBar.findViewById(R.id.confirmButton);
        pageIndicator = (TextView) titleBar.findViewById(R.id.titleText);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        confirmButton.setVisibility(View.INVISIBLE);

        viewPager = (ViewPager) findViewById(R.id.viewPager1);
        bottomBar = (LinearLayout) findViewById(R.id.bottomMenu);
        editButton = (Button) findViewById(R.id.menu_left);
        deleteButton = (Button) findViewById(R.id.menu_right);
        prevButton = (Button) findViewById(R.id.menu_prev);
        nextButton = (Button) findViewById(R.id.menu_next);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int defaultHeight = dm.heightPixels;
        int defaultWidth = dm.widthPixels;
        // For a 720x1280 screen the longer edge is 1280, so lesserEdge and the fetch size are 640.
        int longerEdge = defaultHeight > defaultWidth ? defaultHeight
                : defaultWidth;
        int lesserEdge = longerEdge / 2;

        ImageCacheParams cacheParams = new ImageCacheParams(this,
                "images");

        // Memory cache gets a quarter of the app's memory class
        cacheParams.memCacheSize = Math.round(0.25f * ((ActivityManager)
                getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass()
                * 1024 * 1024);
        // With a memory class of 64, the cache above gets 0.25 * 64 * 1024 * 1024 = 16777216
        // bytes.
        imageFetcher = new ImageFetcher(this, lesserEdge);
        imageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
        // Images appear at once, without a fade-in.
        imageFetcher.fadeInBitmap = false;

        // Set up ViewPager and backing adapter
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), photoUrls.size(), photoUrls);
        viewPager.setPageMargin((int) getResources().getDimension(
                R.dimen.image_detail_pager_margin));
        // Two pages on each side of the current one stay built, so up to five pages are held at
        // once.
        viewPager.setOffscreenPageLimit(2);

        // An extra_image index, if given, selects the page. A position extra then overrides it and
        // also sets currentIndex.
        int i = getIntent().getIntExtra("extra_image", -1);
        if (i != -1) {
            viewPager.setCurrentItem(i);
        }

        if (launchIntent.hasExtra("position")) {
            currentIndex = launchIntent.getIntExtra("position", 0);
            viewPager.setCurrentItem(currentIndex);
        }

        // On a mobile network the adapter is not attached here. On Wi-Fi it is, and the start page
        // is set again because the earlier setCurrentItem ran before any adapter existed.
        if (!LocationUtil.isWifi(this)) {
            new AlertDialog.Builder(this).setTitle("温馨提示")
                    .setMessage("您当前的网络环境为移动网络，为节省流量，建议您在wifi网络下浏览相片，您确定要继续浏览相片吗？")
                    .setPositiveButton("继续浏览", new ContinueBrowseListener(this))
                    .setNegativeButton("下次再浏览", new BrowseLaterListener(this)).create().show();
        } else {
            viewPager.setAdapter(pagerAdapter);
            if (launchIntent.hasExtra("position")) {
                currentIndex = launchIntent.getIntExtra("position", 0);
                viewPager.setCurrentItem(currentIndex);
            }
        }
        // The indicator and buttons follow currentIndex, which is 0 when no position extra came.
        showPageNumber(currentIndex);
        updateNavButtons(currentIndex);

        viewPager.setOnPageChangeListener(new PhotoPageChangeListener(this));
    }

    public static void showPageNumber(AlbumPhotoViewActivity activity, int position) {
        activity.showPageNumber(position);
    }

    // 显示页码
    private void showPageNumber(int position) {
        // Shows the one-based position over the total; position 0 of 12 photos reads 1/12.
        pageIndicator.setText((position + 1) + "/" + photoInfos.size());
    }

    public static void updateNavButtons(AlbumPhotoViewActivity activity, int position) {
        activity.updateNavButtons(position);
    }

    private void updateNavButtons(int position) {
        // The first page disables prev, the last page disables next, and any other page enables
        // both. Each button's background switches to the matching disabled or normal icon.
        if (position == 0) {
            prevButton.setBackgroundResource(R.drawable.ic_photo_prev_disable);
            prevButton.setEnabled(false);
            nextButton.setBackgroundResource(R.drawable.ic_photo_next);
            nextButton.setEnabled(true);
        } else if (position == photoInfos.size() - 1) {
            nextButton.setBackgroundResource(R.drawable.ic_photo_next_disable);
            nextButton.setEnabled(false);
            prevButton.setBackgroundResource(R.drawable.ic_photo_prev);
            prevButton.setEnabled(true);
        } else {
            prevButton.setBackgroundResource(R.drawable.ic_photo_prev);
            prevButton.setEnabled(true);
            nextButton.setBackgroundResource(R.drawable.ic_photo_next);
            nextButton.setEnabled(true);
        }
    }

    public final ImageFetcher getImageFetcher() {
        return imageFetcher;
    }

    @Override
    protected void onResume() {
        super.onResume();
        imageFetcher.exitTasksEarly = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells pending fetch tasks to stop early and writes the cache out while the screen is
        // hidden; onResume lets them fetch again.
        imageFetcher.exitTasksEarly = true;
        imageFetcher.flushCache();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the cache added in onCreate.
        imageFetcher.closeCache();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.backButton:
                onBackPressed();
                break;
            case R.id.menu_left:
                //编辑相片信息
                if (currentPhoto != null) {
                    View dialogView = View
                            .inflate(this, R.layout.update_photo_dialog, null);
                    EditText title = (EditText) dialogView
                            .findViewById(R.id.edit_photo_name);
                    title.setHint("请输入相片名称");
                    title.setText(currentPhoto.getPhoto_name());
                    EditText description = (EditText) dialogView
                            .findViewById(R.id.edit_photo_desc);
                    description.setHint("请输入相片描述");
                    description.setText(currentPhoto.getPhoto_desc());
                    TextView titleTipText = (TextView) dialogView
                            .findViewById(R.id.title_tip);
                    titleTipText.setText("相片名称");
                    TextView descTipText = (TextView) dialogView
                            .findViewById(R.id.desc_tip);
                    descTipText.setText("相片描述");
                    AlertDialog.Builder editDialog = new AlertDialog.Builder(this)
                            .setTitle("修改相片").setView(dialogView)
                            .setPositiveButton("确定", new EditConfirmListener(this, title, description))
                            .setNegativeButton("取消", new EditCancelListener(this));
                    editDialog.create().show();
                }
                break;
            case R.id.menu_right:
                //删除
                AlertDialog.Builder deleteDialog = new AlertDialog.Builder(this)
                        .setTitle("温馨提示").setMessage("您确定要删除该相片吗？")
                        .setPositiveButton("确定", new DeleteConfirmListener(this))
                        .setNegativeButton("取消", new DeleteCancelListener(this));
                deleteDialog.create().show();
                break;

            case R.id.menu_prev:
                // Moves one page back unless already on the first page. The indicator and buttons
                // refresh either way.
                if (currentIndex > 0) {
                    currentIndex -= 1;
                    currentPhoto = photoInfos.get(currentIndex);
                    viewPager.setCurrentItem(currentIndex);
                }
                showPageNumber(currentIndex);
                updateNavButtons(currentIndex);
                break;

            case R.id.menu_next:
                // Moves one page forward unless already on the last page, keeping currentPhoto in
                // step with the pager.
                if (currentIndex < photoInfos.size() - 1) {
                    currentIndex += 1;
                    viewPager.setCurrentItem(currentIndex);
                    currentPhoto = photoInfos.get(currentIndex);
                }
                showPageNumber(currentIndex);
                updateNavButtons(currentIndex);
                break;

            default:
                break;

        }

    }

    @Override
    public void onBackPressed() {
        // A changed album returns RESULT_OK with optionType 1; otherwise no result is set before
        // the normal back handling.
        if (photoChanged) {
            Intent intent = new Intent();
            intent.putExtra("optionType", 1);
            setResult(RESULT_OK, intent);
            finish();
        }
        super.onBackPressed();
    }
}
