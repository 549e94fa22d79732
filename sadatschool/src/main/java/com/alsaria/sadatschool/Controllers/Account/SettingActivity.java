/*
 * Settings screen for the signed-in person. On start it fetches that person's details using the id
 * stored in shared preferences, shows the name, mobile number and photo, and caches the photo file
 * name and mobile number back into preferences. A photo can be taken with the camera, picked from
 * the gallery or removed; each of these paths ends in personProfileEdit, which downscales the
 * picture, saves it as a PNG and uploads it as multipart. A changed mobile number is confirmed
 * through an SMS code dialog and then personMobileNumberEdit. Sign-out asks for confirmation,
 * tells the server, clears the login keys and returns to sign-in.
 */
package com.alsaria.sadatschool.Controllers.Account;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.Models.Person;
import com.alsaria.sadatschool.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The api client, shared preferences, gson, font, screen width, mBottomSheetDialog and the
 * progress, toast and log helpers are not declared here, so they come from BaseActivity or its
 * ancestors.
 */
public class SettingActivity extends BaseActivity {
    /**
     * Absolute path of the picture to upload. createImageFile sets it before the camera starts,
     * and the gallery result sets it from the media query. An empty string makes personProfileEdit
     * send no image part, which is how removal is expressed.
     */
    private String picturePath = "";
    /**
     * Request codes that let onActivityResult tell a camera capture from a gallery pick.
     */
    private static int RESULT_CAMERA = 1;
    private static int RESULT_GALLERY = 2;
    /**
     * Sent to the server as the text "true" or "false". Every path in this class sets it to true
     * before calling personProfileEdit.
     */
    private boolean isImageChanged = false;
    /**
     * Folder that receives the scaled PNG before upload. It is the same external-storage subfolder
     * that createImageFile uses for camera captures.
     */
    String DIRECTORY=Environment .getExternalStorageDirectory().getPath() + "/SadatSchool/Photo/Profile";
    /**
     * Pixel size of the chosen picture. onActivityResult records it and personProfileEdit reads it
     * to pick the scaled size, so it must be set before an upload with a non-empty picturePath.
     */
    private int imageProfileWidth;
    private int imageProfileHeight;
    /**
     * Kept as a field so the remove handler and onActivityResult can redraw the photo outside
     * onCreate.
     */
    private CircleImageView image;
    private ImageView mobileNumberIcon;
    /**
     * Shown whenever the set button is hidden, and hidden whenever the set button is shown.
     */
    private TextView changeMobileNumberAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Wiring is wrapped as one block. If any lookup or listener setup throws, the error is
        // logged and a generic toast appears instead of a crash, but every step after the failing
        // one is skipped.
        try {
            ImageView back = findViewById(R.id.back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            try {
                PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                // The year placeholder in the string resource becomes the current year, then " V "
                // and the version name are appended. With version "1.2" the text ends in " V 1.2".
                String sadatschool_copy_right = getResources().getString(R.string.sadatschool_copy_right).replace("@current_year@", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)))
                        + " V "
                        + pinfo.versionName;
                final TextView copy_right = findViewById(R.id.copy_right);
                copy_right.setText(sadatschool_copy_right);
                LinearLayout power_by_alsaria = findViewById(R.id.power_by_alsaria);
                power_by_alsaria.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor-site.example/"));
                        startActivity(intent);
                    }
                });
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            ImageView alsaRia = findViewById(R.id.ati_rayan);
            // The sign image is fetched from the web through the inherited image helper, with a
            // bundled drawable passed as the third argument.
            DownloadImageOrGifGlide(alsaRia, "http://www.vendor-site.example/Sign.png", R.drawable.ati_rayan);
            alsaRia.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("http://www.vendor-site.example"));
                    startActivity(i);
                }
            });

            // Declared final because the detail callback, the set button handler and the
            // confirmation dialog all read it from inner classes.
            final EditText mobileNumber = (EditText) findViewById(R.id.mobile_number);
            mobileNumberIcon = (ImageView) findViewById(R.id.mobile_number_icon);

            final TextView name = (TextView) findViewById(R.id.name);
            image = (CircleImageView) findViewById(R.id.image);
            // The progress bar stays up until the detail call ends either way. The person id comes
            // from the "Id" key, or 0 when that key is missing.
            showProgressBar();
            api.Person_Detail(String.valueOf(shared.getInt("Id", 0))).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    dismissProgressBar();
                    try {
                        // A null body or a parse failure lands in the catch below, which logs it
                        // and shows the generic error toast.
                        Person data = gson.fromJson(response.body(), Person.class);
                        // The cached "MobileNumber" is the baseline the set button compares
                        // against to decide whether a confirmation SMS is needed.
                        SharedPreferences.Editor shar = shared.edit();
                        shar.putString("ImageFileName", data.ImageFilename);
                        shar.putString("MobileNumber", data.MobileNumber);
                        shar.apply();
                        name.setText(data.FirstName + " " + data.LastName);
                        mobileNumber.setText(data.MobileNumber);
                        // The photo is loaded only when the server returned a file name. Otherwise
                        // the image from the layout stays.
                        if (data.ImageFilename != null) {
                            DownloadImageOrGifGlide(image, data.ImageFilename, R.drawable.ic_avatar);
                        }
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    dismissProgressBar();
                    SysLog(null, t, false, true);
                    CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                }
            });

            RelativeLayout choosePhoto = (RelativeLayout) findViewById(R.id.choose_photo);
            choosePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final View view2 = getLayoutInflater().inflate(R.layout.dialog_choose_photo, null);
                    // Stored in the inherited dialog field so the camera, gallery and remove
                    // handlers below can cancel the same sheet. It spans the full width and sits
                    // at the bottom.
                    mBottomSheetDialog = new Dialog(SettingActivity.this, R.style.MaterialDialogSheet);
                    mBottomSheetDialog.setContentView(view2);
                    mBottomSheetDialog.setCancelable(true);
                    mBottomSheetDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
                    mBottomSheetDialog.show();

                    RelativeLayout camera = (RelativeLayout) view2.findViewById(R.id.camera);
                    camera.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // When the permission check fails, the method returns, the sheet
                                // stays open and nothing is launched.
                                if (!checkCameraAndStoragePermissions(true))
                                    return;

                                mBottomSheetDialog.cancel();
                                // createImageFile sets picturePath as a side effect, so
                                // onActivityResult later knows which file the camera wrote to.
                                Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            FileProvider.getUriForFile(getApplicationContext(),
                                                    "com.alsaria.sadatschool.provider",
                                                    createImageFile()));
                                } else {
                                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
                                }
                                startActivityForResult(takePictureIntent, RESULT_CAMERA);
                            } catch (IOException e) {
                                e.printStackTrace();
                                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                            }
                        }
                    });
                    RelativeLayout gallery = (RelativeLayout) view2.findViewById(R.id.gallery);
                    gallery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!checkStoragePermissions(true))
                                return;

                            mBottomSheetDialog.cancel();
                            // Picks from external images. The result returns under RESULT_GALLERY
                            // and is turned into a file path in onActivityResult.
                            Intent photo_gallery_intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(photo_gallery_intent, RESULT_GALLERY);
                        }
                    });
                    RelativeLayout remove = (RelativeLayout) view2.findViewById(R.id.remove);
                    remove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mBottomSheetDialog.cancel();
                            // Loading an empty address puts the avatar drawable back on screen.
                            // The empty picturePath then makes the upload carry no image, while
                            // isImageChanged tells the server the photo changed.
                            DownloadImageOrGifGlide(image, "", R.drawable.ic_avatar);
                            picturePath = "";
                            isImageChanged = true;
                            personProfileEdit();
                        }
                    });
                }
            });
            changeMobileNumberAlert = (TextView) findViewById(R.id.change_mobile_number_alert);

            final ImageView mobileNumberSet = (ImageView) findViewById(R.id.mobile_number_set);
            mobileNumberSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Moving focus to another field fires the mobile field's focus listener first,
                    // which resets the icon, the set button and the alert. The validation below
                    // then starts from that reset state and may set the red icon again.
                    EditText editTextFocus = (EditText) findViewById(R.id.edit_text);
                    editTextFocus.requestFocus();
                    // Checks run in order: empty text, then fewer than 11 characters after
                    // trimming, then a difference from the cached number. For example, "12345"
                    // fails the length check and shows the red icon with mobile_error. A number
                    // equal to the cached one needs no SMS and only switches to the saved state.
                    if (mobileNumber.getText().toString().trim().equals("")) {
                        CustomToast(getApplicationContext(), getResources().getString(R.string.requirement_error));
                        if (mobileNumber.getText().toString().trim().equals("")) {
                            mobileNumberIcon.setImageResource(R.drawable.ic_mobile_red);
                        }
                    } else if (mobileNumber.getText().toString().trim().length() < 11) {
                        mobileNumberIcon.setImageResource(R.drawable.ic_mobile_red);
                        CustomToast(getApplicationContext(), getResources().getString(R.string.mobile_error));
                    } else if (!mobileNumber.getText().toString().equals(shared.getString("MobileNumber", ""))) {
                        showProgressBar();
                        // Sends the school id, the person id and the new number. A positive
                        // Integer reply means a code was sent.
                        api.User_ConfirmationCode_SendSMS(String.valueOf(shared.getInt("SchoolId", 0)), String.valueOf(shared.getInt("Id", 0)), mobileNumber.getText().toString()).enqueue(new Callback<Integer>() {
                            @Override
                            public void onResponse(Call<Integer> call, Response<Integer> response) {
                                try {
                                    // The reply is an Integer. A null body throws while unboxing
                                    // and is handled by the catch below with the generic error.
                                    if (response.body() > 0) {
                                        final View view = getLayoutInflater().inflate(R.layout.dialog_check_confirmation_code, null);
                                        // This local dialog shadows the inherited field, so the
                                        // code dialog is separate from the photo sheet. Its width
                                        // is three quarters of the stored width, so 1080 gives
                                        // 810. A tap outside does not close it, but it is still
                                        // cancelable otherwise.
                                        final Dialog mBottomSheetDialog = new Dialog(SettingActivity.this, R.style.MaterialDialogSheet);
                                        mBottomSheetDialog.setContentView(view);
                                        mBottomSheetDialog.setCancelable(true);
                                        mBottomSheetDialog.getWindow().setLayout((width * 3) / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
                                        mBottomSheetDialog.setCanceledOnTouchOutside(false);
                                        mBottomSheetDialog.show();

                                        ImageView close = (ImageView) view.findViewById(R.id.close);
                                        close.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                mBottomSheetDialog.cancel();
                                            }
                                        });

                                        final EditText code = (EditText) view.findViewById(R.id.code);
                                        TextView submit = (TextView) view.findViewById(R.id.submit);
                                        submit.setTypeface(font);
                                        submit.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Codes shorter than five characters are rejected
                                                // locally without a request. "1234" shows the error,
                                                // while "12345" is sent.
                                                if (code.getText().toString().length() < 5) {
                                                    CustomToast(getApplicationContext(), getResources().getString(R.string.check_confirmation_code_error));
                                                } else {
                                                    // The set button and this dialog are passed along so
                                                    // that a successful edit can hide the one and close
                                                    // the other.
                                                    personMobileNumberEdit(code.getText().toString(), mobileNumber.getText().toString(), mobileNumberSet, mBottomSheetDialog);
                                                }
                                            }
                                        });

                                        TextView resend = (TextView) view.findViewById(R.id.resend);
                                        resend.setTypeface(font);
                                        resend.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                showProgressBar();
                                                // Resends with whatever number is in the field at
                                                // this moment. Only a toast reports the outcome, and
                                                // the code dialog stays open.
                                                api.User_ConfirmationCode_SendSMS(String.valueOf(shared.getInt("SchoolId", 0)), String.valueOf(shared.getInt("Id", 0)), mobileNumber.getText().toString()).enqueue(new Callback<Integer>() {
                                                    @Override
                                                    public void onResponse(Call<Integer> call, Response<Integer> response) {
                                                        try {
                                                            if (response.body() > 0) {
                                                                CustomToast(getApplicationContext(), getResources().getString(R.string.send_new_activation_code));
                                                            } else {
                                                                SysLog(null, null, false, false);
                                                                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                                                            }
                                                        } catch (Exception e) {
                                                            SysLog(e, null, false, true);
                                                            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                                                        } finally {
                                                            dismissProgressBar();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<Integer> call, Throwable t) {
                                                        dismissProgressBar();
                                                        SysLog(null, t, false, true);
                                                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                                                    }
                                                });
                                            }
                                        });
                                    } else {
                                        SysLog(null, null, false, false);
                                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                                    }
                                } catch (Exception e) {
                                    SysLog(e, null, false, true);
                                    CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                                } finally {
                                    // The finally block dismisses the progress bar on success, on
                                    // a non-positive reply and on an exception alike.
                                    dismissProgressBar();
                                }
                            }

                            @Override
                            public void onFailure(Call<Integer> call, Throwable t) {
                                dismissProgressBar();
                                SysLog(null, t, false, true);
                                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                            }
                        });
                    } else {
                        // The number matches the cached one, so the screen just switches to its
                        // saved state.
                        mobileNumberSet.setVisibility(View.GONE);
                        changeMobileNumberAlert.setVisibility(View.VISIBLE);
                    }
                }
            });
            // This fires on both gaining and losing focus. Either way it restores the normal icon,
            // brings the set button back and hides the alert, undoing a red icon or a saved state.
            mobileNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    mobileNumberIcon.setImageResource(R.drawable.ic_mobile_light);
                    mobileNumberSet.setVisibility(View.VISIBLE);
                    changeMobileNumberAlert.setVisibility(View.GONE);
                }
            });

            TextView changePassword = (TextView) findViewById(R.id.change_password);
            changePassword.setTypeface(font);
            changePassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SettingActivity.this, ChangePasswordActivity.class);
                    intent.putExtra("state", 0);
                    startActivity(intent);

                }
            });

            TextView chat_setting = (TextView) findViewById(R.id.chat_setting);
            LinearLayout chat_setting_layout = (LinearLayout) findViewById(R.id.chat_setting_layout);
            // The chat settings row is made visible only when the stored "Type" is 1. Its click
            // listener is attached regardless.
            if (shared.getInt("Type", 0) == 1) {
                chat_setting_layout.setVisibility(View.VISIBLE);
            }
            chat_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SettingActivity.this, ChatSettingActivity.class);
                    startActivity(intent);
                }
            });

            final TextView exit = (TextView) findViewById(R.id.exit);
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the sign-out confirmation. Nothing is cleared until the user confirms
                    // and the server replies.
                    Exit();
                }
            });
        } catch (
                Exception e) {
            SysLog(e, null, false, true);
            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
        }
    }

    /**
     * Builds and sends the profile image edit. With a non-empty picturePath it decodes the file,
     * scales it, writes a PNG into DIRECTORY and attaches that PNG as the "image" part; with an
     * empty path the part stays null. The school id, the person id and the isImageChanged text are
     * always sent as form fields. A reply with Status 1 updates the cached "ImageFileName".
     */
    private void personProfileEdit() {
        MultipartBody.Part body = null;
        if (!picturePath.equals("")) {
            File photoDir = new File(DIRECTORY);
            if (!photoDir.exists())
                photoDir.mkdirs();
            // The full-size original is decoded here. The dimensions used below were read earlier
            // in onActivityResult.
            Bitmap source = BitmapFactory.decodeFile(picturePath);

            // When either side is over 1000, both are divided by 10, otherwise kept, so the
            // shape stays: 4000x3000 becomes 400x300 and 1200x800 becomes 120x80.
            int bitmapWidth = imageProfileWidth;
            if (bitmapWidth > 1000 || imageProfileHeight > 1000)
                bitmapWidth = bitmapWidth / 10;

            int bitmapHeight = imageProfileHeight;
            if (bitmapHeight > 1000 || imageProfileWidth > 1000)
                bitmapHeight = bitmapHeight / 10;

            // Filtering is off, so the scaling uses nearest-neighbour sampling rather than
            // bilinear smoothing.
            Bitmap bitmap = Bitmap.createScaledBitmap(source, bitmapWidth, bitmapHeight, false);
            // The file is named after the person id, so id 57 writes "57.png", replacing that
            // person's previous upload file.
            File imageFileRotatePhoto = new File(photoDir, String.valueOf(shared.getInt("Id", 0)) + ".png");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(imageFileRotatePhoto);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                // Both bitmaps are released right after writing to free their pixel memory. This
                // happens only on the success path.
                source.recycle();
                bitmap.recycle();
            } catch (Exception e) {
                Log.e("Exception", e.getMessage());
                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                // If writing fails, the upload is abandoned and no request is sent. The finally
                // block still runs first.
                return;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            RequestBody ImageFile = RequestBody.create(MediaType.parse("multipart/form-data"), imageFileRotatePhoto);
            try {
                // The file name is URL-encoded as UTF-8. UTF-8 support is guaranteed by Java, so
                // the catch exists only to satisfy the checked exception.
                body = MultipartBody.Part.createFormData("image", URLEncoder.encode(imageFileRotatePhoto.getName(), "utf-8"), ImageFile);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        RequestBody schoolId = RequestBody.create(MultipartBody.FORM, String.valueOf(shared.getInt("SchoolId", 0)));
        RequestBody personId = RequestBody.create(MultipartBody.FORM, String.valueOf(shared.getInt("Id", 0)));
        // String.valueOf on a boolean yields the text "true" or "false".
        RequestBody IsImageChanged = RequestBody.create(MultipartBody.FORM, String.valueOf(isImageChanged));
        showProgressBar();
        api.PersonProfileImageEdit(personId, schoolId, IsImageChanged, body).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    Person data = gson.fromJson(response.body(), Person.class);
                    // Status 1 means success. Any other status shows system_error and leaves the
                    // cached file name unchanged.
                    if (data.Status == 1) {
                        SharedPreferences.Editor shar = shared.edit();
                        shar.putString("ImageFileName", data.ImageFilename);
                        shar.apply();
                        CustomToast(getApplicationContext(), getResources().getString(R.string.successful_message));
                    } else {
                        CustomToast(getApplicationContext(), getResources().getString(R.string.system_error));
                    }
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                    CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                } finally {
                    dismissProgressBar();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dismissProgressBar();
                SysLog(null, t, false, true);
                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
            }
        });
    }

    /**
     * Submits the code and the new number. A reply of 1 caches the new number, so a later tap with
     * the same number is treated as unchanged; it also hides the set button, shows the alert and
     * closes the code dialog. Any other reply keeps the dialog open so the user can retry.
     */
    private void personMobileNumberEdit(String confirmation_code, String mobile_number, final ImageView mobileNumberSet, final Dialog mBottomSheetDialog) {
        showProgressBar();
        api.PersonMobileNumberEdit(String.valueOf(shared.getInt("Id", 0)), String.valueOf(shared.getInt("SchoolId", 0)), confirmation_code, mobile_number).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                try {
                    // A null body throws while unboxing, is caught below, and the progress bar is
                    // still dismissed in the finally block.
                    if (response.body() == 1) {
                        SharedPreferences.Editor shar = shared.edit();
                        shar.putString("MobileNumber", mobile_number);
                        shar.apply();
                        CustomToast(getApplicationContext(), getResources().getString(R.string.successful_message));
                        mobileNumberSet.setVisibility(View.GONE);
                        changeMobileNumberAlert.setVisibility(View.VISIBLE);
                        mBottomSheetDialog.cancel();
                    } else {
                        CustomToast(getApplicationContext(), getResources().getString(R.string.system_error));
                    }
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                    CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                } finally {
                    dismissProgressBar();
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                dismissProgressBar();
                SysLog(null, t, false, true);
                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // For a camera result, picturePath already points at the file that createImageFile
            // made before the capture started.
            if (requestCode == RESULT_CAMERA && resultCode == RESULT_OK) {
                DownloadImageOrGifGlide(image, "file://" + picturePath, R.drawable.ic_avatar);
                // The picture is decoded here only to record its size for the scaling in
                // personProfileEdit. An unreadable file yields null, and the resulting exception
                // lands in the catch below.
                Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                imageProfileWidth = bitmap.getWidth();
                imageProfileHeight = bitmap.getHeight();
                isImageChanged = true;
                personProfileEdit();
            }
            if (requestCode == RESULT_GALLERY && resultCode == RESULT_OK && data != null) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // The DATA column gives a filesystem path for the picked image. If the query
                // returns no cursor, picturePath keeps its previous value.
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                    // Only the first row of the result is read.
                    cursor.moveToFirst();
                    picturePath = cursor.getString(columnIndex);
                    cursor.close();
                }
                DownloadImageOrGifGlide(image, "file://" + picturePath, R.drawable.ic_avatar);
                Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                imageProfileWidth = bitmap.getWidth();
                imageProfileHeight = bitmap.getHeight();
                isImageChanged = true;
                personProfileEdit();
            }
        } catch (Exception e) {
            SysLog(e, null, false, true);
            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
        }
    }

    /**
     * Creates an empty capture file in the profile folder and records its path in picturePath. The
     * prefix is a timestamp plus an underscore. createTempFile adds further characters before
     * ".jpg", so two captures in the same second still get distinct names.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + "_";
        File storageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/Photo/Profile");
        if (!storageDir.exists())
            storageDir.mkdirs();

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        picturePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Shows a yes/no confirmation dialog at five sixths of the stored width. Yes reports the
     * sign-out to the server with the school id, the person id and "parentType". Only a reply of 1
     * clears the session; any other reply keeps the user signed in and shows a toast.
     */
    private void Exit() {
        try {
            View view = getLayoutInflater().inflate(R.layout.dialog_question, null);
            final Dialog mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
            mBottomSheetDialog.setContentView(view);
            mBottomSheetDialog.getWindow().setLayout((width * 5) / 6, LinearLayout.LayoutParams.WRAP_CONTENT);
            mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
            mBottomSheetDialog.show();

            final TextView header = (TextView) view.findViewById(R.id.header);
            TextView yes = (TextView) view.findViewById(R.id.yes);
            TextView no = (TextView) view.findViewById(R.id.no);

            header.setText(getResources().getString(R.string.are_you_sure));
            yes.setText(getResources().getString(R.string.yes));
            no.setText(getResources().getString(R.string.no));

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showProgressBar();
                    api.Person_ParentActivityStatus_BySignOut_Edit(String.valueOf(shared.getInt("SchoolId", 0)), String.valueOf(shared.getInt("Id", 0)), String.valueOf(shared.getString("parentType", ""))).enqueue(new Callback<Integer>() {
                        @Override
                        public void onResponse(Call<Integer> call, Response<Integer> response) {
                            try {
                                dismissProgressBar();
                                // The progress bar is dismissed before the reply is unboxed, so a
                                // null body still clears it before the catch runs.
                                int status = response.body();
                                if (status == 1) {
                                    SharedPreferences.Editor shar = shared.edit();
                                    // Only these login keys are reset. Other keys, such as
                                    // "SchoolId", "MobileNumber" and "ImageFileName", keep their
                                    // values.
                                    shar.putBoolean("IsLogin", false);
                                    shar.putInt("Id", 0);
                                    shar.putString("Ids", "");
                                    shar.putString("MelliCode", "");
                                    shar.putString("Name", "");
                                    shar.putString("FirstName", "");
                                    shar.putString("LastName", "");
                                    shar.putString("parentType", "");
                                    shar.putInt("Type", 0);
                                    shar.apply();

                                    // Sets the launcher badge count back to zero for the
                                    // signed-out user.
                                    ShortcutBadger.applyCount(getApplicationContext(), 0);
                                    mBottomSheetDialog.cancel();
                                    // finishAffinity closes this activity and those beneath it in
                                    // the same task, so the sign-in screen becomes the only screen
                                    // left.
                                    finishAffinity();
                                    startActivity(new Intent(SettingActivity.this, SignInActivity.class));
                                } else {
                                    CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                                }
                            } catch (Exception e) {
                                SysLog(e, null, false, true);
                                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                            }
                        }

                        @Override
                        public void onFailure(Call<Integer> call, Throwable t) {
                            dismissProgressBar();
                            SysLog(null, t, false, true);
                            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                        }
                    });
                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mBottomSheetDialog.cancel();
                }
            });
        } catch (Exception e) {
            SysLog(e, null, false, true);
            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
        }
    }
}
