/*
 * Lists saved articles as rows that each carry a checkbox, keeping one checked flag per row in a
 * parallel list indexed like the items. getView builds every row through createView, which reads
 * the bean at that position, shows or hides the checkbox column by a shared select-all flag, and
 * routes clicks either to the checkbox or to the listener. A checkbox change is written into the
 * state list before the listener hears of it, so rebuilt rows show the same marks. addItems
 * inserts a false state beside each new item so both lists shift together.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.fragment.ImageListAdapter2;

import com.galdador.oner.R;
import com.galdador.oner.interfaces.CollectAdptListener;
import com.galdador.oner.model.load.CollectRestoreItem.DataBean;
import com.util.common.CallByRef;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;

import java.util.LinkedList;

public class CollectAdapter<T> extends ImageListAdapter2 {
	/**
	 * Offset of the first row into items; at 1 the offset startIndex-1 is zero, so row n shows
	 * items.get(n) and getCount equals items.size().
	 */
	private int startIndex = 1;
	private Activity activity;
	private LayoutInflater inflater;
	private boolean selectMode;
	private GenericLinkedList<T> items=new GenericLinkedList<T>(null);
	private CollectAdptListener listener;
	private CallByRef<Integer> viewPagerHeight;
	/**
	 * One checked flag per row at the same index as its item, read when a row is built and written
	 * by the checkbox listener.
	 */
	private LinkedList<Boolean> checkStates;
	/**
	 * One-element holder for the select-all flag; while it is true, rows show the checkbox column
	 * and row clicks toggle the checkbox instead of opening the item.
	 */
	private boolean[] allChecked;
	public CollectAdapter(Activity activity, boolean selectMode, GenericLinkedList<T> items, CollectAdptListener listener) {
		super(activity);
		this.activity = activity;
		this.selectMode = selectMode;
		this.items = items;
		this.listener = listener;
		viewPagerHeight = new CallByRef<Integer>(0);
		PageUtil.getScreenHeight(activity, viewPagerHeight);
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		checkStates = new LinkedList<>();
		// Starts each item unchecked so every row has a state entry before the first getView.
		initCheckStates(items);
		allChecked = new boolean[1];
	}
	@Override
	public int getCount() {
		return items.size()-(startIndex-1);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are built only when the list's declared element type is assignable from DataBean;
		// for any other type the recycled view is returned unchanged, and it may be null.
		if(items.getGenericType().isAssignableFrom(DataBean.class))
			return createView(position, parent);
		else return convertView;
	}
	private void initCheckStates(GenericLinkedList<T> items) {
		for (T item : items) {
			checkStates.add(false);
		}
		
	}
	public void setItems(GenericLinkedList<T> items){
		this.items = items;
		// Appends one false per item of the new list to the existing states; earlier states are
		// not cleared here.
		initCheckStates(items);
	}
	public GenericLinkedList<T> getItems(){
		return this.items;
	}
	public void addItems(GenericLinkedList<T> newItems, Class<T> classType) {
			// Drops from the incoming list any element already present, as judged by equals, so an
			// existing item is not inserted again.
			newItems.removeAll(items);
			// Each remaining element goes in at index i, so the batch lands at the top in its own
			// order, e.g. items [A,B] with new [C,A,D] become [C,D,A,B]; the false state goes in
			// at the same index so each flag stays beside its item.
			for (int i = 0; i < newItems.size(); i++) {
				// Each element is cast to DataBean, so a list of any other type fails here with
				// ClassCastException.
				String message = "add: "+((DataBean)newItems.get(i)).getArticle_title();
				items.add(i, newItems.get(i));
				checkStates.add(i, false);
			}
	}
	/**
	 * Switching the flag off also unchecks every row, while switching it on keeps existing marks;
	 * the refresh makes each row re-read the flag for its checkbox column.
	 */
	public void toggleAllChecked(){
		allChecked[0] = !allChecked[0];
		if(!allChecked[0]) {
			for (int i = 0; i < items.size(); i++) {
				checkStates.set(i, allChecked[0]);
			}
		}
		notifyDataSetChanged();
	}
	public void setSelectMode(Boolean selectMode){
		this.selectMode = selectMode;
	}
	/**
	 * Unchecks the first items.size() states and refreshes, leaving the select-all flag as it is.
	 */
	public void clearChecked(){
		for (int i = 0; i < items.size(); i++) {
			checkStates.set(i, false);
		}
		notifyDataSetChanged();
	}
	private View createView(final int position, ViewGroup parent){
		View view;
		final DataBean dataBean = (DataBean) items.get(startIndex-1+position);
		String pub_id = dataBean.getPub_id();
		String pub_unit = dataBean.getPub_unit();
		String pub_name = dataBean.getPub_name();
		java.util.List<DataBean.SectionBean> section = dataBean.getSection();
		String article_id = dataBean.getArticle_id();
		String article_date = dataBean.getArticle_date();
		String article_image = dataBean.getArticle_image();
		String article_title = dataBean.getArticle_title();
		boolean all_list_clicked = dataBean.isAll_list_clicked();
		
		// A new row is inflated on every call and the recycled view is not used, so each bind
		// starts with fresh listeners.
		view = inflater.inflate(R.layout.adpt_topic_list, parent, false);
		final CollectHolder holder = new CollectHolder();
		holder.leftLayout = (ViewGroup) view.findViewById(R.id.layout_left);
		holder.rightLayout = (ViewGroup) view.findViewById(R.id.layout_right);
		holder.checkBox = (CheckBox) view.findViewById(R.id.check_del);
		holder.imageView = (ImageView) view.findViewById(R.id.image);
		holder.thumbView = (ImageView) view.findViewById(R.id.image_loading);
		holder.titleView = (TextView) view.findViewById(R.id.title);
		holder.subtitleView = (TextView) view.findViewById(R.id.pub_unit);
		holder.detailView = (TextView) view.findViewById(R.id.article_date);
		view.setTag(holder);
		
		loadDownloadImage(CollectAdapter.class, holder, article_image, article_id);
		if(allChecked[0]){
			if(holder.leftLayout.getVisibility() != View.VISIBLE)
				holder.leftLayout.setVisibility(View.VISIBLE);
		}else{
			if(holder.leftLayout.getVisibility() != View.GONE)
				holder.leftLayout.setVisibility(View.GONE);
		}
		holder.leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flipping the checkbox fires its change listener, which records the state and
				// notifies the listener, so this click takes the same path as a direct tap.
				holder.checkBox.setChecked(!checkStates.get(position));
			}
		});
		holder.rightLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 激活了check时，item点击改为切换check
				if(allChecked[0]){
					holder.checkBox.setChecked(!checkStates.get(position));
				}
				else{
					if(listener != null)
						listener.onLayoutRightClick(position, dataBean);
				}
			}
		});
		// The stored state is applied before the change listener is attached, so restoring it
		// while binding reports nothing to the listener.
		holder.checkBox.setChecked(checkStates.get(position));
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// position is the row index, which equals the item index while startIndex is 1.
				checkStates.set(position, isChecked);
				String message = dataBean.getArticle_id()+"<<";
				if(listener != null)
					listener.onLayoutLeftClick(position, dataBean, isChecked);
			}
		});
		
		holder.titleView.setText(article_title);
		holder.subtitleView.setText(pub_unit);
		holder.detailView.setText(TimeUtil.formatParsed("yyyy-MM-dd", article_date));
		// Titles of rows with all_list_clicked set use colorGray_1, the rest colorGray_6.
		if(all_list_clicked)
			holder.titleView.setTextColor(PageUtil.getColorCompat(activity, R.color.colorGray_1));
		else
			holder.titleView.setTextColor(PageUtil.getColorCompat(activity, R.color.colorGray_6));
		return view;
	}
	/**
	 * Row holder that adds the two click areas and the checkbox to the shared holder fields.
	 */
	public class CollectHolder extends ImageListAdapter2.ViewHolder{
		ViewGroup leftLayout;
		ViewGroup rightLayout;
		CheckBox checkBox;
	}
}
