/*
 * Shows one event's details. It reads the event id from the launching intent, requests that event
 * from the server, and fills the screen when the answer arrives. The response JSON is parsed into
 * an Event, and each optional section (dates, address, public and private description, attached
 * image) is revealed only when its field is present. A failure in setup, parsing or the request
 * shows the error view and is logged through SysLog.
 */
package com.alsaria.sadatschool.Controllers.Events;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.Controllers.Shared.FullScreenImageActivity;
import com.alsaria.sadatschool.Models.Event;
import com.alsaria.sadatschool.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventDetailActivity extends BaseActivity {

    /**
     * Id of the event to load, taken from the "eventId" extra. It is 0 when the extra is absent,
     * and it is sent to the server as a decimal string.
     */
    private int eventId;
    /**
     * Error view shared by the outer setup catch and both callback paths. It is only ever made
     * visible here.
     */
    private View error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);

        try {
            eventId = getIntent().getIntExtra("eventId", 0);

            ImageView back = findViewById(R.id.back);
            TextView header = findViewById(R.id.header);
            ImageView banner = findViewById(R.id.banner);
            JustifiedTextView name = findViewById(R.id.name);
            ImageView share = findViewById(R.id.share);
            LinearLayout dateLayout = findViewById(R.id.date_layout);
            TextView dateTimeFrom = findViewById(R.id.date_time_from);
            TextView dateTimeTo = findViewById(R.id.date_time_to);
            RelativeLayout addressLayout = findViewById(R.id.address_layout);
            TextView address = findViewById(R.id.address);
            RelativeLayout descriptionPublicLayout = findViewById(R.id.description_public_layout);
            RelativeLayout descriptionPrivateLayout = findViewById(R.id.description_private_layout);
            JustifiedTextView publicDescription = findViewById(R.id.public_description);
            JustifiedTextView privateDescription = findViewById(R.id.private_description);
            RoundedImageView attachedImage = findViewById(R.id.attached_image);

            error = findViewById(R.id.error);

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // The progress bar shown here is dismissed in the finally block of onResponse or at
            // the start of onFailure, so every outcome of the call hides it again.
            showProgressBar();
            api.Event_Detail(String.valueOf(eventId)).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // Retrofit gives a null body for an unsuccessful response, and Gson
                        // returns null for null input. The next line then throws, and the catch
                        // shows the error view.
                        final Event event = gson.fromJson(response.body(), Event.class);

                        header.setText(event.Name);

                        DownloadImageOrGifGlide(banner, event.ImageFilename, R.drawable.default_image_rectangular);

                        name.setText(event.Name);

                        // The date row keeps its layout visibility unless a start time exists. The
                        // end time is copied as it is; a null end time shows as empty text.
                        if (event.DateTimeFrom != null) {
                            dateLayout.setVisibility(View.VISIBLE);
                            dateTimeFrom.setText(event.DateTimeFrom);
                            dateTimeTo.setText(event.DateTimeTo);
                        }

                        if (event.Address != null) {
                            addressLayout.setVisibility(View.VISIBLE);
                            address.setText(event.Address);
                        }

                        // Public Description
                        if (event.DescriptionPublic != null) {
                            descriptionPublicLayout.setVisibility(View.VISIBLE);
                            publicDescription.setClickable(true);
                            // Making the text clickable and giving it LinkMovementMethod lets taps
                            // on links parsed from the HTML open them.
                            publicDescription.setMovementMethod(LinkMovementMethod.getInstance());

                            // Html.fromHtml treats raw newlines as plain whitespace, so each one
                            // becomes a <br/> tag to keep the line breaks. For example, "a\nb"
                            // becomes "a<br/>b".
                            String text = event.DescriptionPublic.replaceAll("\n", "<br/>");
                            publicDescription.setText(Html.fromHtml(text));
                            publicDescription.setLinkTextColor(getResources().getColor(R.color.link_color));
                        }

                        // Private Description
                        if (event.DescriptionPrivate != null && shared.getInt("Type", 0) == 1) {
                            privateDescription.setText(event.DescriptionPrivate);
                            descriptionPrivateLayout.setVisibility(View.VISIBLE);
                            privateDescription.setClickable(true);
                            privateDescription.setMovementMethod(LinkMovementMethod.getInstance());

                            String text2 = event.DescriptionPrivate.replaceAll("\n", "<br/>");
                            privateDescription.setText(Html.fromHtml(text2));
                            privateDescription.setLinkTextColor(getResources().getColor(R.color.link_color));
                        }

                        // With no attachment filename the attached image view is hidden instead of
                        // loading the placeholder.
                        if (event.AttImageFilename == null) {
                            attachedImage.setVisibility(View.GONE);
                        } else {
                            DownloadImageOrGifGlide(attachedImage, event.AttImageFilename, R.drawable.default_image_rectangular);
                        }

                        // Both listeners capture the final event, so each opens
                        // FullScreenImageActivity with the filename of the image that was tapped.
                        attachedImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(EventDetailActivity.this, FullScreenImageActivity.class);
                                intent.putExtra("imagesPath", event.AttImageFilename);
                                startActivity(intent);
                            }
                        });

                        banner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(EventDetailActivity.this, FullScreenImageActivity.class);
                                intent.putExtra("imagesPath", event.ImageFilename);
                                startActivity(intent);
                            }
                        });
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                        error.setVisibility(View.VISIBLE);
                    } finally {
                        // This runs after both the normal path and the catch, so the progress bar
                        // is hidden either way.
                        dismissProgressBar();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    dismissProgressBar();
                    SysLog(null, t, false, true);
                    error.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            // Catches failures while looking up views or starting the request. The callbacks run
            // later and have their own handlers.
            SysLog(e, null, false, true);
            error.setVisibility(View.VISIBLE);
        }
    }

}
