/*
 * Checks the recommended-app list after sign-in: the second row shows the app's name and
 * description, and tapping that row starts a view intent for the app's download address. A second
 * test makes the first icon download fail, then checks that the image loader fetches the icon
 * again and writes its bytes to the app's cache directory.
 */
package com.cn7782.iqingren.activity.apprecommond;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cn7782.iqingren.AppTestCase;
import com.cn7782.iqingren.R;

import backend.BackendServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import unnamed.ImageLoader;

public class AppRecommondListActivityTest extends AppTestCase {
	@Test
	public void listsTheAppsAndATapOpensTheAppsAddress() throws Exception {
		signIn();
		AppRecommondListActivity screen = start(AppRecommondListActivity.class, new Intent());
		ListView list = screen.findViewById(2131099689);
		// The list is ready once it holds two child rows; index 1 is the row whose text and click
		// the test checks.
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("老人手机", ((TextView) list.getChildAt(1).findViewById(R.id.tv_appname)).getText().toString());
		assertEquals("大字体大按键，长辈用得顺手",
				((TextView) list.getChildAt(1).findViewById(R.id.tv_appdesc)).getText().toString());

		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent open = nextStarted(screen);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://www.app.example/apps/laoren.apk", open.getDataString());
	}

	@Test
	public void anIconThatFailedToLoadIsFetchedAgain() throws Exception {
		String url = "http://www.app.example/apps/icons/laoren.png";
		// Removing the icon from the backend store's file map makes the first download return
		// null; the removed bytes are kept so they can be put back.
		byte[] icon = BackendServer.store().files.remove("/apps/icons/laoren.png");
		assertNull(ImageLoader.downloadDrawable(app, url));
		BackendServer.store().files.put("/apps/icons/laoren.png", icon);
		ImageLoader.downloadDrawable(app, url);
		// The second call must fetch again rather than remember the failure; the cached file is
		// named by the URL's last path segment and must hold exactly the stored bytes.
		assertArrayEquals(icon, Files.readAllBytes(new File(app.getCacheDir(), "laoren.png").toPath()));
	}
}
