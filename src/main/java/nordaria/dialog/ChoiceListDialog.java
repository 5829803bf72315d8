/*
 * Shows a bottom-anchored, full-width list of choices and reports the picked item through a
 * ClickCallback. setData creates the adapter on its first call and afterwards only swaps the
 * adapter's list, so the ListView keeps one adapter. Each row's label carries its ViewHolder as
 * its tag. A tap reads the bound item back from that holder, dismisses the dialog and then passes
 * the item to the callback given to setCallback.
 */
package nordaria.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import cn.huidukeji.quicklibrary.R;

import com.custom.base.BaseListAdapter;
import com.custom.base.ClickCallback;
import com.custom.bean.CodeValue;
import com.custom.enums.BaseEnum;

import java.util.List;

/**
 * T is the item type, but rows show text only for BaseEnum items (via getName) and CodeValue items
 * (via name).
 */
public class ChoiceListDialog<T> extends Dialog {
    private Context context;
    private ListView listView;
    private ClickCallback callback;
    private ChoiceAdapter<T> adapter;

    public ChoiceListDialog(Context context) {
        super(context, R.style.dialog_20);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        setContentView(R.layout.dialog_clist);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        getWindow().setWindowAnimations(R.style.dialogWindowAnim3);

        WindowManager.LayoutParams windowLp = getWindow().getAttributes();
        windowLp.gravity = Gravity.BOTTOM;
        windowLp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowLp.width = WindowManager.LayoutParams.MATCH_PARENT;

        getWindow().setAttributes(windowLp);

        listView = (ListView) findViewById(R.id.lsv_op);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceListDialog.this.dismiss();
            }
        });
    }

    /**
     * The first call builds the adapter and attaches it to the list. Later calls hand the new list
     * to updateList instead of creating another adapter.
     */
    public void setData(List<T> data) {
        if (adapter == null) {
            adapter = new ChoiceAdapter<T>(context, data);
            listView.setAdapter(adapter);
        } else {
            adapter.updateList(data);
        }
    }

    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }

    private class ChoiceAdapter<T> extends BaseListAdapter<T> {

        public ChoiceAdapter(Context context, List<T> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View-holder reuse: a new row is inflated and wired once, and a recycled row gets its
            // holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ChoiceListDialog.this.context).inflate(R.layout.item_commonlist, null);
                holder.label = (TextView) convertView.findViewById(R.id.tv_common_item);
                // The adapter itself is the click listener. The holder stored on the label's tag
                // is how onClick finds which item was tapped.
                holder.label.setOnClickListener(this);
                holder.label.setTag(holder);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // holder.item is rewritten on every bind, so a recycled row reports the item it shows
            // now, not the one it was created for.
            holder.item = mList.get(position);
            if (holder.item instanceof BaseEnum) {
                BaseEnum disPlayData = (BaseEnum) holder.item;
                holder.label.setText(disPlayData.getName());
            } else if (holder.item instanceof CodeValue) {
                CodeValue codeValue = (CodeValue) holder.item;
                holder.label.setText(codeValue.name);
            }

            return convertView;
        }

        public class ViewHolder {
            TextView label;
            public Object item;
        }

        @Override
        public void onClick(View v) {
            // The base adapter's click handling runs first. The dialog is then dismissed even when
            // no callback is set, and the callback gets the raw item object.
            super.onClick(v);
            ChoiceListDialog.this.dismiss();
            if (ChoiceListDialog.this.callback != null) {
                ViewHolder holder = (ViewHolder) v.getTag();
                ChoiceListDialog.this.callback.callback(holder.item);
            }

        }
    }

}
