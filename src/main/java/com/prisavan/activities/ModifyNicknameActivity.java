/*
 * Screen built in code with no layout file: a title from the intent extra "title", a field filled
 * with the stored nickname, and a save button. Saving trims the input, refuses an empty result
 * with a toast, writes the nickname through UserInfo and returns RESULT_OK to the caller.
 */
package com.prisavan.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavan.App;

/**
 * Lets the user set the nickname that is stored for the user.
 */
public class ModifyNicknameActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(getIntent().getStringExtra("title"));
        EditText nicknameEdit = new EditText(this);
        nicknameEdit.setText(App.getUserInfo(this).getNickname());
        Button saveButton = new Button(this);
        saveButton.setText("保存");
        saveButton.setOnClickListener(v -> {
            // Trimming first means input made only of spaces counts as empty.
            String nickname = nicknameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(nickname)) {
                showToast("请输入昵称");
                return;
            }
            App.getUserInfo(this).setNickname(nickname);
            // Set before finish so the caller receives it; leaving with back keeps the default
            // cancelled result.
            setResult(RESULT_OK);
            finish();
        });
        layout.addView(titleView);
        layout.addView(nicknameEdit);
        layout.addView(saveButton);
        setContentView(layout);
    }
}
