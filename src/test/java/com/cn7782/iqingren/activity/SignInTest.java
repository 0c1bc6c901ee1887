/*
 * Walks the app's entry screens and checks, for each one, which activity it starts next and what
 * it leaves in preferences, the local member DAO and the backend store. Navigation is read through
 * next(), which takes the oldest queued started intent, so each assertion uses up one start in
 * order; nextOf skips starts until a given class turns up. Most tests share the route and login
 * helpers, and route yields a different target on each call within a test, depending on what
 * earlier calls left behind. Delayed screens are advanced by idling the main looper instead of
 * waiting in real time.
 */
package com.cn7782.iqingren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn7782.iqingren.AppTestCase;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;

import backend.BackendServer;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.FamilyMemberDao;

/** Start, landing, guide, log in, find password, FAQ, instructions, forced logout and log out. */
public class SignInTest extends AppTestCase {

	@Test
	public void startRoutesFirstRunThenLoginThenSavedTokenToHome() {
		// Three routes run in one test: landing first, then login, then home with from=13 once a
		// token_id is saved. The first start must therefore leave state behind that changes where
		// the second one goes.
		assertEquals(MyHomeBgActivity.class.getName(), route().getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), route().getComponent().getClassName());
		IQingApplication.preferences.edit().putString("token_id", "saved").commit();
		Intent home = route();
		assertEquals(MyFamilyHomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(13, home.getIntExtra("from", 0));
	}

	@Test
	public void landingOpensLoginAndRegister() {
		MyHomeBgActivity landing = start(MyHomeBgActivity.class, null);
		// Each click is followed by its own next() so the login and registration starts are read
		// in the order they were made.
		landing.findViewById(R.id.Preinstall_background).performClick();
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		landing.findViewById(R.id.btn_Upload).performClick();
		assertEquals("com.cn7782.iqingren.activity.register.RegisterActivity1", next().getComponent().getClassName());
	}

	@Test
	public void firstRunShowsGuideWhoseLastPageLeadsToLogin() {
		// The FROM extra first_start makes the landing screen open the guide.
		start(MyHomeBgActivity.class, new Intent(app, MyHomeBgActivity.class).putExtra("FROM", "first_start"));
		Intent guideIntent = next();
		assertEquals(GuideSwitchActivity.class.getName(), guideIntent.getComponent().getClassName());
		GuideSwitchActivity guide = start(GuideSwitchActivity.class, guideIntent);
		((ViewPager) guide.findViewById(R.id.guide_view_pager)).setCurrentItem(2);
		// After moving to page index 2, one second of looper time lets the last page's delayed
		// step start login, and the guide finishes itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void loginSuggestsMailDomains() {
		LoginActivity login = start(LoginActivity.class, null);
		AutoCompleteTextView account = login.findViewById(R.id.login_input_account);
		// A partial address after the @ is expected to be completed with a mail domain as the
		// first suggestion.
		account.setText("zhang@16");
		assertEquals("zhang@163.com", account.getAdapter().getItem(0));
	}

