package nordaria.signdialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ui.adapter.task.SigninRuleAdapter;

import nordaria.data.DataStore;

/**
 * 签到规则弹窗
 */
public class SignRuleHelper {

    /**
     * Lists the sign-in rules of the saved config, one row each, in a dialog closed by its button.
     */
    public static void showRules(Context context) {
        // The rules are read once, when the dialog opens; later config changes don't show in it.
        RecyclerView ruleList = new RecyclerView(context);
        ruleList.setLayoutManager(new LinearLayoutManager(context));
        ruleList.setAdapter(new SigninRuleAdapter(DataStore.getInstance().getRules()));
        // The androidx dialog needs a context with a Theme.AppCompat theme. A null listener makes
        // the button just dismiss.
        new AlertDialog.Builder(context)
                .setTitle("签到规则")
                .setView(ruleList)
                .setPositiveButton("知道了", null)
                .show();
    }
}
