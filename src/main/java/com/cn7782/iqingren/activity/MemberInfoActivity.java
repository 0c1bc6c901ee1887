/*
 * Shows one family member's profile: a title, base info, birthday and wedding countdowns, and the
 * latest location. It also gives entry points to monitor zones, the album, the camera and the
 * image picker. onCreate reads the member from the "data" extra and runs the three bind methods.
 * Those methods look up their views again on every call, so onActivityResult can rerun them after
 * request 1 reloads the member from the local database by row id. A camera shot (request 2) goes
 * to UploadActivity and then, as request 1002, to the album list. The dataChanged flag makes a
 * back press hand the refreshed member to the caller.
 */
package com.cn7782.iqingren.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.album.AlbumListActivity;
import com.cn7782.iqingren.activity.album.SelectFromSdCardActivity;
import com.cn7782.iqingren.activity.album.UploadActivity;
import com.cn7782.iqingren.activity.historyloc.HisLocationActivity;
import com.cn7782.iqingren.activity.monitor.MonitorTaskEditActivity;
import com.cn7782.iqingren.activity.monitor.MonitorTaskListActivity;
import com.cn7782.iqingren.model.FamilyMember;
import com.cn7782.iqingren.view.smartimageview.SmartImageView;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import unnamed.AppConstants;
import unnamed.AvatarUtils;
import unnamed.DateTime;
import unnamed.FamilyMemberDao;
import unnamed.LocationUtil;
import unnamed.LocationUtils;
import unnamed.ObjectTypeNames;
import unnamed.StoragePaths;
import unnamed.ToastUtils;

public class MemberInfoActivity extends BaseActivity implements OnClickListener {
	private View rootView;

	private View baseInfoView;
	private View birthInfoView;
	private View locationView;
	private View monitorView;
	private View albumView;

	private TextView accountText;
	private TextView pictureHint;
	private TextView mobileText;
	private TextView birthText;
	private TextView marriageDateText;
	private SmartImageView avatarImage;

	private TextView countdownTitle;
	private TextView birthCountdown;
	private TextView marriageLabel;
	private TextView marriageCountdown;

	private ImageView locationIcon;
	private TextView locationText;
	private TextView locationTime;

	private Button addMonitorButton;
	private Button takePhotoButton;
	private Button pickPhotoButton;
	

	/**
	 * The member on display. It is replaced by the database copy after a request-1 result, and it
	 * is returned to the caller on back when dataChanged is set.
	 */
	private FamilyMember member;

	private FamilyMemberDao dbHelper;
	/**
	 * The member's local database row id (get_ID), used as the COL_ID key when reloading.
	 */
	private int memberRowId;

	/**
	 * Set only after a request-1 reload. It makes onBackPressed return RESULT_OK with the member.
	 */
	private boolean dataChanged;

	/**
	 * Both fields are set when the camera is launched and read when request 2 returns. The path
	 * given to UploadActivity is built from photoName, while the existence check uses photoFile.
	 */
	private String photoName;
	private File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 构建Content
		inflateContent(R.layout.activity_member_info);
		rootView = contentView;

		dbHelper = new FamilyMemberDao(this);
		// The camera's output file, kept while the screen was recreated behind the camera
		if (savedInstanceState != null) {
			photoName = savedInstanceState.getString("photoName");
			photoFile = (File) savedInstanceState.getSerializable("photoFile");
		}

		// 设置左右按钮
		leftButton.setOnClickListener(this);
		hideRightButton();

		baseInfoView = rootView.findViewById(R.id.base_info_layout);
		baseInfoView.setOnClickListener(this);
		birthInfoView = rootView.findViewById(R.id.birth_info_layout);
		birthInfoView.setOnClickListener(this);
		locationView = rootView.findViewById(R.id.location_info_layout);
		locationView.setOnClickListener(this);
		monitorView = rootView.findViewById(R.id.monitor_info_layout);
		monitorView.setOnClickListener(this);
		albumView = rootView.findViewById(R.id.album_info_layout);
		albumView.setOnClickListener(this);

