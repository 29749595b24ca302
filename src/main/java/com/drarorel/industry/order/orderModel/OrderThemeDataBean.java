/*
 * Read-only model of a saved search condition: the outer bean wraps one SearchCondictionBean,
 * which holds single settings as strings, two string lists and a list of ChildItemsBean terms.
 * Only getters are declared, so the fields are filled from outside these classes, and any of them,
 * lists included, stays null when nothing set it.
 */
package com.drarorel.industry.order.orderModel;

import java.util.List;

/**
 * A saved search's "Expression", as written by SearchResultActivity.requestOrderJson.
 */
public class OrderThemeDataBean {

    private SearchCondictionBean SearchCondiction;

    public SearchCondictionBean getSearchCondiction() {
        return SearchCondiction;
    }

    public static class SearchCondictionBean {
        private String PCode;
        private String SDBCodes;
        private String kuaKuCode;
        /**
         * beginTime and endTime are kept as raw strings; nothing here parses them or checks their
         * format or order.
         */
        private String beginTime;
        private String endTime;
        private String order;
        private String timeOrder;
        private List<String> titleArray;
        private List<String> orderIDArray;
        private List<ChildItemsBean> ChildItems;

        public String getPCode() {
            return PCode;
        }

        public String getSDBCodes() {
            return SDBCodes;
        }

        public String getKuaKuCode() {
            return kuaKuCode;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getOrder() {
            return order;
        }

        public String getTimeOrder() {
            return timeOrder;
        }

        public List<String> getTitleArray() {
            return titleArray;
        }

        public List<String> getOrderIDArray() {
            return orderIDArray;
        }

        public List<ChildItemsBean> getChildItems() {
            return ChildItems;
        }

        /**
         * One term made of three raw strings; no parsing or validation happens in this class.
         */
        public static class ChildItemsBean {
            private String logic;
            private String name;
            private String value;

            public String getLogic() {
                return logic;
            }

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
