/*
 * Tests the Me tab and the screens it opens: profile, shop, about, invites, withdrawal, VIP
 * purchase and cache clearing. Most tests log in as a backend user, drive the real activities and
 * then check views, started intents, toasts and the values the backend stored, read through
 * stored. Native graphics mode lets bitmaps be compressed, decoded and scaled with real pixels for
 * the avatar upload. After each test the static pay switches are reset so that a paid state does
 * not carry over. A nested ContentProvider serves the contacts the invite screen reads.
 */
package com.symeria.nmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.symeria.nmj.activity.AboutActivity;
import com.symeria.nmj.activity.LoginActivity;
import com.symeria.nmj.activity.MainActivity;
import com.symeria.nmj.activity.ShopActivity;
import com.symeria.nmj.activity.UserInfoActivity;
import com.symeria.nmj.activity.UserInviteActivity;
import com.symeria.nmj.activity.UserInviteLookActivity;
import com.symeria.nmj.activity.UserInviteWithdrawActivity;
import com.symeria.nmj.activity.UserVipActivity;
import com.symeria.nmj.activity.UserVipBuyActivity;
import com.symeria.nmj.app.App;
import com.symeria.nmj.bean.User;
import com.symeria.nmj.pay.AliPayer;
import com.symeria.nmj.pay.WxPayer;
import com.quanenix.lib.utils.FileChooser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Me tab: header and rows, edit profile, invite, records, withdraw, VIP and pay, clear cache, about. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTabTest extends AppTestCase {
    /**
     * The mobile number most tests log in with, using password 123456.
     */
    private static final String WANG = "13800138000";

    @After
    public void unpay() {
        // Both switches are static and outlive a test, so they are cleared after every one.
        AliPayer.setPaidForTest(false);
        WxPayer.setPaidForTest(false);
    }

    /** MainActivity on the Me tab, after its profile request (if any) has shown nickname. */
    private static MainActivity meTab(String nickname) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.user_rb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until the tab shows the expected nickname. For a logged-out user that is the login
        // prompt.
        waitFor(() -> text(main, R.id.name_tv).equals(nickname));
        // Discards any intent started during setup, so that later next() calls see only intents
        // caused by the test's clicks.
        next();
        return main;
    }

    private static Intent next() {
        // Returns null when nothing was started, which some tests assert.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String row(ListView list, int position, int id) {
        // getChildAt counts only laid-out child views, so position must be a visible row.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** Each input row: the texts for ids, then the toast that refuses them. */
    private static void refuses(Activity a, int button, String[][] inputs, int... ids) {
        // Each input row has one text per id, followed by the expected toast at index ids.length.
        // The toast is read right after the click, so each refusal must be synchronous.
        for (String[] input : inputs) {
            for (int i = 0; i < ids.length; i++) {
                type(a, ids[i], input[i]);
            }
            click(a, button);
            assertEquals(input[ids.length], toast());
        }
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private Object stored(String mobile, String key) {
        // Reads the backend's stored record for that user. Numbers come back as Long, so the
        // expectations use 120L and 1L.
        return server.user(mobile).get(key);
    }

    private static File mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers file-system stats for the storage root, so code that checks free space sees
        // room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        return Environment.getExternalStorageDirectory();
    }

    @Test
    public void meTabShowsProfileAndOpensShopAndAbout() {
        logIn(WANG, "123456");
        MainActivity main = meTab("小店老王");
        assertEquals("会员号：NMJ10001", text(main, R.id.id_tv));
        click(main, R.id.shop_tv);
        ShopActivity shop = open(ShopActivity.class);
        assertEquals("老王土特产", text(shop, R.id.title_tv));
        assertEquals("http://shop.example.com/laowang",
                shadowOf((WebView) shop.findViewById(R.id.content_wb)).getLastLoadedUrl());
        // main stays alive beside the shop screen, so its about row can still be clicked.
        click(main, R.id.about_tv);
        assertFalse(open(AboutActivity.class).isFinishing());
    }

    @Test
    public void neverMemberWithoutShopGetsToastNoCodeAndNotOpenedVip() {
        logIn("13700137001", "111111");
        MainActivity main = meTab("阿杰数码");
        // A user without a member code shows an empty id line.
        assertEquals("", text(main, R.id.id_tv));
        click(main, R.id.shop_tv);
        // The shop row toasts and starts nothing when no shop is set.
        assertEquals("您还没有设置店铺", toast());
        assertNull(next());
        click(main, R.id.vip_tv);
        UserVipActivity vip = open(UserVipActivity.class);
        assertEquals("未开通", text(vip, R.id.time_tv));
    }

    @Test
    public void meTabLoggedOutSendsEveryRowToLogin() {
        // Logged out, the name line shows the login prompt, and each of the four rows below starts
        // LoginActivity.
        MainActivity main = meTab("点击登录");
        for (int row : new int[]{R.id.edit_btn, R.id.shop_tv, R.id.invitation_tv, R.id.vip_tv}) {
            click(main, row);
            assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        }
    }

    /**
     * Picks an image from the album, survives a recreation during the crop, uploads the cropped
     * avatar and then saves nickname and address. Each step is checked both on the server and in
     * App's current user.
     */
    @Test
    public void editProfileUploadsCroppedAvatarAndSavesFields() throws Exception {
        logIn(WANG, "123456");
        MainActivity main = meTab("小店老王");
        File picked = new File(mountStorage(), "DCIM/pick.png");
        picked.getParentFile().mkdirs();
        // A 120 by 90 PNG written to storage serves as the album pick.
        Bitmap image = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xffcc3322);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        User before = App.getInstance().getCurrentUser();
        click(main, R.id.edit_btn);
        ActivityController<UserInfoActivity> screen = Robolectric.buildActivity(UserInfoActivity.class, next()).setup();
        UserInfoActivity info = screen.get();
        // Opening the screen fetches a fresh profile and replaces the current User object, so a
        // change of reference marks its arrival.
        waitFor(() -> App.getInstance().getCurrentUser() != before); // the fresh profile, saved
        assertEquals("浙江省杭州市西湖区文三路100号", text(info, R.id.address_et));

        click(info, R.id.avatar_iv);
        // Item 1 of the avatar dialog is the album.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // album
        IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        // Returning the picked file's URI makes the screen start a crop of that same file.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Uri.fromFile(picked), crop.intent.getData());
        // Simulates the crop app by scaling the picked image to the outputX and outputY that the
        // crop intent asks for.
        Bitmap cropped = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(new FileInputStream(picked)),
                crop.intent.getIntExtra("outputX", 0), crop.intent.getIntExtra("outputY", 0), true);
        User shown = App.getInstance().getCurrentUser();
        // Recreation loads the profile again. Waiting for that new User lets it settle before the
        // crop result is delivered to the new instance.
        info = screen.recreate().get(); // the system recreates the screen while the crop app is in front
        waitFor(() -> App.getInstance().getCurrentUser() != shown);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // The backend's initial portrait path contains /f/seed-, so a change means the upload
        // stored a new file.
        waitFor(() -> !((String) stored(WANG, "portrait")).contains("/f/seed-"));
        String portrait = (String) stored(WANG, "portrait");
        // Reading the stored URL back checks the uploaded bytes, not just the saved address.
        try (InputStream in = new URL(portrait).openStream()) {
            assertEquals(60, BitmapFactory.decodeStream(in).getWidth());
        }
        waitFor(() -> "修改成功".equals(toast()));
        assertEquals(portrait, App.getInstance().getCurrentUser().portrait);

        type(info, R.id.nickname_et, "老王新店");
        type(info, R.id.address_et, "杭州市滨江区");
        click(info, R.id.yes_btn);
        waitFor(() -> "老王新店".equals(stored(WANG, "nickname")));
        assertEquals("杭州市滨江区", stored(WANG, "address"));
        assertEquals("老王新店", App.getInstance().getCurrentUser().nickname);
        // Saving the profile keeps the login token on the updated user.
        assertNotNull(App.getInstance().getCurrentUser().tokenCode);
        waitFor(() -> text(main, R.id.name_tv).equals("老王新店")); // event 1 reached the Me tab

        // a crop of another shape keeps its ratio
        new FileChooser(info).cropImage(2450, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)), 300, 200);
        Intent wide = shadowOf(info).getNextStartedActivityForResult().intent;
        // A 300 by 200 crop needs a 3:2 ratio, checked as 2 * aspectX == 3 * aspectY. For example
        // aspectX 3 and aspectY 2 give 6 on both sides, and any multiple passes too.
        assertEquals(2 * wide.getIntExtra("aspectX", 0), 3 * wide.getIntExtra("aspectY", 0));
    }

    @Test
    public void editProfileRefusesBadNicknamesAndShowsServerRefusal() {
        logIn(WANG, "123456");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Nicknames must be 2 to 6 characters, so both one character and seven characters are
        // refused.
        refuses(info, R.id.yes_btn, new String[][]{{"", "请输入昵称"}, {"王", "昵称长度为2到6个字"},
                {"一二三四五六七", "昵称长度为2到6个字"}}, R.id.nickname_et);
        type(info, R.id.nickname_et, "老王");
        type(info, R.id.phone_et, "13900139000");
        click(info, R.id.yes_btn);
        // A phone number another user already has is refused by the server, and the stored
        // nickname stays unchanged.
        waitFor(() -> "该手机号已被使用".equals(toast()));
        assertEquals("小店老王", stored(WANG, "nickname"));
    }

    /** Contacts: one person with two numbers. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] p, String selection, String[] args, String order) {
            // The columns use the contacts names display_name, _id and data1, where data1 holds
            // the number. Every query returns the same two rows whatever uri and selection are
            // passed.
            MatrixCursor c = new MatrixCursor(new String[]{"display_name", "_id", "data1"});
            c.addRow(new Object[]{"老李", "7", "0571 8888 6666"});
            c.addRow(new Object[]{"老李", "7", "135 1234 5678"});
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void inviteTypedAndPickedPhonesCountsUpAndRefusesBadOnes() {
        // Registered under the com.android.contacts authority, so the screen's contact queries
        // reach Contacts.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        logIn(WANG, "123456");
        MainActivity main = meTab("小店老王");
        click(main, R.id.invitation_tv);
        UserInviteActivity invite = open(UserInviteActivity.class);
        // The user starts with two invites and 120 yuan available to withdraw.
        assertEquals("已成功邀请 2 人", text(invite, R.id.sum_tv));
        assertEquals("可提现 120 元", text(invite, R.id.yuan_tv));
        assertTrue(text(invite, R.id.invite_desc_tv).startsWith("每成功邀请"));
        // A number typed with spaces is accepted and counts as a new invite.
        type(invite, R.id.phone_et, "135 0000 1111");
        click(invite, R.id.invite_tv);
        waitFor(() -> text(invite, R.id.sum_tv).equals("已成功邀请 3 人"));
        click(invite, R.id.contacts_tv);
        IntentForResult pick = shadowOf(invite).getNextStartedActivityForResult();
        // The picked contact has two numbers, so a choice dialog follows. Item 1 is the mobile
        // number, and it lands in the field with its spaces removed.
        shadowOf(invite).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("13512345678", text(invite, R.id.phone_et));
        click(invite, R.id.invite_tv);
        waitFor(() -> text(invite, R.id.sum_tv).equals("已成功邀请 4 人"));
        assertEquals("邀请已发送", toast());

        type(invite, R.id.phone_et, "13900139000");
        click(invite, R.id.invite_tv);
        waitFor(() -> "该手机号已注册".equals(toast()));
        // A single space counts as empty, and ten digits is not a valid phone number.
        refuses(invite, R.id.invite_tv, new String[][]{{" ", "请输入被邀请人的手机号"}, {"1350000111", "请输入正确的手机号"}},
                R.id.phone_et);
        // Refused invites leave the count at four.
        assertEquals("已成功邀请 4 人", text(invite, R.id.sum_tv));
    }

    @Test
    public void inviteRecordsListBothSidesAndRetryMarksSent() {
        logIn(WANG, "123456");
        UserInviteLookActivity look = Robolectric.buildActivity(UserInviteLookActivity.class).setup().get();
        ListView succ = look.findViewById(R.id.succ_lv), fail = look.findViewById(R.id.fail_lv);
        // Waits on the failed list, then expects one success row and one failed row.
        waitFor(() -> fail.getChildCount() == 1);
        assertEquals(1, succ.getChildCount());
        assertEquals("花花小铺", row(succ, 0, R.id.name_tv));
        assertEquals("13600136000", row(fail, 0, R.id.phone_tv));
        assertEquals("再次邀请", row(fail, 0, R.id.invite_tv));
        fail.getChildAt(0).findViewById(R.id.invite_tv).performClick();
        waitFor(() -> "邀请已发送".equals(toast()) && row(fail, 0, R.id.invite_tv).equals("已发送"));

        // A fresh screen still shows the retry as sent and disabled, so that state comes from the
        // server.
        ListView again = Robolectric.buildActivity(UserInviteLookActivity.class).setup().get().findViewById(R.id.fail_lv);
        waitFor(() -> again.getChildCount() == 1);
        assertEquals("已发送", row(again, 0, R.id.invite_tv));
        assertFalse(again.getChildAt(0).findViewById(R.id.invite_tv).isEnabled());
    }

    @Test
    public void withdrawToWeChatRefreshesTheMoney() {
        logIn(WANG, "123456");
        UserInviteActivity invite = Robolectric.buildActivity(UserInviteActivity.class,
                new Intent().putExtra("extra:user", App.getInstance().getCurrentUser())).setup().get();
        click(invite, R.id.withdraw_tv);
        UserInviteWithdrawActivity withdraw = open(UserInviteWithdrawActivity.class);
        assertEquals("可提现金额：120 元", text(withdraw, R.id.able_money_tv));
        type(withdraw, R.id.name_et, "王建国");
        type(withdraw, R.id.account_et, "wx_laowang");
        // Choosing WeChat stores paytype 1 in the withdrawal record.
        click(withdraw, R.id.weixin_rb);
        click(withdraw, R.id.apple_for_tv);
        waitFor(withdraw::isFinishing);
        assertEquals("提现申请已提交", toast());
        // The whole balance is withdrawn: the user's money drops to 0 and the record holds 120.
        assertEquals(0L, stored(WANG, "money"));
        Map<?, ?> record = (Map<?, ?>) ((List<?>) stored(WANG, "withdrawals")).get(0);
        assertEquals(120L, record.get("money"));
        assertEquals(1L, record.get("paytype"));
        assertEquals("wx_laowang", record.get("account"));
        waitFor(() -> text(invite, R.id.yuan_tv).equals("可提现 0 元")); // event 3
    }

    @Test
    public void withdrawRefusesEmptyFieldsAndAnEmptyBalance() {
        // logged out and opened without a user: the profile never comes, and apply does nothing
        UserInviteWithdrawActivity bare = Robolectric.buildActivity(UserInviteWithdrawActivity.class).setup().get();
        waitFor(() -> toast() != null);
        type(bare, R.id.name_et, "张杰");
        type(bare, R.id.account_et, "zhangjie@alipay");
        click(bare, R.id.apple_for_tv);
        // The screen stays open because the apply did nothing.
        assertFalse(bare.isFinishing());

        logIn("13700137001", "111111");
        UserInviteWithdrawActivity withdraw = Robolectric.buildActivity(UserInviteWithdrawActivity.class,
                new Intent().putExtra("extra:user", App.getInstance().getCurrentUser())).setup().get();
        // A blank name made of a space is refused like an empty one.
        refuses(withdraw, R.id.apple_for_tv, new String[][]{{" ", "acc", "请输入真实姓名"}, {"张杰", "", "请输入收款账号"}},
                R.id.name_et, R.id.account_et);
        type(withdraw, R.id.account_et, "zhangjie@alipay");
        click(withdraw, R.id.apple_for_tv);
        // The fields pass, but the server refuses a zero balance. The screen stays open and no
        // withdrawals entry is created.
        waitFor(() -> "没有可提现的金额".equals(toast()));
        assertFalse(withdraw.isFinishing());
        assertNull(stored("13700137001", "withdrawals"));
    }

    @Test
    public void vipShowsMemberTimeAndBuyStaysUnpaidUntilPaid() {
        logIn(WANG, "123456");
        MainActivity main = meTab("小店老王");
        click(main, R.id.vip_tv);
        UserVipActivity vip = open(UserVipActivity.class);
        assertEquals("2024-12-31", text(vip, R.id.time_tv));
        assertTrue(text(vip, R.id.intro_tv).startsWith("开通会员后"));
        click(vip, R.id.buy_tv);
        IntentForResult buyRequest = shadowOf(vip).getNextStartedActivityForResult();
        // The VIP screen starts the buy screen for a result with request code 1.
        assertEquals(1, buyRequest.requestCode);
        UserVipBuyActivity buy = Robolectric.buildActivity(UserVipBuyActivity.class, buyRequest.intent).setup().get();
        GridView grid = buy.findViewById(R.id.pay_gv);
        waitFor(() -> grid.getChildCount() == 3);
        // Chooses price option 1 out of the three, whose amount 80.00 appears in the pay toast.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        click(buy, R.id.wxpay_rb);
        click(buy, R.id.buy_tv);
        // With WeChat pay not marked paid, the purchase stops at a toast, the screen stays open
        // and membertime is unchanged.
        waitFor(() -> toast() != null && toast().startsWith("微信支付不可用"));
        assertTrue(toast().contains("80.00"));
        assertFalse(buy.isFinishing());
        assertEquals("2024-12-31", stored(WANG, "membertime"));

        // Marks Alipay as paid, so that the next purchase succeeds.
        AliPayer.setPaidForTest(true);
        User before = App.getInstance().getCurrentUser();
        click(buy, R.id.alipay_rb);
        click(buy, R.id.buy_tv);
        waitFor(() -> "支付成功".equals(toast()));
        // RESULT_OK is set before the screen finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(buy).getResultCode());
        assertFalse(buy.isFinishing());
        waitFor(() -> App.getInstance().getCurrentUser() != before); // event 3: VIP screen reloaded
        // The finish comes after a delay, and one second of looper time lets it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(buy.isFinishing());
        // Delivering the buy result makes the VIP screen set RESULT_OK on itself in turn.
        shadowOf(vip).receiveResult(buyRequest.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());
    }

    @Test
    public void clearCacheDeletesCachedFiles() throws Exception {
        // Cached files live under this folder on external storage. Clearing works even when logged
        // out, as meTab below shows.
        File cache = new File(mountStorage(), "com.symeria.nmj/cache");
        cache.mkdirs();
        File cached = new File(cache, "1.png");
        new FileOutputStream(cached).close();
        MainActivity main = meTab("点击登录");
        click(main, R.id.cache_tv);
        waitFor(() -> "缓存已清除".equals(toast()));
        assertFalse(cached.exists());
    }
}
