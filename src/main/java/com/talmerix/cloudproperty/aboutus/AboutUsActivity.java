/*
 * Shows the about screen by reading the installed package's version name into the version label
 * with a "V" prefix and wiring the back image to a click listener built with this activity.
 */
package com.talmerix.cloudproperty.aboutus;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.activity.CloudPropertyBaseActivity;

public class AboutUsActivity extends CloudPropertyBaseActivity {

    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);

        String vname = "1.0";
        try {
            vname = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // A null or empty version name falls back to "1.0", so the label reads "V1.0". Any
            // lookup failure skips setting the label and only prints the stack trace.
            if (vname == null || "".equals(vname)) {
                vname = "1.0";
            }
            ((TextView) findViewById(R.id.tx_appversion)).setText("V" + vname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(new AboutUsBackClickListener(this));

    }

}
