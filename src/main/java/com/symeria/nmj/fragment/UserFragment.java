/*
 * Shows the profile tab: avatar, nickname, member code and a menu of actions, most of which send a
 * logged-out user to LoginActivity instead. loadData builds the image options and UserApi, asks
 * for fresh profile data when logged in, and renders the cached user at once. A later User result
 * arrives through onSuccess, replaces the user field and renders again; broadcast actions
 * re-render or reload after login changes. The fragment is the callback for both UserApi and
 * VersionApi, so onSuccess tells results apart by their type, and onFailure toasts the message
 * whichever request failed.
 */
package com.symeria.nmj.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.symeria.nmj.R;
import com.symeria.nmj.activity.AboutActivity;
import com.symeria.nmj.activity.LoginActivity;
import com.symeria.nmj.activity.ShopActivity;
import com.symeria.nmj.activity.UserInfoActivity;
import com.symeria.nmj.activity.UserInviteActivity;
import com.symeria.nmj.activity.UserVipActivity;
import com.symeria.nmj.api.UserApi;
import com.symeria.nmj.api.VersionApi;
import com.symeria.nmj.app.App;
import com.symeria.nmj.bean.User;
import com.symeria.nmj.bean.Version;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.quanenix.lib.activity.BaseFragment;
import com.quanenix.lib.net.callback.ModelCallback;
import com.quanenix.lib.utils.ToastUtil;
import com.quanenix.lib.utils.UpdateManager;

public class UserFragment extends BaseFragment implements View.OnClickListener, ModelCallback
{
    /**
     * Created in loadData; onBroadcastIntent calls it directly, so that path depends on loadData
     * having run first.
     */
    private UserApi userLoader;
    /**
     * Created on the first update check and reused for every later one.
     */
    private VersionApi versionChecker;
    private ImageView avatarView;
    private TextView nameView, idView, logoutView;
    /**
     * Profile shown on screen. It is seeded from the session in the constructor and replaced by
     * each User result and each action-1 broadcast; refreshUserInfo reads it only when logged in,
     * so it may be null while logged out.
     */
    private User user;
    /**
     * Built in loadData before the first refreshUserInfo call, which passes it to every
     * displayImage.
     */
    private DisplayImageOptions displayOptions;

    public UserFragment()
    {
        user = App.getInstance().getCurrentUser();
    }

