/*
 * Replaces the locally stored family members with the list carried in the message, then leaves the
 * registration activity for the family home screen.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cn7782.iqingren.activity.MyFamilyHomeActivity;
import com.cn7782.iqingren.model.FamilyMember;

import java.util.List;

final class FamilyMembersHandler extends Handler {
    final FamilyRegisterTask register;

    FamilyMembersHandler(FamilyRegisterTask familyRegisterTask) {
        register = familyRegisterTask;
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public final void handleMessage(Message msg) {
        List<FamilyMember> members = (List<FamilyMember>) msg.obj;
        List<FamilyMember> local = register.memberDao.query(null, null);
        // Old rows are deleted only when some exist; each incoming member is then inserted, so an
        // empty list leaves the table empty.
        if (local.size() > 0) {
            register.memberDao.deleteAll();
        }

        for (FamilyMember member : members) {
            register.memberDao.insert(member);
        }
        Intent intent = new Intent(register.activity5,
                MyFamilyHomeActivity.class);
        // "from" 2 is the same value FamilyRegisterTask's results pass to the next screens.
        intent.putExtra("from", 2);
        register.activity5.startActivity(intent);
        // Finishing the activity removes it from the back stack, so Back does not return to
        // registration.
        register.activity5.finish();
    }
}
