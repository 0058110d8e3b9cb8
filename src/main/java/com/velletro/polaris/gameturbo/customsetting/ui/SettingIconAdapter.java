/*
 * Draws selectable setting icons, each 48 dp square, and gives the selected one a highlight
 * background. getSettingIcon copies the resource and position of the selected entry into a new
 * SettingIcon.
 */
package com.velletro.polaris.gameturbo.customsetting.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.util.DeviceUtil;

import java.util.ArrayList;

public class SettingIconAdapter extends ArrayAdapter<SettingIcon> {
    /**
     * Shared field for the holder of the view being built. It points at whichever cell getView
     * made last.
     */
    IconViewHolder currentHolder;
    Context mContext;
    ArrayList<SettingIcon> mListItems;
    LayoutInflater mLiInflater;
    int mResourceId;

    public SettingIconAdapter(Context context, int resourceId, ArrayList<SettingIcon> aListItems) {
        super(context, resourceId, aListItems);
        this.mContext = context;
        this.mResourceId = resourceId;
        this.mListItems = aListItems;
        this.mLiInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.mListItems.size();
    }

    @Override
    public SettingIcon getItem(int position) {
        return this.mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell icons apart.
        return 0;
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        // A new view is inflated on every call and the convertView argument is not reused. The
        // selection background therefore never carries over from another cell.
        this.currentHolder = new IconViewHolder();
        v = this.mLiInflater.inflate(R.layout.customsetting_icon_item, null);
        this.currentHolder.mIcon = (ImageView) v.findViewById(R.id.Icon_IV);
        v.setTag(this.currentHolder);
        v.setTag(R.id.Icon_IV, this.currentHolder.mIcon);
        this.currentHolder.mIcon.setImageResource(this.mListItems.get(pos).getIconResource());
        // Only the selected icon gets a background; the others keep the layout's default.
        if (this.mListItems.get(pos).isSelected()) {
            this.currentHolder.mIcon.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.btn_custom_s));
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        // Width and height are fixed at 48 dp converted to pixels, replacing the wrap_content
        // values. The weight of 1.0 takes effect only inside a LinearLayout parent.
        lp.width = DeviceUtil.dpToPx(getContext(), 48);
        lp.height = DeviceUtil.dpToPx(getContext(), 48);
        this.currentHolder.mIcon.setLayoutParams(lp);
        return v;
    }

    /**
     * When nothing is selected, it returns a SettingIcon with resource and position 0. When
     * several are selected, the last in list order wins. It returns null only when no list was
     * given.
     */
    public SettingIcon getSettingIcon() {
        SettingIcon newsettingIcon = new SettingIcon();
        if (this.mListItems == null) {
            return null;
        }
        for (int i = 0; this.mListItems.size() > i; i++) {
            if (this.mListItems.get(i).isSelected()) {
                newsettingIcon.setIconResource(this.mListItems.get(i).getIconResource());
                newsettingIcon.setIconPosition(this.mListItems.get(i).getIconPosition());
            }
        }
        return newsettingIcon;
    }
}
