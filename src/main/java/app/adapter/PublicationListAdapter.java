/*
 * Shows a publication's articles as a list whose first row is a header pager and whose other rows
 * are article rows. createView inflates the header layout for position 0, sizes its pager to a
 * third of the stored height and hands the first headCount items to a new
 * FeaturedHeadPagerAdapter. Every other position gets an article row with title, unit, formatted
 * date and an image chosen by status and the enabled flag. Row clicks and header taps go to the
 * same listener.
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
import com.galdador.oner.interfaces.BuyHisPubListHeadViewPagerListener;
import com.galdador.oner.model.load.BuyHisPubUnitListItem.DataBean;
import com.util.common.CallByRef;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;
import com.util.view.HeightWrappingViewPager;

import java.util.Collection;

public class PublicationListAdapter<T> extends ImageListAdapter2 {
	/**headView时要-1定位items取上面headCount个数据*/
	private int headCount = 1;
	private Activity activity;
	/**
	 * Copy of the first headCount items for the header pager, refilled each time row 0 is built.
	 */
	private GenericLinkedList<DataBean> headItems;
	private LayoutInflater inflater;
	private RentStatus status;
	private Boolean enabled;
	private GenericLinkedList<T> items;
	private BuyHisPubListHeadViewPagerListener listener;
	/**
	 * Passed to PageUtil.getScreenHeight in the constructor and read when the header row sizes its
	 * pager.
	 */
	private CallByRef<Integer> viewPagerHeight;
	public static class PagerHolder{
		HeightWrappingViewPager pager;
	}
	public PublicationListAdapter(Activity activity, RentStatus status, boolean enabled,
								  GenericLinkedList<T> items, BuyHisPubListHeadViewPagerListener listener) {
		super(activity);
		headItems = new GenericLinkedList<DataBean>(DataBean.class);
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
		// headView时要取上面headCount个数据
		return items.size()-(headCount-1);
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
		// otherwise the recycled view is returned as is.
		if(items.getGenericType().isAssignableFrom(DataBean.class))
			return createView(position, parent);
		else return convertView;
	}
	public void setItems(GenericLinkedList<T> items){
		// Replaces the list only; rows pick it up on the next getView calls.
		this.items = items;
	}
	public GenericLinkedList<T> getItems(){
		return this.items;
	}
	public void setEnabled(Boolean enabled){
		// The flag is read when a row's image is loaded, so rows already built keep their images
		// until rebuilt.
		this.enabled = enabled;
	}
	private View createView(final int position, ViewGroup parent){
		View view;
		// With headCount 1 the index headCount-1+position equals position, so row 0 reads the same
		// item that heads the pager.
		final DataBean dataBean = (DataBean) items.get(headCount-1+position);
		String pub_id = dataBean.getPub_id();
		String pub_unit = dataBean.getPub_unit();
		String pub_name = dataBean.getPub_name();
		java.util.List<DataBean.SectionBean> section = dataBean.getSection();
		String article_id = dataBean.getArticle_id();
		String article_date = dataBean.getArticle_date();
		String article_image = dataBean.getArticle_image();
		String article_title = dataBean.getArticle_title();
		boolean all_list_clicked = dataBean.isAll_list_clicked();
	    // 如果是首项，用头layout
	    if(position==0){
			view = inflater.inflate(R.layout.layout_featured_listview_head, parent, false);
			PagerHolder pagerHolder = new PagerHolder();
			pagerHolder.pager = (HeightWrappingViewPager) view.findViewById(R.id.viewPager);
			// The pager gets a third of the stored height, e.g. 1920 gives 640.
			pagerHolder.pager.getLayoutParams().height = viewPagerHeight.get()/3;
			view.setTag(pagerHolder);
	    }
    	// 不是首项，用单行layout
    	else{
			view = inflater.inflate(R.layout.adpt_topic_list, parent, false);
			// The listener captures this row's position and bean, and the position equals the item
			// index while headCount is 1.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener !=null) {
						listener.onItemClick(position, dataBean);
					}
				}
			});
			ViewHolder holder = new ViewHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.image);
			holder.thumbView = (ImageView) view.findViewById(R.id.image_loading);
			holder.titleView = (TextView) view.findViewById(R.id.title);
			holder.subtitleView = (TextView) view.findViewById(R.id.pub_unit);
			holder.detailView = (TextView) view.findViewById(R.id.article_date);
			view.setTag(holder);
		}
		//////// 填充头或非头数据
	    if(position==0){
			// Clearing first keeps repeated builds of row 0 from adding the head items again.
			headItems.clear();
			// The unchecked cast assumes items holds DataBean elements; subList(0, headCount)
			// needs at least headCount items, which holds whenever row 0 exists and headCount is
			// 1.
			headItems.addAll((Collection<? extends DataBean>) items.subList(0, headCount));
			String message = headItems.size()+"<<"+status.getVal();
		    PagerHolder holder = (PagerHolder) view.getTag();
			// The pager adapter gets the head items, the pager and the same listener; no reference
			// to it is kept here.
			FeaturedHeadPagerAdapter pagerAdapter = new FeaturedHeadPagerAdapter(
					activity, status, enabled, headItems, holder.pager, listener);
	    }
	    else{
	    	ViewHolder holder = (ViewHolder) view.getTag();
	    	holder.titleView.setText(article_title);
			holder.subtitleView.setText(pub_unit);
			holder.detailView.setText(TimeUtil.formatParsed("yyyy-MM-dd", article_date));
			if(all_list_clicked)
				holder.titleView.setTextColor(PageUtil.getColorCompat(activity, R.color.colorGray_1));
			else
				holder.titleView.setTextColor(PageUtil.getColorCompat(activity, R.color.colorGray_6));
			// The image is chosen by status and enabled, using the publication and article ids.
			loadRentImageWithPath(PublicationListAdapter.class, status, enabled,
					holder, article_image, pub_id, article_id);
		}
		return view;
	}
}
