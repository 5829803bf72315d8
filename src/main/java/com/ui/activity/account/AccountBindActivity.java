package com.ui.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 账号绑定: the login screen in binding mode; a phone number (with its SMS code), WeChat or QQ is
 * bound to the signed-in user through Users_Head bind.
 */
public class AccountBindActivity extends LoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be set before super.onCreate, which builds the view and reads binding for the
        // titles and the prefilled number.
        binding = true;
        super.onCreate(savedInstanceState);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AccountBindActivity.class);
        context.startActivity(intent);
    }
}
