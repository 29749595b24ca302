/*
 * Builds the JSON request bodies the app sends to its server for favourites, search history,
 * search results, periodical subscriptions and news or custom themes. Each method puts header
 * values into a LinkedHashMap, taking the industry code and user id from UIUtils, and turns each
 * list element into its own ordered item map. A fresh Gson then serializes the whole map to a
 * string. The search methods reuse LocalSQLInfo columns for other meanings. The subscription and
 * theme methods pair a list of ids to delete with a list to add or update, and each item's Order
 * is its index in the input list.
 */
package com.drarorel.industry.common.utils;

import com.drarorel.industry.common.sqlite.LocalSQLInfo;
import com.drarorel.industry.order.orderModel.OrderThemeBean;
import com.drarorel.industry.order.orderModel.PeriodicalOrderBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/***********************
 * 列表Json封装
 **********************/
public class JsonUtils {

    /**
     * 添加收藏夹json
     */
    public static String requestCommonJson(String userName, String createDate, List<LocalSQLInfo> infoList) {
        // LinkedHashMap keeps insertion order, so the JSON keys appear in the order they are put:
        // UserName, CreateDate, IndustryCode, ItemList.
        Map<String, Object> requestMap = new LinkedHashMap<>();

        requestMap.put("UserName", userName);
        requestMap.put("CreateDate", createDate);
        requestMap.put("IndustryCode", UIUtils.getIndustryCode());
        List<Map<String, Object>> itemList = new ArrayList<>();
        // An empty infoList gives "ItemList":[]. A null infoList throws NullPointerException at
        // size().
        for (int i = 0; i < infoList.size(); i++) {
            Map<String, Object> itemMap = new LinkedHashMap<>();
            itemMap.put("ProductCode", infoList.get(i).getProductCode());
            itemMap.put("FileName", infoList.get(i).getFileName());
            itemMap.put("TableName", infoList.get(i).getTableName());
            itemMap.put("DiscNo", infoList.get(i).getDiscNo());
            itemMap.put("Title", infoList.get(i).getTitle());
            itemMap.put("Author", infoList.get(i).getAuthor());
            itemMap.put("AuthorCode", infoList.get(i).getAuthorCode());
            itemMap.put("Institution", infoList.get(i).getInstitution());
            itemMap.put("DocSource", infoList.get(i).getDocSource());
            itemMap.put("Year", infoList.get(i).getYear());
            itemMap.put("Issue", infoList.get(i).getIssue());
            itemMap.put("CitedCnt", infoList.get(i).getCitedCnt());
            itemMap.put("DownloadCnt", infoList.get(i).getDownloadCnt());
            itemMap.put("PubDate", infoList.get(i).getPubDate());
            itemMap.put("ResourceType", infoList.get(i).getResourceType());
            itemMap.put("CreateDate", infoList.get(i).getCreateDate());
            itemList.add(itemMap);
        }
        requestMap.put("ItemList", itemList);
        // Gson's default settings leave out map entries whose value is null, so a getter that
        // returns null drops its key from that item.
        String str = new Gson().toJson(requestMap);
        return str;

    }

    /**
     * 添加检索详情json
     */
    public static String requestSearchJson(String userName, String createDate, List<LocalSQLInfo> infoList) {
        // Same envelope as requestCommonJson, but IndustryCode comes before CreateDate here and
        // each item has only four keys.
        Map<String, Object> requestMap = new LinkedHashMap<>();

        requestMap.put("UserName", userName);
        requestMap.put("IndustryCode", UIUtils.getIndustryCode());
        requestMap.put("CreateDate", createDate);
        List<Map<String, Object>> itemList = new ArrayList<>();
        for (int i = 0; i < infoList.size(); i++) {
            Map<String, Object> itemMap = new LinkedHashMap<>();
            itemMap.put("ProductCode", infoList.get(i).getProductCode());
            // The record's title column carries the search keywords and its file name column
            // carries the search condition.
            itemMap.put("KeyWords", infoList.get(i).getTitle());
            itemMap.put("SearchCondiction", infoList.get(i).getFileName());
            itemMap.put("CreateDate", infoList.get(i).getCreateDate());

            itemList.add(itemMap);
        }
        requestMap.put("ItemList", itemList);
        String str = new Gson().toJson(requestMap);
        return str;
    }

    /**
     * 添加检索结果json
     */
    public static String requestSearchResultJson(String userName, String createDate, List<LocalSQLInfo> infoList, String SearchExpression) {
        // Identical to requestSearchJson except for the extra SearchExpression key.
        Map<String, Object> requestMap = new LinkedHashMap<>();
        requestMap.put("UserName", userName);
        requestMap.put("IndustryCode", UIUtils.getIndustryCode());
        requestMap.put("CreateDate", createDate);
        List<Map<String, Object>> itemList = new ArrayList<>();
        for (int i = 0; i < infoList.size(); i++) {
            Map<String, Object> itemMap = new LinkedHashMap<>();
            itemMap.put("ProductCode", infoList.get(i).getProductCode());
            itemMap.put("KeyWords", infoList.get(i).getTitle());
            itemMap.put("SearchCondiction", infoList.get(i).getFileName());
            itemMap.put("CreateDate", infoList.get(i).getCreateDate());
            // The same SearchExpression argument is copied into every item, not stored once on the
            // envelope.
            itemMap.put("SearchExpression", SearchExpression);
            itemList.add(itemMap);
        }
        requestMap.put("ItemList", itemList);
        String str = new Gson().toJson(requestMap);
        return str;
    }