		Intent intent = getIntent();
		// Without a "data" extra, or with a null member, nothing is bound and the views keep their
		// layout defaults.
		if (intent.hasExtra("data")) {
			member = (FamilyMember) intent.getSerializableExtra("data");
			if (member != null) {
				memberRowId = member.get_ID();
				// 设置标题
				boolean isMember = member.getAnimal().equals("0") ? true : false;
				if (isMember) {
					int type = Integer.parseInt(member.getUser_type());
					String name = ObjectTypeNames.getTypeName(member.getUser_type());
					switch (type) {
					case 0:
						name = "车";
						break;
					case 1:
						name = "猫";
						break;
					case 2:
						name = "狗";
						break;
					}

					String userName = member.getUser_name();
					if (userName == null || userName.length() == 0)
						setTitleText(name);
					else
						setTitleText(userName);
				} else {
					IQingApplication application = IQingApplication.getInstance();
					// The stored "id" identifies the signed-in user. Comparing it with the member
					// id picks the own-profile title. Otherwise an admin member is titled with
					// founderName, and anyone else with founderName, "的" and user_type.
					String myId = application.preferences.getString("id", "");

					if (myId.equals(member.getId()))
						setTitleText("我自己");
					else {
						// 判断是否创建者
						if (member.getIsAdmin() == 1) {
							setTitleText(application.preferences.getString("founderName", ""));
						} else {						
							setTitleText(application.preferences.getString("founderName", "")+"的"+member.getUser_type());
						}
					}
				}

				bindBaseInfo(member);
				bindCountdown(member);
				bindLocation(member);
				
				addMonitorButton=(Button)monitorView.findViewById(R.id.add_monitor_button);
				addMonitorButton.setOnClickListener(this);
				
				takePhotoButton=(Button)albumView.findViewById(R.id.take_photo_button);
				pickPhotoButton=(Button)albumView.findViewById(R.id.pick_image_button);
				
				takePhotoButton.setOnClickListener(this);
				pickPhotoButton.setOnClickListener(this);
				
				// Only the signed-in user's own profile can add photos. INVISIBLE hides the
				// buttons but keeps their space in the layout.
				if(member.getId().equals(IQingApplication.preferences.getString("id", ""))){
					takePhotoButton.setVisibility(View.VISIBLE);
					pickPhotoButton.setVisibility(View.VISIBLE);
				}else{
					takePhotoButton.setVisibility(View.INVISIBLE);
					pickPhotoButton.setVisibility(View.INVISIBLE);
				}
				
				//是否显示新增防区按钮
				if(IQingApplication.getInstance().preferences.getString("id", "").equals(member.getId())){
					monitorView.setVisibility(View.VISIBLE);
				}else{
					monitorView.setVisibility(View.GONE);
				}
			}
		}
	}

	private void bindBaseInfo(FamilyMember member) {
		accountText = (TextView) baseInfoView.findViewById(R.id.account_text);
		pictureHint = (TextView) baseInfoView.findViewById(R.id.picture_hint_text);
		mobileText = (TextView) baseInfoView.findViewById(R.id.mobile_text);
		birthText = (TextView) baseInfoView.findViewById(R.id.birth_text);
		marriageDateText = (TextView) baseInfoView.findViewById(R.id.marriage_date_text);
		avatarImage = (SmartImageView) baseInfoView.findViewById(R.id.avatar_image);

		// The account shown comes from preferences, not from the member, so every profile shows
		// the same family account.
		accountText.setText(IQingApplication.preferences.getString("family_account", ""));
		mobileText.setText(String.valueOf(member.getUser_mobile()));

		// 处理农历阳历
		if (member.getUser_date_type() == 1 && member.getUser_birth() != null && member.getUser_birth() != 0) {
			// 公历
			birthText.setText("(公历)"
					+ (new DateTime(member.getUser_birth())).formatYearMonthDayCn());
		} else {
			if (member.getUser_birth_china()==null || member.getUser_birth_china().equals(""))
				// 农历空
				birthText.setText("");
			else {
				// 农历
				String birthChinaDate[] = member.getUser_birth_china().split("-");
				// 判断是否闰月
				if (Integer.parseInt(birthChinaDate[1].trim()) > 12)
					birthText.setText("(农历)"
							+ birthChinaDate[0]
							+ "年"
							+ "闰"
							+ AppConstants.LUNAR_MONTHS[Integer.parseInt(birthChinaDate[1].trim()) - 13]
							+ AppConstants.LUNAR_DAYS[Integer.parseInt(birthChinaDate[2].trim()) - 1]);
				else
					birthText.setText("(农历)"
							+ birthChinaDate[0]
							+ "年"
							+ AppConstants.LUNAR_MONTHS[Integer.parseInt(birthChinaDate[1].trim()) - 1]
							+ AppConstants.LUNAR_DAYS[Integer.parseInt(birthChinaDate[2].trim()) - 1]);
			}
		}

		// A null or zero marry date leaves the field blank.
		if (member.getUser_marry_date() != null && member.getUser_marry_date() != 0) {
			marriageDateText
					.setText((new DateTime(member.getUser_marry_date())).formatYearMonthDayCn());
		} else {
			marriageDateText.setText("");
		}

		// The hint is shown exactly when the member has no picture path.
		if (member.getUser_picture() != null && member.getUser_picture().length() != 0) {
			pictureHint.setVisibility(View.GONE);
		} else {
			pictureHint.setVisibility(View.VISIBLE);
		}

		// The stored picture is a path appended to a fixed server prefix. When the path is empty,
		// this string is built but unused, and AvatarUtils picks a default image by type and
		// gender.
		String avatarPath = "http://www.app-server.example" + member.getUser_picture();
		if (member.getUser_picture() == null || member.getUser_picture().length() == 0) {
			int gender = member.getUser_gender();
			AvatarUtils.setAvatarImage(avatarImage, member.getUser_type(), gender);
		} else {
			avatarImage.setImageUrl(avatarPath, R.drawable.ico_default_image);
		}
	}

	private void bindCountdown(FamilyMember member) {
		countdownTitle = (TextView) birthInfoView.findViewById(R.id.countdown_title);
		birthCountdown = (TextView) birthInfoView.findViewById(R.id.birth_countdown_text);
		marriageLabel = (TextView) birthInfoView.findViewById(R.id.marriage_label);
		marriageCountdown = (TextView) birthInfoView.findViewById(R.id.marriage_countdown_text);

		// 距生日
		if (member.getUser_birth_left_day() == null || member.getUser_birth_age()==null || 
				member.getUser_birth_china() ==null || member.getUser_birth_china().equals("")) {
			birthCountdown.setText("");
		} else {
			if (member.getUser_birth_left_day() == 0) {
				birthCountdown.setText("生日快乐!");
			} else {
				// At age 0 the text names age + 1 with the "周岁" wording. Age 0 with 30 days left
				// gives "距离1周岁生日还有 30 天". Age 5 gives "距离5岁生日…".
				if (member.getUser_birth_age() == 0)
					birthCountdown.setText("距离" + (member.getUser_birth_age() +1) + "周岁生日还有　"
							+ member.getUser_birth_left_day() + "　天");
				else
					birthCountdown.setText("距离" + member.getUser_birth_age() + "岁生日还有　"
							+ member.getUser_birth_left_day() + "　天");
			}
		}

		// 距结婚日期
		if (member.getUser_marry_left_day() == null|| member.getUser_marry_age()==null|| 
				member.getUser_marry_date()==null || member.getUser_marry_date()==0) {
			marriageCountdown.setText("");
		} else {
			if (member.getUser_marry_left_day() == 0) {
				marriageCountdown.setText("结婚快乐！");
			} else {
				marriageCountdown.setText("距离结婚" + member.getUser_marry_age() + "周年还有　"
						+ member.getUser_marry_left_day() + "　天");
			}
		}
	}

	/**
	 * The signed-in user's own location comes from the application's current address, after
	 * checking GPS and then location services, in that order. Any other member's location comes
	 * from its info_content and info_date. Either way, the icon switches off once the fix is at
	 * least two hours old.
	 */
	private void bindLocation(FamilyMember member) {
		locationIcon = (ImageView) locationView.findViewById(R.id.location_info_image);
		locationText = (TextView) locationView.findViewById(R.id.location_info_text);
		locationTime = (TextView) locationView.findViewById(R.id.location_time_text);

		IQingApplication application = IQingApplication.getInstance();

		if (application.preferences.getString("id", "").equals(member.getId())) {

			if (!LocationUtil.isGpsEnabled(this)) {
				locationText.setText(getString(R.string.gps_unable));
				locationIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_location_off));
				
			} else if (!LocationUtils.isLocationEnabled(this)){
				locationText.setText(getString(R.string.location_unable));
				locationIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_location_off));
				
			} else {
				if (IQingApplication.getInstance().getCurrentAddress() != null
						&& IQingApplication.getInstance().getCurrentAddress().getAddress() != null
						&& !IQingApplication.getInstance().getCurrentAddress().getAddress().equals("")) {
					locationText.setText(IQingApplication.getInstance().getCurrentAddress()
							.getAddress()
							+ "附近");
					locationTime.setVisibility(View.VISIBLE);
					DateTime date = new DateTime(IQingApplication.getInstance()
							.getCurrentAddress().getDate());
					locationTime.setText(date.formatMonthDayTimeCn());
					Calendar toHours = Calendar.getInstance();
					// Two hours is 120 × 60 × 1000 = 7,200,000 ms. A fix at 10:00 checked at 12:00
					// gives twoHoursAgo = 10:00, which is ≥ the fix time, so the off icon is
					// shown. Checked at 11:59, the on icon is shown.
					long twoHoursAgo = toHours.getTimeInMillis() - 120 * 60 * 1000;
					if (twoHoursAgo >= date.calendar.getTimeInMillis())
						locationIcon.setImageDrawable(getResources().getDrawable(
								R.drawable.icon_location_off));
					else
						locationIcon
								.setImageDrawable(getResources().getDrawable(R.drawable.icon_location));
				} else {
					locationIcon
							.setImageDrawable(getResources().getDrawable(R.drawable.icon_location_off));
					locationText.setText("暂无位置信息");
				}
			}
		} else {
			// No location text for another member means the off icon and a "no location" message,
			// and the time view stays as laid out.
			if (member.getInfo_content() == null || member.getInfo_content().length() == 0) {
				locationIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_location_off));
				locationText.setText("暂无位置信息");
			}else {			
				locationText.setText(member.getInfo_content()+ "附近");
				locationTime.setVisibility(View.VISIBLE);
				DateTime date = new DateTime(member.getInfo_date());
				locationTime.setText(date.formatMonthDayTimeCn());
				Calendar toHours = Calendar.getInstance();
				long twoHoursAgo = toHours.getTimeInMillis() - 120 * 60 * 1000;
				if (twoHoursAgo >= date.calendar.getTimeInMillis())
					locationIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_location_off));
				else
					locationIcon
							.setImageDrawable(getResources().getDrawable(R.drawable.icon_location));
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// File is Serializable, so the camera target survives in the bundle alongside its name.
		super.onSaveInstanceState(outState);
		outState.putString("photoName", photoName);
		outState.putSerializable("photoFile", photoFile);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for all three request codes.
		if (resultCode == RESULT_OK) {
			if(requestCode==2){
				Intent intent = new Intent(this, UploadActivity.class);
				intent.putExtra("path", StoragePaths.UPLOAD_DIR + photoName);
				// The upload screen opens only if the camera actually wrote the file. Its OK
				// result comes back as request 1002.
				if (photoFile.exists()) {
					startActivityForResult(intent, 1002);
				}
			}else if (requestCode == 1) {
				// 从数据库查询本地数据，刷新视图
				// A row no longer found (the member list was stored anew) keeps the member shown.
				List<FamilyMember> dataList = dbHelper.query(dbHelper.COL_ID + " = ?",
						new String[] { Integer.toString(memberRowId) });
				if (dataList != null && dataList.size() > 0) {
					member = dataList.get(0);
				}
				String logText = "memberinfo onactivityresult" + member.toString();
				bindBaseInfo(member);
				bindCountdown(member);
				bindLocation(member);

				dataChanged = true;
			}else if(requestCode ==1002){
				Intent intent = new Intent(this, AlbumListActivity.class);
				intent.putExtra("from", 2);
				intent.putExtra("user_id", member.getId());
				startActivity(intent);
			}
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
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.base_info_layout:
			// 基本信息
			Intent baseIntent = new Intent(this, ModifyInfoActivity.class);
			String logText = "view_baseinfo familyMember:" + member.toString();
			baseIntent.putExtra("data", member);
			// Request code 1 ties this screen's OK result to the database reload in
			// onActivityResult.
			startActivityForResult(baseIntent, 1);
			break;
		case R.id.location_info_layout:
			IQingApplication application = IQingApplication.getInstance();
			String myId = application.preferences.getString("id", "");

			DateTime date = new DateTime(member.getInfo_date());
			Calendar toHistory = Calendar.getInstance();
			// Three days is 72 × 60 × 60 × 1000 = 259,200,000 ms, which still fits in an int.
			// isInThreeDays is true when info_date is newer than that.
			long threeDaysAgo = toHistory.getTimeInMillis() - (72 * 60 * 60 * 1000);
			boolean isInThreeDays = (threeDaysAgo >= date.calendar.getTimeInMillis()) ? false : true;

			// The outer test lets the tap through when there is no location text, when this is the
			// user's own profile, or when the fix is recent. A stale fix for another member gets
			// the "no more history" toast.
			if (member.getInfo_content() == null || member.getInfo_content().length() <= 0
					|| myId.equals(member.getId()) || isInThreeDays) {
				// Here && binds tighter than ||. History opens when location text exists, or when
				// this is the user's own profile and a current address is known. Another member
				// with no text reaches the "no history" toast.
				if (member.getInfo_content() != null && member.getInfo_content().length() > 0
						|| myId.equals(member.getId())
						&& IQingApplication.getInstance().getCurrentAddress() != null) {
					// 历史轨迹
					Intent historyLocationIntent = new Intent(this, HisLocationActivity.class);
					historyLocationIntent.putExtra("data", member);
					startActivity(historyLocationIntent);
				} else
					ToastUtils.showToast(this, "暂无历史轨迹信息!");
			} else
				ToastUtils.showToast(this, "暂无更多历史轨迹信息!");
			break;
		case R.id.monitor_info_layout:
			// 防区列表
			Intent monitorListIntent=new Intent(this,MonitorTaskListActivity.class);
			monitorListIntent.putExtra("ID", member.getId());
			startActivity(monitorListIntent);
			break;
		case R.id.album_info_layout:
			// 相册
			Intent intent = new Intent(this, AlbumListActivity.class);
			intent.putExtra("from", 2);
			intent.putExtra("user_id", member.getId());
			startActivity(intent);
			break;
		case R.id.add_monitor_button:
			// 新增防区
			Intent addMonitorIntent=new Intent(this,MonitorTaskEditActivity.class);
			addMonitorIntent.putExtra("MODE", 1);
			addMonitorIntent.putExtra("from", 1);
			// This reuses request code 1, so an OK result reloads the member and sets dataChanged.
			startActivityForResult(addMonitorIntent, 1);
			break;
		case R.id.take_photo_button:
			Intent takePhotoIntent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The file name comes from the current time in milliseconds, and the upload directory
			// is created on first use. EXTRA_OUTPUT makes the camera write the full image to
			// photoFile rather than returning it in the Intent.
			photoName = System.currentTimeMillis() +".jpg";
			File imagePathFolder=new File(StoragePaths.UPLOAD_DIR);
			if(!imagePathFolder.exists()) {
				imagePathFolder.mkdirs();
			}
			photoFile = new File(imagePathFolder, photoName);
			takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(takePhotoIntent, 2);
			break;
		case R.id.pick_image_button:
			Intent pickIntent = new Intent(this, SelectFromSdCardActivity.class);
			// A picked image skips the upload step and uses request 1002 directly, which leads to
			// the album list.
			startActivityForResult(pickIntent, 1002);
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// After a reload, the caller receives the refreshed member with RESULT_OK. Otherwise the
		// default back handling runs and no result is set here.
		if (dataChanged) {
			Intent data = new Intent();
			data.putExtra("data", member);
			setResult(RESULT_OK, data);
			finish();
		} else {
			super.onBackPressed();
		}

	}

}
