/*
 * Home page reply parsed by Gson. Besides the point balance and service id, it carries the
 * channel, hot, promo, section, subs and topic lists, plus a message, a theme and search strings.
 */
package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.model.load.HomeItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The home reply; its beans are HomeItem's, which the cache stores.
 */
public class RtnHome extends BaseRtn implements Serializable {

    /**
     * service_id keeps its empty default when the key is missing; an explicit JSON null replaces
     * it with null.
     */
    @SerializedName("service_id")
    public String service_id = "";

    /**
     * Every list is null when its key is absent, so readers must check before iterating.
     */
    @SerializedName("channel")
    public List<HomeItem.ChannelBean> channel;

    @SerializedName("hot")
    public List<HomeItem.HotBean> hot;

    @SerializedName("member_point")
    public int member_point;

    @SerializedName("msg")
    public HomeItem.MsgBean msg;

    @SerializedName("promo")
    public List<HomeItem.PromoBean> promo;

    /**
     * Plain strings with no bean type, read through the public field.
     */
    @SerializedName("search")
    public List<String> search;

    @SerializedName("section")
    public List<HomeItem.SectionBeanX> section;

    @SerializedName("subs")
    public List<HomeItem.SubsBean> subs;

    @SerializedName("theme")
    public HomeItem.ThemeBean theme;

    @SerializedName("topic")
    public List<HomeItem.TopicBean> topic;

    public String getService_id() {
        return service_id;
    }

    public List<HomeItem.ChannelBean> getChannel() {
        return channel;
    }

    public List<HomeItem.HotBean> getHot() {
        return hot;
    }

    public int getMember_point() {
        return member_point;
    }

    public List<HomeItem.PromoBean> getPromo() {
        return promo;
    }

    public List<HomeItem.SectionBeanX> getSection() {
        return section;
    }

    public List<HomeItem.SubsBean> getSubs() {
        return subs;
    }

    public List<HomeItem.TopicBean> getTopic() {
        return topic;
    }
}
