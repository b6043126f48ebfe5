/*
 * Builds one black-on-white text view that lists the library's user feedback and crash reporting
 * flags and its default report screen.
 */
package com.syvinor.shake.example;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.syvinor.shake.Shake;

/** Example host screen: shows what the started library reports. */
public class ExampleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setTextSize(20);
        text.setBackgroundColor(Color.WHITE);
        text.setTextColor(Color.BLACK);
        // The values are read once in onCreate, so the text does not follow later changes until
        // the activity is created again.
        text.setText("Example host\nuser feedback: " + Shake.isUserFeedbackEnabled()
                + "\ncrash reporting: " + Shake.isCrashReportingEnabled()
                + "\ndefault screen: " + Shake.getReportConfiguration().getDefaultScreen());
        setContentView(text);
    }
}
