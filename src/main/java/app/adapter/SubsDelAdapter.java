/*
 * Lists subscribed channels as rows with a checkbox so the user can mark channels, keeping one
 * Boolean per position in checkedStates. Every click path ends in CheckBox.setChecked, whose
 * change listener is the one place that updates checkedStates and tells the SubsDelAdptListener;
 * outside edit mode the right side reports a plain click instead. Rows are built only when the
 * list's generic type accepts SubsSectionItem.DataBean, and offset shifts which item a position
 * reads.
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
import com.galdador.oner.interfaces.SubsDelAdptListener;
import com.galdador.oner.model.load.SubsSectionItem;
import com.util.common.CallByRef;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;

import app.fragment.ImageListAdapter2;

import java.util.LinkedList;

public class SubsDelAdapter<T> extends ImageListAdapter2 {

    public Activity activity8;
    public GenericLinkedList<T> items;
    public CallByRef<Integer> counterRef;
    public LayoutInflater inflater;
    public boolean editable;
    public SubsDelAdptListener listener;
    /**
     * Indexed by adapter position and filled with false by initCheckedStates; a position with no
     * entry makes get throw.
     */
    public LinkedList<Boolean> checkedStates;

    public class SubsDelHolder extends ViewHolder {
        public ViewGroup leftLayout;
        public ViewGroup rightLayout;
        public CheckBox checkBox;
    }
    /**
     * A one-element array, so the listeners made in buildView read the mode current at click time
     * rather than at build time; the constructor starts it in edit mode.
     */
    public boolean[] editMode;
    /**
     * Number of leading items skipped, plus one. With offset 1, position 0 reads item 0 and the
     * count equals items.size(); with offset 3, the count is size minus 2 and position 0 reads
     * item 2.
     */
    public int offset = 1;

    public SubsDelAdapter(Activity activity, boolean editable, GenericLinkedList<T> items, SubsDelAdptListener listener) {
        super(activity);
        this.activity8 = activity;
        this.editable = editable;
        this.items = items;
        this.listener = listener;

        counterRef = new CallByRef<>(0);
        PageUtil.getScreenHeight(activity, counterRef);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        checkedStates = new LinkedList<>();
        initCheckedStates(items);

        editMode = new boolean[1];
        editMode[0] = true;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return (items.size() - (offset - 1));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Class<T> type = items.getGenericType();
        if(type.isAssignableFrom(SubsSectionItem.DataBean.class)) {
            return buildView(position, parent);
        }
        // Other list types get the recycled view back unchanged, which is null when the list has
        // nothing to recycle.
        return convertView;

    }

    /**
     * Appends one false entry per item to the end of checkedStates.
     */
    private void initCheckedStates(GenericLinkedList<T> items) {
        for(T item : items) {
            checkedStates.add(false);
        }
    }

    public void setItems(GenericLinkedList<T> items) {
        this.items = items;
        initCheckedStates(items);
    }

    public GenericLinkedList<T> getItems() {
        return items;
    }

    public void setEditable(Boolean editable) { this.editable = editable; }

    private View buildView(final int position, ViewGroup parent) {
        // load channel data
        final SubsSectionItem.DataBean bean = (SubsSectionItem.DataBean) items.get((offset - 1 + position));
        final String channel_id = bean.getChannel_id();
        String sub_date= bean.getSubs_date();
        final String channel_image = bean.getChannel_image();
        String channel_title = bean.getChannel_title();

        // layout inflater
        final View itemView = inflater.inflate(R.layout.adpt_subs_del, parent, false);
        // cache views
        final SubsDelHolder holder = new SubsDelHolder();

        holder.leftLayout = (ViewGroup) itemView.findViewById(R.id.layout_left);
        holder.rightLayout = (ViewGroup) itemView.findViewById(R.id.layout_right);
        holder.checkBox = (CheckBox) itemView.findViewById(R.id.check_add);

        holder.titleView = (TextView) itemView.findViewById(com.facebook.R.id.title);

        itemView.setTag(holder);

        // fill data
        holder.leftLayout.setVisibility(editMode[0] ? View.VISIBLE : View.GONE);
        holder.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling goes through setChecked so the checkbox's own listener records the
                // state and notifies the listener.
                holder.checkBox.setChecked(!checkedStates.get(position));
            }
        });
        holder.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editMode[0]) {
                    holder.checkBox.setChecked(!checkedStates.get(position));
                } else {
                    // Outside edit mode a right-side tap reports the channel bean instead of
                    // toggling.
                    if(listener != null) listener.onLayoutRightClick(position, bean);
                }
            }
        });
        // Set before the change listener is attached, so restoring the stored state here does not
        // count as a user change.
        holder.checkBox.setChecked(checkedStates.get(position));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored by position, the same index the click handlers read back.
                checkedStates.set(position, isChecked);
                String stateId = bean.getChannel_id() + "<<";
                if(listener != null) listener.onLayoutLeftClick(position, bean, isChecked);
            }
        });


        holder.titleView.setText(channel_title);

        return itemView;
    }
}