	@Test
	public void loginStoresPrefsAndMembersThenOpensHome() {
		// The admin login must save a token that the backend maps to user 1001, store id and
		// isAdmin in preferences, and fill the DAO with the members, 1002 included.
		LoginActivity login = login("admin@family.example", "123456");
		waitFor(login::isFinishing);
		Intent home = next();
		assertEquals(MyFamilyHomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(1, home.getIntExtra("from", 0));
		assertEquals("1001", IQingApplication.preferences.getString("id", ""));
		assertEquals(1, IQingApplication.preferences.getInt("isAdmin", 0));
		assertEquals("1001", BackendServer.store().tokens.get(IQingApplication.getToken()));
		assertEquals("老婆", new FamilyMemberDao(app).findById("1002").getUser_type());
	}

	@Test
	public void loginRejectsEmptyFieldsShortPasswordAndNoNetwork() {
		// Each bad input is checked by the latest toast, in the order empty account, empty
		// password, too-short password, then no network.
		login("", "123456");
		assertEquals(app.getString(R.string.note_input_account), ShadowToast.getTextOfLatestToast());
		login("admin@family.example", "");
		assertEquals(app.getString(R.string.note_input_pwd), ShadowToast.getTextOfLatestToast());
		login("admin@family.example", "12");
		assertEquals(app.getString(R.string.invalid_password_error), ShadowToast.getTextOfLatestToast());
		// With no active network info, even correct credentials are stopped before the server,
		// which is why the token table must stay empty.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		login("admin@family.example", "123456");
		assertEquals(app.getString(R.string.note_network_error), ShadowToast.getTextOfLatestToast());
		assertTrue(BackendServer.store().tokens.isEmpty());
	}

	@Test
	public void wrongPasswordShowsTheServersAnswer() {
		// The wrong password keeps the screen open, starts nothing, and shows the server's message
		// as a toast.
		LoginActivity login = login("admin@family.example", "999999");
		waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertNull(next());
	}

	@Test
	public void forgottenPasswordSendsTheMail() {
		LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(R.id.fotgot_pwd).performClick();
		FindPwdActivity find = start(FindPwdActivity.class, next());
		((EditText) find.findViewById(R.id.findpwd_input_account)).setText("admin@family.example");
		// rightButton is a field of FindPwdActivity. The screen finishes after the backend has
		// recorded a password mail for the account typed.
		find.rightButton.performClick();
		waitFor(find::isFinishing);
		assertEquals("admin@family.example", BackendServer.store().passwordMails.get(0).get("user_email").getAsString());
	}

	@Test
	public void faqShowsTheServersHelp() {
		FAQActivity faq = start(FAQActivity.class, null);
		WebView web = faq.findViewById(R.id.FAQ_faqView);
		// The help page arrives through loadDataWithBaseURL, so the test polls the shadow until
		// data is loaded and then looks for a known question.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("家人怎样登录"));
	}

	@Test
	public void instructionsOverlayClosesOnTouchAndIsNotShownAgain() {
		// isAdmin=1 together with from=home and type=0 is expected to show the guide_create image.
		IQingApplication.preferences.edit().putInt("isAdmin", 1).commit();
		ActivityController<InstructionsActivity> controller = Robolectric.buildActivity(InstructionsActivity.class,
				new Intent(app, InstructionsActivity.class).putExtra("from", "home").putExtra("type", 0)).setup();
		ImageView image = controller.get().findViewById(R.id.guide_image);
		assertEquals(R.drawable.guide_create, shadowOf(image.getDrawable()).getCreatedFromResId());
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN on the image closes the overlay with RESULT_OK.
		image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(controller.get().isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
		controller.destroy();
		// is_first_use is read only after destroy, so writing it at any point up to destroy
		// satisfies the test.
		assertFalse(IQingApplication.preferences.getBoolean("is_first_use", true));
	}

	@Test
	public void lockedMemberGetsTheDialogThatLogsOut() {
		// Marking member 1003 invisible makes the login with that member's password end in a
		// dialog instead of home.
		BackendServer.store().member("1003").addProperty("user_visible", "0");
		LoginActivity login = login("admin@family.example", "345678");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// Idling runs the neutral button's handler, which must open login and finish the current
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void staleTokenOnHomeGetsTheDialogThatLogsOut() throws Exception {
		signIn();
		// Clearing the backend tokens after signIn leaves the app holding a token the server no
		// longer knows, so home shows its dialog.
		BackendServer.store().tokens.clear();
		MyFamilyHomeActivity home = start(MyFamilyHomeActivity.class,
				new Intent(app, MyFamilyHomeActivity.class).putExtra("from", 13));
		waitFor(() -> home.dialog != null && home.dialog.isShowing());
		home.dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void logoutFromTheMenuClearsStoredDataAndReturnsToLogin() throws Exception {
		LoginActivity login = login("admin@family.example", "123456");
		waitFor(login::isFinishing);
		MyFamilyHomeActivity home = start(MyFamilyHomeActivity.class, next());
		ListView menu = home.findViewById(R.id.slideMenuListView);
		// The last slide-menu entry is logout, and its confirmation dialog is accepted with the
		// positive button.
		menu.performItemClick(null, menu.getCount() - 1, 0);
		home.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(home::isFinishing);
		// Other starts may be queued ahead of login here, so nextOf searches for it. The token,
		// the DAO rows and the backend token table must all be cleared.
		assertEquals(LoginActivity.class.getName(), nextOf(LoginActivity.class).getComponent().getClassName());
		assertEquals("", IQingApplication.getToken());
		assertTrue(new FamilyMemberDao(app).query(null, null).isEmpty());
		assertTrue(BackendServer.store().tokens.isEmpty());
	}

	private Intent route() {
		// Three seconds of looper time let the splash screen's delayed routing run. The screen
		// must have finished, and the intent it started is returned.
		StartActivity start = start(StartActivity.class, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(start.isFinishing());
		return next();
	}

	private LoginActivity login(String account, String pwd) {
		LoginActivity login = start(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.login_input_account)).setText(account);
		((EditText) login.findViewById(R.id.login_input_pwd)).setText(pwd);
		// The click is made without waiting, so each caller decides whether to wait for finishing,
		// a toast or a dialog.
		login.findViewById(R.id.login_btn_login).performClick();
		return login;
	}

	private Intent next() {
		// Each call removes the intent it returns, and it returns null once nothing more was
		// started.
		return shadowOf(app).getNextStartedActivity();
	}

	/** The next started activity of the given type, skipping others the screen opened meanwhile. */
	private Intent nextOf(Class<?> type) {
		// Non-matching starts and intents without a component are used up on the way. The loop
		// returns null once the queue is empty.
		for (Intent i = next(); i != null; i = next()) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
				return i;
			}
		}
		return null;
	}
}
