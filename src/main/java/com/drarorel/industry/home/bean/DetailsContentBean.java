/*
 * Models a detail response as a tree of nested static beans: a Header and a Context. The Context
 * carries a success flag, server and time text, and one Component that holds a single Article. The
 * article's content is not kept in named fields but in two lists of Name/Value pairs, one for
 * general fields and one for download fields. A reader therefore walks Context, Component and
 * Article, then scans a list by Name. Every class is a getter/setter holder with no logic, so any
 * link along that path can be null if it was never set.
 */
package com.drarorel.industry.home.bean;

import java.util.List;

/**
 * function:详情页面实体
 */
public class DetailsContentBean {

    /**
     * Context and Header stay null until they are set, so callers must check both before reaching
     * the inner beans.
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

    public static class ContextBean {

        private ComponentBean Component;
        private String Datetime;
        /**
         * Description is typed Object, so it holds whatever value was set, and callers must check
         * its runtime type before using it.
         */
        private Object Description;
        private String Server;
        /**
         * Success is a primitive and reads false when setSuccess is never called, so an unset
         * context looks the same as a failure.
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
         * Unlike the component in DetalisListBean, this one holds a single Article rather than a
         * list, alongside MaxCount and the product identifiers.
         */
        public static class ComponentBean {

            private String ProductCode;
            private ArticleBean Article;
            /**
             * MaxCount is a primitive int and reads 0 when it is never set.
             */
            private int MaxCount;
            private String ProductId;

            public String getProductCode() {
                return ProductCode;
            }

            /**
             * The parameter name is lower-case, so the assignment needs no this qualifier and
             * still writes the ProductCode field.
             */
            public void setProductCode(String productCode) {
                ProductCode = productCode;
            }

            public ArticleBean getArticle() {
                return Article;
            }

            public void setArticle(ArticleBean Article) {
                this.Article = Article;
            }

            public int getMaxCount() {
                return MaxCount;
            }

            public void setMaxCount(int MaxCount) {
                this.MaxCount = MaxCount;
            }

            public String getProductId() {
                return ProductId;
            }

            public void setProductId(String ProductId) {
                this.ProductId = ProductId;
            }

            public static class ArticleBean {

                private String Type;
                /**
                 * DownloadFieldInfos and FieldInfos use separate bean types with the same
                 * Name/Value shape, so an entry from one list cannot go into the other without
                 * being copied.
                 */
                private List<DownloadFieldInfosBean> DownloadFieldInfos;
                private List<FieldInfosBean> FieldInfos;

                public String getType() {
                    return Type;
                }

                public void setType(String Type) {
                    this.Type = Type;
                }

                public List<DownloadFieldInfosBean> getDownloadFieldInfos() {
                    return DownloadFieldInfos;
                }

                public void setDownloadFieldInfos(List<DownloadFieldInfosBean> DownloadFieldInfos) {
                    this.DownloadFieldInfos = DownloadFieldInfos;
                }

                public List<FieldInfosBean> getFieldInfos() {
                    return FieldInfos;
                }

                public void setFieldInfos(List<FieldInfosBean> FieldInfos) {
                    this.FieldInfos = FieldInfos;
                }

                public static class DownloadFieldInfosBean {
                    /**
                     * Name : 文件名
                     * Value : CAPJ2018080100156575
                     */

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

                /**
                 * Each entry pairs a label with its text. The bean offers no lookup, so finding a
                 * field means scanning the list for a matching Name, and duplicate Names are kept
                 * as separate entries.
                 */
                public static class FieldInfosBean {
                    /**
                     * Name : 标题
                     * Value : “放管服”改革学习特刊五：简政放权 激发内生动力创新活力
                     */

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
     * The header shares Datetime and Description with the context and adds Action and Client; none
     * of its values are tied to the Context fields.
     */
    public static class HeaderBean {

        /**
         * Action is an int here, whereas the header in NavContentBean keeps Action as a String.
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
