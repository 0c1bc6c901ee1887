/*
 * Lets the user edit a family member's mobile number, birth date, marriage date and avatar,
 * starting from the FamilyMember passed in the "data" extra. onCreate fills the fields and builds
 * one date-picker dialog that both date buttons share. The picker's listener classes receive the
 * activity and read or write its date state through the static accessors. onActivityResult runs
 * the avatar chain: a camera or gallery result is cropped, and the crop is saved as
 * my_head_icon.jpg. On save, onClick compares each field with the stored member and sends only
 * what changed, with or without the avatar file.
 */
package com.cn7782.iqingren.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.model.FamilyMember;
import com.cn7782.iqingren.view.smartimageview.SmartImageView;
import com.cn7782.iqingren.view.wheel.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import unnamed.CalendarTypeCheckedListener;
import unnamed.MonthChangeListener;
import unnamed.LeapMonthCheckedListener;
import unnamed.DatePickConfirmListener;
import unnamed.PhotoCaptureAction;
import unnamed.PhotoPickAction;
import unnamed.StoragePaths;
import unnamed.AppConstants;
import unnamed.MemberEditHelper;
import unnamed.RequestDispatcher;
import unnamed.RequestTask;
import unnamed.ImageUtils;
import unnamed.DialogUtils;
import unnamed.AvatarUtils;
import unnamed.DateTime;
import unnamed.ToastUtils;
import unnamed.ActionItem;
import unnamed.ActionMenuDialog;
import unnamed.WheelDataSource;
import unnamed.NumericWheelAdapter;

/**
 * 功能：修改个人资料的界面
 */
