/*
 * Lists rented articles by order date, one row per item, showing title, unit and remaining time
 * with an image chosen by rent status and the enabled flag. getView builds a new row for each
 * position through createView when the list's declared type fits this model's DataBean, and a row
 * click passes its position and bean to the rent listener.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.fragment.ImageListAdapter2;

import com.galdador.oner.R;
import com.galdador.oner.enums.RentStatus;
import com.galdador.oner.interfaces.BuyHisAdptListener_rent;
import com.galdador.oner.model.load.BuyHisOrderDateItem.DataBean;
import com.util.common.CallByRef;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.view.HeightWrappingViewPager;

public class RentOrderDateAdapter<T> extends ImageListAdapter2 {
	/**
	 * At 1 the offset startIndex-1 is zero, so row n reads items.get(n) and the count equals
	 * items.size().
	 */
	private int startIndex = 1;
	private Activity activity;
	private LayoutInflater inflater;
	private RentStatus status;
	private Boolean enabled;
	private GenericLinkedList<T> items;
	private BuyHisAdptListener_rent listener;
	private CallByRef<Integer> viewPagerHeight;
	public static class PagerHolder{
		HeightWrappingViewPager pager;
	}
	public RentOrderDateAdapter(Activity activity, RentStatus status, boolean enabled, 
			GenericLinkedList<T> items, BuyHisAdptListener_rent listener) {
		super(activity);
		this.activity = activity;
		this.status = status;
		this.enabled = enabled;
		this.items = items;
		this.listener = listener;
		viewPagerHeight = new CallByRef<Integer>(0);
		PageUtil.getScreenHeight(activity, viewPagerHeight);
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Rows are built only when the declared element type is assignable from DataBean;
		// otherwise the recycled view, possibly null, is returned.
		if(items.getGenericType().isAssignableFrom(DataBean.class))
			return createView(position, parent);
		else return convertView;
	}
	public void setItems(GenericLinkedList<T> items){
		// Swaps the list; rows show it only after the next getView calls.
		this.items = items;
	}
	public GenericLinkedList<T> getItems(){
		return this.items;
	}
	public void setEnabled(Boolean enabled){
		// Read when a row's image loads, so rows already built keep their current images until
		// rebuilt.
		this.enabled = enabled;
	}
	private View createView(final int position, ViewGroup parent){
		View view;
		final DataBean dataBean = (DataBean) items.get(startIndex-1+position);
		String pub_id = dataBean.getPub_id();
		String pub_unit = dataBean.getPub_unit();
		String pub_name = dataBean.getPub_name();
		String pub_image = dataBean.getPub_image();
		java.util.List<DataBean.SectionBean> section = dataBean.getSection();
		String article_id = dataBean.getArticle_id();
		String article_date = dataBean.getArticle_date();
		String article_image = dataBean.getArticle_image();
		String article_title = dataBean.getArticle_title();
		String buy_date = dataBean.getBuy_date();
		String remaining_time = dataBean.getRemaining_time();
	    boolean all_list_clicked = dataBean.isAll_list_clicked();
	    
			// A new row is inflated on every call and the recycled view is ignored.
			view = inflater.inflate(R.layout.adpt_buyhis_orderdate, parent, false);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks do nothing when no listener was given.
					if(listener!=null)
						listener.onRentItemClick(position, dataBean);
				}
			});
			ViewHolder holder = new ViewHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.image);
			holder.thumbView = (ImageView) view.findViewById(R.id.image_loading);
			holder.titleView = (TextView) view.findViewById(R.id.title);
			holder.subtitleView = (TextView) view.findViewById(R.id.pub_unit);
			holder.detailView = (TextView) view.findViewById(R.id.article_date);
			view.setTag(holder);
		
	    	holder.titleView.setText(article_title);
			holder.subtitleView.setText(pub_unit);
			// The detail line shows remaining_time as given rather than a formatted date, always
			// in colorRed_9.
			holder.detailView.setText(remaining_time);
			holder.detailView.setTextColor(PageUtil.getColorCompat(activity, R.color.colorRed_9));
			// Titles of rows with all_list_clicked set use colorGray_1, the rest colorGray_6.
			if(all_list_clicked)
				holder.titleView.setTextColor(
						PageUtil.getColorCompat(activity, R.color.colorGray_1));
			else
				holder.titleView.setTextColor(
						PageUtil.getColorCompat(activity, R.color.colorGray_6));
			// The image load passes only the article id, with status and enabled, unlike the
			// publication list which also passes the publication id.
			loadRentImage(RentOrderDateAdapter.class, status, enabled, 
					holder, article_image, article_id);
		return view;
	}
}
