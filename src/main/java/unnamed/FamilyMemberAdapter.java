/*
 * Shows family members as avatar tiles with a name and a status icon. For each member, getView
 * picks an uploaded avatar requested from ImageLoader with a FamilyAvatarCallback, or a built-in
 * avatar chosen by gender, user type or animal kind together with a name label. The status icon is
 * shown when the member has no load date, or when its info date is two hours old or more. The
 * login id and founder name are read from the application preferences.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.model.FamilyMember;
import com.cn7782.iqingren.view.smartimageview.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public final class FamilyMemberAdapter extends BaseAdapter {
	private Context context;
	private List<FamilyMember> members;
	private ImageLoader imageLoader;
	private FamilyMember currentMember;
	private FamilyViewHolder holder;
	private String loginId;
	private FamilyMember selfMember;
	private List<SmartImageView> imageViews = new ArrayList<SmartImageView>();

	/**
	 * Package-visible so that FamilyAvatarCallback can find avatar views by their URL tag.
	 */
	ListView listView;

	public FamilyMemberAdapter(Context context, List<FamilyMember> members,
			ListView listView) {
		this.context = context;
		this.members = members;
		this.listView = listView;
		IQingApplication.getInstance();
		// Id of the logged-in user. Each member's id is compared with it to find the user's own
		// entry.
		loginId = IQingApplication.preferences.getString("id", "");
		selfMember = new FamilyMember();
		imageLoader = new ImageLoader();
	}

	@Override
	public final int getCount() {
		new StringBuilder(String.valueOf(this.members.size())).toString();
		return this.members.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.members.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// currentMember and holder are fields that each call overwrites, so they describe only the
		// row being bound.
		this.currentMember = this.members.get(position);
		int userGender = currentMember.getUser_gender();

		// animal为"0"时表示车或宠物
		boolean isAnimal = currentMember.getAnimal().equals("0") ? true : false;

		// 获得登录用户的自己的信息
		if (loginId.equals(currentMember.getId())) {
			// Remembers the logged-in user's own member whenever that row is bound.
			selfMember = currentMember;
		}

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.family_item, null);
			holder = new FamilyViewHolder(this);
			convertView.setTag(holder);
			holder.avatarView = (SmartImageView) convertView
					.findViewById(R.id.avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.event_new_indicator);
		} else
			holder = (FamilyViewHolder) convertView.getTag();

		// 根据上次更新时间判断该成员的状态
		long loadDateTime = currentMember.getUser_load_date();

		new StringBuilder("------").append(currentMember.getUser_load_date())
				.toString();

		// 没有更新时间时显示状态图标
		if (loadDateTime == 0) {
			// A load date of zero means no update yet, so the icon is shown.
			holder.statusIcon.setVisibility(View.VISIBLE);
		} else {
			// Otherwise the icon stays hidden unless the info date is at least 2 hours (7,200,000
			// ms) old. For example, info from 3 hours ago shows the icon and info from 1 hour ago
			// does not.
			holder.statusIcon.setVisibility(View.GONE);

			// 没有信息时间时隐藏状态图标
			if (currentMember.getInfo_date() == null) {
				holder.statusIcon.setVisibility(View.GONE);
			} else if (currentMember.getInfo_date() != null) {
				// 两小时以上无信息时显示状态图标
				if (System.currentTimeMillis() - currentMember.getInfo_date() >= 2L * 60 * 60 * 1000) {
					holder.statusIcon.setVisibility(View.VISIBLE);
				}
			}
		}

		// Built before the picture is checked, so rows without a picture still get this string as
		// their tag.
		String avatarUrl = "http://www.app.example" + currentMember.getUser_picture();
		new StringBuilder(
				String.valueOf(this.currentMember.getUser_type()))
				.append("的头像路径:").append(avatarUrl).toString();

		// 将ImageView添加进容器中
		holder.avatarView.setTag(avatarUrl);
		this.imageViews.add(holder.avatarView);

		String user_picture = currentMember.getUser_picture();
		// Without a picture, the name is shown and a built-in avatar is used.
		if ((user_picture == null) || (user_picture.length() == 0)) {
			holder.nameView.setVisibility(View.VISIBLE);
			// 非动物时，设置头像和姓名
			if (!isAnimal) {

				// The logged-in user's own tile is labelled "我自己".
				if (this.members.get(position).getId()
						.equals(IQingApplication.preferences.getString("id", ""))) {
					holder.nameView.setText("我自己");
				} else {
					String userName = currentMember.getUser_type();
					// The user type is shown unless it is exactly the empty string, in which case
					// the founder name is shown.
					if ((userName == null) || (!userName.equals("")))
						holder.nameView
								.setText(currentMember.getUser_type());
					else {
						holder.nameView.setText(IQingApplication.preferences
								.getString("founderName", ""));
					}
				}

				AvatarUtils.setAvatarImage(holder.avatarView,
						currentMember.getUser_type(), userGender);

			} else {
				String userName;

				// 动物时，设置头像和姓名
				int mobilepet = Integer.parseInt(currentMember.getUser_type());

				// The label comes from ObjectTypeNames. The switch picks the large car, cat or dog
				// image for 0, 1 or 2, and any other number leaves the avatar as it was. A
				// non-numeric type makes parseInt throw NumberFormatException.
				String type = ObjectTypeNames.getTypeName(this.members.get(
						position).getUser_type());

				switch (mobilepet) {
				// 汽车
				case 0:
					holder.avatarView.setImageResource(R.drawable.car);
					break;
				// 猫
				case 1:
					holder.avatarView.setImageResource(R.drawable.cat);
					break;
				// 狗
				case 2:
					holder.avatarView.setImageResource(R.drawable.dog);
					break;
				}
				userName = currentMember.getUser_name();
				// A non-empty name is shown, otherwise the type label.
				if ((userName != null) && (userName.length() != 0))
					holder.nameView.setText(userName);
				else
					holder.nameView.setText(type);
			}
		} else {
			// 设置网络头像
			holder.nameView.setVisibility(View.GONE);
			// The callback is passed with the request. When no drawable comes back now, a default
			// avatar is set and FamilyAvatarCallback can later fill in the view tagged with this
			// URL.
			Drawable cachedImage = imageLoader.loadDrawable(context, avatarUrl,
					new FamilyAvatarCallback(this));

			if (cachedImage == null) {
				// 设置默认头像
				if (this.members.get(position).getId()
						.equals(IQingApplication.preferences.getString("id", ""))) {
					// The user's own default avatar depends on gender: 0 gives male, anything else
					// female. Other members go through AvatarUtils by user type and gender.
					if (userGender == 0) {
						holder.avatarView
								.setImageResource(R.drawable.avatar_default_male);
					} else {
						holder.avatarView
								.setImageResource(R.drawable.avatar_default_female);
					}
				} else {
					AvatarUtils.setAvatarImage(holder.avatarView,
							currentMember.getUser_type(), userGender);
				}
			} else {
				holder.avatarView.setImageDrawable(cachedImage);
			}
		}

		return convertView;
	}
}
