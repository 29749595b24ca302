/*
 * Flattens four kinds of article result into one common DataBean list. Each public method walks
 * its list in order and gathers the article's FieldInfos into a Name-to-Value map. It then hands
 * that map, with the article's type, to toDataBean. toDataBean picks the fixed keys it knows and
 * turns each one into text.
 */
package com.drarorel.industry.common.utils;

import com.drarorel.industry.common.bean.DataBean;
import com.drarorel.industry.home.bean.DetalisListBean;
import com.drarorel.industry.home.bean.NavContentBean;
import com.drarorel.industry.home.bean.SearchResultBean;
import com.drarorel.industry.order.orderModel.OrderPeriodicalArticalListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns each result list into DataBeans, one per article in the same order, because callers
 * index both lists by the clicked position. Fields come from the FieldInfos of the same Name;
 * a missing field stays "".
 */
public class DataUtils {

    public static List<DataBean> getDataList(List<NavContentBean.ContextBean.ComponentBean.ArticleListBean> list) {
        List<DataBean> dataList = new ArrayList<>();
        for (NavContentBean.ContextBean.ComponentBean.ArticleListBean article : list) {
            // A fresh map per article, so one article's fields never leak into the next; with
            // duplicate Names the later entry wins, e.g. TN "A" then TN "B" gives strTN "B".
            Map<String, String> fields = new HashMap<>();
            // Null FieldInfos leaves the map empty, so every field except the type becomes an
            // empty string.
            if (article.getFieldInfos() != null) {
                for (NavContentBean.ContextBean.ComponentBean.ArticleListBean.FieldInfosBean info : article.getFieldInfos()) {
                    fields.put(info.getName(), info.getValue());
                }
            }
            dataList.add(toDataBean(article.getType(), fields));
        }
        return dataList;
    }

    /**
     * Same walk as getDataList, over search results; only the bean types differ.
     */
    public static List<DataBean> getSearchDataList(List<SearchResultBean.ContextBean.ComponentBean.ArticleSetBean> list) {
        List<DataBean> dataList = new ArrayList<>();
        for (SearchResultBean.ContextBean.ComponentBean.ArticleSetBean article : list) {
            Map<String, String> fields = new HashMap<>();
            if (article.getFieldInfos() != null) {
                for (SearchResultBean.ContextBean.ComponentBean.ArticleSetBean.FieldInfosBean info : article.getFieldInfos()) {
                    fields.put(info.getName(), info.getValue());
                }
            }
            dataList.add(toDataBean(article.getType(), fields));
        }
        return dataList;
    }

    public static List<DataBean> getContentList(List<DetalisListBean.ContextBean.ComponentBean.ArticleSetBean> list) {
        List<DataBean> dataList = new ArrayList<>();
        for (DetalisListBean.ContextBean.ComponentBean.ArticleSetBean article : list) {
            Map<String, String> fields = new HashMap<>();
            if (article.getFieldInfos() != null) {
                for (DetalisListBean.ContextBean.ComponentBean.ArticleSetBean.FieldInfosBean info : article.getFieldInfos()) {
                    fields.put(info.getName(), info.getValue());
                }
            }
            dataList.add(toDataBean(article.getType(), fields));
        }
        return dataList;
    }

    /**
     * Same walk again, for periodical article lists.
     */
    public static List<DataBean> getPeridicalList(List<OrderPeriodicalArticalListBean.ContextBean.ComponentBean.ArticleListBean> list) {
        List<DataBean> dataList = new ArrayList<>();
        for (OrderPeriodicalArticalListBean.ContextBean.ComponentBean.ArticleListBean article : list) {
            Map<String, String> fields = new HashMap<>();
            if (article.getFieldInfos() != null) {
                for (OrderPeriodicalArticalListBean.ContextBean.ComponentBean.ArticleListBean.FieldInfosBean info : article.getFieldInfos()) {
                    fields.put(info.getName(), info.getValue());
                }
            }
            dataList.add(toDataBean(article.getType(), fields));
        }
        return dataList;
    }

    /**
     * Keys are matched case-sensitively against the Name strings; YEAR fills strYear, and any Name
     * not listed here is ignored.
     */
    private static DataBean toDataBean(Object type, Map<String, String> fields) {
        DataBean bean = new DataBean();
        bean.setStrType(text(type));
        bean.setStrPC(text(fields.get("PC")));
        bean.setStrTN(text(fields.get("TN")));
        bean.setStrFN(text(fields.get("FN")));
        bean.setStrZJS(text(fields.get("ZJS")));
        bean.setStrZJE(text(fields.get("ZJE")));
        bean.setStrYM(text(fields.get("YM")));
        bean.setStrCN(text(fields.get("CN")));
        bean.setStrYear(text(fields.get("YEAR")));
        return bean;
    }

    /**
     * Null, from a missing key or a null Value, becomes an empty string; anything else uses
     * toString, so a numeric type 1 becomes "1".
     */
    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }
}
