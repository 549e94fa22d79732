/*
 * Shows one row per student fetched from the server for the stored user Id. Each row links to an
 * in-app web page for that student's outstanding payment. loadStudentList runs once from onCreate.
 * It filters the reply, copies payment URLs from the static MainActivity.PayInfo JSON onto
 * matching students, and then builds a fresh adapter over the shared studentsList. Tapping a row
 * opens WebActivity when that student has a PayFormURL, and otherwise shows a toast naming the
 * student.
 */
package com.alsaria.sadatschool.Controllers.Account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.sadatschool.Controllers.Home.MainActivity;
import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.Controllers.Shared.WebActivity;
import com.alsaria.sadatschool.Models.Person;
import com.alsaria.sadatschool.Models.PersonPayInfo;
import com.alsaria.sadatschool.R;

import java.util.ArrayList;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FinanceActivity extends BaseActivity {

    private ListView financeList;
    private StudentsListAdapter studentListAdapter;
    /**
     * Holds the URL of the last tapped row. It is written only in the row click handler, just
     * before launching WebActivity.
     */
    private String differencePriceURL = "";

    /**
     * The same list instance is reused on every load and emptied at the start of each response.
     */
    private ArrayList<Person> studentsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance);

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        financeList = (ListView) findViewById(R.id.finance_list);

        loadStudentList();
    }

    private class StudentsListAdapter extends BaseAdapter {
        /**
         * The adapter keeps a reference to the activity's list rather than a copy, so it sees any
         * later changes to that list.
         */
        ArrayList<Person> students;

        public StudentsListAdapter(ArrayList<Person> students) {
            this.students = students;
        }

        @Override
        public int getCount() {
            return students.size();
        }

        @Override
        public Person getItem(int i) {
            return students.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new row on every call and does not use the view passed in.
            LayoutInflater inflater = (LayoutInflater) getSystemService(getApplicationContext().LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.item_finance, viewGroup, false);
            try {
                final Person student = getItem(i);
                RelativeLayout root = (RelativeLayout) v.findViewById(R.id.root);
                // The row width is two thirds of the width field from BaseActivity, so a width of
                // 1080 gives 720.
                root.getLayoutParams().width = width * 2 / 3;

                TextView priceDifferenceTitle = (TextView) v.findViewById(R.id.price_difference_title);
                final String priceDifferenceTitleText = getResources().getString(R.string.price_difference) + " " + student.FirstName + " " + student.LastName;
                priceDifferenceTitle.setText(priceDifferenceTitleText);

                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // PayFormURL is set only by the PayInfo merge step. A student with no
                        // matching MelliCode keeps null and gets the toast instead.
                        if (student.PayFormURL != null) {
                            differencePriceURL = student.PayFormURL;
                            String fragmentTitle = getResources().getString(R.string.price_difference);
                            Intent intent = new Intent(FinanceActivity.this, WebActivity.class);
                            // The extras are passed under the keys "Page", "financeTitle" and
                            // "URL".
                            intent.putExtra("Page", "finance");
                            intent.putExtra("financeTitle", fragmentTitle);
                            intent.putExtra("URL", differencePriceURL);
                            startActivity(intent);
                        } else {
                            // "$StudentName" in the message is replaced by the student's name.
                            CustomToast(getApplicationContext(), getResources().getString(R.string.not_be_debtor).replace("$StudentName", student.FirstName + " " + student.LastName));
                        }
                    }
                });
            } catch (Exception e) {
                // On error the row is logged with Log.d and returned partly filled, so the list
                // still shows an entry at that position.
                Log.d("SysLog", "getView: " + e);
            }
            return v;
        }
    }

    private void loadStudentList() {
        showProgressBar();
        Call<String> call = api.Person_SchoolStudent_List(String.valueOf(shared.getInt("Id", 0)));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Removing the list from itself empties it, so a repeated load does not append
                    // duplicates.
                    studentsList.removeAll(studentsList);
                    // A null body shows the error toast, and no adapter is set.
                    if (response.body() != null) {
                        JSONArray myarray = new JSONArray(response.body());
                        for (int i = 0; i < myarray.length(); i++) {
                            // When the stored "Ids" string equals the stored Id, only entries
                            // whose Id matches are kept. For example, Ids "42" with Id 42 keeps
                            // only the entry with Id 42. Otherwise every entry is kept: Ids ""
                            // with Id 0 compares "" to "0", so all entries are added. Each entry
                            // is parsed again for each check and for each add.
                            if ((shared.getString("Ids", "").equals(String.valueOf(shared.getInt("Id", 0))) && gson.fromJson(myarray.getJSONObject(i).toString(), Person.class).Id == shared.getInt("Id", 0))) {
                                studentsList.add(gson.fromJson(myarray.getJSONObject(i).toString(), Person.class));
                            } else if (!shared.getString("Ids", "").equals(String.valueOf(shared.getInt("Id", 0)))) {
                                studentsList.add(gson.fromJson(myarray.getJSONObject(i).toString(), Person.class));
                            }
                        }

                        // Merges payment URLs by MelliCode, checking every PayInfo entry against
                        // every student. A later entry with the same code overwrites an earlier
                        // one. A student whose MelliCode is null is skipped.
                        if (MainActivity.PayInfo != null) {
                            // PayInfo is parsed as JSON array text. An empty array skips the
                            // merge.
                            JSONArray myarray1 = new JSONArray(MainActivity.PayInfo);
                            if (!(myarray1.length() == 0)) {
                                for (int i = 0; i < myarray1.length(); i++)
                                    for (int j = 0; j < studentsList.size(); j++)
                                        if (studentsList.get(j).MelliCode != null && studentsList.get(j).MelliCode.equals(gson.fromJson(myarray1.getJSONObject(i).toString(), PersonPayInfo.class).MelliCode))
                                            studentsList.get(j).PayFormURL = gson.fromJson(myarray1.getJSONObject(i).toString(), PersonPayInfo.class).PayFormURL;
                            }
                        }

                        // A new adapter is built on every successful load.
                        studentListAdapter = new StudentsListAdapter(studentsList);
                        financeList.setAdapter(studentListAdapter);
                    } else {
                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                    }
                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                    CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                } finally {
                    // The finally block dismisses the bar on success, on a null body and on a
                    // caught exception alike.
                    dismissProgressBar();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network failure the error is logged and a toast is shown, and the list
                // keeps whatever adapter it had, if any.
                SysLog(null, t, false, true);
                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                dismissProgressBar();
            }
        });
    }
}
