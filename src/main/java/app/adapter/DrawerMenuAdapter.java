package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdador.oner.R;
import com.util.common.PageUtil;

import java.util.ArrayList;
import java.util.List;

public class DrawerMenuAdapter<T> extends BaseAdapter {

    public Activity activity = null;
    /**
     * Static and filled once by the initializer, so every instance shares the same twelve entries.
     */
    public static List<DrawerItem> menuItems = null;

    public DrawerMenuAdapter(Activity activity) {
        this.activity = activity;
    }

    static {
        // Entry order fixes the positions. Indices 0 to 8 form the white group, and 9 to 11 fall
        // past the split index of 8, so they get the gray background and the arrow.
        menuItems = new ArrayList<DrawerItem>() {{
            add(new DrawerItem(R.drawable.icon_drawer_home, R.string.tab0));
            add(new DrawerItem(R.drawable.icon_drawer_hot, R.string.my_purchase));
            add(new DrawerItem(R.drawable.icon_drawer_flash, R.string.my_rent));
            add(new DrawerItem(R.drawable.icon_drawer_hot, R.string.my_purchase_rent));
            add(new DrawerItem(R.drawable.icon_drawer_star, R.string.topup_rec));
            add(new DrawerItem(R.drawable.icon_collect, R.string.collect_rec));
            add(new DrawerItem(R.drawable.icon_drawer_sett, R.string.read_sett));
            add(new DrawerItem(R.drawable.icon_drawer_reward, R.string.reward));
            add(new DrawerItem(R.drawable.icon_drawer_release, R.string.release_storage));
            add(new DrawerItem(R.drawable.icon_drawer_about, R.string.about_1));
            add(new DrawerItem(R.drawable.icon_drawer_mail, R.string.serv_mail));
            add(new DrawerItem(R.drawable.icon_drawer_faq, R.string.faq));
        }};
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list is fixed, so the position serves as a stable id.
        return position;
    }

    public class DrawerViewHolder {
        public TextView title;
        public ImageView icon;
        public ImageView arrow;
        public LinearLayout divider;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerViewHolder holder;
        // Inflate and attach a holder only for a new view. Recycled views return their holder
        // through the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.adpt_home_left_drawer, parent, false);
            holder = new DrawerViewHolder();
            holder.icon = (ImageView) convertView.findViewById(com.facebook.R.id.image);
            holder.title = (TextView) convertView.findViewById(com.facebook.R.id.title);
            holder.arrow = (ImageView) convertView.findViewById(R.id.arrow_next);
            holder.divider = (LinearLayout) convertView.findViewById(R.id.divider);

            convertView.setTag(holder);
        } else {
            holder = (DrawerViewHolder) convertView.getTag();
        }

        // Background, arrow and divider are set on every call because a recycled view still
        // carries the state of the position it last showed.
        if (position > getSplitIndex()) {
            convertView.setBackgroundColor(PageUtil.getColorCompat(activity, R.color.colorGray_15));
        } else {
            convertView.setBackgroundColor(PageUtil.getColorCompat(activity, R.color.colorWhite));
        }
        holder.title.setText(menuItems.get(position).titleRes);
        holder.icon.setImageResource(menuItems.get(position).iconRes);
        holder.arrow.setVisibility(position > getSplitIndex() ? View.VISIBLE : View.GONE);
        // The divider switches one entry earlier than the background. At position 8 it is
        // INVISIBLE while the row stays white with no arrow. INVISIBLE keeps the divider's space,
        // so row height does not change.
        holder.divider.setVisibility(position > getSplitIndex() - 1 ? View.INVISIBLE : View.VISIBLE);

        return convertView;
    }

    // entries after this index get the gray background and the arrow
    private int getSplitIndex() {
        return 8;
    }

    public static class DrawerItem {
        public int iconRes;
        public int titleRes;

        public DrawerItem(int iconRes, int titleRes) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
        }
    }

}
