/*
 * Shows the signed-in person, or the linked person being acted as, first from SharedPreferences
 * and then from the server. onViewCreated sets visibility by store type, the version row and click
 * listeners, paints the cached name and photo, then starts separate requests for person detail,
 * dashboard and, if cached as present, linked people. The detail and dashboard callbacks write
 * values back into the preferences, touching the signed-in person's own keys only while no linked
 * person is active. Picking another linked person rewrites the Linked* keys and reloads.
 */
package com.alsaria.atistore.ui.Profile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.atistore.BaseFragment;
import com.alsaria.atistore.R;
import com.alsaria.atistore.databinding.FragmentProfileBinding;
import com.alsaria.atistore.model.Person;
import com.alsaria.atistore.model.PersonDashboard;
import com.alsaria.atistore.ui.HomeActivity;
import com.alsaria.atistore.ui.Shopping.ProductListFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in person's profile and dashboard: photo (changeable), name, mobile number, credit,
 * club score, friends' credit, marketing commission, the linked people to act as, links to the
 * user-panel web pages, and sign-out.
 */
public class ProfileFragment extends BaseFragment {

    /**
     * Matched in onActivityResult to tell the image picker's result apart from any other result
     * delivered to this fragment.
     */
    private static final int PICK_IMAGE_REQUEST_CODE = 5000;
    private FragmentProfileBinding binding;
    /**
     * Owned by this fragment and handed by reference to the adapter, so it is refilled in place
     * and the adapter notified. Assigning a new list here would leave the adapter showing the old
     * one.
     */
    private final List<Person> linkedPersons = new ArrayList<>();
    /**
     * Created once in onViewCreated. Both loadLinkedPersons and switchToPerson call
     * notifyDataSetChanged on it after changing the list or the active person.
     */
    private LinkedPersonAdapter linkedPersonAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentProfileBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            init(view);
            header(getResources().getString(R.string.textView_Dashboard), true, false);
            setItemsVisibility();
            setVersion();
            setClickListeners();
            // Cached values fill the header at once while Person_Detail runs. A linked person is
            // shown with an empty mobile number, because no mobile number is read for it from the
            // preferences.
            if (isLinkedPersonActive())
                showPerson(shared.getString("LinkedPersonFirstName", ""), shared.getString("LinkedPersonLastName", ""), "", shared.getString("LinkedImageFileName", ""));
            else
                showPerson(shared.getString("FirstName", ""), shared.getString("LastName", ""), shared.getString("MobileNumber", ""), shared.getString("ImageFileName", ""));

            linkedPersonAdapter = new LinkedPersonAdapter(linkedPersons);
            binding.list.setLayoutManager(new LinearLayoutManager(getContext()));
            // Turned off so the list scrolls with its parent layout instead of on its own.
            binding.list.setNestedScrollingEnabled(false);
            binding.list.setAdapter(linkedPersonAdapter);

