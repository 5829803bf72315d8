/*
 * Shows one text field, pre-filled with the caller's value and hint. On save it returns the
 * trimmed text to the caller with RESULT_OK under the "name_extra" key. Leaving through the back
 * button finishes without a result.
 */
package com.ui.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.custom.base.ClickCallback;
import com.ui.activity.basis.BaseActivity;
import com.ui.widget.TitlebarNormal;

import alrenia.fanmugua.www.R;

import lib.util.rapid.ToastUtils;

/**
 * 编辑文本内容并返回结果的画面
 */
public class PersonalNameActivity extends BaseActivity {

    private EditText nameEdit;

    private String name;
    private String hint;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editname);

        // The extras must be read first, because initView uses name and hint.
        readIntentExtras();
        initView();
    }

    /**
     * 读取参数
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        name = intent.getStringExtra("name_extra");
        hint = intent.getStringExtra("hint");
    }

    /**
     * The request code is passed through so the caller's onActivityResult can tell nickname edits
     * from intro edits.
     */
    public static void start(Activity context, String name,String hint,int requestCode) {
        Intent starter = new Intent(context, PersonalNameActivity.class);
        starter.putExtra("name_extra", name);
        starter.putExtra("hint", hint);
        context.startActivityForResult(starter, requestCode);
    }

    private void initView() {
        TitlebarNormal titleBar = findViewById(R.id.lineTop);
        titleBar.setRightTxtTitle("保存","修改内容");
        titleBar.setOnLeftClick(new ClickCallback() {
            @Override
            public void callback(Object... params) {
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();
            }
        });
        titleBar.setOnRightClick(new ClickCallback() {
            @Override
            public void callback(Object... params) {
                saveName();
            }
        });

        nameEdit = findViewById(R.id.edt_content);
        nameEdit.setHint(hint);
        // An empty or missing name leaves the field blank, so the hint shows.
        if(!TextUtils.isEmpty(name)){
            nameEdit.setText(name);
        }
    }

    private void saveName(){
        // The text is trimmed first, so input of only spaces counts as empty. The hint is then
        // shown as a toast and the screen stays open.
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast(hint);
            return;
        }
        Intent intent = new Intent();
        // This is the key the caller reads in onActivityResult.
        intent.putExtra("name_extra", name);
        setResult(RESULT_OK, intent);
        finish();
    }

}
