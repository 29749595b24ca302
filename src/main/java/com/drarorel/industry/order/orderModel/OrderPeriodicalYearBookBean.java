/*
 * Holds a year/number listing in the shared Header and Context envelope. The component carries a
 * product code and a flat list of entries. Each YearNumberListBean pairs a Year string with a
 * Number string, so one year recurs once per number and any grouping by year is left to callers.
 * The isSelect flag on each entry sits beside the listed data and is exposed through isSelect and
 * setSelect. Nothing is validated, and unset references stay null.
 */
package com.drarorel.industry.order.orderModel;

import java.util.List;

public class OrderPeriodicalYearBookBean {

    private ContextBean Context;
    private HeaderBean Header;

    public ContextBean getContext() {
        return Context;
    }

    public void setContext(ContextBean Context) {
        this.Context = Context;
    }

    public HeaderBean getHeader() {
        return Header;
    }

    public void setHeader(HeaderBean Header) {
        this.Header = Header;
    }

    public static class ContextBean {

        private ComponentBean Component;
        private String Datetime;
        private Object Description;
        private String Server;
        /**
         * Primitive, so a missing value reads as false.
         */
        private boolean Success;

        public ComponentBean getComponent() {
            return Component;
        }

        public void setComponent(ComponentBean Component) {
            this.Component = Component;
        }

        public String getDatetime() {
            return Datetime;
        }

        public void setDatetime(String Datetime) {
            this.Datetime = Datetime;
        }

        public Object getDescription() {
            return Description;
        }

        public void setDescription(Object Description) {
            this.Description = Description;
        }

        public String getServer() {
            return Server;
        }

        public void setServer(String Server) {
            this.Server = Server;
        }

        public boolean isSuccess() {
            return Success;
        }

        public void setSuccess(boolean Success) {
            this.Success = Success;
        }

        public static class ComponentBean {

            private String ProductCode;
            /**
             * Kept exactly as given: the order is whatever the setter received, and no sorting or
             * deduplication happens here.
             */
            private List<YearNumberListBean> YearNumberList;

            public String getProductCode() {
                return ProductCode;
            }

            public void setProductCode(String ProductCode) {
                this.ProductCode = ProductCode;
            }

            public List<YearNumberListBean> getYearNumberList() {
                return YearNumberList;
            }

            public void setYearNumberList(List<YearNumberListBean> YearNumberList) {
                this.YearNumberList = YearNumberList;
            }

            public static class YearNumberListBean {

                /**
                 * Year and Number are strings, so comparing them sorts by text: "10" comes before
                 * "9".
                 */
                private String Number;
                private String Year;
                /**
                 * By JavaBeans naming, isSelect() and setSelect() form a property named select. It
                 * reads false until set.
                 */
                private boolean isSelect;

                public boolean isSelect() {
                    return isSelect;
                }

                public void setSelect(boolean select) {
                    isSelect = select;
                }

                public String getNumber() {
                    return Number;
                }

                public void setNumber(String Number) {
                    this.Number = Number;
                }

                public String getYear() {
                    return Year;
                }

                public void setYear(String Year) {
                    this.Year = Year;
                }
            }
        }
    }

    public static class HeaderBean {

        /**
         * Action defaults to 0. Description takes any Object, so its runtime type must be checked
         * before use.
         */
        private int Action;
        private String Client;
        private String Datetime;
        private Object Description;

        public int getAction() {
            return Action;
        }

        public void setAction(int Action) {
            this.Action = Action;
        }

        public String getClient() {
            return Client;
        }

        public void setClient(String Client) {
            this.Client = Client;
        }

        public String getDatetime() {
            return Datetime;
        }

        public void setDatetime(String Datetime) {
            this.Datetime = Datetime;
        }

        public Object getDescription() {
            return Description;
        }

        public void setDescription(Object Description) {
            this.Description = Description;
        }
    }
}
