/*
 * Robolectric tests for the profile screens: showing the served avatar and logging out, changing
 * the nickname, and taking a new avatar through camera and crop results. setUp starts the
 * BackendServer with a logged-in user and opens UserInfoActivity. open clicks a row there and
 * builds the screen that click started. Native graphics mode lets real bitmaps be encoded, decoded
 * and checked pixel by pixel, which waitForRedHead uses. The test plays the camera and crop apps
 * itself: write stores a JPEG at the URI an intent names, and receiveResult delivers the result.
 */
package com.britenor.bluetoothplayer.account;

import static com.britenor.bluetoothplayer.TestSupport.PHONE;
import static com.britenor.bluetoothplayer.TestSupport.waitFor;
import static com.britenor.bluetoothplayer.account.AccountTest.click;
import static com.britenor.bluetoothplayer.account.AccountTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.TestSupport;
import com.britenor.bluetoothplayer.ui.activity.LoginActivity;
import com.britenor.bluetoothplayer.ui.activity.UserHeadActivity;
import com.britenor.bluetoothplayer.ui.activity.UserInfoActivity;
import com.britenor.bluetoothplayer.ui.activity.UserNickNameActivity;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import stub.backend.BackendServer;

/** Profile and log out, nickname, avatar, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    private BackendServer server;
    /**
     * The profile screen is kept for the whole test, so it can be checked again after a child
     * screen saves.
     */
    private UserInfoActivity info;

    @Before
    public void setUp() {
        server = TestSupport.backend();
        TestSupport.loggedIn(server);
        info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    /**
     * A solid red bitmap of the given size, used both as the photo and as the avatar.
     */
    static Bitmap red(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        return b;
    }

    /** Waits until the screen's head view shows the red image (the placeholder is grey). */
    static void waitForRedHead(Activity a) {
        waitFor(() -> {
            Drawable d = ((ImageView) a.findViewById(R.id.iv_head)).getDrawable();
            // Any drawable that is not a bitmap, such as one still loading, counts as not ready
            // yet.
            if (!(d instanceof BitmapDrawable)) {
                return false;
            }
            Bitmap b = ((BitmapDrawable) d).getBitmap();
            // The centre pixel is tested because the head is cut to a circle and its corners are
            // transparent.
            int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
            // Thresholds of red above 200 and green below 60 tolerate the changes JPEG encoding
            // and scaling make to pure red (255, 0, 0).
            return Color.red(p) > 200 && Color.green(p) < 60;
        });
    }

    <T extends Activity> T open(int id, Class<T> type) {
        click(info, id);
        // Builds the screen from the intent the click started, so it gets the same extras as in
        // the app.
        return Robolectric.buildActivity(type, shadowOf(info).getNextStartedActivity()).setup().get();
    }

    @Test
    public void profileShowsServedHeadAndLogsOut() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red(64, 64).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The PNG is served at this path, and the same path is stored as the head URL, so a fresh
        // screen loads it from the server.
        server.files.put("/media/head/red.png", png.toByteArray());
        SharedPreferencesUtil.putValue(info, "loginHeadUrl", "/media/head/red.png");
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("昵称:  小明", ((TextView) a.findViewById(R.id.tv_nickName)).getText().toString());
        waitForRedHead(a);
        Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_head)).getDrawable()).getBitmap();
        assertEquals(0, Color.alpha(shown.getPixel(0, 0))); // cut to a circle

        click(a, R.id.ll_logout);
        // Confirms the dialog that the logout row opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertFalse(SharedPreferencesUtil.getValue(a, "isLogin", true));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changeNickname() {
        UserNickNameActivity a = open(R.id.ll_nickName, UserNickNameActivity.class);
        // Checks follow the screen's order: blank, trailing underscore, an emoji, then 13
        // characters against the 12 limit.
        submit(a, R.id.tv_save, "昵称不能为空", R.id.et_nickName, " ");
        String filter = "昵称必须是数字、字母、汉字或者下划线的组合,且不能下划线结尾";
        submit(a, R.id.tv_save, filter, R.id.et_nickName, "小_");
        submit(a, R.id.tv_save, filter, R.id.et_nickName, "小\uD83D\uDE00");
        submit(a, R.id.tv_save, "昵称最大长度为12位", R.id.et_nickName, "一二三四五六七八九十一二三");
        submit(a, R.id.tv_save, "修改昵称成功", R.id.et_nickName, "小刚");
        assertEquals("小刚", server.users.get(PHONE).getString("nickname"));
        // The kept profile screen shows the new name too, not just the server.
        assertEquals("昵称:  小刚", ((TextView) info.findViewById(R.id.tv_nickName)).getText().toString());
    }

    @Test
    public void changeAvatarWithCamera() throws Exception {
        // Camera and storage permissions are granted up front so that the buttons start their
        // intents.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserHeadActivity a = open(R.id.rl_head, UserHeadActivity.class);
        click(a, R.id.tv_choose);
        // The gallery button only starts a pick intent; the test goes on with the camera.
        assertEquals(Intent.ACTION_PICK, shadowOf(a).getNextStartedActivityForResult().intent.getAction());

        // The camera app: writes the photo where the intent says.
        click(a, R.id.tv_camera);
        IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Writes a 400x300 red JPEG to the output URI named in the capture intent.
        write(a, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), red(400, 300));
        // The result data is null, so the screen must take the photo from the URI it handed out.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // The crop app: scales the photo to outputX x outputY into its output.
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // Reads the photo from the crop intent's data URI, then writes it scaled to outputX by
        // outputY into the crop output.
        Bitmap photo = BitmapFactory.decodeStream(a.getContentResolver().openInputStream(crop.intent.getData()));
        write(a, crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), Bitmap.createScaledBitmap(photo,
                crop.intent.getIntExtra("outputX", 0), crop.intent.getIntExtra("outputY", 0), true));
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null);
        waitForRedHead(a);

        // The right-hand title text triggers the upload.
        submit(a, R.id.rl_right_text, "头像上传成功");
        String head = server.users.get(PHONE).getString("head");
        assertTrue(head.startsWith("/media/head/"));
        assertEquals(head, SharedPreferencesUtil.getValue(a, "loginHeadUrl", ""));
        byte[] uploaded = server.files.get(head);
        // A width of 100 shows that the uploaded file is the cropped output, not the 400 px photo.
        assertEquals(100, BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getWidth());
        // The kept profile screen loads the new head from the server as well.
        waitForRedHead(info);
    }

    /**
     * Encodes as JPEG at quality 95; the stream closes when the try block ends.
     */
    static void write(Activity a, Uri uri, Bitmap bitmap) throws Exception {
        try (OutputStream out = a.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }
}
