/*
 * Full-screen placeholder activity: it sets its layout, wires the back image to finish the
 * activity, shows the "soon" message and hides the error view. Any exception during this setup is
 * logged through SysLog and the error view is shown.
 */
package com.alsaria.sadatschool.Controllers.Form;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.R;

public class FormsActivity extends BaseActivity {

   private View error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forms);

        try {

            ImageView back = (ImageView) findViewById(R.id.back);
            // Back simply finishes this activity, returning to whatever screen started it.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });


            TextView SchoolAlbumEmptyTxtBox =(TextView) findViewById(R.id.soon);
            SchoolAlbumEmptyTxtBox.setVisibility(View.VISIBLE);

            error = (View) findViewById(R.id.error);
            error.setVisibility(View.GONE);

        } catch (final Exception e) {
            // Logs only the Exception argument; the Throwable argument is left null.
            SysLog(e, null, false, true);
            error.setVisibility(View.VISIBLE);
        }
    }


}
