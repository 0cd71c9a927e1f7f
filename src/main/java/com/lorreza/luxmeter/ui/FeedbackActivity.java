/*
 * Activity that turns typed feedback into a mail draft. The send button trims the text and refuses
 * an empty one with a toast. Otherwise it opens a mail app through an ACTION_SENDTO mailto intent
 * with the subject and body filled in, then closes.
 */
package com.lorreza.luxmeter.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorreza.luxmeter.R;

/**
 * Sends the user's feedback to the maker by e-mail; an empty text is refused.
 */
public class FeedbackActivity extends Activity {
    private static final String FEEDBACK_MAIL = "feedback@meterapp.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);
        final EditText feedbackText = findViewById(R.id.feedback_text);
        findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first makes text made only of spaces count as empty.
                String text = feedbackText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(FeedbackActivity.this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // ACTION_SENDTO with a mailto: address limits the choice to mail apps.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_MAIL));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.str_feedback));
                intent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(intent);
                // Finishing right after the hand-off means that returning from the mail app does
                // not land back on this form.
                finish();
            }
        });
    }
}