            // These requests are independent and can finish in any order. Both write totalCredit,
            // so whichever arrives last decides the shown credit.
            loadPersonDetail();
            loadDashboard();
            // Uses the cached flag. loadPersonDetail can still start the list later if the server
            // reports linked people and the section is not yet visible.
            if (shared.getBoolean("hasLinkedPerson", false))
                loadLinkedPersons();
        } catch (Exception e) {
            SysLog(e, null, false, true);
        }
    }

    // Hides what the store type lacks, as the drawer does: shop items without "s", club without "c".
    private void setItemsVisibility() {
        // contains is a substring test. So a type such as "sc" keeps both groups, "c" hides only
        // the shop items, and "" hides both.
        String storeType = appSettingFragment.StoreType.toLowerCase();
        if (!storeType.contains("s")) {
            binding.atiCart.setVisibility(View.GONE);
            binding.myWalletV.setVisibility(View.GONE);
            binding.friends.setVisibility(View.GONE);
            binding.friendsV.setVisibility(View.GONE);
            binding.myOrders.setVisibility(View.GONE);
            binding.myOrdersV.setVisibility(View.GONE);
            binding.myFavorites.setVisibility(View.GONE);
            binding.myFavoritesV.setVisibility(View.GONE);
        }
        if (!storeType.contains("c")) {
            binding.myScore.setVisibility(View.GONE);
            binding.myScoreV.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the installed version, and the update row when the server names a newer one. The
     * versions are compared with their dots removed, as the splash does.
     */
    private void setVersion() {
        try {
            String version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            binding.copyRight.setText("نسخه " + version);
            // Dots are stripped and the digits read as one integer. Server "1.3.0" gives 130
            // against installed "1.2.9" giving 129, so the update row appears. A non-digit part
            // makes parseInt throw; the catch below then leaves the row hidden.
            if (appSettingFragment.DAppVersion != null && Integer.parseInt(appSettingFragment.DAppVersion.replace(".", "")) > Integer.parseInt(version.replace(".", ""))) {
                binding.update.setVisibility(View.VISIBLE);
                binding.updateV.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            SysLog(e, null, false, true);
        }
    }

    private void setClickListeners() {
        // The photo, the insert icon and the profile row all open the same image picker.
        binding.ActivityProfileCircleImageViewImage.setOnClickListener(v -> pickImage());
        binding.imageInsert.setOnClickListener(v -> pickImage());
        binding.myProfile.setOnClickListener(v -> pickImage());
        // The three user-panel pages differ only in the path passed to openInWebView; all use the
        // dashboard title and false as the third argument.
        binding.atiCart.setOnClickListener(v -> openInWebView(getResources().getString(R.string.textView_Dashboard), "/UP/Credit", false));
        binding.myOrders.setOnClickListener(v -> openInWebView(getResources().getString(R.string.textView_Dashboard), "/UP/Orders", false));
        binding.friends.setOnClickListener(v -> openInWebView(getResources().getString(R.string.textView_Dashboard), "/UP/Friends", false));
        // Switches to the club tab through HomeActivity, passing the cached login flag; this cast
        // needs the host activity to be a HomeActivity.
        binding.myScore.setOnClickListener(v -> ((HomeActivity) getActivity()).choosePage(R.id.navigation_club, shared.getBoolean("IsLogin", false)));
        // Opens ProductListFragment with arguments that select the favorite search and set its
        // header title.
        binding.myFavorites.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("searchType", "favorite");
            bundle.putString("productListTitleHeader", "محصولات مورد علاقه");
            Fragment fragment = new ProductListFragment();
            fragment.setArguments(bundle);
            addFragment(fragment);
        });
        binding.update.setOnClickListener(v -> openUrl(appSettingFragment.WebURL + "/app/com.example.storeapp"));
        binding.newChanges.setOnClickListener(v -> openUrl(appSettingFragment.WebURL + "/app/version"));
        binding.includeAlsariaSign.alsariaSign.setOnClickListener(v -> openUrl("http://www.store-vendor.example/"));
        binding.logOut.setOnClickListener(v -> signOut());
    }

    private void openUrl(String url) {
        try {
            // An implicit VIEW intent lets the system pick a handler. If none exists,
            // startActivity throws ActivityNotFoundException, which the catch passes to SysLog
            // instead of crashing.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            SysLog(e, null, false, true);
        }
    }

    // True when the person picked from the linked list is not the signed-in one.
    private boolean isLinkedPersonActive() {
        // Compares getPersonId with the int Id preference turned into text. With Id 42, only "42"
        // counts as the signed-in person; any other value counts as a linked person being active.
        return !getPersonId().equals(String.valueOf(shared.getInt("Id", 0)));
    }

    private void showPerson(String firstName, String lastName, String mobileNumber, String imageFilename) {
        // The same full name goes to both the header text and the userName row; an empty mobile
        // number leaves the phone text blank.
        binding.ActivityProfileTextViewUserName.setText(firstName + " " + lastName);
        binding.ActivityProfileTextViewPhoneNumber.setText(mobileNumber);
        binding.userName.setText(firstName + " " + lastName);
        // The default_image drawable is passed as the fallback for an empty or unloadable
        // filename.
        DownloadImageOrGifGlide(imageFilename, binding.ActivityProfileCircleImageViewImage, R.drawable.default_image);
    }

    private String formatPrice(int price) {
        // %,d adds the default locale's grouping separators before the currency label; 1500000
        // becomes "1,500,000 " plus the label in an English locale.
        return String.format("%,d ", price) + getResources().getString(R.string.var_toman);
    }

    private void loadPersonDetail() {
        // Only this load, the photo upload and sign-out toggle the progress bar; the dashboard and
        // the linked list load without it.
        progressBarShow();
        service.Person_Detail().enqueue(new Callback<Person>() {
            @Override
            public void onResponse(Call<Person> call, Response<Person> response) {
                try {
                    progressBarDissmiss();
                    Person person = response.body();
                    // A null body, such as on an error response, leaves the cached values on
                    // screen and the preferences unchanged.
                    if (person == null)
                        return;
                    showPerson(person.FirstName, person.LastName, person.MobileNumber, person.ImageFilename);
                    binding.totalCredit.setText(formatPrice(person.TotalCredit));

                    // The Linked* keys hold the person acting now, as the sign-in writes them.
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putString("LinkedImageFileName", person.ImageFilename);
                    editor.putString("LinkedPersonFirstName", person.FirstName);
                    editor.putString("LinkedPersonLastName", person.LastName);
                    editor.putString("LinkedPersonName", person.FirstName + " " + person.LastName);
                    // The signed-in person's own keys and the linked-people flag are written only
                    // while acting as that person. This keeps a linked person's data from
                    // replacing them in the cache.
                    if (!isLinkedPersonActive()) {
                        editor.putString("FirstName", person.FirstName);
                        editor.putString("LastName", person.LastName);
                        editor.putString("MobileNumber", person.MobileNumber);
                        editor.putString("ImageFileName", person.ImageFilename);
                        editor.putInt("TotalCredit", person.TotalCredit);
                        editor.putBoolean("hasLinkedPerson", person.HasLinkedPerson);
                        // Without linked people the section is hidden. Otherwise the list is
                        // fetched only if the section is not already visible, which avoids a
                        // second request when onViewCreated already started one from the cached
                        // flag.
                        if (!person.HasLinkedPerson)
                            binding.listLayout.setVisibility(View.GONE);
                        else if (binding.listLayout.getVisibility() != View.VISIBLE)
                            loadLinkedPersons();
                    }
                    // apply writes to disk in the background, but later reads through shared see
                    // the new values at once.
                    editor.apply();
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                }
            }

            @Override
            public void onFailure(Call<Person> call, Throwable t) {
                progressBarDissmiss();
                SysLog(null, t, true, true);
            }
        });
    }

    private void loadDashboard() {
        service.Person_Dashboard_Detail().enqueue(new Callback<PersonDashboard>() {
            @Override
            public void onResponse(Call<PersonDashboard> call, Response<PersonDashboard> response) {
                try {
                    PersonDashboard dashboard = response.body();
                    if (dashboard == null)
                        return;
                    binding.totalCredit.setText(formatPrice(dashboard.TotalCredit));
                    binding.friendCredit.setText(formatPrice(dashboard.ReagentCredit));
                    // Unlike formatPrice, %d adds no grouping separators, and the score label
                    // follows instead of the currency.
                    binding.clubScore.setText(String.format("%d ", dashboard.ClubTotalScore) + getResources().getString(R.string.var_rate));
                    // Boolean.TRUE.equals treats a null flag as disabled instead of throwing while
                    // unboxing.
                    if (Boolean.TRUE.equals(dashboard.MLMarketingEnabled)) {
                        binding.myMarketing.setVisibility(View.VISIBLE);
                        binding.myMarketingV.setVisibility(View.VISIBLE);
                        binding.marketingCredit.setText(formatPrice(dashboard.MLMarketingTotalCommission));
                    } else {
                        binding.myMarketing.setVisibility(View.GONE);
                        binding.myMarketingV.setVisibility(View.GONE);
                    }
                    // Caches totals only for the signed-in person, by the same rule as
                    // loadPersonDetail.
                    if (!isLinkedPersonActive()) {
                        SharedPreferences.Editor editor = shared.edit();
                        editor.putInt("TotalCredit", dashboard.TotalCredit);
                        editor.putInt("TotalScore", dashboard.ClubTotalScore);
                        editor.apply();
                    }
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                }
            }

            @Override
            public void onFailure(Call<PersonDashboard> call, Throwable t) {
                // Only logged; the screen keeps whatever credit and score values it already shows.
                SysLog(null, t, false, true);
            }
        });
    }

    //region Linked people
    private void loadLinkedPersons() {
        // Made visible before the request, because loadPersonDetail checks this visibility to
        // avoid loading the list twice.
        binding.listLayout.setVisibility(View.VISIBLE);
        service.PersonLinked_List().enqueue(new Callback<List<Person>>() {
            @Override
            public void onResponse(Call<List<Person>> call, Response<List<Person>> response) {
                try {
                    List<Person> persons = response.body();
                    // A null body shows the error row instead of an empty list.
                    if (persons == null) {
                        showLinkedPersonsError();
                        return;
                    }
                    // Cleared and refilled in place, because the adapter holds this same list
                    // object.
                    linkedPersons.clear();
                    linkedPersons.addAll(persons);
                    // The signed-in person heads the list, so that one can switch back to it.
                    int id = shared.getInt("Id", 0);
                    boolean hasSignedInPerson = false;
                    // Searches for the signed-in person by Id. If the server list contains it, it
                    // keeps its server position; otherwise a Person built from the cached keys is
                    // inserted at position 0.
                    for (Person person : linkedPersons)
                        if (person.Id == id)
                            hasSignedInPerson = true;
                    if (!hasSignedInPerson) {
                        Person signedInPerson = new Person();
                        signedInPerson.Id = id;
                        signedInPerson.FirstName = shared.getString("FirstName", "");
                        signedInPerson.LastName = shared.getString("LastName", "");
                        signedInPerson.MobileNumber = shared.getString("MobileNumber", "");
                        signedInPerson.ImageFilename = shared.getString("ImageFileName", "");
                        linkedPersons.add(0, signedInPerson);
                    }
                    binding.list.setVisibility(View.VISIBLE);
                    binding.listError.setVisibility(View.GONE);
                    linkedPersonAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                }
            }

            @Override
            public void onFailure(Call<List<Person>> call, Throwable t) {
                SysLog(null, t, false, true);
                // A failed request shows the same error row as a null body.
                showLinkedPersonsError();
            }
        });
    }

    private void showLinkedPersonsError() {
        // The list and the error row are never shown together; a later successful load swaps them
        // back.
        binding.list.setVisibility(View.GONE);
        binding.listError.setVisibility(View.VISIBLE);
    }

    /**
     * Acts as the given person from now on: the request headers carry LinkedPersonId and
     * LinkedStoreId from these preferences.
     */
    private void switchToPerson(Person person) {
        SharedPreferences.Editor editor = shared.edit();
        // The current storeId preference is copied as LinkedStoreId, so the chosen person is tied
        // to the store selected at the moment of the switch.
        editor.putString("LinkedPersonId", String.valueOf(person.Id));
        editor.putString("LinkedStoreId", shared.getString("storeId", ""));
        editor.putString("LinkedImageFileName", person.ImageFilename);
        editor.putString("LinkedPersonFirstName", person.FirstName);
        editor.putString("LinkedPersonLastName", person.LastName);
        editor.putString("LinkedPersonName", person.FirstName + " " + person.LastName);
        editor.apply();
        // Rebinding moves the check mark, since each row compares its Id with getPersonId.
        linkedPersonAdapter.notifyDataSetChanged();
        // The chosen person's cached data is shown at once. Then detail and dashboard are
        // refetched, updateNotificationChat runs, and for store types containing "s"
        // updatePersonCartBageNavigation runs.
        showPerson(person.FirstName, person.LastName, person.MobileNumber, person.ImageFilename);
        loadPersonDetail();
        loadDashboard();
        updateNotificationChat();
        if (appSettingFragment.StoreType.toLowerCase().contains("s"))
            updatePersonCartBageNavigation();
    }

    /**
     * Binds linkedPersons to item_members rows and hides the parts of that layout this list does
     * not use. A tap on any row other than the active one switches to that person.
     */
    private class LinkedPersonAdapter extends RecyclerView.Adapter<LinkedPersonAdapter.MyViewHolder> {

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView name, contactName, defaultImageBasedOnName;
            CircleImageView image;
            ImageView membersIcon, adminIcon, checkIcon;
            RelativeLayout rootLayout;
            View line;

            public MyViewHolder(View view) {
                super(view);
                name = view.findViewById(R.id.name);
                contactName = view.findViewById(R.id.contact_name);
                defaultImageBasedOnName = view.findViewById(R.id.default_image_based_on_name);
                image = view.findViewById(R.id.image);
                membersIcon = view.findViewById(R.id.members_icon);
                adminIcon = view.findViewById(R.id.admin_icon);
                checkIcon = view.findViewById(R.id.check_icon);
                rootLayout = view.findViewById(R.id.root_layout);
                line = view.findViewById(R.id.view_itemMembers);
            }
        }

        private final List<Person> persons;

        public LinkedPersonAdapter(List<Person> persons) {
            this.persons = persons;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_members, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            try {
                Person person = persons.get(position);
                holder.name.setText(person.FirstName + " " + person.LastName);
                holder.contactName.setVisibility(View.GONE);
                holder.defaultImageBasedOnName.setVisibility(View.GONE);
                holder.membersIcon.setVisibility(View.GONE);
                holder.adminIcon.setVisibility(View.GONE);
                DownloadImageOrGifGlide(person.ImageFilename, holder.image, R.drawable.default_image);
                // Every row gets the same checkbox image; only its visibility shows which person
                // is active.
                holder.checkIcon.setImageResource(android.R.drawable.checkbox_on_background);
                holder.checkIcon.setVisibility(getPersonId().equals(String.valueOf(person.Id)) ? View.VISIBLE : View.GONE);
                // Hides the divider under the last row only.
                holder.line.setVisibility(position == persons.size() - 1 ? View.GONE : View.VISIBLE);
                // Tapping the already active row does nothing, so the same person is not reloaded.
                holder.rootLayout.setOnClickListener(v -> {
                    if (!getPersonId().equals(String.valueOf(person.Id)))
                        switchToPerson(person);
                });
            } catch (Exception e) {
                SysLog(e, null, false, true);
            }
        }

        @Override
        public int getItemCount() {
            return persons.size();
        }
    }
    //endregion

    //region Profile photo
    private void pickImage() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
        } catch (Exception e) {
            SysLog(e, null, false, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a Uri are ignored.
        if (requestCode == PICK_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
            uploadImage(data.getData());
    }

    /**
     * Sends the picked image as the multipart part "image" of Person-Edit, then reloads the
     * person to show the new photo.
     */
    private void uploadImage(Uri uri) {
        try {
            // The content resolver's MIME type sets both the part's media type and its file
            // extension. With no type, image/jpeg is assumed, and with no known extension "jpg" is
            // used; image/png gives "image.png".
            String type = getActivity().getContentResolver().getType(uri);
            if (type == null)
                type = "image/jpeg";
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            // The whole image is read into memory before the request is built.
            RequestBody body = RequestBody.create(MediaType.parse(type), readBytes(uri));
            MultipartBody.Part image = MultipartBody.Part.createFormData("image", "image." + (extension == null ? "jpg" : extension), body);
            progressBarShow();
            service.Person_Edit(image).enqueue(new Callback<Long>() {
                @Override
                public void onResponse(Call<Long> call, Response<Long> response) {
                    try {
                        progressBarDissmiss();
                        Long result = response.body();
                        // Any positive value counts as success and reloads the person to show the
                        // new photo. Zero, a negative value or a missing body shows the error
                        // toast.
                        if (result != null && result > 0) {
                            CustomToast(getContext(), getResources().getString(R.string.toast_successful));
                            loadPersonDetail();
                        } else {
                            CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                        }
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                    }
                }

                @Override
                public void onFailure(Call<Long> call, Throwable t) {
                    progressBarDissmiss();
                    SysLog(null, t, false, true);
                    CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                }
            });
        } catch (Exception e) {
            // Errors from getType or readBytes happen before progressBarShow, so no progress bar
            // is left showing here.
            SysLog(e, null, false, true);
            CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
        }
    }

    private byte[] readBytes(Uri uri) throws Exception {
        // try-with-resources closes both streams even when reading throws. A null stream from
        // openInputStream makes in.read throw, and uploadImage catches that.
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int count;
            // Copies up to 8192 bytes at a time until read returns -1 at end of stream.
            while ((count = in.read(buffer)) != -1)
                out.write(buffer, 0, count);
            return out.toByteArray();
        }
    }
    //endregion

    //region Sign out
    private void signOut() {
        progressBarShow();
        accountService.SignOut().enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                try {
                    progressBarDissmiss();
                    Integer result = response.body();
                    // Local login data is cleared only after the server confirms with a positive
                    // result; on any other outcome the user stays signed in.
                    if (result != null && result > 0) {
                        clearLoginPreferences();
                        goHome();
                    } else {
                        CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                    }
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                progressBarDissmiss();
                SysLog(null, t, true, true);
            }
        });
    }

    // The same keys and values as the login wipe of SplashScreenActivity.
    private void clearLoginPreferences() {
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt("Id", 0);
        editor.putBoolean("IsLogin", false);
        editor.putBoolean("firstInstall", false);
        editor.putString("FirstName", "");
        editor.putString("LastName", "");
        editor.putString("MobileNumber", "");
        editor.putString("Email", "");
        editor.putInt("TotalCredit", 0);
        editor.putString("Password", "");
        editor.putInt("TotalScore", 0);
        editor.putString("LinkedPersonId", "");
        editor.putString("LinkedStoreId", "");
        editor.apply();
    }

    // Back to the start page under the tabs (home, or sign-in where the store starts there).
    private void goHome() {
        HomeActivity homeActivity = (HomeActivity) getActivity();
        // clearBackStack runs first. Then menuSelected, the checked bottom tab and the nav bar are
        // set for the home page.
        homeActivity.clearBackStack();
        homeActivity.menuSelected = 1;
        HomeActivity.navView.getMenu().findItem(R.id.navigation_home).setChecked(true);
        showNavBar(true);
        // Resets the cart badge to 0 only for store types that have shop features.
        if (appSettingFragment.StoreType.toLowerCase().contains("s"))
            updatePersonCartBageNavigation(0);
    }
    //endregion
}
