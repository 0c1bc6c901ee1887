/*
 * Worker started after a successful login. It parses the member JSON into the manager's list,
 * replaces every stored member, and builds the visible ordering with the logged-in user first. It
 * then posts message 2 so FamilyLoginHandler can open the home screen.
 */
package unnamed;

import android.os.Message;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.model.FamilyMember;
import com.cn7782.iqingren.model.MyAddress;
import com.google.gson.Gson;

import java.lang.reflect.Type;

final class MemberLoadThread extends Thread {
	final FamilyMemberManager manager;

	MemberLoadThread(FamilyMemberManager manager) {
		super();
		this.manager = manager;
	}

	public final void run() {
		Message message = manager.handler.obtainMessage();
		message.what = 2;
		Gson gson = new Gson();
		// The Type from MemberLoadListToken tells Gson which list type to build from the JSON.
		Type type = new MemberLoadListToken(this).getType();
		manager.members = gson.fromJson(manager.membersJson,
				type);
		// 存储到数据库
		int count = manager.familyStore.queryMembers(null, null).size();
		// Old rows are cleared first, so the store holds exactly the members from this login.
		if (count > 0)
			manager.familyStore.deleteAllMembers();// 删除以往
		MyAddress address = IQingApplication.getInstance().getCurrentAddress();
		// Every member is stored, but only those with user_visible 1 go into sortedMembers.
		for (FamilyMember member : manager.members) {
			if (member.getUser_visible() == 1) {
				if (member.getId().equals(manager.myId)) {
					// If no current address is known, the self member's stored location becomes
					// the app's current address. Otherwise the known address overwrites the
					// member's location, and its date is set to now.
					if(address == null || address.getAddress() == null || address.getAddress().equals("")){
						address = new MyAddress(member.getInfo_lat(),member.getInfo_lng(),member.getInfo_content(),member.getInfo_content());
						address.setDate(member.getInfo_date());
						IQingApplication.getInstance().setCurrentAddress(address);
					}else{
						member.setInfo_content(address.getAddress());
						member.setInfo_lat(String.valueOf(address.getLat()));
						member.setInfo_lng(String.valueOf(address.getLng()));
						member.setInfo_date(String.valueOf(System.currentTimeMillis()));
					}
					manager.myselfMember = member;
					// addFirst puts the logged-in user at the head, wherever it appeared in the
					// JSON.
					manager.sortedMembers.addFirst(member);
				} else {
					manager.sortedMembers.add(member);
				}
			}
			manager.familyStore.insertMember(member);
		}
		
		manager.handler.sendMessage(message);
	}
}
