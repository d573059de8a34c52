/*
 * Lists the articles of a subscription section, one row per SubsBean, each with title, unit,
 * formatted date and an image. getView goes through createView, which calls bindView with no view,
 * so each row is inflated fresh with its own click listener and holder; bindView can also refill a
 * given view from the holder in its tag. Row clicks report the item index and bean to the section
 * listener.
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
import com.galdador.oner.interfaces.SubsListHeadViewPagerListener;
import com.galdador.oner.model.load.SubsSectionListItem.SubsBean;
import com.util.common.CallByRef;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;

public class SubsSectionAdapter2<T> extends ImageListAdapter2 {
	/**
	 * Static, so shared by every instance; at 1 the offset startIndex-1 is zero and row n reads
	 * items.get(n).
	 */
	private static int startIndex = 1;
	private Activity activity;
	private LayoutInflater inflater;
	private Boolean enabled;
	private GenericLinkedList<T> items;
	private GenericLinkedList<SubsBean> subsItems = new GenericLinkedList<>(SubsBean.class);
	private int pageSize;
	private SubsListHeadViewPagerListener listener;
	private CallByRef<Integer> viewPagerHeight;
    
	public SubsSectionAdapter2(Activity activity, boolean enabled, GenericLinkedList<T> items, 
			int pageSize, SubsListHeadViewPagerListener listener) {
		super(activity);
		this.activity = activity;
		this.enabled = enabled;
		this.items = items;
		this.pageSize = pageSize;
		this.listener = listener;
		viewPagerHeight = new CallByRef<Integer>(0);
		PageUtil.getScreenHeight(activity, viewPagerHeight);
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		// Unlike the other list adapters, the count applies no offset.
		return items.size();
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
		// Rows are built only when the declared element type is assignable from SubsBean;
		// otherwise the recycled view is returned as is.
		if(items.getGenericType().isAssignableFrom(SubsBean.class))
			return createView(position, parent);
		else return convertView;
	}
	public void setItems(GenericLinkedList<T> items){
		this.items = items;
	}
	public GenericLinkedList<T> getItems(){
		return this.items;
	}
	public void setEnabled(Boolean enabled){
		this.enabled = enabled;
	}
	private View createView(final int position, ViewGroup parent){
		// Passing null makes bindView inflate a new row each time, so its reuse branch is not
		// taken from here.
		return bindView(null, position, parent);
	}
	private View bindView(View view, final int position, final ViewGroup parent) {
		final SubsBean dataBean = (SubsBean) items.get(startIndex-1+position);
		String pub_id = dataBean.getPub_id();
		String pub_unit = dataBean.getPub_unit();
		String pub_name = dataBean.getPub_name();
		String channel_id = dataBean.getChannel_id();
		String channel_title = dataBean.getChannel_title();
		String article_id = dataBean.getArticle_id();
		String article_date = dataBean.getArticle_date();
		String article_image = dataBean.getArticle_image();
		String article_title = dataBean.getArticle_title();
		boolean all_list_clicked = dataBean.isAll_list_clicked();
		final ViewHolder holder;
		// A null view means a new row: inflate it, attach the click listener and store a new
		// holder in the tag; otherwise the tag's holder is reused and only the data below is
		// refilled.
		if (view == null) {
			view = inflater.inflate(R.layout.adpt_subs_section_list, parent, false);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener !=null) {
						// Reports startIndex-1+position, the index into items, e.g. row 3 gives 3
						// while startIndex is 1.
						listener.onItemClick(startIndex-1+position, dataBean);
					}
				}
			});
			holder = new ViewHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.image);
			holder.thumbView = (ImageView) view.findViewById(R.id.image_loading);
			holder.titleView = (TextView) view.findViewById(R.id.title);
			holder.subtitleView = (TextView) view.findViewById(R.id.pub_unit);
			holder.detailView = (TextView) view.findViewById(R.id.article_date);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.titleView.setText(article_title);
		holder.subtitleView.setText(pub_unit);
		// Dates are shown in yyyy-MM-dd form through TimeUtil.formatParsed.
		holder.detailView.setText(TimeUtil.formatParsed("yyyy-MM-dd", article_date));
		if(all_list_clicked)
			holder.titleView.setTextColor(PageUtil.getColorCompat(activity, R.color.colorGray_1));
		else
			holder.titleView.setTextColor(PageUtil.getColorCompat(activity, R.color.colorGray_6));
		
		// The image load uses the channel id rather than the publication id, with the article id
		// and the enabled flag.
		loadImageWithPath(SubsSectionAdapter2.class, enabled, holder,
				article_image, channel_id, article_id);
		return view;
	}
}
