/*
 * Models a search response as a tree of mutable beans: a Header and a Context, where the Context
 * carries a Component that holds a list of ArticleSet entries, each with a list of Name/Value
 * field pairs. Data is read by walking the getters down that chain, as in
 * getContext().getComponent().getArticleSet().get(i).getFieldInfos().get(j).getValue(). Any link
 * in that chain may be null because no field is initialised. Accessors store and return values
 * unchanged with no validation. The toString methods build text by concatenation, rendering nested
 * beans through their own toString.
 */
package com.drarorel.industry.home.bean;

import java.util.List;

/**
 * 搜索结果返回实体类
 */

public class SearchResultBean {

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

    @Override
    public String toString() {
        // Concatenating null fields prints null; Header falls back to Object.toString because
        // HeaderBean defines no override, so it shows as the class name followed by @ and a hash
        // code rather than its fields.
        return "SearchResultBean{" +
                "Context=" + Context +
                ", Header=" + Header +
                '}';
    }

    public static class ContextBean {

        private ComponentBean Component;
        /**
         * Datetime is held as an unparsed string; ContextBean and HeaderBean each have their own
         * copy of this field, and nothing keeps the two in step.
         */
        private String Datetime;
        private Object Description;
        private String Server;
        private boolean Success;

        @Override
        public String toString() {
            // String-typed fields are wrapped in single quotes and the others are not, so a null
            // Server prints as Server='null' while a null Component prints as Component=null.
            return "ContextBean{" +
                    "Component=" + Component +
                    ", Datetime='" + Datetime + '\'' +
                    ", Description=" + Description +
                    ", Server='" + Server + '\'' +
                    ", Success=" + Success +
                    '}';
        }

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

            /**
             * MaxCount, PageSize and Start are independent ints defaulting to 0; nothing relates
             * them to each other or to the size of ArticleSet.
             */
            private int MaxCount;
            private String OrderBy;
            private int PageSize;
            private int Start;
            private String Token;
            private int Valid;
            private List<ArticleSetBean> ArticleSet;

            @Override
            public String toString() {
                // The ArticleSet list is printed through the list's own toString, which renders
                // each ArticleSetBean and in turn each FieldInfosBean, so the output grows with
                // every nested entry.
                return "ComponentBean{" +
                        "MaxCount=" + MaxCount +
                        ", OrderBy='" + OrderBy + '\'' +
                        ", PageSize=" + PageSize +
                        ", Start=" + Start +
                        ", Token='" + Token + '\'' +
                        ", Valid=" + Valid +
                        ", ArticleSet=" + ArticleSet +
                        '}';
            }

            public int getMaxCount() {
                return MaxCount;
            }

            public void setMaxCount(int MaxCount) {
                this.MaxCount = MaxCount;
            }

            public String getOrderBy() {
                return OrderBy;
            }

            public void setOrderBy(String OrderBy) {
                this.OrderBy = OrderBy;
            }

            public int getPageSize() {
                return PageSize;
            }

            public void setPageSize(int PageSize) {
                this.PageSize = PageSize;
            }

            public int getStart() {
                return Start;
            }

            public void setStart(int Start) {
                this.Start = Start;
            }

            public String getToken() {
                return Token;
            }

            public void setToken(String Token) {
                this.Token = Token;
            }

            public int getValid() {
                return Valid;
            }

            public void setValid(int Valid) {
                this.Valid = Valid;
            }

            public List<ArticleSetBean> getArticleSet() {
                return ArticleSet;
            }

            public void setArticleSet(List<ArticleSetBean> ArticleSet) {
                this.ArticleSet = ArticleSet;
            }

            /**
             * One result item: a Type string plus its fields as an ordered list of name/value
             * pairs. No map lookup is provided, so a field is found by scanning FieldInfos for a
             * matching Name.
             */
            public static class ArticleSetBean {

                private String Type;
                private List<FieldInfosBean> FieldInfos;

                @Override
                public String toString() {
                    return "ArticleSetBean{" +
                            "Type='" + Type + '\'' +
                            ", FieldInfos=" + FieldInfos +
                            '}';
                }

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

                    /**
                     * Name and Value are both plain strings; the same Name may appear more than
                     * once in one FieldInfos list, since nothing checks for duplicates.
                     */
                    private String Name;
                    private String Value;

                    @Override
                    public String toString() {
                        // Worked example: Name "Title" with Value unset prints
                        // FieldInfosBean{Name='Title', Value='null'}, with the null appearing
                        // inside quotes.
                        return "FieldInfosBean{" +
                                "Name='" + Name + '\'' +
                                ", Value='" + Value + '\'' +
                                '}';
                    }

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
     * Sits beside Context at the top level; unlike the other nested beans it has no toString
     * override, so its fields never appear in SearchResultBean.toString output.
     */
    public static class HeaderBean {

        /**
         * Action is an int defaulting to 0 and Description is an untyped Object, so any value
         * assigned is stored as is.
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
