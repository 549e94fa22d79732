/*
 * Tests of the profile page against people made on the server. They cover the dashboard amounts
 * and the linked-people list, switching the person the app acts as and back, and picking a profile
 * photo through the system picker. A cancelled pick must leave the saved image name empty; a
 * picked one must upload and be readable again at the saved address.
 */
package com.alsaria.atistore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.net.URL;

/**
 * S11: the profile shows the person and the dashboard from the server, changes the photo, and acts
 * as one of the linked people.
 */
public class ProfileTest extends AccountTestBase {

    private String profile() {
        // The "|" sits between the info block and the module text, so one contains check can
        // require the name to end one and the mobile to begin the other.
        return text(v(R.id.ActivityProfile_LinearLayout_info)) + "|" + text(v(R.id.module));
    }

    @Test
    public void profileShowsTheDashboardAndSwitchesToALinkedPerson() throws Exception {
        newPerson("09120000020", "Parvin", "");
        // The third argument, the first person's mobile, makes the first person the referrer of
        // this one.
        int childId = newPerson("09120000021", "Kian", "09120000020");
        server.link("09120000020", "09120000021");
        launchHome();
        signIn("09120000020");
        // 50,000 sign-up gift and 20,000 for the friend who signed up with this number
        assertTrue(until(() -> profile().contains("70,000") && profile().contains("20,000")));
        assertTrue(profile().contains("Parvin Test|09120000020"));

        RecyclerView list = v(R.id.list);
        assertTrue(until(() -> list.getAdapter().getItemCount() == 2));
        // Lets the rows lay out, since findViewHolderForAdapterPosition returns null for rows not
        // yet laid out.
        host.run(300);
        assertEquals("Parvin Test", text(list.findViewHolderForAdapterPosition(0).itemView));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.root_layout).performClick();
        // Acting as the linked person shows their name and only their own 50,000.
        assertTrue(until(() -> profile().contains("Kian Test") && !profile().contains("70,000") && profile().contains("50,000")));
        assertEquals("" + childId, prefs().getString("LinkedPersonId", ""));
        // The linked id is stored, while the signed-in holder's first name stays as it was.
        assertEquals("Parvin", prefs().getString("FirstName", ""));
        host.run(300);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.check_icon).getVisibility());
        // The check mark moves to the chosen row and off the holder's row.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check_icon).getVisibility());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_layout).performClick();
        // Choosing the holder's row again restores their name and the 70,000.
        assertTrue(until(() -> profile().contains("Parvin Test") && profile().contains("70,000")));
    }

    @Test
    public void aPickedPhotoIsUploadedAndShownAndACancelledPickChangesNothing() throws Exception {
        newPerson("09120000022", "Hoda", "");
        launchHome();
        signIn("09120000022");
        ShadowActivity activity = shadowOf(host.current());
        click(R.id.ActivityProfile_CircleImageView_Image);
        // Peek checks the picker's action without taking it from the queue; the next line takes it
        // to answer.
        Intent pick = activity.peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        host.run(1000);
        // A cancelled pick saves no image name.
        assertEquals("", prefs().getString("ImageFileName", ""));

        // Fixed bytes served as the picked content, compared byte for byte at the end.
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Uri uri = Uri.parse("content://com.example.gallery/photos/7");
        // The app's read of this uri through the content resolver returns these bytes.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(photo));
        click(R.id.image_insert);
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(until(() -> !prefs().getString("ImageFileName", "").isEmpty()));
        assertEquals(string(R.string.toast_successful), toast());
        // Reading the saved address returns the same bytes, so the upload went through whole.
        assertArrayEquals(photo, new URL(prefs().getString("ImageFileName", "")).openStream().readAllBytes());
    }
}
