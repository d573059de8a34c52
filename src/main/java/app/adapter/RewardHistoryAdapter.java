/*
 * Shows reward history rows with an activity name and description. getView builds a row only when
 * the list's element type is assignable from RewardHisItem.DataBean; for any other type it returns
 * the given view unchanged, which may be null. Rows are never reused: newView calls bindView with
 * a null view, so every call inflates a fresh layout and a fresh RewardHolder. The listener and
 * pageIndex are stored but not used by the row-building path.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdador.oner.R;
import com.galdador.oner.interfaces.RewardAdptListener;
import com.galdador.oner.model.load.RewardHisItem;
import com.util.common.CallByRef;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;

import app.fragment.ImageListAdapter2;

/** 我的好康 */
public class RewardHistoryAdapter<T> extends ImageListAdapter2 {
    public Activity activity2;

    public Boolean enabled;
    public GenericLinkedList<T> items;
    public CallByRef<Integer>
            pageIndex;

    public LayoutInflater inflater;
    public RewardAdptListener listener;

    /**
     * This field is static, so every instance shares one offset. With pageStart 1, the offset
     * pageStart - 1 is 0, and position 3 reads items index 3.
     */
    public static int pageStart = 1;

    public RewardHistoryAdapter(Activity context, boolean enabled, GenericLinkedList<T> items, RewardAdptListener listener) {
        super(context);
        activity2 = context;
        this.enabled = enabled;
        this.items = items;
        this.listener = listener;
        pageIndex = new CallByRef<>(0);
        // pageIndex is created at zero just before this call, so whatever getScreenHeight stores
        // there replaces that start value.
        PageUtil.getScreenHeight(context, pageIndex);
        inflater = (LayoutInflater) activity2.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(GenericLinkedList<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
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
        // isAssignableFrom holds when the declared element type is DataBean or one of its
        // supertypes, so the cast in bindView can still fail for a list declared with a supertype.
        if (items.getGenericType().isAssignableFrom(RewardHisItem.DataBean.class)) {
            return newView(position, parent);
        } else {
            return view;
        }
    }

    public GenericLinkedList<T> getItems() {
        return items;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    private View newView(final int position, ViewGroup parent) {
        // Passing null forces the inflate branch, so the recycled-view branch in bindView is not
        // reached from here.
        View view = bindView(null, position, parent);
        return view;
    }

    private View bindView(View view, final int position, ViewGroup parent) {
        // This is an unchecked cast from T. An element that is not a DataBean throws
        // ClassCastException.
        final RewardHisItem.DataBean bean = (RewardHisItem.DataBean) items.get(pageStart - 1 + position);
        final String activity_id = bean.getActivity_id();
        final String activity_name = bean.getActivity_name();
        final String activity_desc = bean.getActivity_desc();

        final RewardHolder holder;
        if (view == null) {
            view = (View) inflater.inflate(R.layout.adpt_reward, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            holder = new RewardHolder();
            holder.activityName = (TextView) view.findViewById(R.id.activity_name);
            holder.activityDesc = (TextView) view.findViewById(R.id.activity_desc);
            view.setTag(holder);

        } else {
            holder = (RewardHolder) view.getTag();
        }

        holder.activityName.setText(activity_name);
        holder.activityDesc.setText(activity_desc);
        return view;
    }

    /**
     * Holds the two text views of a row, stored as the row's tag.
     */
    public static class RewardHolder {
        public TextView activityName, activityDesc;
    }
}
