/*
 * Shows a family or personal photo album as a paged waterfall of thumbnails and lets the user add
 * photos to it. onCreate reads the album type and owner from the launch intent and wires the
 * waterfall layout to its scroll view and to this page listener. It then calls requestPhotos,
 * which builds the first JSON query and hands it to LoadAlbumTask. Each onPageChanged records the
 * current page and starts one ImageLoaderThread over the layout's page views if none is alive; the
 * lifecycle methods turn that thread's loading and running flags on and off. Helper classes reach
 * private state through the static accessors, and upload or edit results come back through
 * onActivityResult, which reloads the list.
 */
package com.cn7782.iqingren.activity.album;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.view.waterfall.LazyScrollView;
import com.cn7782.iqingren.view.waterfall_ver2.WaterFallImageView;
import com.cn7782.iqingren.view.waterfall_ver2.WaterFallListLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionItem;
import unnamed.ActionMenuDialog;
import unnamed.AlbumCaptureMenuItem;
import unnamed.AlbumListClickListener;
import unnamed.AlbumListHandler;
import unnamed.AlbumListNoopRunnable;
import unnamed.AlbumListScrollListener;
import unnamed.AlbumListScrollTouchListener;
import unnamed.AlbumPickMenuItem;
import unnamed.ImageLoaderThread;
import unnamed.LoadAlbumTask;
import unnamed.PhotoCache;
import unnamed.StoragePaths;
import unnamed.WaterFallPageListener;

public class AlbumListActivity extends BaseActivity implements View.OnClickListener, WaterFallPageListener {

    private View rootView;
    public WaterFallListLayout waterFallLayout;
    /**
     * Created on a page change when no live thread exists, and stopped in onDestroy. Its loading
     * flag is raised on resume and on real page changes, and lowered on stop.
     */
    private ImageLoaderThread imageLoaderThread;
    /**
     * Holds one list of item views per waterfall page, taken from waterFallLayout when the loader
     * thread is created. Each item is a RelativeLayout holding progressBar1 and imageView1, tagged
     * with its thumbnail URL.
     */
    private List<List<View>> pageViews;
    public LazyScrollView scrollView;
    public LinearLayout footerLayout;
    public TextView loadMoreText;
    public ProgressBar progressBar;
    /**
     * Name of the camera's file inside StoragePaths.UPLOAD_DIR. It is saved in onSaveInstanceState
     * and restored in onCreate so the 1001 result can still build its path.
     */
    private String capturedFileName;
    /**
     * 1 means family album and 2 personal. The value selects funcId, the title, whether family_id
     * is filled in, and whether back is shown for the owner.
     */
    private int fromType;
    private String funcId;
    public LoadAlbumTask loader;
    public int loadCount = 0;
    /**
     * Index of the page the waterfall last reported; onStop uses it to pick the neighbouring pages
     * whose bitmaps it frees.
     */
    private int currentPage;
    public TextView statusText;
    public String keyword = "";
    // 首次加载Activity控制标记
    private int firstResume = 1;
    /**
     * When this is 1, the next onResume after the first fades out the tip image in tipView and
     * resets the flag to 0.
     */
    public int animateState = 0;
    public View tipView;
    boolean refreshing = true;
    /**
     * Reset to true before each request and overwritten by every onPageChanged; helpers read it
     * through getHasMore.
     */
    private boolean hasMore = true;
    private String userId = "";
    /**
     * Neither offset is used inside this class; helper classes read and write both through the
     * static accessors below.
     */
    private int scrollOffset = 0;
    private int lastOffset = 0;
    Animation fadeAnimation;

    // 消息处理
    Handler handler = new AlbumListHandler(this);

    public Runnable runnable = new AlbumListNoopRunnable(this);

    // Accessors used by the helper classes of this screen
    public static int getCurrentPage(AlbumListActivity activity) {
        return activity.currentPage;
    }

    public static void setPageViews(AlbumListActivity activity, List list) {
        activity.pageViews = list;
    }

    public static List getPageViews(AlbumListActivity activity) {
        return activity.pageViews;
    }

