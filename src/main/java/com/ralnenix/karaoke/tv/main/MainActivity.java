/*
 * The launch screen sets up app-wide config, the push service, the update scheduler and the
 * download client, and restores saved state. It then logs in and hands over to TvMainActivity.
 * Startup goes through InitDataTask when DisplayUtils says user data must be loaded, and otherwise
 * straight to checkLoginThenOpen. That method sends the device login request with a LoginCallback
 * when the network is up, or opens the main screen at once. openTvMain copies the deep-link extras
 * from the launching intent and finishes this activity.
 */
package com.ralnenix.karaoke.tv.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ralnenix.common.notification.PushService;
import com.ralnenix.common.notification.UmengUpdateScheduler;
import com.ralnenix.kalaok.pivot.PagedDataLoader;
import com.ralnenix.kalaok.stats.ActivityTracker;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.karaoke.tv.download.DownloadServiceClient;
import com.ralnenix.libs.Karaoke;

public class MainActivity extends Activity {
    private InitDataTask initTask;
    private PagedDataLoader loginRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resolution is stored as width, "X", height, for example 1920X1080.
        AppConfig.setResolution(getApplicationContext(),
                DisplayUtils.getScreenWidth(this) + "X" + DisplayUtils.getScreenHeight(this));
        AppConfig.init(getApplicationContext());

        AppConfig.startupFlag = false;

        Karaoke.isCheck(getApplicationContext());
        Karaoke.init(this, 0, 0);

        startService(new Intent(getApplicationContext(), PushService.class));
        // The update check runs in its random hour window; it also starts the network monitor.
        UmengUpdateScheduler.getInstance(getApplicationContext()).checkSchedule();

        DownloadServiceClient.getInstance(getApplicationContext());
        setContentView(R.layout.activity_main);

        AppConfig.saveCheckin(getApplicationContext(), Boolean.valueOf(true));
        AppConfig.restoreSettings(getApplicationContext());
        AppConfig.restoreCache(getApplicationContext());
        AppConfig.restoreAccount(getApplicationContext());

        if (DisplayUtils.shouldLoadUserData()) {
            // Cancels an earlier task that is still around before starting a new one.
            if (initTask != null) {
                initTask.cancel(true);
            }
            initTask = new InitDataTask(this);
            // checkLoginThenOpen runs from the task's onPostExecute, after loading is done.
            initTask.execute(new Void[0]);
        } else {
            checkLoginThenOpen();
        }
        ActivityTracker.onCreate(this);

    }

    final void checkLoginThenOpen() {
        // Without a network the login is skipped, and the main screen opens with the account data
        // restored above.
        if (DisplayUtils.isNetworkAvailable(getApplicationContext())) {
            loginRequest = new PagedDataLoader(MainActivity.this, "/tian/user/imeilogin.action",
                    null);
            // The callback decides what happens next: the main screen, an upgrade dialog or
            // nothing.
            loginRequest.setCallback(new LoginCallback(this));
            loginRequest.onInit();
        } else {
            openTvMain();
        }
    }

    protected final void openTvMain() {
        ViewTypeHelper.getInstance();
        Intent it = new Intent(this, TvMainActivity.class);

        Intent startIntent = getIntent();

        // TvMainActivity picks its first page from key_toView through ViewTypeHelper, so these
        // extras must be copied; absent ints become 0 and absent strings become null.
        it.putExtra("key_toView", startIntent.getStringExtra("key_toView"));
        it.putExtra("id_toView", startIntent.getIntExtra("id_toView", 0));
        it.putExtra("name_toView", startIntent.getStringExtra("name_toView"));
        it.putExtra("valueRankingListType", startIntent.getIntExtra("valueRankingListType", 0));
        it.putExtra("valueRankingListTopType", startIntent.getIntExtra("valueRankingListTopType", 0));

        startActivity(it);
        overridePendingTransition(0, 0);
        // Finishing here means back from the main screen does not return to this launch screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (initTask != null) {
            initTask.cancel(true);
        }
        initTask = null;

        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the activity and still passes the key on to the default handling.
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityTracker.onPause(this);

        if (loginRequest != null) {
            // A login still loading is cancelled when the screen pauses.
            loginRequest.cancelLoad();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.onResume(this);

    }

}
