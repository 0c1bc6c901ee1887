/*
 * Tests the four-step family registration and the user agreement screen against the test backend.
 * fillSteps starts each step from the intent the previous step fired, fills in that step's field
 * and presses its button. The tests then check the next screen, the stored family and founder
 * records, the saved preferences and the refusal of a mail address that is already registered.
 */
package com.cn7782.iqingren.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cn7782.iqingren.AppTestCase;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.AgreementAffirmsActivity;
import com.cn7782.iqingren.activity.SetMembersActivity;
import com.google.gson.JsonObject;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.HttpUtil;

/** Registering a family through the four steps, and the agreement the last step links to. */
public class RegisterTest extends AppTestCase {

	@Test
	public void fourStepsRegisterTheFamilyAndOpenMemberSetup() {
		// The last step finishes only after the server accepts the registration.
		RegisterActivity4 last = fillSteps("lina@example.org");
		waitFor(last::isFinishing);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(SetMembersActivity.class.getName(), next.getComponent().getClassName());
		// Member setup is opened with from set to 2 and with the family's members as JSON in the
		// "json" extra.
		assertEquals(2, next.getIntExtra("from", 0));
		JsonObject family = BackendServer.store().familyByAccount("lina@example.org");
		JsonObject founder = BackendServer.store().member(IQingApplication.preferences.getString("id", ""));
		// The family id the server stored is also saved in preferences.
		assertEquals(family.get("family_id").getAsString(), IQingApplication.preferences.getString("family_id", ""));
		assertEquals("李娜", founder.get("user_name").getAsString());
		assertEquals("1", founder.get("user_gender").getAsString());
		// The founder keeps the gender chosen in step 1, stored as "1", and the password typed in
		// step 4.
		assertEquals("abc123", founder.get("user_pwd").getAsString());
		assertTrue(next.getStringExtra("json").contains(founder.get("id").getAsString()));
	}

	@Test
	public void takenMailIsRefused() throws Exception {
		JSONObject taken = new JSONObject().put("user_email", "lina@example.org").put("user_pwd", "xyz789");
		// A registration sent directly first takes the mail address, so the form's attempt
		// collides with it.
		HttpUtil.sendRequest("reg_info", taken);
		RegisterActivity4 last = fillSteps("lina@example.org");
		waitFor(() -> "该邮箱已被注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(last.isFinishing());
		// A refused registration leaves the token empty.
		assertEquals("", IQingApplication.getToken());
	}

	@Test
	public void agreementLinkShowsTheServersTerms() {
		// The last step can be started on its own, with no intent, just to follow the agreement
		// link.
		RegisterActivity4 last = start(RegisterActivity4.class, null);
		last.findViewById(R.id.tv_user_protocol).performClick();
		AgreementAffirmsActivity agreement = start(AgreementAffirmsActivity.class,
				shadowOf(app).getNextStartedActivity());
		WebView web = agreement.findViewById(R.id.content);
		// The agreement text arrives from the server, so the test waits until the page has been
		// loaded with it.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("注册即表示您同意本协议"));
		assertEquals("家人们用户协议", ((TextView) agreement.findViewById(R.id.title)).getText().toString());
	}

	/** Goes through the four steps as a woman named 李娜 with the given mail, and sends the last one. */
	private RegisterActivity4 fillSteps(String mail) {
		RegisterActivity1 step1 = start(RegisterActivity1.class, null);
		TextView tip = step1.findViewById(R.id.tv_tip);
		// Step 1 is used only once its tip text has been set.
		waitFor(() -> tip.getText().toString().equals(step1.getString(R.string.register1_tip)));
		step1.findViewById(R.id.imgbtn_woman).performClick();
		RegisterActivity2 step2 = start(RegisterActivity2.class, shadowOf(app).getNextStartedActivity());
		((EditText) step2.findViewById(R.id.et_name)).setText("李娜");
		// Steps 2 and 3 move on with their rightButton, while step 4 uses btn_reg.
		step2.rightButton.performClick();
		RegisterActivity3 step3 = start(RegisterActivity3.class, shadowOf(app).getNextStartedActivity());
		((EditText) step3.findViewById(R.id.et_email)).setText(mail);
		step3.rightButton.performClick();
		RegisterActivity4 step4 = start(RegisterActivity4.class, shadowOf(app).getNextStartedActivity());
		((EditText) step4.findViewById(R.id.et_password)).setText("abc123");
		((CheckBox) step4.findViewById(R.id.chb_accept)).setChecked(true);
		step4.findViewById(R.id.btn_reg).performClick();
		return step4;
	}
}