public class ModifyInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Carries the submit: onClick sets its userId, memberId, photoFile, requestTask and params,
     * then hands requestTask to RequestDispatcher or calls startUpload.
     */
    private MemberEditHelper updater;

    //逻辑标识变量区
    private FamilyMember member;//当前修改人基本信息
    /**
     * Comes from member.getId() and is sent as the "id" parameter and as updater.userId,
     * separately from member.get_ID(), which becomes updater.memberId.
     */
    private String memberId;
    private int dateType = 1; //用于判断新的出生日期属于阳历（1）还是阴历（0）
    private int leapFlag = 0; //用于标记处理当前农历出生日期属于正常月份（0）还是闰月（1）
    /**
     * Which date the shared dialog is editing: onClick sets 0 for birth and 1 for marriage before
     * showing it, and other classes read it through getPickerTarget.
     */
    private int pickerTarget = 0;
    /**
     * False only when mobile, birth and marriage values all equal the "#*#" marker; the avatar is
     * tracked on its own by headChanged.
     */
    private boolean hasChanges;
    /**
     * Becomes true only after a crop result returns a bitmap, so the avatar can be uploaded even
     * when no text field changed.
     */
    private boolean headChanged;
    /**
     * Name of the camera file in StoragePaths.CAMERA_DIR that the request-1 result crops; it is
     * saved in onSaveInstanceState and restored in onCreate.
     */
    private String photoName;

    //最终字段数据区
    private String mobileValue;
    private String birthValue;
    private String marryValue;

    //局部布局变量区
    //全局布局视图对象区
    private SmartImageView avatarView;
    private LinearLayout avatarLayout;
    private Button birthButton;
    private Button marryButton;
    private EditText mobileEdit;

    //日期选择器PickerView组件区
    private View pickerView;
    private RadioGroup calendarTypeGroup;
    private LinearLayout calendarTypeLayout;
    private RadioButton solarRadio;
    private RadioButton lunarRadio;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private AlertDialog dateDialog;
    private LinearLayout leapLayout;
    private RadioGroup leapGroup;
    private RadioButton normalMonthRadio;
    private RadioButton leapMonthRadio;

    //临时数据变量区
    private int birthYear;
    private int birthMonth;
    private int birthDay;
    /**
     * Stay zero when the member has no marriage date, so a save without picking one sends "#*#"
     * for it.
     */
    private int marryYear;
    private int marryMonth;
    private int marryDay;
    /**
     * Only the dialog's initial title; onClick sets a birth or marriage title before each show.
     */
    private String dialogTitle = "日期设置";
    private Calendar birthCalendar;
    private Calendar marryCalendar;
    /**
     * The latest cropped avatar, written to disk in onActivityResult.
     */
    private Bitmap headBitmap = null;

    /**
     * Static accessors expose private state to code holding an activity reference.
     */
    public static Button getBirthButton(ModifyInfoActivity activity) {
        return activity.birthButton;
    }

    public static Button getMarryButton(ModifyInfoActivity activity) {
        return activity.marryButton;
    }

    public static void setDateType(ModifyInfoActivity activity, int dateType) {
        activity.dateType = dateType;
    }

    public static int getDateType(ModifyInfoActivity activity) {
        return activity.dateType;
    }

    public static void setLeapFlag(ModifyInfoActivity activity, int leapFlag) {
        activity.leapFlag = leapFlag;
    }

    public static int getLeapFlag(ModifyInfoActivity activity) {
        return activity.leapFlag;
    }

    public static WheelView getMonthWheel(ModifyInfoActivity activity) {
        return activity.monthWheel;
    }

    public static WheelView getDayWheel(ModifyInfoActivity activity) {
        return activity.dayWheel;
    }

    public static WheelView getYearWheel(ModifyInfoActivity activity) {
        return activity.yearWheel;
    }

    public static LinearLayout getLeapLayout(ModifyInfoActivity activity) {
        return activity.leapLayout;
    }

    public static int getPickerTarget(ModifyInfoActivity activity) {
        return activity.pickerTarget;
    }

    public static RadioButton getLunarRadio(ModifyInfoActivity activity) {
        return activity.lunarRadio;
    }

    public static RadioButton getSolarRadio(ModifyInfoActivity activity) {
        return activity.solarRadio;
    }

    public static void setBirthYear(ModifyInfoActivity activity, int year) {
        activity.birthYear = year;
    }

    public static void setBirthMonth(ModifyInfoActivity activity, int month) {
        activity.birthMonth = month;
    }

    public static void setBirthDay(ModifyInfoActivity activity, int day) {
        activity.birthDay = day;
    }

    public static int getBirthYear(ModifyInfoActivity activity) {
        return activity.birthYear;
    }

    public static int getBirthMonth(ModifyInfoActivity activity) {
        return activity.birthMonth;
    }

    public static int getBirthDay(ModifyInfoActivity activity) {
        return activity.birthDay;
    }

    public static void setMarryYear(ModifyInfoActivity activity, int year) {
        activity.marryYear = year;
    }

    public static void setMarryMonth(ModifyInfoActivity activity, int month) {
        activity.marryMonth = month;
    }

    public static void setMarryDay(ModifyInfoActivity activity, int day) {
        activity.marryDay = day;
    }

    public static int getMarryYear(ModifyInfoActivity activity) {
        return activity.marryYear;
    }

    public static int getMarryMonth(ModifyInfoActivity activity) {
        return activity.marryMonth;
    }

    public static int getMarryDay(ModifyInfoActivity activity) {
        return activity.marryDay;
    }

    public static void setPhotoName(ModifyInfoActivity activity, String photoName) {
        activity.photoName = photoName;
    }

    public static String getPhotoName(ModifyInfoActivity activity) {
        return activity.photoName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera's file name, kept while the screen was recreated behind the camera
        if (savedInstanceState != null) {
            photoName = savedInstanceState.getString("photoName");
        }

        inflateContent(R.layout.modifyinfo);
        // The helper is created before any request is built, because onClick reuses this single
        // instance for every submit.
        updater = new MemberEditHelper(this);

        //1、初始化标题栏
        setTitleText("修改个人资料");
        leftButton.setOnClickListener(this);
        setRightButtonText("保存");
        rightButton.setOnClickListener(this);

        //2、初始化内容栏
        avatarLayout = (LinearLayout) contentView.findViewById(R.id.rl_avatar);
        avatarView = (SmartImageView) contentView.findViewById(R.id.avatarView);
        mobileEdit = (EditText) contentView.findViewById(R.id.et_mobile);
        birthButton = (Button) contentView.findViewById(R.id.btn_birth);
        marryButton = (Button) contentView.findViewById(R.id.btn_marry);
        avatarLayout.setOnClickListener(this);
        birthButton.setOnClickListener(this);
        marryButton.setOnClickListener(this);

        //3、初始化日期选择界面布局
        pickerView = LayoutInflater.from(this).inflate(R.layout.date_picker_view, null);
        leapLayout = (LinearLayout) pickerView.findViewById(R.id.ll_leap);
        calendarTypeLayout = (LinearLayout) pickerView.findViewById(R.id.ll_date_type);
        calendarTypeGroup = (RadioGroup) pickerView.findViewById(R.id.rg_datetype);
        solarRadio = (RadioButton) pickerView.findViewById(R.id.rb_solar);
        lunarRadio = (RadioButton) pickerView.findViewById(R.id.rb_lunar);
        calendarTypeGroup.setOnCheckedChangeListener(new CalendarTypeCheckedListener(this));
        yearWheel = (WheelView) pickerView.findViewById(R.id.year);
        // The year range is the same for both dates, so it is set once. The wheel index is year
        // minus 1900, for example 1990 selects item 90.
        yearWheel.setAdapter(new NumericWheelAdapter(1900, 2050));
        yearWheel.setLabel("年");
        yearWheel.refresh();
        monthWheel = (WheelView) pickerView.findViewById(R.id.month);
        monthWheel.addChangingListener(new MonthChangeListener(this));
        dayWheel = (WheelView) pickerView.findViewById(R.id.day);
        leapGroup = (RadioGroup) pickerView.findViewById(R.id.rg_leap);
        normalMonthRadio = (RadioButton) pickerView.findViewById(R.id.rb_monthnormal);
        leapMonthRadio = (RadioButton) pickerView.findViewById(R.id.rb_monthleap);
        leapGroup.setOnCheckedChangeListener(new LeapMonthCheckedListener(this));
        // One dialog serves both dates; the confirm listener gets the activity and can tell the
        // target apart through pickerTarget and dateType.
        dateDialog = new AlertDialog.Builder(this)
                .setView(pickerView)
                .setTitle(dialogTitle)
                .setPositiveButton("确定", new DatePickConfirmListener(this))
                .setNegativeButton("取消", null)
                .create();

        //4、装载队员数据填充基本信息区
        Intent intent = getIntent();
        // Without this extra, member stays null, yet showDatePicker and the save path read member,
        // so this screen expects the extra to be present.
        if (intent.hasExtra("data")) {//if()括号中的内容用put数据时的key
            member = (FamilyMember) intent.getSerializableExtra("data");
            memberId = member.getId();
            String md5FamilyMemberInfo = "familyMember" + member.toString();
            FamilyMember info = member;
            if (info.getUser_mobile() != null) {
                mobileEdit.setText(info.getUser_mobile());
            } else {
                mobileEdit.setText("");
            }
            // Birth is loaded only when both the solar millis are non-zero and the lunar string is
            // non-empty; otherwise the birth fields stay 0 and the button keeps its layout text.
            if (info.getUser_birth() != null
                    && info.getUser_birth() != 0
                    && info.getUser_birth_china() != null
                    && !info.getUser_birth_china().equals("")) {
                // A date type of 1 means solar; any other value is handled as lunar.
                if (info.getUser_date_type() == 1) {
                    dateType = 1;
                    solarRadio.setChecked(true);
                    if (info.getUser_birth() != 0) {
                        birthCalendar = new DateTime(info.getUser_birth()).calendar;
                        birthYear = birthCalendar.get(Calendar.YEAR);
                        // Calendar.MONTH is zero-based, so 1 is added to get the usual 1–12 month.
                        birthMonth = birthCalendar.get(Calendar.MONTH)+1;
                        birthDay = birthCalendar.get(Calendar.DAY_OF_MONTH);
                        birthButton.setText("(公历)" + birthYear + "-" + birthMonth + "-" + birthDay);
                    }
                } else {
                    dateType = 0;
                    lunarRadio.setChecked(true);
                    if (info.getUser_birth_china() != null
                            &&!info.getUser_birth_china().equals("")) {
                        // The lunar string is "year-month-day", and a month above 12 marks a leap
                        // month. For example "1990-17-3" gives birthMonth 5, leapFlag 1 and the
                        // leap radio checked.
                        String[] chinaDate = info.getUser_birth_china().split("-");
                        birthYear = Integer.parseInt(chinaDate[0]);
                        if (Integer.parseInt(chinaDate[1]) > 12) {
                            leapMonthRadio.setChecked(true);
                            birthMonth = Integer.parseInt(chinaDate[1]) - 12;
                            leapFlag = 1;
                        } else {
                            birthMonth = Integer.parseInt(chinaDate[1]);
                        }
                        birthDay = Integer.parseInt(chinaDate[2]);
                        if (leapFlag == 0) {
                            // The name tables are indexed from zero, so month 5 reads
                            // LUNAR_MONTH_NAMES[4] and day 3 reads LUNAR_DAY_NAMES[2].
                            birthButton.setText("(农历)" + birthYear + "年" + AppConstants.LUNAR_MONTH_NAMES[birthMonth - 1] + AppConstants.LUNAR_DAY_NAMES[birthDay - 1]);
                        } else {
                            birthButton.setText("(农历)" + birthYear + "年闰" + AppConstants.LUNAR_MONTH_NAMES[birthMonth - 1] + AppConstants.LUNAR_DAY_NAMES[birthDay - 1]);
                        }
                    }
                }
            }
            // The marriage date is optional; a null or 0 value leaves the marriage fields at 0.
            if (info.getUser_marry_date() != null
                    && info.getUser_marry_date() != 0) {
                marryCalendar = new DateTime(info.getUser_marry_date()).calendar;
                marryYear = marryCalendar.get(Calendar.YEAR);
                marryMonth = marryCalendar.get(Calendar.MONTH)+1;
                marryDay = marryCalendar.get(Calendar.DAY_OF_MONTH);

                marryButton.setText(marryYear + "-" + marryMonth + "-" + marryDay);
            }
            String imageUrl = "http://www.homeapp.example" + info.getUser_picture();
            // An empty picture path shows a default avatar chosen from the user type and gender;
            // otherwise the image is loaded from the server path with a loading placeholder.
            if (info.getUser_picture().length() == 0) {
                int gender = info.getUser_gender();
                AvatarUtils.setAvatarImage(avatarView, info.getUser_type(), gender);
            } else {
                avatarView.setImageUrl(imageUrl, R.drawable.loading_icon);
            }
        }
    }

    //显示日期选择对话框
    private void showDatePicker(int dialog_id) {
        // Today's date is the preselection unless the member already has the date being edited.
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        int nowMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int nowDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        switch (dialog_id) {
            case 1://生日设置
                // Lunar shows month and day names and the leap-month row. Solar uses numbers
                // padded to two digits, 01–12 and 01–31.
                if (dateType == 0) {
                    //以文本方式显示月份
                    monthWheel.setAdapter(new WheelDataSource(AppConstants.LUNAR_MONTH_NAMES));
                    monthWheel.setLabel("");
                    monthWheel.refresh();
                    dayWheel.setAdapter(new WheelDataSource(AppConstants.LUNAR_DAY_NAMES));
                    dayWheel.setLabel("");
                    dayWheel.refresh();
                    leapLayout.setVisibility(View.VISIBLE);
                } else {
                    monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
                    monthWheel.setLabel("月");
                    monthWheel.refresh();
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
                    dayWheel.setLabel("日");
                    dayWheel.refresh();
                }
                //设置初始值
                if (member.getUser_birth_china() != null
                        && member.getUser_birth() != null
                        && member.getUser_birth() != 0) {
                    nowYear = birthYear;
                    nowMonth = birthMonth;
                    nowDay = birthDay;
                }
                yearWheel.setCurrentItem(nowYear - 1900);
                monthWheel.setCurrentItem(nowMonth - 1);
                dayWheel.setCurrentItem(nowDay - 1);
                calendarTypeLayout.setVisibility(View.VISIBLE);
                dateDialog.show();
                break;
            // The marriage date is always solar, so the calendar-type and leap rows are hidden.
            case 2://结婚日设置
                monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
                monthWheel.setLabel("月");
                monthWheel.refresh();
                dayWheel.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
                dayWheel.setLabel("日");
                dayWheel.refresh();
                //设置初始值
                if (member.getUser_marry_date() != null
                        && member.getUser_marry_date() != 0) {
                    nowYear = marryYear;
                    nowMonth = marryMonth;
                    nowDay = marryDay;
                }
                yearWheel.setCurrentItem(nowYear - 1900);
                monthWheel.setCurrentItem(nowMonth - 1);
                dayWheel.setCurrentItem(nowDay - 1);

                calendarTypeLayout.setVisibility(View.GONE);
                leapLayout.setVisibility(View.GONE);
                dateDialog.show();
                break;
        }
    }

    /**
     * 获取拍照、选图和裁剪的结果
     */

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera file name in case the activity is recreated while the camera is open;
        // onCreate reads it back.
        outState.putString("photoName", photoName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, gallery or crop step ends the chain with no crop and no change.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // The camera case runs before the null check because it reads the file named by photoName,
        // not the result intent.
        switch (requestCode) {
            // 拍摄
            case 1:
                try {
                    startCrop(Uri.fromFile(new File(StoragePaths.CAMERA_DIR, photoName)));
                } catch (Exception e) {
                    ToastUtils.showToast(ModifyInfoActivity.this, getString(R.string.photo_error));
                }
                break;
            default:
                break;
        }
        // The gallery and crop cases need the result intent: the picked image's Uri, or the
        // cropped bitmap.
        if (data != null) {
            switch (requestCode) {
                // 读取图库
                case 2:
                    try {
                        startCrop(data.getData());
                    } catch (Exception e) {
                        ToastUtils.showToast(ModifyInfoActivity.this, getString(R.string.photo_error));
                    }
                    break;

                // 处理结果
                case 3:
                    Bundle extras = data.getExtras();
                    // startCrop asked for return-data, so the cropped bitmap arrives as the "data"
                    // parcelable in the extras.
                    if (extras != null && extras.getParcelable("data") != null) {
                        // 在这里获得了剪裁后的Bitmap对象
                        Bitmap bitmap = extras.getParcelable("data");
                        headBitmap = bitmap;
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                        avatarView.setImageBitmap(bitmap);
                        headChanged = true;
                    }
                    // Writes the bitmap to ImageUtils.IMAGE_DIR as my_head_icon.jpg, the same file
                    // onClick uploads; a failure to create the directory is ignored.
                    if (headBitmap != null) {
                        try {
                            ImageUtils.IMAGE_DIR.mkdir();
                        } catch (Exception e) {
                        }
                        ImageUtils.saveBitmap(headBitmap, ImageUtils.IMAGE_DIR, "my_head_icon.jpg");
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //启动裁切
    private void startCrop(Uri uri) {
        // Asks for a square 1:1 crop at 75×75 with the bitmap returned in the result, which comes
        // back under request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 输出图片大小
        intent.putExtra("outputX", 75);
        intent.putExtra("outputY", 75);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btn_left://返回键
                onBackPressed();
                break;
            case R.id.btn_right://保存并提交
                //数据变更检测
                Calendar birChina = Calendar.getInstance();
                birChina.set(birthYear, birthMonth - 1, birthDay);
                birChina = new DateTime(birChina).calendar;
                long birthInteger = birChina.getTimeInMillis();
                // An unchanged mobile sends "#*#". When the stored mobile is null, even an empty
                // field gives "" and counts as a change.
                if (mobileEdit.getText().toString().equals(member.getUser_mobile())) {
                    mobileValue = "#*#";
                } else {
                    mobileValue = mobileEdit.getText().toString();
                }
                boolean isSameB = false;
                // Solar comparison pads month and day to match SimpleDateFormat. For example 1990,
                // 3, 7 becomes "1990-03-07" and is compared with the stored millis formatted the
                // same way.
                if(dateType == 1 ) {
                    if (birthYear!=0) {
                        isSameB = (birthYear + "-" + String.format("%02d", birthMonth)
                                + "-" + String.format("%02d", birthDay))
                                .equals(new SimpleDateFormat("yyyy-MM-dd")
                                        .format(member.getUser_birth()));
                    }
                    if (birthYear == 0 || isSameB) {
                        birthValue = "#*#";
                    } else {
                        birthValue = String.valueOf(birthInteger);
                    }
                } else {
                    // Lunar comparison uses the unpadded "year-month-day" form of the stored
                    // string. A leap month adds 12, so leap month 4 of 1990 day 9 becomes
                    // "1990-16-9".
                    if (leapFlag == 0) {
                        if (birthYear!=0) {
                            isSameB = ((birthYear + "-" + birthMonth + "-" + birthDay).equals(member.getUser_birth_china()));
                        }
                        if (birthYear == 0 || isSameB) {
                            birthValue = "#*#";
                        } else {
                            birthValue = birthYear + "-" + birthMonth + "-" + birthDay;
                        }
                    } else {
                        if (birthYear!=0) {
                            isSameB = ((birthYear + "-" + (birthMonth + 12) + "-" + birthDay).equals(member.getUser_birth_china()));
                        }
                        if (birthYear == 0 || isSameB) {
                            birthValue = "#*#";
                        } else {
                            birthValue = birthYear + "-" + (birthMonth + 12) + "-" + birthDay;
                        }
                    }
                }
                // The marriage date is converted and compared the same way as a solar birth date.
                Calendar marryChina = Calendar.getInstance();
                marryChina.set(marryYear, marryMonth - 1, marryDay);
                marryChina = new DateTime(marryChina).calendar;
                long marryInteger = marryChina.getTimeInMillis();
                boolean isSameM = false;
                // With no stored marriage date, any picked date counts as a change, but a zero
                // year still sends "#*#".
                if (member.getUser_marry_date() == null || member.getUser_marry_date() == 0) {
                    isSameM = false;
                } else {
                    isSameM = (marryYear + "-" + String.format("%02d", marryMonth)
                            + "-" + String.format("%02d", marryDay))
                            .equals(new SimpleDateFormat("yyyy-MM-dd")
                                    .format(member.getUser_marry_date()));
                }
                if (marryYear == 0 || isSameM) {
                    marryValue = "#*#";
                } else {
                    marryValue = String.valueOf(marryInteger);
                }
                hasChanges = !(birthValue.equals("#*#")&&mobileValue.equals("#*#")&&marryValue.equals("#*#"));
                //数据提交
                if (!hasChanges) {
                    if (headChanged) {
                        File headFile = new File(ImageUtils.IMAGE_DIR, "my_head_icon.jpg");
                        if (headFile.exists()) {
                            updater.startUpload(member.get_ID(), memberId, headFile);
                        }
                    }
                }
                // When fields changed, dispatch code 3 is used with photoFile set if the avatar
                // changed, and code 1 otherwise. If headChanged is true but the file is missing,
                // nothing is sent.
                if (hasChanges) {
                    if (headChanged){
                        File headFile = new File(ImageUtils.IMAGE_DIR, "my_head_icon.jpg");
                        if (headFile.exists()) {
                            // 带头像一起提交
                            updater.userId = memberId;
                            updater.memberId = member.get_ID();
                            updater.photoFile = headFile;
                            // The task gets the helper for both of its first two arguments and a
                            // loading dialog built on the helper's context.
                            updater.requestTask = new RequestTask<>(updater, updater,
                                    DialogUtils.createLoadingDialog(updater.context, R.string.submiting));
                            try {
                                updater.params.put("id", memberId);
                                updater.params.put("user_mobile", mobileValue);
                                updater.params.put("user_birth", birthValue);
                                updater.params.put("user_marry_date", marryValue);
                                updater.params.put("user_date_type", dateType);
                                RequestDispatcher.dispatch(3, updater.requestTask);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        updater.memberId = member.get_ID();
                        updater.userId = memberId;
                        updater.requestTask = new RequestTask<>(updater, updater,
                                DialogUtils.createLoadingDialog(updater.context, R.string.submiting));
                        try {
                            updater.params.put("id", memberId);
                            updater.params.put("user_mobile", mobileValue);
                            updater.params.put("user_birth", birthValue);
                            updater.params.put("user_marry_date", marryValue);
                            updater.params.put("user_date_type", dateType);
                            RequestDispatcher.dispatch(1, updater.requestTask);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The "no changes" toast appears only when neither the fields nor the avatar
                // changed.
                if (!hasChanges && !headChanged)
                    ToastUtils.showToast(this, "没有数据修改");
                break;
            case R.id.btn_birth:
                // pickerTarget and the title are set before showing, because the dialog and its
                // listeners are shared by both dates.
                pickerTarget = 0;
                dateDialog.setTitle("生日设置");
                showDatePicker(1);
                break;
            case R.id.btn_marry:
                pickerTarget = 1;
                dateDialog.setTitle("结婚日设置");
                showDatePicker(2);
                break;
            case R.id.rl_avatar:
                // The action sheet holds, in order, a teal title item, the capture and pick
                // actions built on this activity, and a red exit item.
                ArrayList<ActionItem> actionItemList = new ArrayList<ActionItem>();
                actionItemList.add(new ActionItem(R.string.modify_avatar,
                                                   R.layout.actionsheet_teal_item));
                actionItemList.add(new PhotoCaptureAction(ModifyInfoActivity.this));
                actionItemList.add(new PhotoPickAction(ModifyInfoActivity.this));
                actionItemList.add(new ActionItem(R.string.exit,
                                                   R.layout.actionsheet_red_item));
                ActionMenuDialog.show(this, actionItemList);
                break;
        }
    }
}
