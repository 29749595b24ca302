/*
 * Holds a theme article list response: a Header, and a Context whose Component carries industry
 * and theme codes, paging numbers and a list of ArticleListBean entries. Each article keeps its
 * data in FieldInfos, a list of Name/Value string pairs, alongside a Type held as Object. Unlike
 * the other beans here, every class overrides toString, and each toString pulls in the nested
 * ones, so printing the top-level bean dumps the whole tree. Otherwise the classes are plain
 * holders: unset references read as null, unset ints as 0 and Success as false.
 */
package com.drarorel.industry.home.bean;

import java.util.List;

public class NavContentBean {


    /**
     * Context : {"Component":{"IndustryCode":"","MaxCount":1,"PageIndex":1,"PageSize":0,"ThemeCode":"","ArticleList":[{"Type":{},"FieldInfos":[{"Name":"1","Value":""}]}]},"Datetime":"","Description":{},"Server":"","Success":true}
     * Header : {"Action":"","Client":"","Datetime":"","Description":{}}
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

    @Override
    public String toString() {
        // The concatenation calls the ContextBean and HeaderBean toString methods in turn. A null
        // Context or Header prints as the text null instead of throwing.
        return "NavContentBean{" +
                "Context=" + Context +
                ", Header=" + Header +
                '}';
    }

    public static class ContextBean {
        /**
         * Component : {"IndustryCode":"","MaxCount":1,"PageIndex":1,"PageSize":0,"ThemeCode":"","ArticleList":[{"Type":{},"FieldInfos":[{"Name":"1","Value":""}]}]}
         * Datetime :
         * Description : {}
         * Server :
         * Success : true
         */

        private ComponentBean Component;
        private String Datetime;
        /**
         * Description is Object, so its printed form and usable shape depend on the runtime type
         * that was set.
         */
        private Object Description;
        private String Server;
        /**
         * Success is a primitive and reads false when it is never set, so callers cannot tell an
         * unset flag from a failed response.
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

        @Override
        public String toString() {
            // String fields are wrapped in single quotes, while Component, Description and Success
            // print without quotes. Component expands through ComponentBean's toString.
            return "ContextBean{" +
                    "Component=" + Component +
                    ", Datetime='" + Datetime + '\'' +
                    ", Description=" + Description +
                    ", Server='" + Server + '\'' +
                    ", Success=" + Success +
                    '}';
        }

        public static class ComponentBean {
            /**
             * IndustryCode :
             * MaxCount : 1
             * PageIndex : 1
             * PageSize : 0
             * ThemeCode :
             * ArticleList : [{"Type":{},"FieldInfos":[{"Name":"1","Value":""}]}]
             */

            private String IndustryCode;
            /**
             * MaxCount, PageIndex and PageSize are stored as given, and nothing here checks them
             * against each other or against the size of ArticleList.
             */
            private int MaxCount;
            private int PageIndex;
            private int PageSize;
            /**
             * IndustryCode and ThemeCode print quoted in toString, so an unset code shows as
             * 'null'.
             */
            private String ThemeCode;
            /**
             * ArticleList is null until set. Its printed form comes from the list's own toString,
             * which calls ArticleListBean's toString for each entry.
             */
            private List<ArticleListBean> ArticleList;

            public String getIndustryCode() {
                return IndustryCode;
            }

            public void setIndustryCode(String IndustryCode) {
                this.IndustryCode = IndustryCode;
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

            public String getThemeCode() {
                return ThemeCode;
            }

            public void setThemeCode(String ThemeCode) {
                this.ThemeCode = ThemeCode;
            }

            public List<ArticleListBean> getArticleList() {
                return ArticleList;
            }

            public void setArticleList(List<ArticleListBean> ArticleList) {
                this.ArticleList = ArticleList;
            }

            @Override
            public String toString() {
                return "ComponentBean{" +
                        "IndustryCode='" + IndustryCode + '\'' +
                        ", MaxCount=" + MaxCount +
                        ", PageIndex=" + PageIndex +
                        ", PageSize=" + PageSize +
                        ", ThemeCode='" + ThemeCode + '\'' +
                        ", ArticleList=" + ArticleList +
                        '}';
            }

            public static class ArticleListBean {
                /**
                 * Type : {}
                 * FieldInfos : [{"Name":"1","Value":""}]
                 */

                private Object Type;
                /**
                 * FieldInfos holds the article's values as Name/Value pairs in the order they were
                 * set. There is no lookup by Name, so a reader scans the list, and duplicate Names
                 * are kept.
                 */
                private List<FieldInfosBean> FieldInfos;

                /**
                 * Type is an Object here, unlike the String Type in DetalisListBean's
                 * ArticleSetBean, so callers must check its runtime type.
                 */
                public Object getType() {
                    return Type;
                }

                public void setType(Object Type) {
                    this.Type = Type;
                }

                public List<FieldInfosBean> getFieldInfos() {
                    return FieldInfos;
                }

                public void setFieldInfos(List<FieldInfosBean> FieldInfos) {
                    this.FieldInfos = FieldInfos;
                }

                @Override
                public String toString() {
                    return "ArticleListBean{" +
                            "Type=" + Type +
                            ", FieldInfos=" + FieldInfos +
                            '}';
                }

                public static class FieldInfosBean {
                    /**
                     * Name : 1
                     * Value :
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

                    @Override
                    public String toString() {
                        // Name and Value are wrapped in single quotes, so a null Value prints as
                        // 'null' and looks the same as the literal text null.
                        return "FieldInfosBean{" +
                                "Name='" + Name + '\'' +
                                ", Value='" + Value + '\'' +
                                '}';
                    }
                }
            }
        }

    }

    /**
     * Request echo; Action is text, as the sample shows.
     */
    public static class HeaderBean {
        /**
         * Action :
         * Client :
         * Datetime :
         * Description : {}
         */

        private String Action;
        private String Client;
        private String Datetime;
        private Object Description;

        /**
         * Action is a String here, unlike the int Action in the detail and list headers.
         */
        public String getAction() {
            return Action;
        }

        public void setAction(String Action) {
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

        @Override
        public String toString() {
            // With Action set to x and Client set to y, this prints Action=x and Client='y', so
            // only Client and Datetime appear in quotes.
            return "HeaderBean{" +
                    "Action=" + Action +
                    ", Client='" + Client + '\'' +
                    ", Datetime='" + Datetime + '\'' +
                    ", Description=" + Description +
                    '}';
        }
    }
}