    @Override
    protected View createView(LayoutInflater inflater,
                                ViewGroup container,
                                Bundle savedInstanceState,
                                String tag)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.user_fragment, container, false);
    }

    @Override
    protected void initViews()
    {
        avatarView = (ImageView) findView(R.id.avatar_iv);
        // The avatar and the edit button share one click branch in onClick.
        findView(R.id.avatar_iv).setOnClickListener(this);
        nameView = (TextView) findView(R.id.name_tv);
        idView = (TextView) findView(R.id.id_tv);
        findView(R.id.edit_btn).setOnClickListener(this);
        findView(R.id.invitation_tv).setOnClickListener(this);
        findView(R.id.vip_tv).setOnClickListener(this);
        findView(R.id.shop_tv).setOnClickListener(this);
        findView(R.id.version_tv).setOnClickListener(this);
        findView(R.id.cache_tv).setOnClickListener(this);
        findView(R.id.about_tv).setOnClickListener(this);
        // Kept as a field because refreshUserInfo hides or shows it with the login state.
        logoutView = (TextView) findView(R.id.logout_tv);
        logoutView.setOnClickListener(this);
    }

    @Override
    protected void loadData()
    {
        // The same placeholder image serves all three loading states, and the 360 passed to
        // RoundedBitmapDisplayer is used as given.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.loading_avatar_ic)
                .showImageForEmptyUri(R.mipmap.loading_avatar_ic)
                .showImageOnFail(R.mipmap.loading_avatar_ic)
                .displayer(new RoundedBitmapDisplayer(360))
                .build();
        userLoader = new UserApi();
        userLoader.setShowLoading(false);
        // Profile results and errors come back to onSuccess and onFailure on this fragment.
        userLoader.setCallback(this);
        // The request goes out only when logged in, but refreshUserInfo below runs either way, so
        // the cached profile or the login prompt shows before any response.
        if ( App.getInstance().isLoggedIn() ) {
            userLoader.getUserInfo();
        }
        refreshUserInfo();
    }

    @Override
    protected void onBroadcastIntent(int action, Bundle data)
    {
        super.onBroadcastIntent(action, data);
        switch ( action ) {
        // Action code 3 re-renders the cached user through the same path a fresh profile response
        // takes.
        case 3:
            onSuccess(user, 1, 1);
            break;
        // Code 1 is also what LogoutListener sends, so this branch covers both logging in and
        // logging out. After logout the user is null, the login check fails and the screen falls
        // back to the prompt.
        case 1:
            user = App.getInstance().getCurrentUser();
            if ( App.getInstance().isLoggedIn() ) {
                userLoader.getUserInfo();
            }
            refreshUserInfo();
            break;
        }
    }

    private void refreshUserInfo()
    {
        if ( !App.getInstance().isLoggedIn() ) {
            // The empty URI makes the image loader show the empty-URI placeholder set in
            // displayOptions.
            ImageLoader.getInstance().displayImage("", avatarView, displayOptions);
            nameView.setText(getString(R.string.user_please_login));
            idView.setText("");
            logoutView.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage(user.portrait, avatarView, displayOptions);
            nameView.setText( "" + user.nickname );
            // membertime decides whether the member code line appears; the code itself is
            // formatted into user_id_info.
            if(user.membertime != null){
                idView.setText(getString(R.string.user_id_info, user.membercode));
            }
            else{
                idView.setText("");
            }

            logoutView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Every entry except version, cache, about and logout checks login first and opens
        // LoginActivity when logged out; logout is only visible while logged in.
        switch ( v.getId() ) {
        case R.id.avatar_iv:
        case R.id.edit_btn:
            if ( !App.getInstance().isLoggedIn() ) {
                launchActivity(LoginActivity.class);
            } else {
                launchActivity(UserInfoActivity.class);
            }
            break;
        case R.id.shop_tv:
        {
            if ( !App.getInstance().isLoggedIn() ) {
                launchActivity(LoginActivity.class);
            } else {
                // Reads the user held by App rather than the user field, so shop data comes from
                // the current session, not the last profile rendered.
                User user = App.getInstance().getCurrentUser();
                // With no shop URL a toast is shown and ShopActivity is not opened.
                if ( TextUtils.isEmpty( user.shopurl ) ) {
                    ToastUtil.show( getActivity(), R.string.no_content_shop );
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra:shop_name", user.shop);
                    bundle.putString("extra:shop_url", user.shopurl);
                    launchActivityWithExtras(ShopActivity.class, bundle);
                }
            }
            break;
        }
        case R.id.invitation_tv:
        {
            if ( !App.getInstance().isLoggedIn() ) {
                launchActivity(LoginActivity.class);
            } else {
                Bundle bundle = new Bundle();
                // Unlike the shop branch, this and the VIP branch pass the user field, the last
                // profile rendered, as a Parcelable.
                bundle.putParcelable("extra:user", user);
                launchActivityWithExtras(UserInviteActivity.class, bundle);
            }
            break;
        }
        case R.id.vip_tv:
        {
            if ( !App.getInstance().isLoggedIn() ) {
                launchActivity(LoginActivity.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("extra:user", user);
                launchActivityWithExtras(UserVipActivity.class, bundle);
            }
            break;
        }
        case R.id.version_tv:
            checkUpdate();
            break;
        case R.id.cache_tv:
            clearCache();
            break;
        case R.id.about_tv:
            launchActivity(AboutActivity.class);
            break;
        case R.id.logout_tv:
        {
            // Cancel has no listener and only dismisses the dialog; Yes hands off to
            // LogoutListener.
            new AlertDialog.Builder( getActivity() )
                    .setMessage( R.string.logout_remind )
                    .setNeutralButton( R.string.cancel, null )
                    .setPositiveButton(R.string.yes, new LogoutListener(this))
                    .show();
            break;
        }
        }
    }

    public void checkUpdate()
    {
        // Created on the first tap; later taps reuse the same instance and callback.
        if ( versionChecker == null ) {
            versionChecker = new VersionApi();
            versionChecker.setCallback(this);
        }
        // Each tap sends a new request; a Version result opens the update dialog through
        // onSuccess.
        versionChecker.getVersionInfo();
    }

    public void clearCache()
    {
        // Each tap starts a new ClearCacheTask, which drives the progress indicator and the result
        // toast.
        new ClearCacheTask(this).execute();
    }

    @Override
    public void onSuccess(Object result, int resultCode, int requestType)
    {
        // resultCode and requestType are ignored; only the runtime type of the result picks the
        // branch.
        if ( result instanceof User ) {
            user = (User)result;
            refreshUserInfo();
        } else if ( result instanceof Version ) {
            new UpdateManager<Version>(getActivity(), (Version)result).showUpdateDialog(true);
        }
    }

    @Override
    public void onFailure(String msg, int resultCode, int requestType)
    {
        // The same toast covers failures from both the profile and the version requests.
        ToastUtil.show(getActivity(), msg);
    }
}