    /**
     * 更新在线订阅期刊
     */
    public static String requestPeriodicalJson(List<Integer> deleteIds, List<PeriodicalOrderBean.ValueBean> itemsBeans) {
        // This envelope uses UserId and IndustryProductCode rather than UserName and IndustryCode.
        Map<String, Object> requestMap = new LinkedHashMap<>();
        requestMap.put("UserId", UIUtils.getUserId());
        requestMap.put("IndustryProductCode", UIUtils.getIndustryCode());

        // Copies the ids one by one into a new list. An empty deleteIds serializes as
        // "DeleteInfoList":[].
        List<Integer> deleteList = new ArrayList<>();
        for (int i = 0; i < deleteIds.size(); i++) {
            Integer ids = deleteIds.get(i);
            deleteList.add(ids);
        }
        requestMap.put("DeleteInfoList", deleteList);

        List<Map<String, Object>> updateList = new ArrayList<>();
        for (int i = 0; i < itemsBeans.size(); i++) {
            Map<String, Object> itemMap = new LinkedHashMap<>();
            // The bean's id is sent under the key PublicationUserId.
            itemMap.put("PublicationUserId", itemsBeans.get(i).getId());
            itemMap.put("Code", itemsBeans.get(i).getCode());
            itemMap.put("Name", itemsBeans.get(i).getName());
            // A null Nub is replaced by an empty string, so the Nub key is always present; without
            // this Gson would drop the key.
            if (itemsBeans.get(i).getNub() == null) {
                itemMap.put("Nub", "");

            } else {
                itemMap.put("Nub", itemsBeans.get(i).getNub());
            }
            LogUtils.e("===========getNub>>>>>>>>>>>" + itemsBeans.get(i).getNub());

            itemMap.put("Type ", itemsBeans.get(i).getType());
            // Order is the bean's position in itemsBeans, so the list order is the sort order
            // sent. For example, the third bean gets "Order":2.
            itemMap.put("Order", i);
            updateList.add(itemMap);
        }
        requestMap.put("UpdateInfoList", updateList);
        String str = new Gson().toJson(requestMap);
        return str;

    }

    /**
     * 要闻资讯
     */
    public static String requestSystemThemneJson(List<Integer> deleteIds, List<OrderThemeBean> themeBeans) {
        // The result has the shape
        // {"AddModel":{"UserId":…,"IndustryProductCode":…,"ThemeChildren":[{"Id":…,"Order":0},…]},"DeleteModel":{"Ids":[…]}}.
        Map<String, Object> addMap = new LinkedHashMap<>();
        Map<String, Object> requestMap = new LinkedHashMap<>();
        Map<String, Object> deleteMap = new LinkedHashMap<>();

        addMap.put("UserId", UIUtils.getUserId());
        addMap.put("IndustryProductCode", UIUtils.getIndustryCode());

        List<Map<String, Object>> itemMapList = new ArrayList<>();
        for (int i = 0; i < themeBeans.size(); i++) {
            Map<String, Object> itemMap = new LinkedHashMap<>();
            itemMap.put("Id", themeBeans.get(i).getId());
            // Only the id and the list index are sent for each theme; names and expressions are
            // not included.
            itemMap.put("Order", i);
            itemMapList.add(itemMap);
        }
        addMap.put("ThemeChildren", itemMapList);
        requestMap.put("AddModel", addMap);


        List<Integer> deleteMapList = new ArrayList<>();
        for (int i = 0; i < deleteIds.size(); i++) {
            Integer ids = deleteIds.get(i);
            deleteMapList.add(ids);
        }
        deleteMap.put("Ids", deleteMapList);
        requestMap.put("DeleteModel", deleteMap);
        String str = new Gson().toJson(requestMap);
        return str;
    }

    /**
     * 自定义主题新增/修改/删除json
     */
    public static String requestSelfThemneJson(List<Integer> deleteIds, List<OrderThemeBean> themeBeans) {
        Map<String, Object> addMap = new LinkedHashMap<>();
        Map<String, Object> requestMap = new LinkedHashMap<>();
        Map<String, Object> deleteMap = new LinkedHashMap<>();

        // Unlike requestSystemThemneJson, UserId and IndustryProductCode are repeated inside every
        // item rather than put on AddModel, and the list key is ThemeList.
        List<Map<String, Object>> itemMapList = new ArrayList<>();
        for (int i = 0; i < themeBeans.size(); i++) {
            Map<String, Object> itemMap = new LinkedHashMap<>();
            itemMap.put("UserId", UIUtils.getUserId());
            itemMap.put("IndustryProductCode", UIUtils.getIndustryCode());
            itemMap.put("Id", themeBeans.get(i).getId());
            itemMap.put("Name", themeBeans.get(i).getName());
            itemMap.put("Expression", themeBeans.get(i).getExpression());
            // As in the other methods, Order is the element's index in themeBeans, starting at 0.
            itemMap.put("Order", i);

            itemMapList.add(itemMap);
        }
        addMap.put("ThemeList", itemMapList);
        requestMap.put("AddModel", addMap);

        // Empty deleteIds gives "DeleteModel":{"Ids":[]}, so DeleteModel is present even when
        // nothing is deleted.
        List<Integer> deleteMapList = new ArrayList<>();
        for (int i = 0; i < deleteIds.size(); i++) {
            Integer ids = deleteIds.get(i);
            deleteMapList.add(ids);
        }
        deleteMap.put("Ids", deleteMapList);
        requestMap.put("DeleteModel", deleteMap);
        String str = new Gson().toJson(requestMap);
        return str;
    }

}
