/*
 * Shows one card per RecConsumeItem.DayBean in days, in list order. getView inflates
 * adpt_rec_consume_day only when no recycled row is given. It keeps the row's TextViews in a
 * ConsumeDayHolder stored as the view's tag, so a reused row skips the findViewById lookups. It
 * then writes the day's consume time, the total with a leading minus, and the rent and purchase
 * counts.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdador.oner.R;
import com.galdador.oner.model.load.RecConsumeItem;

import java.util.List;
import java.util.Locale;

/**
 * 購買次數/點數卡片式清單
 */

public class ConsumeDayAdapter extends BaseAdapter {
    public Activity activity;
    public boolean selectMode;
    public List<RecConsumeItem.DayBean> days;

    /**
     * The list is kept by reference, not copied, so later changes to it show up at the next
     * redraw.
     */
    public ConsumeDayAdapter(Activity activity, boolean selectMode, List<RecConsumeItem.DayBean> days){
        this.activity = activity;
        this.selectMode = selectMode;
        this.days = days;
    }

    @Override
    public int getCount() {
        // days must be non-null; an empty list gives no rows, so getView is never called.
        return this.days.size();
    }

    @Override
    public Object getItem(int position) {
        return this.days.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it does not follow an item that moves in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A null convertView means no recycled row exists, so a new one is inflated and its holder
        // is built; otherwise the holder comes back from the tag set below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.adpt_rec_consume_day, parent, false);
            // holder is a shared field, so every call points it at the current row's holder before
            // using it.
            holder = new ConsumeDayHolder();

            holder.consumeTimeText = (TextView) view.findViewById(R.id.consume_time);
            holder.dayTotalText = (TextView) view.findViewById(R.id.day_total_point);
            holder.rentTimesText = (TextView) view.findViewById(R.id.rent_times);
            holder.buyTimesText = (TextView) view.findViewById(R.id.buy_times);
            holder.divider = (View) view.findViewById(R.id.hr);

            view.setTag(holder);
        } else {
            holder = (ConsumeDayHolder) view.getTag();
        }

        final RecConsumeItem.DayBean item = this.days.get(position);
        // The sign is added as text, so a day_total_point of 30 shows as "-30".
        String totalPoints = "-" + item.getDay_total_point();

        holder.consumeTimeText.setText(item.getCunsume_time());
        holder.dayTotalText.setText(totalPoints);
        // The rent label from resources becomes the format string, followed by a space and the
        // count, so 3 rentals show as the label, a space, then "3".
        holder.rentTimesText.setText(String.format(Locale.getDefault(), activity.getString(R.string.rent)+" %d", item.getRent_times()));
        holder.buyTimesText.setText(String.format(Locale.getDefault(), activity.getString(R.string.purchase)+" %d", item.getBuy_times()));

        //最後一筆把下方 divider 隱藏起來
        holder.divider.setVisibility(position >= days.size() - 1 ? View.GONE : View.VISIBLE);

        return view;
    }

    /**
     * This only swaps the reference; the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setDays(List<RecConsumeItem.DayBean> days) {
        this.days = days;
    }

    public void setSelectMode(Boolean selectMode) {
        this.selectMode = selectMode;
    }

    public List<RecConsumeItem.DayBean> getDays() {
        return days;
    }

    public ConsumeDayHolder holder;
    public class ConsumeDayHolder {
        public TextView consumeTimeText, dayTotalText, rentTimesText, buyTimesText;
        public View divider;
    }

}
