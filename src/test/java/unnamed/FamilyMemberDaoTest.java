/*
 * Checks FamilyMemberDao on the app's database. Inserted members get row ids that COL_ID queries
 * can find, and save with an existing id merges the given fields into that row instead of adding
 * one. The tests also cover the visibility filters and deleteAll. Each test makes its own DAO on
 * the test app context.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.cn7782.iqingren.AppTestCase;
import com.cn7782.iqingren.model.FamilyMember;

import java.util.List;

import org.junit.Test;

public class FamilyMemberDaoTest extends AppTestCase {
	/**
	 * Sets only id, user_name and user_visible ("1" visible, "0" hidden in these tests); every
	 * other field stays unset.
	 */
	private static FamilyMember member(String id, String name, String visible) {
		FamilyMember m = new FamilyMember();
		m.setId(id);
		m.setUser_name(name);
		m.setUser_visible(visible);
		return m;
	}

	@Test
	public void savedMembersComeBackWithRowIds() {
		FamilyMemberDao dao = new FamilyMemberDao(app);
		dao.insertMember(member("1", "张伟", "1"));
		dao.insertMember(member("2", "老婆", "0"));
		List<FamilyMember> all = dao.query(null, null);
		assertEquals(2, all.size());
		assertNotNull(all.get(0).get_ID());
		// Expects rows to come back in insertion order: the second row's generated id must lead
		// back to the member named 老婆.
		assertEquals("老婆", dao.query(FamilyMemberDao.COL_ID + " = ?",
				new String[] { all.get(1).get_ID().toString() }).get(0).getUser_name());
	}

	@Test
	public void saveUpdatesOnlyTheGivenFieldsOfTheSameId() {
		FamilyMemberDao dao = new FamilyMemberDao(app);
		dao.save(member("1", "张伟", "1"));
		FamilyMember partial = new FamilyMember();
		partial.setId("1");
		partial.setInfo_content("北京");
		dao.save(partial);
		assertEquals(1, dao.query(null, null).size());
		FamilyMember saved = dao.findById("1");
		assertEquals("张伟", saved.getUser_name());
		assertEquals("北京", saved.getInfo_content());
		assertNull(dao.findById("9"));
	}

	@Test
	public void visibleOnlyLeavesHiddenMembersOut() {
		FamilyMemberDao dao = new FamilyMemberDao(app);
		dao.save(member("1", "张伟", "1"));
		dao.save(member("2", "老婆", "0"));
		assertEquals(1, dao.getVisibleMembers(true).size());
		assertEquals(2, dao.queryMembers(false).size());
		dao.deleteAll();
		assertEquals(0, dao.query(null, null).size());
	}
}