    public static boolean getHasMore(AlbumListActivity activity) {
        return activity.hasMore;
    }

    public static void setCapturedFileName(AlbumListActivity activity, String fileName) {
        activity.capturedFileName = fileName;
    }

    public static String getCapturedFileName(AlbumListActivity activity) {
        return activity.capturedFileName;
    }

    public static void setScrollOffset(AlbumListActivity activity, int offset) {
        activity.scrollOffset = offset;
    }

    public static int getScrollOffset(AlbumListActivity activity) {
        return activity.scrollOffset;
    }

    public static void setLastOffset(AlbumListActivity activity, int offset) {
        activity.lastOffset = offset;
    }

    public static int getLastOffset(AlbumListActivity activity) {
        return activity.lastOffset;
    }

    public static void showMessage(AlbumListActivity activity, String state) {
        activity.handleServerState(state);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera's file name, kept while the screen was recreated behind the camera
        if (savedInstanceState != null) {
            capturedFileName = savedInstanceState.getString("capturedFileName");
        }
        inflateContent(R.layout.activity_album_list);
        rootView = contentView;

        Intent intent = getIntent();
        // Without a from extra, fromType stays 0, so funcId stays null and the personal-album
        // title is used.
        if (intent.hasExtra("from")) {
            fromType = intent.getIntExtra("from", 1);
            if (fromType == 1) {
                funcId = "1006";//家人相册
            } else {
                funcId = "1004";//个人相册
            }
        }

        if (intent.hasExtra("user_id")) {
            userId = intent.getStringExtra("user_id");
        }
        // 设置标题
        if (fromType == 1) {
            setTitleText("家庭相册");
        } else {
            setTitleText("个人相册");
        }

        // For a personal album, the owner viewing their own album gets the back button. Anyone
        // else has a visible back button hidden and the right button removed.
        if (fromType == 2) {
            if (userId.equals(IQingApplication.preferences.getString("id", ""))) {
                showBackButton();
            } else {
                if (backButton != null && backButton.getVisibility() == View.VISIBLE) {
                    backButton.setVisibility(View.INVISIBLE);
                    rightButton.setVisibility(View.GONE);
                }
            }

        }

        // The left title button opens the upload menu built in onClick.
        setLeftButtonText("上传");
        leftButton.setOnClickListener(this);
        hideRightButton();
        showBackButton();
        backButton.setOnClickListener(this);

        waterFallLayout = (WaterFallListLayout) findViewById(R.id.waterfallLayout);
        scrollView = (LazyScrollView) findViewById(R.id.scrollView);
        loadMoreText = (TextView) findViewById(R.id.loadMoreTextView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        footerLayout = (LinearLayout) findViewById(R.id.footerLayout);
        statusText = (TextView) findViewById(R.id.statusText);
        waterFallLayout.setScrollView(scrollView);
        waterFallLayout.setPageListener(this);

        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.album_fade);

        requestPhotos();

        scrollView.setOnTouchListener(new AlbumListScrollTouchListener(this));
        loadMoreText.setOnClickListener(new AlbumListClickListener(this));
        scrollView.setOnScrollListener(new AlbumListScrollListener(this));
    }

