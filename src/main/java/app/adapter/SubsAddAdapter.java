/*
 * Lists subscribable channels, each row with a checkbox and a title. checkedStates holds one
 * Boolean per list index and is the only record of selection. Rows are rebuilt on every getView,
 * so each bind restores the checkbox from that list before attaching listeners. editable[0]
 * decides two things: whether the left checkbox area is visible, and whether a tap on the right
 * area toggles the box or goes to listener.onLayoutRightClick. A checkbox change writes back to
 * checkedStates and then calls listener.onLayoutLeftClick.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galdador.oner.R;
import com.galdador.oner.interfaces.SubsAddAdptListener;
import com.galdador.oner.model.load.HomeItem;
import com.util.common.CallByRef;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;

import java.util.LinkedList;

import app.fragment.ImageListAdapter2;

public class SubsAddAdapter<T> extends ImageListAdapter2 {
    public Activity activity6;

    public boolean enabled;
    public GenericLinkedList<T> items;
    public CallByRef<Integer>
            pageIndex;

    public LayoutInflater inflater;
    public SubsAddAdptListener listener;

    /**
     * Indexed by the raw adapter position, not offset by pageStart, while the bean index in
     * newView adds pageStart - 1.
     */
    public LinkedList<Boolean> checkedStates;
    /**
     * This is a one-element array, so the click listeners read the current value when tapped. It
     * starts true in the constructor.
     */
    public boolean[] editable;

    public int pageStart = 1;

    public SubsAddAdapter(Activity context, boolean enabled, GenericLinkedList<T> items,
                          SubsAddAdptListener listener) {
        super(context);
        activity6 = context;
        this.enabled = enabled;
        this.items = items;
        this.listener = listener;
        pageIndex = new CallByRef<>(0);
        PageUtil.getScreenHeight(context, pageIndex);
        inflater = (LayoutInflater) activity6.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        checkedStates = new LinkedList<>();
        initCheckedStates(items);
        this.editable = new boolean[1];
        editable[0] = true;
    }

    @Override
    public int getCount() {
        // The pageStart - 1 leading items are excluded to match the offset used in newView.
        return items.size() - ((pageStart - 1));
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // newView always inflates a fresh row, so the recycled view is ignored.
        if (items.getGenericType().isAssignableFrom(HomeItem.SubsBean.class)) {
            return newView(position, parent);
        } else {
            return view;
        }
    }

    private void initCheckedStates(GenericLinkedList<T> items) {
        // Appends one false per element, so checkedStates grows by the list size.
        for (T e : items)
            checkedStates.add(false);
    }

    public void setItems(GenericLinkedList<T> items) {
        this.items = items;
        // This adds entries for the new list to the existing checkedStates without removing any.
        initCheckedStates(items);
    }

    public GenericLinkedList<T> getItems() {
        return items;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    private View newView(final int position, ViewGroup parent) {
        // Example: with pageStart 2, position 0 shows items index 1 but uses checkedStates index
        // 0.
        final HomeItem.SubsBean bean = (HomeItem.SubsBean) items.get(pageStart - 1 + position);
        final String channel_id = bean.getChannel_id(),
                subs_date = bean.getSubs_date(),
                channel_image = bean.getChannel_image(),
                channel_title = bean.getChannel_title();

        final SubsAddHolder holder = new SubsAddHolder();
        final View view = (View) inflater.inflate(R.layout.adpt_subs_add, parent, false);
        holder.leftLayout = (ViewGroup) view.findViewById(R.id.layout_left);
        holder.rightLayout = (ViewGroup) view.findViewById(R.id.layout_right);
        holder.checkBox = (CheckBox) view.findViewById(R.id.check_add);
        holder.titleView = (TextView) view.findViewById(R.id.title);
        view.setTag(holder);

        // In non-edit mode the checkbox area is hidden, and right-side taps go to the listener
        // instead.
        holder.leftLayout.setVisibility(editable[0] ? View.VISIBLE : View.GONE);
        holder.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This toggles through the checkbox so that its change listener updates
                // checkedStates and notifies the listener.
                holder.checkBox.setChecked(!checkedStates.get(position));
            }
        });
        holder.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editable[0]) {
                    holder.checkBox.setChecked(!checkedStates.get(position));
                } else {
                    if (listener != null) {
                        listener.onLayoutRightClick(position, bean);
                    }
                }
            }
        });

        // The state is restored before the change listener is attached, so restoring it does not
        // write back or call onLayoutLeftClick.
        holder.checkBox.setChecked(checkedStates.get(position));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This stores the new state at the raw position first, so later rebinds show it
                // even if the listener is null.
                checkedStates.set(position, isChecked);
                String adptMark = bean.getChannel_id() + "<<";
                if (listener != null) {
                    listener.onLayoutLeftClick(position, bean, isChecked);
                }
            }
        });
        holder.titleView.setText(channel_title);
        return view;
    }

    public class SubsAddHolder extends ViewHolder {
        public ViewGroup leftLayout, rightLayout;
        public CheckBox checkBox;
    }
}
