/*
 * Hosts the app's four main tabs as fragments in one frame and keeps them in step with a radio
 * group. A checked radio button maps to an index, and switchTab shows the matching fragment,
 * creating and adding it the first time only. On start the activity registers the user's token as
 * the push alias, clears the first-launch flag, opens tab 2 and checks for an app update. The
 * update check reuses a Version passed in the launching intent or else asks VersionApi, and any
 * Version result opens the update dialog. Leaving with the back key takes two presses.
 */
package com.symeria.nmj.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.symeria.nmj.R;
import com.symeria.nmj.api.VersionApi;
import com.symeria.nmj.app.App;
import com.symeria.nmj.bean.Version;
import com.symeria.nmj.fragment.InterviewFragment;
import com.symeria.nmj.fragment.SchoolFragment;
import com.symeria.nmj.fragment.TopicFragment;
import com.symeria.nmj.fragment.UserFragment;
import com.symeria.nmj.jpush.PushHelper;
import com.symeria.nmj.storage.AccountStore;
import com.quanenix.lib.activity.BaseFragmentActivity;
import com.quanenix.lib.net.callback.ModelCallback;
import com.quanenix.lib.utils.ToastUtil;
import com.quanenix.lib.utils.UpdateManager;

/**
 * 主框架
 */

public class MainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener, ModelCallback {

    /**
     * Reassigned at the start of every switchTab, because a FragmentTransaction can be committed
     * only once.
     */
    private FragmentTransaction transaction;
    private Fragment currentFragment = null;
    private InterviewFragment interviewFragment;
    private TopicFragment topicFragment;
    private SchoolFragment schoolFragment;
    private UserFragment userFragment;

    private RadioGroup radioGroup;

    private RadioButton interviewRb;
    private RadioButton topicRb;
    private RadioButton schoolRb;
    private RadioButton userRb;

    private VersionApi versionChecker;

    /**
     * Set by the first back press; while it is true, the next back press finishes the activity.
     * Within this class it is only ever set true, and it is handed, with this activity, to
     * MainCountDownTimer.
     */
    boolean exiting = false;

    @Override
    protected void initActivity(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.main_activity);

        String alias = App.getInstance().getToken();
        Log.i("alias", alias);
        PushHelper.setAlias(getApplicationContext(), alias);
    }

    @Override
    protected void initViews() {
        radioGroup = findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);

        interviewRb = findViewById(R.id.interview_rb);
        topicRb = findViewById(R.id.topic_rb);
        schoolRb = findViewById(R.id.school_rb);
        userRb = findViewById(R.id.user_rb);
    }

    @Override
    protected void loadData() {
        AccountStore.getInstance().setFirstLaunch(false);
        // Index 2 is the school tab, so that is the first tab the user sees.
        switchTab(2);
        checkUpdate();
    }

    public void checkUpdate() {
        Bundle bundle = getIntent().getExtras();
        // A Version already put in the intent under "extra:version" goes straight to onSuccess,
        // which skips the network call; onSuccess ignores the two codes passed with it.
        if (bundle != null && bundle.containsKey("extra:version")) {
            onSuccess((Version) bundle.getParcelable("extra:version"), 1, 1);
        } else {
            if (versionChecker == null) {
                versionChecker = new VersionApi();
                versionChecker.setCallback(this);
            }
            versionChecker.getVersionInfo();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.interview_rb:
                switchTab(0);
                break;
            case R.id.topic_rb:
                switchTab(1);
                break;
            case R.id.school_rb:
                switchTab(2);
                break;
            case R.id.user_rb:
                switchTab(3);
                break;
        }
    }

    /**
     * Each tab's fragment is added to R.id.frameLayout only when first needed and after that is
     * just hidden and shown, so fragments keep their state across switches. Example with indexes
     * 1, 2, 1: the first call adds the topic fragment, the second hides it and adds the school
     * fragment, and the third hides school and shows the existing topic fragment with no add.
     */
    public synchronized void switchTab(int index) {
        transaction = getSupportFragmentManager().beginTransaction();

        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        switch (index) {
            case 0:
                // Checking the button here keeps the radio group matching the tab when switchTab
                // is called directly, as loadData does.
                interviewRb.setChecked(true);
                if (interviewFragment == null) {
                    interviewFragment = new InterviewFragment();
                    transaction.add(R.id.frameLayout, interviewFragment);
                }
                currentFragment = interviewFragment;
                break;
            case 1:
                topicRb.setChecked(true);
                if (topicFragment == null) {
                    topicFragment = new TopicFragment();
                    transaction.add(R.id.frameLayout, topicFragment);
                }
                currentFragment = topicFragment;
                break;
            case 2:
                schoolRb.setChecked(true);
                if (schoolFragment == null) {
                    schoolFragment = new SchoolFragment();
                    transaction.add(R.id.frameLayout, schoolFragment);
                }
                currentFragment = schoolFragment;
                break;
            case 3:
                userRb.setChecked(true);
                if (userFragment == null) {
                    userFragment = new UserFragment();
                    transaction.add(R.id.frameLayout, userFragment);
                }
                currentFragment = userFragment;
                break;
        }
        transaction.show(currentFragment);
        transaction.commit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!exiting) {
                    ToastUtil.show(this, getString(R.string.sys_exit));
                    exiting = true;

                    // Runs three seconds in one-second ticks, with this activity passed in.
                    new MainCountDownTimer(this, 3000L, 1000L).start();
                } else {
                    finish();
                }
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    @Override
    public void onSuccess(Object result, int resultCode, int requestType) {
        if (result instanceof Version) {
            new UpdateManager<Version>(this, (Version) result).showUpdateDialog(false);
        }
    }

    @Override
    public void onFailure(String msg, int resultCode, int requestType) {

    }
}
