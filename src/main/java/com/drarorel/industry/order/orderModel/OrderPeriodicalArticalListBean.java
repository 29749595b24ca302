/*
 * Holds a response as a two-part envelope: a HeaderBean and a ContextBean. The context carries a
 * success flag and a ComponentBean with paging counters, a product code and a list of articles.
 * Each article is a type string plus an ordered list of name/value pairs, so its attributes are
 * read by scanning FieldInfos rather than through fixed fields. Every class is a plain mutable
 * holder with no constructor logic and no checks. Any part of the tree may therefore be null until
 * set, and callers walking Context, Component, ArticleList and FieldInfos must guard each step.
 */
package com.drarorel.industry.order.orderModel;

import java.util.List;

public class OrderPeriodicalArticalListBean {

    /**
     * Context and Header are independent: setting one never touches the other, and both stay null
     * on a new instance.
     */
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

    /**
     * Static nested, so it can be built without an outer instance. It is a different type from the
     * same-named classes in the other beans, even though the fields match, so one cannot be
     * assigned to another.
     */
    public static class ContextBean {

        private ComponentBean Component;
        private String Datetime;
        /**
         * Typed as Object, so it holds whatever value is assigned, and callers must check its
         * runtime type before casting.
         */
        private Object Description;
        private String Server;
        /**
         * A primitive, so an unset value reads as false rather than null. isSuccess follows the
         * JavaBeans boolean pattern, which yields a property named success.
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

            private String BaseID;
            /**
             * MaxCount, PageIndex and PageSize are primitives and read as 0 when never set.
             * Nothing here checks them against the length of ArticleList.
             */
            private int MaxCount;
            private int PageIndex;
            private int PageSize;
            private String ProductCode;
            /**
             * Stored and returned as the same reference with no copy, so edits made through
             * getArticleList change this bean.
             */
            private List<ArticleListBean> ArticleList;

            public String getBaseID() {
                return BaseID;
            }

            public void setBaseID(String BaseID) {
                this.BaseID = BaseID;
            }

            public int getMaxCount() {
                return MaxCount;
            }

            public void setMaxCount(int MaxCount) {
                this.MaxCount = MaxCount;
            }

            public int getPageIndex() {
                return PageIndex;
            }

            public void setPageIndex(int PageIndex) {
                this.PageIndex = PageIndex;
            }

            public int getPageSize() {
                return PageSize;
            }

            public void setPageSize(int PageSize) {
                this.PageSize = PageSize;
            }

            public String getProductCode() {
                return ProductCode;
            }

            public void setProductCode(String ProductCode) {
                this.ProductCode = ProductCode;
            }

            public List<ArticleListBean> getArticleList() {
                return ArticleList;
            }

            public void setArticleList(List<ArticleListBean> ArticleList) {
                this.ArticleList = ArticleList;
            }

            public static class ArticleListBean {

                private String Type;
                /**
                 * Keeps the order it was given. Lookups by Name must scan the list, and nothing
                 * prevents two entries with the same Name.
                 */
                private List<FieldInfosBean> FieldInfos;

                public String getType() {
                    return Type;
                }

                public void setType(String Type) {
                    this.Type = Type;
                }

                public List<FieldInfosBean> getFieldInfos() {
                    return FieldInfos;
                }

                public void setFieldInfos(List<FieldInfosBean> FieldInfos) {
                    this.FieldInfos = FieldInfos;
                }

                public static class FieldInfosBean {

                    private String Name;
                    private String Value;

                    public String getName() {
                        return Name;
                    }

                    public void setName(String Name) {
                        this.Name = Name;
                    }

                    public String getValue() {
                        return Value;
                    }

                    public void setValue(String Value) {
                        this.Value = Value;
                    }
                }
            }
        }
    }

    /**
     * Action is a primitive int that defaults to 0. Datetime is kept as a raw string and is not
     * parsed anywhere in this class.
     */
    public static class HeaderBean {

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
