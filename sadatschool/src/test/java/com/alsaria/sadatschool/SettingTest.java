/*
 * Tests the settings screen and the chat-hours screen as a signed-in Type 1 user, reached from the
 * launcher through the profile tab. The first test answers the photo picker with a gallery row and
 * a camera file through Robolectric's activity-result shadow. It confirms each upload by a changed
 * image URL in the preferences plus a success toast, then removes the photo. It then takes the
 * mobile number change through a short number, a short code, a wrong code, a resend and the code
 * read back from the stub server. The second test saves chat days and two time windows, checks the
 * validation toasts, reopens the screen to read them back, and changes the days.
 */
package com.alsaria.sadatschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alsaria.sadatschool.Controllers.Account.ChatSettingActivity;
import com.alsaria.sadatschool.Controllers.Account.SettingActivity;
import com.alsaria.sadatschool.Controllers.Home.HomeActivity;
import com.alsaria.sadatschool.Controllers.Home.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.imageio.ImageIO;


/** K7 jobs 1 and 2: the settings page (profile photo, mobile number by SMS code) and a staff member's chat hours. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends SchoolScreens {
    /**
     * The same preferences file the app reads its session from, opened once for each test
     * instance.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PreferenceLogin", Context.MODE_PRIVATE);

    private boolean toasted(int string) {
        // Only the latest toast is compared, so an earlier identical toast can satisfy the check;
        // hence the resets before repeated success checks.
        return RuntimeEnvironment.getApplication().getString(string).equals(ShadowToast.getTextOfLatestToast());
    }

    private void click(int id) {
        host.current().findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }

    /** A signed-in staff member opens the settings from the profile tab. */
    private void openSettings(int id, String first, String last) {
        // The id picks the stub server's user: id 1 has the mobile number asserted below, id 2 is
        // used for chat hours.
        prefs.edit().putBoolean("IsLogin", true).putInt("SchoolId", 1).putInt("Id", id).putString("Ids", String.valueOf(id)).putInt("Type", 1)
                .putString("parentType", "").putString("FirstName", first).putString("LastName", last).commit();
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity, 30000));
        ((BottomNavigationView) host.current().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_my_profile);
        assertTrue(host.runUntil(() -> host.current().findViewById(R.id.setting) != null, 10000));
        click(R.id.setting);
        // Waiting for the name as well means the settings have loaded this user, not just that the
        // screen is showing.
        assertTrue(host.runUntil(() -> host.current() instanceof SettingActivity && text(R.id.name).equals(first + " " + last), 10000));
    }

    /** Picks the photo sheet's entry; answers the picker or camera intent the app started. */
    private Intent photoSheet(int entry) {
        click(R.id.choose_photo);
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        // Taking the started intent consumes it, and receiveResult later needs this same intent to
        // route the answer.
        return shadowOf(host.current()).getNextStartedActivityForResult().intent;
    }

    private String uploaded(String previous) throws Exception {
        // The stored URL must differ from previous, so a second upload is told apart from the
        // first even when the success toast is unchanged.
        assertTrue(host.runUntil(() -> !prefs.getString("ImageFileName", "").equals(previous) && toasted(R.string.successful_message), 10000));
        String url = prefs.getString("ImageFileName", "");
        // Fetching the URL proves the server holds a non-empty file.
        assertTrue(new URL(url).openStream().readAllBytes().length > 0);
        return url;
    }

    /** Writes a photo into a file as the gallery or the camera keeps it. */
    private static void writePhoto(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Pixel content is irrelevant; a blank ARGB bitmap saved as PNG only fixes the width
            // and height.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void photoFromGalleryAndCameraIsUploadedThenRemovedAndTheMobileChangesByTheSmsCode() throws Exception {
        // Granting these up front means the app starts the picker and camera without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openSettings(1, "زهرا", "احمدی");
        assertEquals("09120000001", text(R.id.mobile_number));
        Activity activity = host.current();

        // the gallery hands back its row of a photo it holds
        Intent pick = photoSheet(R.id.gallery);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "holiday.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The inserted MediaStore row gets a DATA path; the photo is written there so the app,
        // resolving the row, finds real pixels.
        Uri row = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor cursor = activity.getContentResolver().query(row, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            writePhoto(new File(cursor.getString(0)), 1600, 900);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(row));
        String gallery = uploaded("");
        // the 1600x900 photo keeps its shape: both sides a tenth
        BufferedImage sent = ImageIO.read(new URL(gallery));
        // A 1600x900 photo scaled to a tenth gives 160 by 90.
        assertEquals(160, sent.getWidth());
        assertEquals(90, sent.getHeight());

        // the camera writes its photo where the app asked
        Intent capture = photoSheet(R.id.camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI path starts with "/external/"; stripping that and resolving the rest
        // under external storage puts the file where the app will read it.
        writePhoto(new File(Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("^/external/", "")), 640, 480);
        // No result data, as the camera wrote to EXTRA_OUTPUT instead.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        // Passing the gallery URL means the wait needs a new URL.
        uploaded(gallery);

        // Clears the camera upload's success toast so it cannot satisfy the removal check.
        ShadowToast.reset();
        click(R.id.choose_photo);
        ShadowDialog.getLatestDialog().findViewById(R.id.remove).performClick();
        assertTrue(host.runUntil(() -> toasted(R.string.successful_message), 10000));
        assertEquals("", prefs.getString("ImageFileName", ""));

        // a new mobile number: a short one, then a short and a wrong SMS code, then the resent one
        EditText mobile = activity.findViewById(R.id.mobile_number);
        // Seven digits are refused on the device, so the error toast is checked at once without
        // waiting.
        mobile.setText("0912555");
        click(R.id.mobile_number_set);
        assertTrue(toasted(R.string.mobile_error));
        mobile.setText("09125555555");
        click(R.id.mobile_number_set);
        // Waits until the server has issued a code for this number and the code dialog is shown.
        assertTrue(host.runUntil(() -> server.lastSmsCode("09125555555") != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.code)).setText("123");
        dialog.findViewById(R.id.submit).performClick();
        assertTrue(toasted(R.string.check_confirmation_code_error));
        int right = server.lastSmsCode("09125555555");
        ((EditText) dialog.findViewById(R.id.code)).setText(String.valueOf(right == 99999 ? 10000 : right + 1));
        dialog.findViewById(R.id.submit).performClick();
        // The server refuses the wrong code, and the app reports it with the system error toast.
        assertTrue(host.runUntil(() -> toasted(R.string.system_error), 10000));
        dialog.findViewById(R.id.resend).performClick();
        assertTrue(host.runUntil(() -> toasted(R.string.send_new_activation_code), 10000));
        ((EditText) dialog.findViewById(R.id.code)).setText(String.valueOf(server.lastSmsCode("09125555555")));
        dialog.findViewById(R.id.submit).performClick();
        assertTrue(host.runUntil(() -> !dialog.isShowing() && toasted(R.string.successful_message), 10000));
        assertEquals("09125555555", prefs.getString("MobileNumber", ""));

        // the settings read back from the server show the new number
        click(R.id.back);
        click(R.id.setting);
        // Requiring a different activity instance shows the number was reloaded from the server,
        // not left on the old screen.
        assertTrue(host.runUntil(() -> host.current() instanceof SettingActivity && host.current() != activity
                && text(R.id.mobile_number).equals("09125555555"), 10000));
    }

    /** Opens the hour picker of a field, sets it and confirms. */
    private void pickTime(int field, int hour, int minute) {
        click(field);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both pickers in the dialog get the same time, so the helper works whichever one the
        // opened field uses.
        for (int picker : new int[]{R.id.active_time_from, R.id.active_time_to}) {
            ((TimePicker) dialog.findViewById(picker)).setHour(hour);
            ((TimePicker) dialog.findViewById(picker)).setMinute(minute);
        }
        dialog.findViewById(R.id.yes).performClick();
    }

    /** Ticks or unticks days in the day sheet and confirms. */
    private void toggleDays(int... days) {
        click(R.id.active_day_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each click toggles a day, so an already ticked day becomes unticked.
        for (int day : days)
            dialog.findViewById(day).performClick();
        dialog.findViewById(R.id.yes).performClick();
    }

    private void openChatSetting(String loaded) {
        click(R.id.chat_setting);
        // The day text is awaited because it appears only after the saved settings load; with
        // nothing saved it shows the choose-day prompt.
        assertTrue(host.runUntil(() -> host.current() instanceof ChatSettingActivity && text(R.id.active_day_text).equals(loaded), 10000));
    }

    @Test
    public void staffChatDaysAndHoursAreSavedReadBackAndChanged() {
        openSettings(2, "مریم", "کریمی");
        openChatSetting(RuntimeEnvironment.getApplication().getString(R.string.choose_day));
        pickTime(R.id.active_time_from1, 8, 0);
        pickTime(R.id.active_time_to1, 12, 30);
        // hours need days
        click(R.id.confirm_setting);
        // Hours without any day are refused.
        assertTrue(toasted(R.string.choose_days_error));
        toggleDays(R.id.saturday, R.id.monday);
        // Saturday and Monday, joined in week order by the Arabic comma.
        assertEquals("شنبه، دوشنبه", text(R.id.active_day_text));
        // a window that ends before it starts is refused
        pickTime(R.id.active_time_from2, 16, 0);
        // 14:05 ends before the 16:00 start, so the window is refused.
        pickTime(R.id.active_time_to2, 14, 5);
        click(R.id.confirm_setting);
        assertTrue(toasted(R.string.active_time_error));
        pickTime(R.id.active_time_to2, 18, 5);
        click(R.id.confirm_setting);
        assertTrue(host.runUntil(() -> toasted(R.string.successful_message), 10000));

        click(R.id.back);
        openChatSetting("شنبه، دوشنبه");
        // Times read back zero-padded as HH:mm, e.g. 8 and 0 show as 08:00.
        assertEquals("08:00", text(R.id.active_time_from1));
        assertEquals("12:30", text(R.id.active_time_to1));
        assertEquals("16:00", text(R.id.active_time_from2));
        assertEquals("18:05", text(R.id.active_time_to2));
        // the days read back are changed: Monday off, Tuesday on
        toggleDays(R.id.monday, R.id.tuesday);
        assertEquals("شنبه، سه‌شنبه", text(R.id.active_day_text));
        ShadowToast.reset();
        click(R.id.confirm_setting);
        assertTrue(host.runUntil(() -> toasted(R.string.successful_message), 10000));
        click(R.id.back);
        // Reopening with the changed days proves the second save replaced the first.
        openChatSetting("شنبه، سه‌شنبه");
    }
}
