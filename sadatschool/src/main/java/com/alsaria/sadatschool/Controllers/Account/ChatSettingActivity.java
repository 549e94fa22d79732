/*
 * Lets the current person choose when private chat is open: a set of weekdays plus up to two
 * from–to time ranges. At the end of onCreate it loads the saved setting from the server and fills
 * the fields, showing a clear button beside each filled one. Days and times are picked in centered
 * dialogs kept in the inherited mBottomSheetDialog field. Days are held in activeDays as
 * comma-separated codes 0 to 6, while the chosen times live only as the text of their TextViews.
 * The confirm button checks those texts and the day list, then sends everything back in one update
 * call.
 */
package com.alsaria.sadatschool.Controllers.Account;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.widget.ImageViewCompat;

import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.Models.Person;
import com.alsaria.sadatschool.R;

import java.util.Arrays;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatSettingActivity extends BaseActivity {

    /**
     * Each time field shows either its hint string or a chosen value such as 08:30. The confirm
     * handler reads these texts directly, so they are the only stored state of the two ranges.
     */
    TextView activeDayText, activeTimeFrom1, activeTimeTo1, activeTimeFrom2, activeTimeTo2;
    /**
     * One clear button per field; it is made visible when its field gets a value and hidden again
     * when pressed.
     */
    ImageView clearDay, clearActiveTimeFrom1, clearActiveTimeTo1, clearActiveTimeFrom2, clearActiveTimeTo2;
    /**
     * activeDays starts as "," to mean no day is chosen, and each code is added with a trailing
     * comma, so one day gives ",3,". activeFrom and activeTo only carry a picked time during one
     * time dialog and are reset to empty when that dialog closes.
     */
    String activeFrom = "", activeTo = "", activeDays = ",";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);

        // These lookups must come after setContentView, because before it the activity has no view
        // tree to search.
        activeDayText = findViewById(R.id.active_day_text);
        clearDay = findViewById(R.id.clear_day);
        activeTimeFrom1 = findViewById(R.id.active_time_from1);
        activeTimeTo1 = findViewById(R.id.active_time_to1);
        clearActiveTimeFrom1 = findViewById(R.id.clear_active_time_from1);
        clearActiveTimeTo1 = findViewById(R.id.clear_active_time_to1);
        activeTimeFrom2 = findViewById(R.id.active_time_from2);
        activeTimeTo2 = findViewById(R.id.active_time_to2);
        clearActiveTimeFrom2 = findViewById(R.id.clear_active_time_from2);
        clearActiveTimeTo2 = findViewById(R.id.clear_active_time_to2);

        ((ImageView) findViewById(R.id.back))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leaves without sending anything, so choices that were not confirmed are
                        // dropped.
                        finish();
                    }
                });

        ((LinearLayout) findViewById(R.id.confirm_setting))
                .setOnClickListener(new View.OnClickListener() {
                    // Runs the checks in order and stops with a toast at the first problem; the
                    // update is called only when every check passes.
                    @Override
                    public void onClick(View v) {
                        // A field still showing its hint text counts as no time chosen
                        String ActiveTimeFrom1 = activeTimeFrom1.getText().toString().equals(getResources().getString(R.string.active_time_from)) ? "" : activeTimeFrom1.getText().toString();
                        String ActiveTimeTo1 = activeTimeTo1.getText().toString().equals(getResources().getString(R.string.active_time_to)) ? "" : activeTimeTo1.getText().toString();
                        String ActiveTimeFrom2 = activeTimeFrom2.getText().toString().equals(getResources().getString(R.string.active_time_from)) ? "" : activeTimeFrom2.getText().toString();
                        String ActiveTimeTo2 = activeTimeTo2.getText().toString().equals(getResources().getString(R.string.active_time_to)) ? "" : activeTimeTo2.getText().toString();

                        // A range must have both ends or neither. One end alone in either range
                        // stops the save with the active time error; for example, from1 08:00
                        // while to1 still shows its hint fails here.
                        if ((!ActiveTimeFrom1.equals("") && ActiveTimeTo1.equals("")) ||
                                (ActiveTimeFrom1.equals("") && !ActiveTimeTo1.equals("")) ||
                                (!ActiveTimeFrom2.equals("") && ActiveTimeTo2.equals("")) ||
                                (ActiveTimeFrom2.equals("") && !ActiveTimeTo2.equals("")))
                        {
                            CustomToast(getApplicationContext(), getResources().getString(R.string.active_time_error));
                            return;
                        }

                        // Both ends of range 1 are set at this point, so each text holds an hour
                        // and a minute around a colon.
                        if (!ActiveTimeFrom1.equals("") && !ActiveTimeTo1.equals(""))
                        {
                            String StartHour1 = ActiveTimeFrom1.split(":")[0];
                            String StartMinute1 = ActiveTimeFrom1.split(":")[1];
                            String EndHour1 = ActiveTimeTo1.split(":")[0];
                            String EndMinute1 = ActiveTimeTo1.split(":")[1];

                            // The start may not be later than the end: hours are compared first
                            // and minutes break a tie. 09:30 to 09:15 is rejected and 09:30 to
                            // 09:30 passes. A range cannot wrap past midnight, so 22:00 to 02:00
                            // is refused.
                            if (Integer.parseInt(StartHour1) > Integer.parseInt(EndHour1) ||
                                    (Integer.parseInt(StartHour1) == Integer.parseInt(EndHour1) && Integer.parseInt(StartMinute1) > Integer.parseInt(EndMinute1)))
                            {
                                CustomToast(getApplicationContext(), getResources().getString(R.string.active_time_error));
                                return;
                            }
                        }

                        // Range 2 gets the same order check as range 1.
                        if (!ActiveTimeFrom2.equals("") && !ActiveTimeTo2.equals(""))
                        {
                            String StartHour2 = ActiveTimeFrom2.split(":")[0];
                            String StartMinute2 = ActiveTimeFrom2.split(":")[1];
                            String EndHour2 = ActiveTimeTo2.split(":")[0];
                            String EndMinute2 = ActiveTimeTo2.split(":")[1];

                            if (Integer.parseInt(StartHour2) > Integer.parseInt(EndHour2) ||
                                    (Integer.parseInt(StartHour2) == Integer.parseInt(EndHour2) && Integer.parseInt(StartMinute2) > Integer.parseInt(EndMinute2)))
                            {
                                CustomToast(getApplicationContext(), getResources().getString(R.string.active_time_error));
                                return;
                            }
                        }

                        // Rebuilds the day list without empty entries. Java's split drops trailing
                        // empty strings, so ",0,4," gives "", "0", "4" and Days becomes "0,4,".
                        // The bare "," splits to an empty array, and Days stays empty.
                        String[] DaysList = activeDays.split(",");
                        String Days = "";

                        if (DaysList.length > 0)
                            for (int i = 0; i < DaysList.length; i++)
                            {
                                if (!DaysList[i].equals(""))
                                    Days += DaysList[i] + ",";
                            }

                        // Together the three cases mean at least one range has a start, and the
                        // pair check above guarantees that range also has an end. Times with no
                        // day are refused, while days with no times, or nothing at all, may still
                        // be saved.
                        if (Days.equals("") && ((!ActiveTimeFrom1.equals("") && ActiveTimeFrom2.equals("")) ||
                                (!ActiveTimeFrom2.equals("") && ActiveTimeFrom1.equals("")) ||
                                (!ActiveTimeFrom2.equals("") && !ActiveTimeFrom1.equals(""))))
                        {
                            CustomToast(getApplicationContext(), getResources().getString(R.string.choose_days_error));
                            return;
                        }

                        // Days still ends with a comma here; the update method strips it before
                        // sending.
                        PersonSetting_Chat_upEdit(Days, ActiveTimeFrom1, ActiveTimeTo1, ActiveTimeFrom2, ActiveTimeTo2);
                    }
                });

        clearDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting to "," restores the no-day state, which the dialog ticks, mapDayNumber
                // and the confirm check all read as empty.
                activeDays = ",";
                activeDayText.setText(getResources().getString(R.string.choose_day));
                clearDay.setVisibility(View.GONE);
            }
        });

        activeDayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap and stored in the shared field, so the yes and
                // no handlers below dismiss this one.
                mBottomSheetDialog = new Dialog(ChatSettingActivity.this, R.style.MaterialDialogSheet);
                View sheetView = getLayoutInflater().inflate(R.layout.dialog_choose_day, null);
                mBottomSheetDialog.setContentView(sheetView);
                // The width is five sixths of the inherited width value, and the height fits the
                // content.
                mBottomSheetDialog.getWindow().setLayout(5*width/6, LinearLayout.LayoutParams.WRAP_CONTENT);
                mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
                mBottomSheetDialog.show();

                final TextView yes = sheetView.findViewById(R.id.yes),
                        no = sheetView.findViewById(R.id.no);
                final RelativeLayout saturday = sheetView.findViewById(R.id.saturday),
                        sunday = sheetView.findViewById(R.id.sunday),
                        monday = sheetView.findViewById(R.id.monday),
                        tuesday = sheetView.findViewById(R.id.tuesday),
                        wednesday = sheetView.findViewById(R.id.wednesday),
                        thursday = sheetView.findViewById(R.id.thursday),
                        friday = sheetView.findViewById(R.id.friday);
                final ImageView saturdayIcon = sheetView.findViewById(R.id.saturday_icon),
                        sundayIcon = sheetView.findViewById(R.id.sunday_icon),
                        mondayIcon = sheetView.findViewById(R.id.monday_icon),
                        tuesdayIcon = sheetView.findViewById(R.id.tuesday_icon),
                        wednesdayIcon = sheetView.findViewById(R.id.wednesday_icon),
                        thursdayIcon = sheetView.findViewById(R.id.thursday_icon),
                        fridayIcon = sheetView.findViewById(R.id.friday_icon);

                String[] DaysList = activeDays.split(",");
                // chooseDay changes activeDays on every tap inside the dialog, so the no button
                // needs this copy of the list as it was at opening to undo them.
                final String previousDays = activeDays;

                // Ticks each day already in the list. Codes run from 0 for Saturday to 6 for
                // Friday, matching the chooseDay calls below and the order in mapDayNumber.
                if (Arrays.asList(DaysList).indexOf("0") > -1) {
                    saturdayIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick));
                    ImageViewCompat.setImageTintList(saturdayIcon, ColorStateList.valueOf(getResources().getColor(R.color.themeColorPrimary)));
                }
                if (Arrays.asList(DaysList).indexOf("1") > -1) {
                    sundayIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick));
                    ImageViewCompat.setImageTintList(sundayIcon, ColorStateList.valueOf(getResources().getColor(R.color.themeColorPrimary)));
                }
                if (Arrays.asList(DaysList).indexOf("2") > -1) {
                    mondayIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick));
                    ImageViewCompat.setImageTintList(mondayIcon, ColorStateList.valueOf(getResources().getColor(R.color.themeColorPrimary)));
                }
                if (Arrays.asList(DaysList).indexOf("3") > -1) {
                    tuesdayIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick));
                    ImageViewCompat.setImageTintList(tuesdayIcon, ColorStateList.valueOf(getResources().getColor(R.color.themeColorPrimary)));
                }
                if (Arrays.asList(DaysList).indexOf("4") > -1) {
                    wednesdayIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick));
                    ImageViewCompat.setImageTintList(wednesdayIcon, ColorStateList.valueOf(getResources().getColor(R.color.themeColorPrimary)));
                }
                if (Arrays.asList(DaysList).indexOf("5") > -1) {
                    thursdayIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick));
                    ImageViewCompat.setImageTintList(thursdayIcon, ColorStateList.valueOf(getResources().getColor(R.color.themeColorPrimary)));
                }
                if (Arrays.asList(DaysList).indexOf("6") > -1) {
                    fridayIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick));
                    ImageViewCompat.setImageTintList(fridayIcon, ColorStateList.valueOf(getResources().getColor(R.color.themeColorPrimary)));
                }

                // Each row toggles its own code in activeDays at once, before yes or no is
                // pressed.
                saturday.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseDay(saturdayIcon, 0);
                    }
                });
                sunday.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseDay(sundayIcon, 1);
                    }
                });
                monday.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseDay(mondayIcon, 2);
                    }
                });
                tuesday.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseDay(tuesdayIcon, 3);
                    }
                });
                wednesday.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseDay(wednesdayIcon, 4);
                    }
                });
                thursday.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseDay(thursdayIcon, 5);
                    }
                });
                friday.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseDay(fridayIcon, 6);
                    }
                });

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Yes keeps the toggled activeDays, and the clear button shows only when
                        // some day is left.
                        if (!activeDays.equals(","))
                            clearDay.setVisibility(View.VISIBLE);
                        else
                            clearDay.setVisibility(View.GONE);

                        String days;
                        days = mapDayNumber();
                        // mapDayNumber ends every name with a two-character separator, so cutting
                        // the last two characters removes the one after the final name.
                        activeDayText.setText(days.equals("") ? getResources().getString(R.string.choose_day) : days.substring(0, days.length() - 2));

                        mBottomSheetDialog.dismiss();
                    }
                });

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Restores the list from before the dialog. The day text was not changed
                        // while the dialog was open, so nothing else needs resetting.
                        activeDays = previousDays;
                        mBottomSheetDialog.dismiss();
                    }
                });
            }
        });

        // Clearing writes the hint back into the field, and the confirm handler reads the hint as
        // no time.
        clearActiveTimeFrom1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeFrom = "";
                activeTimeFrom1.setText(getResources().getString(R.string.active_time_from));
                clearActiveTimeFrom1.setVisibility(View.GONE);
            }
        });
        activeTimeFrom1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true opens the start picker. Both clear buttons of range 1 are passed, and on
                // yes only the one for the chosen side is shown.
                chooseActiveTime(activeTimeFrom1, true, clearActiveTimeFrom1, clearActiveTimeTo1);
            }
        });

        clearActiveTimeTo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeTo = "";
                activeTimeTo1.setText(getResources().getString(R.string.active_time_to));
                clearActiveTimeTo1.setVisibility(View.GONE);
            }
        });
        activeTimeTo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseActiveTime(activeTimeTo1, false, clearActiveTimeFrom1, clearActiveTimeTo1);
            }
        });

        clearActiveTimeFrom2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeFrom = "";
                activeTimeFrom2.setText(getResources().getString(R.string.active_time_from));
                clearActiveTimeFrom2.setVisibility(View.GONE);
            }
        });
        // Range 2 is wired the same way as range 1, with its own fields and clear buttons.
        activeTimeFrom2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseActiveTime(activeTimeFrom2, true, clearActiveTimeFrom2, clearActiveTimeTo2);
            }
        });

        clearActiveTimeTo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeTo = "";
                activeTimeTo2.setText(getResources().getString(R.string.active_time_to));
                clearActiveTimeTo2.setVisibility(View.GONE);
            }
        });
        activeTimeTo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseActiveTime(activeTimeTo2, false, clearActiveTimeFrom2, clearActiveTimeTo2);
            }
        });

        // Loads the saved setting only after every listener exists; until the reply arrives, the
        // fields keep their layout text.
        PersonSetting_apDetail();
    }

    /**
     * Toggles one day code in activeDays and sets its icon to match: a present code is removed
     * together with its comma, and an absent one is appended. Example: from ",0,4,", tapping 4
     * gives ",0," and then tapping 5 gives ",0,5,". Codes are single digits 0 to 6, so a code's
     * text with its comma matches only that code.
     */
    private void chooseDay(ImageView selectedDay, final int DayCode) {
        // A value without a trailing comma gets one so the next appended code stays separate and
        // the last code can be removed. A list loaded from the server, such as "0,4", becomes
        // "0,4," and adding day 5 then gives "0,4,5," instead of "0,45,".
        activeDays = activeDays.endsWith(",") ? activeDays : activeDays + ",";

        // Membership is tested on the split parts rather than the raw string, so a code counts
        // only as a whole entry.
        if (Arrays.asList(activeDays.split(",")).indexOf(String.valueOf(DayCode)) > -1) {
            selectedDay.setImageDrawable(getResources().getDrawable(R.drawable.ic_untick));
            ImageViewCompat.setImageTintList(selectedDay, ColorStateList.valueOf(getResources().getColor(R.color.grey_600)));
            activeDays = activeDays.replace(String.valueOf(DayCode) + ",", "");
        } else {
            selectedDay.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick));
            ImageViewCompat.setImageTintList(selectedDay, ColorStateList.valueOf(getResources().getColor(R.color.themeColorPrimary)));
            activeDays += DayCode + ",";
        }
    }

    /**
     * Turns activeDays into day names in a fixed order, Saturday first, whatever order the codes
     * are in. Each present name is followed by a comma and a space, and no codes give an empty
     * result, which callers read as no day chosen. Example: ",4,0," gives the Saturday name and
     * then the Wednesday name, each with its separator.
     */
    private String mapDayNumber() {
        String days;
        String[] DaysList = activeDays.split(",");

        days = (Arrays.asList(DaysList).indexOf("0") > -1) ? getResources().getString(R.string.saturday) + "، " : "";
        days += (Arrays.asList(DaysList).indexOf("1") > -1) ? getResources().getString(R.string.sunday) + "، " : "";
        days += (Arrays.asList(DaysList).indexOf("2") > -1) ? getResources().getString(R.string.monday) + "، " : "";
        days += (Arrays.asList(DaysList).indexOf("3") > -1) ? getResources().getString(R.string.tuesday) + "، " : "";
        days += (Arrays.asList(DaysList).indexOf("4") > -1) ? getResources().getString(R.string.wednesday) + "، " : "";
        days += (Arrays.asList(DaysList).indexOf("5") > -1) ? getResources().getString(R.string.thursday) + "، " : "";
        days += (Arrays.asList(DaysList).indexOf("6") > -1) ? getResources().getString(R.string.friday) + "، " : "";

        return days;
    }

    /**
     * Opens a time dialog for one field. TextChoose is the field to fill and isActiveTimeFrom
     * picks the start or end picker. The two ImageViews are that range's clear buttons, and on yes
     * only the one for the chosen side is shown.
     */
    private void chooseActiveTime(final TextView TextChoose, final boolean isActiveTimeFrom, final ImageView ActiveTimeFrom, final ImageView ActiveTimeTo) {
        mBottomSheetDialog = new Dialog(ChatSettingActivity.this, R.style.MaterialDialogSheet);
        View sheetView = getLayoutInflater().inflate(R.layout.dialog_choose_time, null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.getWindow().setLayout(5*width/6, LinearLayout.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
        mBottomSheetDialog.show();

        final TextView yes = sheetView.findViewById(R.id.yes),
                no = sheetView.findViewById(R.id.no);
        final TimePicker timeFrom = sheetView.findViewById(R.id.active_time_from),
                timeTo = sheetView.findViewById(R.id.active_time_to);

        // Both pickers sit in the layout, but only the one for this side is shown and read back.
        if (isActiveTimeFrom) {
            timeFrom.setVisibility(View.VISIBLE);
            timeTo.setVisibility(View.GONE);
        }
        else {
            timeTo.setVisibility(View.VISIBLE);
            timeFrom.setVisibility(View.GONE);
        }

        // A field holding a time such as 08:30 splits into two parts and seeds both pickers. Text
        // without a colon gives a single part, so the pickers keep their starting time.
        String[] parts = TextChoose.getText().toString().split(":");

        if (parts.length > 1) {
            timeFrom.setCurrentHour(Integer.parseInt(parts[0]));
            timeTo.setCurrentHour(Integer.parseInt(parts[0]));
            timeFrom.setCurrentMinute(Integer.parseInt(parts[1]));
            timeTo.setCurrentMinute(Integer.parseInt(parts[1]));
        }

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String active_time;

                if (isActiveTimeFrom) {
                    // Hours and minutes are zero-padded with a fixed US locale, so the digits stay
                    // ASCII and the confirm handler can split on the colon and parse them. Hour 7,
                    // minute 5 becomes 07:05.
                    activeFrom = String.format(Locale.US, "%02d", timeFrom.getCurrentHour()) + ":" + String.format(Locale.US, "%02d", timeFrom.getCurrentMinute());
                    // Only this side's clear button is shown; the other one keeps its current
                    // state.
                    ActiveTimeFrom.setVisibility(View.VISIBLE);
                    active_time = (activeFrom.equals("") ? getResources().getString(R.string.active_time_from) : activeFrom);
                }
                else {
                    activeTo = String.format(Locale.US, "%02d", timeTo.getCurrentHour()) + ":" + String.format(Locale.US, "%02d", timeTo.getCurrentMinute());
                    ActiveTimeTo.setVisibility(View.VISIBLE);
                    active_time = (activeTo.equals("") ? getResources().getString(R.string.active_time_to) : activeTo);
                }

                TextChoose.setText(active_time);
                mBottomSheetDialog.dismiss();

                // The field text now carries the time, so the scratch values are cleared for the
                // next dialog.
                activeFrom = "";
                activeTo = "";
            }
        });
        // Cancel leaves the field and its clear button as they were.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();

                activeFrom = "";
                activeTo = "";
            }
        });
    }

    /**
     * Fetches the saved setting for the school id and person id held in shared, each sent as text,
     * with 0 when absent. The reply body is JSON, which gson turns into a Person whose day list
     * and four times fill the screen.
     */
    private void PersonSetting_apDetail() {
        showProgressBar();
        api.PersonSetting_apDetail(String.valueOf(shared.getInt("SchoolId", 0)), String.valueOf(shared.getInt("Id", 0)))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            // A null result skips the block below and leaves every field
                            // untouched.
                            Person PersonInfo = gson.fromJson(response.body(), Person.class);

                            if (PersonInfo != null) {
                                // A missing day list becomes ",", the empty state. A server list
                                // such as "0,4" has no surrounding commas. The ticks and
                                // mapDayNumber only split it, and chooseDay adds the trailing
                                // comma the first time one is needed.
                                activeDays = PersonInfo.Chat_Private_ActiveDays != null ? PersonInfo.Chat_Private_ActiveDays : ",";

                                String days;
                                days = mapDayNumber();
                                // Trims the last separator the same way as the day dialog's yes
                                // handler.
                                activeDayText.setText(days.equals("") ? getResources().getString(R.string.choose_day) : days.substring(0, days.length() - 2));

                                // The button is only shown here; with no days, its visibility
                                // stays as the layout set it.
                                if (!days.equals(""))
                                    clearDay.setVisibility(View.VISIBLE);

                                // A null or empty time falls back to the hint, which the confirm
                                // handler treats as no time.
                                activeTimeFrom1.setText((PersonInfo.Chat_Private_ActiveTime1From != null && !PersonInfo.Chat_Private_ActiveTime1From.equals("")) ? PersonInfo.Chat_Private_ActiveTime1From : getResources().getString(R.string.active_time_from));
                                activeTimeTo1.setText((PersonInfo.Chat_Private_ActiveTime1To != null && !PersonInfo.Chat_Private_ActiveTime1To.equals("")) ? PersonInfo.Chat_Private_ActiveTime1To : getResources().getString(R.string.active_time_to));

                                // Each clear button appears only for a field that received a real
                                // time from the server.
                                if (PersonInfo.Chat_Private_ActiveTime1From != null && !PersonInfo.Chat_Private_ActiveTime1From.equals(""))
                                    clearActiveTimeFrom1.setVisibility(View.VISIBLE);

                                if (PersonInfo.Chat_Private_ActiveTime1To != null && !PersonInfo.Chat_Private_ActiveTime1To.equals(""))
                                    clearActiveTimeTo1.setVisibility(View.VISIBLE);

                                activeTimeFrom2.setText((PersonInfo.Chat_Private_ActiveTime2From != null && !PersonInfo.Chat_Private_ActiveTime2From.equals("")) ? PersonInfo.Chat_Private_ActiveTime2From : getResources().getString(R.string.active_time_from));
                                activeTimeTo2.setText((PersonInfo.Chat_Private_ActiveTime2To != null && !PersonInfo.Chat_Private_ActiveTime2To.equals("")) ? PersonInfo.Chat_Private_ActiveTime2To : getResources().getString(R.string.active_time_to));

                                if (PersonInfo.Chat_Private_ActiveTime2From != null && !PersonInfo.Chat_Private_ActiveTime2From.equals(""))
                                    clearActiveTimeFrom2.setVisibility(View.VISIBLE);

                                if (PersonInfo.Chat_Private_ActiveTime2To != null && !PersonInfo.Chat_Private_ActiveTime2To.equals(""))
                                    clearActiveTimeTo2.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            // Any parse or view error ends up here, and the finally block still
                            // hides the progress bar.
                            SysLog(e, null, false, true);
                            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                        }
                        finally {
                            dismissProgressBar();
                        }
                    }

                    // On a network or conversion failure no field is changed, so the screen keeps
                    // its layout text.
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        dismissProgressBar();
                        SysLog(null, t, false, true);
                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                    }
                });
    }

    /**
     * Sends the checked setting. ActiveDays arrives with a trailing comma, such as "0,4,", and is
     * sent as "0,4"; an empty list is sent as empty. Empty time strings stand for an unused range.
     * Only the person id from shared is sent here, not the school id.
     */
    private void PersonSetting_Chat_upEdit(final String ActiveDays, final String ActiveTimeFrom1, final String ActiveTimeTo1, final String ActiveTimeFrom2, final String ActiveTimeTo2) {
        showProgressBar();
        api.PersonSetting_Chat_upEdit(String.valueOf(shared.getInt("Id", 0)),
                ActiveDays.equals("") ? "" : ActiveDays.substring(0, ActiveDays.length() - 1),
                ActiveTimeFrom1, ActiveTimeTo1, ActiveTimeFrom2, ActiveTimeTo2)
                .enqueue(new Callback<Integer>() {
                    @Override
                    public void onResponse(Call<Integer> call, Response<Integer> response) {
                        try {
                            // A body of 1 is the success answer, and null or any other number
                            // shows the general error. The null check must come first, because
                            // comparing the Integer with 1 unboxes it.
                            if (response.body() != null && response.body() == 1)
                                CustomToast(getApplicationContext(), getResources().getString(R.string.successful_message));
                            else
                                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                        } catch (Exception e) {
                            SysLog(e, null, false, true);
                            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                        }
                        finally {
                            dismissProgressBar();
                        }
                    }

                    // The setting was not saved, but the screen keeps the chosen values, so
                    // confirm can be pressed again.
                    @Override
                    public void onFailure(Call<Integer> call, Throwable t) {
                        dismissProgressBar();
                        SysLog(null, t, false, true);
                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                    }
                });
    }
}
