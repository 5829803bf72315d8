/*
 * A bottom-anchored text-entry dialog that opens with the soft keyboard visible and hands trimmed
 * text to a SendListener. The constructor sets the animation, then init inflates and wires the
 * views, then setUpWindow sizes the window. The send button's selected state follows whether the
 * field holds any characters. A layout listener stores the height hidden below the visible frame
 * in keyboardHeight and closes the dialog when that height falls to zero after being positive, so
 * collapsing the keyboard also closes the dialog. Every close goes through the overridden dismiss,
 * which resets keyboardHeight and notifies the listener.
 */
package com.ui.dialog.shortcartoons;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import nordaria.util.AppContext;

import alrenia.fanmugua.www.R;

public class InputTextMsgDialog extends AppCompatDialog {
    private Context mContext;
    private SendListener sendListener;
    /**
     * Last measured height hidden below the visible window frame; zero means the keyboard was not
     * showing at the last layout.
     */
    private int keyboardHeight = 0;
    ImageView avatarView;
    private EditText contentEdit;//输入框
    private InputMethodManager inputMethodManager;
    TextView sendView;
    private RelativeLayout outsideView;//外部布局
    /**
     * The send button compares this limit with the trimmed length, while the editor action
     * compares it with the raw length.
     */
    private int maxLength = 10000;

    public InputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomShowAnimation);
        init();
        setUpWindow();
    }

    public void setHint(String hint) {
        contentEdit.setHint(hint);
    }

    //初始化
    private void init() {
        setContentView(R.layout.dialog_input_text_msg);
        avatarView = findViewById(R.id.iv_head);
        sendView = findViewById(R.id.tv_send);
        contentEdit = findViewById(R.id.edt_content);
        ConstraintLayout dialogView = findViewById(R.id.rl_inputdlg_view);

        // Focus goes to the field so that SOFT_INPUT_STATE_VISIBLE opens the keyboard on it.
        contentEdit.requestFocus();
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text still counts as non-empty here, even though sending trims
                // it away.
                if (s.toString().length() > 0) {
                    sendView.setSelected(true);
                } else {
                    sendView.setSelected(false);
                }
            }
        });

        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means "  hi " is sent as "hi", with length 2.
                String content = contentEdit.getText().toString().trim();
                if (content.length() > maxLength) {
                    Toast.makeText(mContext, "超过最大字数限制" + maxLength, Toast.LENGTH_LONG).show();
                    return;
                } else if (!TextUtils.isEmpty(content)) {
                    // There is no null check on sendListener here, so setSendListener must be
                    // called before the user can send.
                    sendListener.onSend(content);
                    //强制隐藏软键盘
                    inputMethodManager.showSoftInput(contentEdit, 2);
                    inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
                    contentEdit.setText("");
                    dismiss();
                } else {
                    Toast.makeText(AppContext.getContext(), "请输入文字", Toast.LENGTH_LONG).show();
                }
                // This runs after a send or an empty entry. It does not run after the over-limit
                // return, so over-long text stays in the field for editing.
                contentEdit.setText(null);
            }
        });

        contentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                    case KeyEvent.KEYCODE_ENTER:
                        // Done only checks length, hides the keyboard and closes the dialog;
                        // unlike the send button it never calls onSend. The raw length is used
                        // here, so spaces count.
                        if (contentEdit.getText().length() > maxLength) {
                            Toast.makeText(mContext, "超过最大字数限制", Toast.LENGTH_LONG).show();
                            return true;
                        }
                        if (contentEdit.getText().length() > 0) {
                            inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
                            dismiss();
                        } else {
                            Toast.makeText(mContext, "请输入内容哦", Toast.LENGTH_LONG).show();
                        }
                        return true;
                    // Send closes the dialog but returns false, so the field's default action
                    // handling still runs.
                    case EditorInfo.IME_ACTION_SEND:
                        dismiss();
                        return false;
                    default:
                        break;
                }
                return false;
            }
        });

        contentEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only logs the key. Returning false leaves the key to normal handling.
                Log.d("My test", "onKey " + event.getCharacters());
                return false;
            }
        });

        outsideView = findViewById(R.id.rl_outside_view);
        outsideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() != R.id.rl_inputdlg_view) {
                    dismiss();
                }

            }
        });

        // 键盘收起时关闭对话框
        dialogView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //获取窗口可见区域
                Rect outRect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

                //获取键盘高度
                int rootInvisibleHeight = getWindow().getDecorView().getRootView().getHeight() - outRect.bottom;
                // Only a change from positive to non-positive closes the dialog. The first layout,
                // before the keyboard opens, has keyboardHeight at 0 and is ignored.
                if (rootInvisibleHeight <= 0 && keyboardHeight > 0) {// 键盘已收起
                    dismiss();
                }
                keyboardHeight = rootInvisibleHeight;
            }
        });

        // Tapping the input panel itself hides the keyboard and closes the dialog.
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
                dismiss();
            }
        });
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back press is handled, not auto-repeats. Returning false lets
                // default back handling run as well.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dismiss();
                }
                return false;
            }
        });
    }

    //设置Dialog显示的位置
    private void setUpWindow() {
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager m = window.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        this.setCancelable(true);
        // Asks for the keyboard to be shown when the window gains focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    //设置发送监听
    public void setSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resetting here stops the next show from reading a stale height as a keyboard collapse.
        keyboardHeight = 0;  // 对话框消失后键盘必定消失
        // The listener hears about every close path, including the one after a successful send.
        if (this.sendListener != null) {
            sendListener.dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public interface SendListener {
        void dismiss();

        void onSend(String msg);
    }

}
