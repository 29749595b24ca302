/*
 * Holds a year/issue listing in the shared Header and Context envelope, where the component
 * carries a product code and one entry per year. Each YearIssueListBean groups its issues under a
 * single Year as a list of plain strings. This differs from the flat year/number pairs of the
 * year-book bean. It is a mutable holder with no checks.
 */
package com.drarorel.industry.order.orderModel;

import java.util.List;

public class OrderPeriodicalYearIssueBean {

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
         * Primitive flag, false when unset, exposed as the property success.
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
             * Stored and returned as the same reference. Nothing stops two entries from sharing a
             * Year.
             */
            private List<YearIssueListBean> YearIssueList;

            public String getProductCode() {
                return ProductCode;
            }

            public void setProductCode(String ProductCode) {
                this.ProductCode = ProductCode;
            }

            public List<YearIssueListBean> getYearIssueList() {
                return YearIssueList;
            }

            public void setYearIssueList(List<YearIssueListBean> YearIssueList) {
                this.YearIssueList = YearIssueList;
            }

            public static class YearIssueListBean {

                private String Year;
                /**
                 * Issues are strings, so their ordering is textual: "12" comes before "2". The
                 * list is null when it was never set.
                 */
                private List<String> IssueList;

                public String getYear() {
                    return Year;
                }

                public void setYear(String Year) {
                    this.Year = Year;
                }

                public List<String> getIssueList() {
                    return IssueList;
                }

                public void setIssueList(List<String> IssueList) {
                    this.IssueList = IssueList;
                }
            }
        }
    }

    public static class HeaderBean {

        /**
         * Action is a primitive that defaults to 0. The other fields are references that start as
         * null.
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
