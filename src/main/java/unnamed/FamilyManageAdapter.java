/*
 * Shows family members as editable rows with avatar, name, family account, a visibility eye toggle
 * and a password button. getView binds each row and attaches a VisibilityClickListener and a
 * PasswordClickListener for that position. Those listeners read members, context, dialogBuilder
 * and holder directly and record edits in the static pwdMap and visibleMap, which other code reads
 * through getPwdMap and getVisibleMap. checkPassword validates a new password and rejects one that
 * any member already uses. Constructing an adapter resets all three static maps.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.model.FamilyMember;

import java.util.HashMap;
import java.util.List;

public final class FamilyManageAdapter extends BaseAdapter {

	Context context;
	List<FamilyMember> members;
	/**
	 * Holder of the row bound most recently by getView, not a value kept per row.
	 * VisibilityClickListener changes the eye button through it.
	 */
	FamilyManageHolder holder;
	// Boolean是否可见
	private static HashMap<Integer, Boolean> visibleStates;
	 // 存储密码修改信息
	static HashMap<String, String> pwdMap;
	// 存储是否在首页上显示
	static HashMap<String, Integer> visibleMap;

	/**
	 * One builder, made with this adapter's context, serves every password dialog.
	 */
	AlertDialog.Builder dialogBuilder;

	/**
	 * Constructing replaces the static maps, which drops any edits recorded by earlier instances.
	 */
	public FamilyManageAdapter(Context context, List<FamilyMember> members) {
		this.context = context;
		this.members = members;
		visibleStates = new HashMap<Integer, Boolean>();
		pwdMap = new HashMap<String, String>();
		visibleMap = new HashMap<String, Integer>();
		this.dialogBuilder = new AlertDialog.Builder(context);
		this.loadVisibility();

	}

	// 加载可见性
	private void loadVisibility() {
		// Maps each position to whether the member's user_visible is nonzero. For example, values
		// 0 and 1 give {0: false, 1: true}.
		visibleStates = new HashMap<Integer, Boolean>();
		for (int i = 0; i < members.size(); i++) {
			if (members.get(i).getUser_visible() == 0) {
				visibleStates.put(i, false);
			} else {
				visibleStates.put(i, true);
			}
		}
	}

	@Override
	public final int getCount() {
		return members.size();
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
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.familymanage_list_row, null);

			holder = new FamilyManageHolder();

			convertView.setTag(holder);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.visibleButton = (ImageButton) convertView.findViewById(R.id.manage_is_visible);
			holder.accountView = (TextView) convertView.findViewById(R.id.familyAccountname);
			holder.passwordButton = (Button) convertView.findViewById(R.id.familypassword);
			holder.assignedView = (TextView) convertView.findViewById(R.id.text_assigned);


		} else {
			holder = (FamilyManageHolder) convertView.getTag();
		}

		// Gender 0 picks the small male avatar and any other value the female one. Animal rows
		// overwrite this further down.
		if (members.get(position).getUser_gender() == 0) {
			holder.avatarView.setImageResource(R.drawable.avatar_male_small);

		} else {
			holder.avatarView.setImageResource(R.drawable.avatar_female_small);
		}
		// Admin rows (isAdmin 1) hide the visibility, password and assigned controls. Every other
		// row shows them again, which matters because a recycled row may still carry the hidden
		// state.
		if (members.get(position).getIsAdmin() == 1) {
			holder.visibleButton.setVisibility(View.GONE);
			holder.passwordButton.setVisibility(View.GONE);
			holder.assignedView.setVisibility(View.GONE);
		} else {
			holder.visibleButton.setVisibility(View.VISIBLE);
			holder.passwordButton.setVisibility(View.VISIBLE);
			holder.assignedView.setVisibility(View.VISIBLE);
		}

		if (members.get(position).getIsAdmin() == 1) {
			// An admin row shows the founder name from preferences, which defaults to empty.
			holder.nameView.setText(IQingApplication.preferences.getString("founderName", ""));

		} else {

			// animal为"0"时表示车或宠物
			boolean isAnimal = members.get(position).getAnimal().equals("0") ? true : false;
			// A non-animal row shows the founder name followed by "的" and the user type, so
			// founder "A" with type "X" reads "A的X". With no user type, "的____" stands in.
			if (!isAnimal) {
				if ((members.get(position).getUser_type() != null)
						&& (!members.get(position).getUser_type().equals(""))) {
					holder.nameView.setText(new StringBuilder(String.valueOf(IQingApplication
							.preferences.getString("founderName", "")))
							.append("的").append(members.get(position).getUser_type())
							.toString());

				} else {
					holder.nameView.setText(new StringBuilder(String.valueOf(IQingApplication
							.preferences.getString("founderName", ""))).append(
							"的____").toString());
				}

			} else {

				// 动物时，设置头像和姓名
				int mobilepet = Integer.parseInt(members.get(position).getUser_type());

				// 0表示汽车，1表示猫，2表示狗
				String type = "";
				// The user type, parsed as a number, picks the label and small avatar: 0 car, 1
				// cat, 2 dog. Any other number leaves the label empty and keeps the gender avatar.
				// A non-numeric type makes parseInt throw NumberFormatException.
				switch (mobilepet) {
				// 汽车
				case 0:
					type = "车";
					holder.avatarView.setImageResource(R.drawable.car_small);
					break;

				case 1:
					type = "猫";
					holder.avatarView.setImageResource(R.drawable.cat_small);
					break;

				case 2:
					type = "狗";
					holder.avatarView.setImageResource(R.drawable.dog_small);
					break;
				}
				// The label comes first and then the name, so "猫" with name "Mimi" reads "猫Mimi".
				// An empty or null name gives the label followed by "____".
				String name = members.get(position).getUser_name();
				if ((name != null) && (name.length() != 0)) {
					holder.nameView.setText(new StringBuilder(String.valueOf(type)).append(
							name)
							.toString());
				} else {
					holder.nameView.setText(new StringBuilder(String.valueOf(type)).append(
					"____").toString());
				}
			}

		}
		// Every row shows the same family account from preferences.
		holder.accountView.setText(IQingApplication.preferences.getString("family_account", ""));
		// The eye icon follows user_visible: 1 shows eye_show and any other value shows eye_hide.
		if (members.get(position).getUser_visible() == 1) {
			holder.visibleButton.setBackgroundResource(R.drawable.eye_show);
		} else {
			holder.visibleButton.setBackgroundResource(R.drawable.eye_hide);
		}
		
		"".equals(members.get(position).getUser_type());

		// The buttons are made non-focusable so that the list row itself still receives focus and
		// item clicks.
		holder.passwordButton.setFocusable(false);
		holder.passwordButton.setFocusableInTouchMode(false);
		holder.visibleButton.setFocusable(false);
		holder.visibleButton.setFocusableInTouchMode(false);

		holder.passwordButton.setText(members.get(position).getUser_pwd());

		// A new listener is made on each bind with the current position, so a recycled button acts
		// on the member it now shows.
		holder.visibleButton.setOnClickListener(new VisibilityClickListener(this, position));

		// animal为"0"时表示车或宠物
		boolean isAnimal = members.get(position).getAnimal().equals("0") ? true : false;

		// Animal rows get a disabled password button with no background, and other rows an enabled
		// one with its normal background. Both branches set the state, so recycled rows never keep
		// the wrong one.
		if (isAnimal) {
			holder.passwordButton.setEnabled(false);
			holder.passwordButton.setBackgroundDrawable(null);
		} else {
			holder.passwordButton.setEnabled(true);
			holder.passwordButton.setBackgroundResource(R.drawable.familypassword);
		}
		holder.passwordButton.setOnClickListener(new PasswordClickListener(this, position));
		return convertView;
	}

	// 校验密码，并检查是否与其他成员的密码重复
	static boolean checkPassword(FamilyManageAdapter adapter, String password,
			String userType) {
		// validatePassword returns "PASS" on success and otherwise a message, which is shown as a
		// toast. On success, any member already holding the same password causes a rejection. The
		// toast depends on whether that member's user type equals userType.
		if (ValidationUtils.validatePassword(adapter.context, password).equals("PASS")) {
			for (FamilyMember member : adapter.members) {
				if (member.getUser_pwd().equals(password)) {
					if (userType.equals(member.getUser_type())) {
						ToastUtils.showToast(adapter.context,
								"您修改的密码有与原密码一样的，请重新修改");
					} else {
						ToastUtils.showToast(adapter.context,
								"家人成员之间设置的密码不能重复");
					}
					return false;
				}
			}
			return true;
		}
		ToastUtils.showToast(adapter.context,
				ValidationUtils.validatePassword(adapter.context, password));
		return false;
	}

	// 获取密码修改信息
	public static HashMap<String, String> getPwdMap() {
		// Returns the shared static map itself, so changes made through the result are seen by the
		// listeners.
		return pwdMap;
	}

	// 获取在首页上是否显示修改信息
	public static HashMap<String, Integer> getVisibleMap() {
		return visibleMap;
	}

}
