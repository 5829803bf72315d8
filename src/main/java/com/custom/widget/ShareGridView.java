/*
 * Shows a grid of share targets and reports the tapped target's type name to a click callback.
 * setList stores the list and creates the adapter on the first call, while later calls only
 * refresh it; the adapter reads the list field directly. Each cell's holder is set as the tag of
 * its clickable layout, and onClick reads that tag to find the type name. setShareInfo only stores
 * the info object.
 */
package com.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.huidukeji.quicklibrary.R;

import com.custom.base.ClickCallback;
import com.custom.bean.ShareComponent;
import com.custom.bean.ShareInfo;

import java.util.List;

/**
 * 自定义分享网格视图
 */
public class ShareGridView extends LinearLayout implements View.OnClickListener {
    private GridView gridView = null;
    private List<ShareComponent> list;
    private ShareInfo shareInfo;
    private ShareAdapter adapter;
    private Context mContext;
    private ClickCallback shareCallback;

    public ShareGridView(Context context) {
        super(context);
        init(context);
    }

    public ShareGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setClickListener(ClickCallback ShareCallback) {
        shareCallback = ShareCallback;
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as parent attaches the layout, so the grid is found under this
        // view.
        View root = inflater.inflate(R.layout.view_share_grid, this);
        gridView = (GridView) root.findViewById(R.id.gridview);
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setList(List<ShareComponent> list) {
        this.list = list;
        updateAdapter();
    }

    /**
     * Because the adapter reads the list field, a list replaced by setList is picked up by
     * notifyDataSetChanged without creating a new adapter.
     */
    private void updateAdapter() {
        if (adapter == null) {
            adapter = new ShareAdapter();
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Per-cell view references plus the bound component's package, class and type name, rebound
     * each time the cell is reused.
     */
    class ShareItemHolder {
        public String packageName;
        public String clsname;

        TextView titleView;
        ImageView iconView;
        RelativeLayout itemLayout;
        public String typeName;
    }

    @Override
    public void onClick(View view) {
        if (shareCallback == null)
            return;
        // The tag is the holder set on the cell layout in getView; its typeName is rewritten on
        // each bind, so the callback gets the item the cell currently shows.
        ShareItemHolder itemHolder = (ShareItemHolder) view.getTag();

        shareCallback.callback(itemHolder.typeName);
    }

    private class ShareAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Items are not exposed through the adapter; the position doubles as the id.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // New cells are inflated without a parent and get the same holder as tag twice: on the
            // clickable item layout for onClick and on the cell for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_share_view, null);
                ShareItemHolder holder = new ShareItemHolder();
                // The title id comes from a different generated R class than the other ids in this
                // cell.
                holder.titleView = (TextView) convertView.findViewById(alrenia.fanmugua.www.R.id.tv_content);
                holder.iconView = (ImageView) convertView.findViewById(R.id.img_applogo);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_share_item);
                holder.itemLayout.setOnClickListener(ShareGridView.this);
                holder.itemLayout.setTag(holder);
                convertView.setTag(holder);
            }
            ShareItemHolder holder = (ShareItemHolder) convertView.getTag();
            ShareComponent shareComponent = list.get(position);

            holder.titleView.setText(shareComponent.appName);
            // A nonzero resource id takes precedence; with resId 0 the component's bitmap is shown
            // instead.
            if(shareComponent.resId!=0)
                holder.iconView.setImageResource(shareComponent.resId);
            else
                holder.iconView.setImageBitmap(shareComponent.icon);
            holder.packageName = shareComponent.packageName;
            holder.clsname = shareComponent.clsname;
            holder.typeName = shareComponent.typeName;
            return convertView;
        }
    }
}