    /**
     * 获取相册列表
     */
    private void requestPhotos() {
        // Both flags are reset before every query, whether it is the first load or a reload
        // triggered from onActivityResult.
        hasMore = true;
        refreshing = true;
        JSONObject jsonObject = new JSONObject();
        try {
        	IQingApplication.getInstance();
        			jsonObject.put("my_user_id", IQingApplication.preferences
                    .getString("id", ""));
            jsonObject.put("user_id", userId);
            jsonObject.put("func_id", funcId);
            if (fromType == 1) {
            	IQingApplication.getInstance();
            	jsonObject.put("family_id",IQingApplication.preferences
            			.getString("family_id", ""));
            } else {
                jsonObject.put("family_id", "");
            }
            // The current time is sent as the baseline, and at most 20 photos are asked for per
            // page.
            long now = System.currentTimeMillis();
            jsonObject.put("base_line_time", now);
            jsonObject.put("older_or_new", "0");
            jsonObject.put("num_in_page", "20");
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int densityDpi = metrics.densityDpi;
            // 240 and 320 are the high and extra-high density values. Only those screens ask for
            // small_pic_size 200; every other density, such as 160 or 480, asks for 100.
            if (metrics.densityDpi == 240 || metrics.densityDpi == 320) {
                jsonObject.put("small_pic_size", "200");
            } else {
                jsonObject.put("small_pic_size", "100");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        new LoadAlbumTask(this, fromType).execute(jsonObject);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume comes right after onCreate and only clears the flag. Later resumes,
        // after returning from another screen, may play the tip fade-out.
        if (firstResume == 1) {
            firstResume = 0;
        } else {
            if (animateState == 1) {
                animateState = 0;
                ImageView imageView = (ImageView) tipView
                        .findViewById(R.id.tipImageView);
                // Fades the tip image from opaque to transparent over 1500 ms. setFillAfter keeps
                // it transparent once the animation ends.
                AlphaAnimation mAnimation = new AlphaAnimation(1.0f, 0.0f);
                mAnimation.setDuration(1500);
                mAnimation.setFillAfter(true);
                imageView.startAnimation(mAnimation);
            }
        }

        // Re-enables image loading that onStop paused. The thread is still null until the first
        // page change.
        if (imageLoaderThread != null) {
            imageLoaderThread.loading = true;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Pauses image loading while the screen is hidden; onResume raises the flag again.
        if (imageLoaderThread != null) {
            imageLoaderThread.loading = false;
        }

        if (pageViews != null) {
            for (int i = 0; i < pageViews.size(); i++) {
                List<View> pageView = pageViews.get(i);
                // Only the pages just before and after currentPage are released. For currentPage 3
                // that means pages 2 and 4, while page 3 keeps its bitmaps.
                if (currentPage - 1 == i || currentPage + 1 == i) {
                    for (int j = 0; j < pageView.size(); j++) {
                        RelativeLayout relativeLayout = (RelativeLayout) pageView
                                .get(j);

                        ProgressBar progress = (ProgressBar) relativeLayout
                                .findViewById(R.id.progressBar1);
                        WaterFallImageView imageView = (WaterFallImageView) relativeLayout
                                .findViewById(R.id.imageView1);
                        // An invisible progress bar marks an item whose image is shown. The item
                        // gets its progress bar back, and the view drops the bitmap before it is
                        // recycled so it never holds a recycled bitmap.
                        if (progress.getVisibility() == View.INVISIBLE) {
                            Bitmap bitmap = imageView.getBitmap();
                            imageView.setBitmap(null);
                            progress.setVisibility(View.VISIBLE);
                            recycleBitmap(bitmap);
                        }
                    }
                }
                pageView.size();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both loader flags are cleared before any bitmap below is recycled.
        if (imageLoaderThread != null) {
            imageLoaderThread.running = false;
            imageLoaderThread.loading = false;
        }

        if (pageViews != null) {
            // Counts the items in all earlier pages. A page whose first item is at index 40 or
            // later also has its cached thumbnail files deleted. With 20 items per page, pages 0
            // and 1 (start counts 0 and 20) keep their files, and pages from 2 on (start counts
            // 40, 60 and so on) lose them.
            int startPicCnt = 0;
            for (int i = 0; i < pageViews.size(); i++) {
                List<View> pageView = pageViews.get(i);
                for (int j = 0; j < pageView.size(); j++) {
                    RelativeLayout relativeLayout = (RelativeLayout) pageView
                            .get(j);
                    WaterFallImageView imageView = (WaterFallImageView) relativeLayout
                            .findViewById(R.id.imageView1);
                    // Every item on every page has its bitmap detached and recycled, whatever the
                    // count.
                    Bitmap bitmap = imageView.getBitmap();
                    imageView.setBitmap(null);
                    recycleBitmap(bitmap);
                }
                if (startPicCnt >= 40) {
                    for (int j = 0; j < pageView.size(); j++) {
                        RelativeLayout relativeLayout = (RelativeLayout) pageView
                                .get(j);
                        PhotoCache photoCache = PhotoCache
                                .getInstance();
                        // The tag is the thumbnail URL, and PhotoCache names the file after its
                        // last '/', so ".../p123.jpg" becomes "p123.jpg".
                        String imgUrl = relativeLayout.getTag().toString();
                        String imgName = imgUrl.substring(
                                imgUrl.lastIndexOf('/') + 1, imgUrl.length());
                        // cacheDir is joined to the name without a separator, so it must already
                        // end with one.
                        File myCaptureFile = new File(photoCache.cacheDir + imgName);
                        if (myCaptureFile.exists()) {
                        	myCaptureFile.delete();
                        }
                    }
                }
                startPicCnt += pageView.size();
            }
        }
    }

    /**
     * Does nothing for null or already-recycled bitmaps, so calling it twice on the same bitmap is
     * harmless.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public final void onPageChanged(int currentLoadPage, boolean hasMore) {
        // oldPage is kept so the loader is only woken when the page actually changes.
        int oldPage = currentPage;
        currentPage = currentLoadPage;
        this.hasMore = hasMore;
        // At most one loader is kept. A missing or dead thread is replaced, and pageViews is
        // refreshed from the layout only at that moment.
        if (imageLoaderThread == null || !imageLoaderThread.isAlive()) {
            imageLoaderThread = new ImageLoaderThread(this,
                    handler);
            imageLoaderThread.running = true;
            // The thread starts with loading off. On a first call with page 0, old and new page
            // are both 0, so loading stays off until a resume or a later page change.
            imageLoaderThread.loading = false;
            pageViews = waterFallLayout.getPageViews();
            imageLoaderThread.start();
        }
        if (oldPage != currentLoadPage) {
            imageLoaderThread.loading = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written for the restore at the top of onCreate.
        outState.putString("capturedFileName", capturedFileName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, apart from the super call.
        if (resultCode == RESULT_OK) {
            // Request 1 reloads for optionType 1, and for optionType 2 only when a data extra is
            // present. AlbumPhotoViewActivity returns optionType 1 when a photo was changed.
            if (requestCode == 1) {
                if (data.hasExtra("optionType")) {
                    int optionType = data.getIntExtra("optionType", 1);
                    if (optionType == 1) {
                        requestPhotos();
                    } else if (optionType == 2) {
                        if (data.hasExtra("data")) {
                            requestPhotos();
                        }
                    }
                }
            } else if (requestCode == 1000
                    && resultCode == RESULT_OK && null != data) {
                // A picked image arrives as a content URI. Its MediaStore DATA column gives the
                // file path that UploadActivity receives.
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = managedQuery(selectedImage, filePathColumn,
                        null, null, null);
                int columnIndex = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String picturePath = cursor.getString(columnIndex);
                Intent intent = new Intent(this, UploadActivity.class);
                intent.putExtra("path", picturePath);
                startActivityForResult(intent,
                        1002);
            } else if (requestCode == 1001
                    && resultCode == RESULT_OK) {
                // This result carries no path, so the path is rebuilt from the upload directory
                // and the file name saved earlier.
                Intent intent = new Intent(this, UploadActivity.class);
                intent.putExtra("path", StoragePaths.UPLOAD_DIR + capturedFileName);
                startActivityForResult(intent,
                        1002);
            } else if (requestCode == 1002) {
                requestPhotos();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // Four entries in display order: a row using the title layout, the capture item,
                // the pick item, and a row using the cancel layout.
                ArrayList<ActionItem> actionList = new ArrayList<ActionItem>();
                actionList.add(new ActionItem(R.string.upload_photos, R.layout.custom_dialog_title));
                actionList.add(new AlbumCaptureMenuItem(this));
                actionList.add(new AlbumPickMenuItem(this));
                actionList.add(new ActionItem(R.string.import_photos, R.layout.custom_dialog_cancel));
                ActionMenuDialog.show(this, actionList);
                break;
            case R.id.ibtn_back:
                onBackPressed();
                break;
            default:
                break;
        }

    }
}
