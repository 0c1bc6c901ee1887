/*
 * This activity declares no members beyond those of BaseActivity.
 */
package com.cn7782.iqingren.activity.album.upload;

import com.cn7782.iqingren.BaseActivity;

public class SelectSdCardAlbumsActivity extends BaseActivity {
}
