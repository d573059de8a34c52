/*
 * Shows one top-up card per RecTopupItem.DayBean in days, in list order. On a fresh row getView
 * inflates adpt_rec_topup_day and keeps the order-time, total and divider views in a
 * TopupDayHolder stored as the tag. A recycled row reads the holder back from the tag. Each bind
 * writes the order time and the points with a leading plus.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdador.oner.R;
import com.galdador.oner.model.load.RecTopupItem;

import java.util.List;

/**
 * 購點紀錄卡片式清單
 */
public class TopupDayAdapter extends BaseAdapter {
    public Activity activity;
    public boolean selectMode;
    public List<RecTopupItem.DayBean> days;

    /**
     * The list is held by reference; setDays only replaces it, and the caller must call
     * notifyDataSetChanged.
     */
    public TopupDayAdapter(Activity activity, boolean selectMode, List<RecTopupItem.DayBean> days){
        this.activity = activity;
        this.selectMode = selectMode;
        this.days = days;
    }

    @Override
    public int getCount() {
        // days must be non-null; an empty list gives no rows.
        return this.days.size();
    }

    @Override
    public Object getItem(int position) {
        return this.days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The divider test compares the position with days.size() - 1: with 3 days, positions 0 and 1
     * show it and position 2 hides it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.adpt_rec_topup_day, parent, false);
            // holder is a shared field that each call repoints at the current row's holder before
            // filling it.
            holder = new TopupDayHolder();

            holder.orderTimeText = (TextView) view.findViewById(R.id.order_time);
            holder.dayTotalText = (TextView) view.findViewById(R.id.day_total_point);
            holder.divider = (View) view.findViewById(R.id.hr);

            view.setTag(holder);
        } else {
            holder = (TopupDayHolder) view.getTag();
        }

        final RecTopupItem.DayBean item = this.days.get(position);
        // The sign is added as text, so a point value of 500 shows as "+500".
        String totalPoints = "+" + item.getPoint();

        holder.orderTimeText.setText(item.getOrder_time());
        holder.dayTotalText.setText(totalPoints);

        //最後一筆把下方 divider 隱藏起來
        holder.divider.setVisibility(position >= days.size() - 1 ? View.GONE : View.VISIBLE);

        return view;
    }

    public void setDays(List<RecTopupItem.DayBean> days) {
        this.days = days;
    }

    public void setSelectMode(Boolean selectMode) {
        this.selectMode = selectMode;
    }

    public List<RecTopupItem.DayBean> getDays() {
        return days;
    }

    public TopupDayHolder holder;
    public class TopupDayHolder {
        public TextView orderTimeText, dayTotalText;
        public View divider;
    }

}
