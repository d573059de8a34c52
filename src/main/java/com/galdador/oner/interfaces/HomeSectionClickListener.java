/*
 * Section click on the home page, passing all sections and the tapped index.
 */
package com.galdador.oner.interfaces;

import com.galdador.oner.model.load.HomeItem;
import java.util.List;

public interface HomeSectionClickListener {
    void onSectionViewClick(List<HomeItem.SectionBeanX> sectionList, int position);
}
