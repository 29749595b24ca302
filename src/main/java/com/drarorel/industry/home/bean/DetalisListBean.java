/*
 * Models a paged list response with the same Header and Context envelope as the detail bean, but
 * its Component carries paging numbers and a list of ArticleSet entries instead of one Article.
 * Each ArticleSetBean has a Type string and a list of Name/Value FieldInfos. One article's data is
 * reached by walking Context, Component and ArticleSet, then scanning FieldInfos by Name. The
 * classes are holders with no logic, so unset references read as null and unset int and boolean
 * fields read as 0 and false.
 */
package com.drarorel.industry.home.bean;

import java.util.List;

public class DetalisListBean {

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
         * Success reads false when it is never set, so it cannot tell an unset context from a
         * failed one.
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

        /**
         * MaxCount, PageSize and Start are stored as given, and nothing here checks that Start
         * falls within MaxCount or derives one value from the others.
         */
        public static class ComponentBean {

            private int MaxCount;
            private int PageSize;
            private String ProductCode;
            private String ProductId;
            private int Start;
            /**
             * ArticleSet is null until set and may be empty, so callers iterating it must check
             * for both cases.
             */
            private List<ArticleSetBean> ArticleSet;

            public int getMaxCount() {
                return MaxCount;
            }

            public void setMaxCount(int MaxCount) {
                this.MaxCount = MaxCount;
            }

            public int getPageSize() {
                return PageSize;
            }

            /**
             * The parameter is lower-case, so the unqualified assignment writes the PageSize
             * field; setProductCode uses the same form.
             */
            public void setPageSize(int pageSize) {
                PageSize = pageSize;
            }

            public String getProductCode() {
                return ProductCode;
            }

            public void setProductCode(String productCode) {
                ProductCode = productCode;
            }

            public String getProductId() {
                return ProductId;
            }

            public void setProductId(String ProductId) {
                this.ProductId = ProductId;
            }

            public int getStart() {
                return Start;
            }

            public void setStart(int Start) {
                this.Start = Start;
            }

            public List<ArticleSetBean> getArticleSet() {
                return ArticleSet;
            }

            public void setArticleSet(List<ArticleSetBean> ArticleSet) {
                this.ArticleSet = ArticleSet;
            }

            public static class ArticleSetBean {

                /**
                 * Type is a String here, whereas the ArticleListBean in NavContentBean holds Type
                 * as Object.
                 */
                private String Type;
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

                /**
                 * Entries keep the order in which they were set, and duplicate Names are allowed
                 * because the list is not keyed.
                 */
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

    public static class HeaderBean {

        /**
         * Action is an int, as in the detail bean's header.
         */
        private int Action;
        private String Client;
        private String Datetime;
        /**
         * Description is Object, so its runtime type depends on what was set and must be checked
         * before casting.
         */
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
