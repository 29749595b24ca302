/*
 * Maps a response envelope whose Context holds a component and whose Header holds request
 * metadata. The component carries an industry code and a theme tree: top-level ThemeConfigListBean
 * nodes each own a typed list of ChildrenBean nodes, whose own children are left as an untyped
 * Object. In the sample the levels are tagged IpRoot, IpChild and IpSecond, and codes gain a colon
 * suffix at the third level, so IndustryTrends_1 under IndustryTrends_0 holds IndustryTrends_1:1
 * to 1:3. Every class overrides toString and prints its nested beans, so printing the root renders
 * the whole tree.
 */
package com.drarorel.industry.order.orderModel;

import java.util.List;

/**
 * 模板数据bean类
 */
public class ThemeDataBean {
    /**
     * Delegates to the ContextBean and HeaderBean toString methods, which descend through the
     * component and theme lists; a null Context or Header prints as the literal null.
     */
    @Override
    public String toString() {
        return "ThemeDataBean{" +
                "Context=" + Context +
                ", Header=" + Header +
                '}';
    }

    /**
     * Context : {"Component":{"IndustryCode":"Consign","ThemeConfigList":[{"ThemeCode":"IndustryTrends_0","ThemeName":"行业
     * 动态","ThemeType":"IpRoot","isSelect":false,"Children":[{"ThemeCode":"IndustryTrends_1","ThemeName":"专利情报","ThemeType":
     * "IpChild",
     * "isSelect":false,"Children":[{"ThemeCode":"IndustryTrends_1:1","ThemeName":"工业产品动态","ThemeType":"IpSecond","isSelect":
     * false,"Children":null},{"ThemeCode":"IndustryTrends_1:2","ThemeName":"化工专利动态","ThemeType":"IpSecond","isSelect":
     * false,"Children":null},{"ThemeCode":"IndustryTrends_1:3","ThemeName":"企业专利动态","ThemeType":"IpSecond","isSelect":
     * false,"Children":null}]},{"ThemeCode":"IndustryTrends_2","ThemeName":"科研项目","ThemeType":"IpChild","isSelect":false,
     * "Children":[{"ThemeCode":"IndustryTrends_2:1","ThemeName":"专利产品","ThemeType":"IpSecond","isSelect":false,"Children":
     * null},{"ThemeCode":"IndustryTrends_2:2","ThemeName":"技术工艺","ThemeType":"IpSecond","isSelect":false,"Children":null},
     * {"ThemeCode":"IndustryTrends_2:3","ThemeName":"学术论文","ThemeType":"IpSecond","isSelect":false,"Children":null}]},
     * {"ThemeCode":"IndustryTrends_3","ThemeName":"检测分析","ThemeType":"IpChild","isSelect":false,"Children":
     * [{"ThemeCode":"IndustryTrends_3:1","ThemeName":"新型产品","ThemeType":"IpSecond","isSelect":false,
     * "Children":null},{"ThemeCode":"IndustryTrends_3:2","ThemeName":"新工艺","ThemeType":"IpSecond","isSelect":false,"Children":
     * null},{"ThemeCode":"IndustryTrends_3:3","ThemeName":"检测分析","ThemeType":"IpSecond","isSelect":false,"Children":null}]}]}]}
     * Description : null
     * Success : true
     */

    private ContextBean Context;
    /**
     * Header is independent of Context; either can be null when its key is absent, so a chain such
     * as getContext().getComponent() needs a check at each step.
     */
    private HeaderBean Header;

    /**
     * Returns the stored bean itself, not a copy, so edits made through it change this envelope.
     */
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
     * Holds envelope metadata; the sample lists placeholder type names for Datetime and
     * Description instead of real values, so only Action and Client show concrete shapes.
     */
    public static class HeaderBean {
        /**
         * Prints Description through its own runtime toString, so whatever shape it holds decides
         * that part of the text.
         */
        @Override
        public String toString() {
            return "HeaderBean{" +
                    "Action=" + Action +
                    ", Client='" + Client + '\'' +
                    ", Datetime='" + Datetime + '\'' +
                    ", Description=" + Description +
                    '}';
        }

        /**
         * Action : 13
         * Client : KJY/Android-6.0.1
         * Datetime : String
         * Description : Object
         */

        private int Action;
        private String Client;
        /**
         * Datetime is kept as the raw string; nothing here parses or validates it.
         */
        private String Datetime;
        /**
         * Typed Object so any JSON shape, including null, can be stored; readers must inspect its
         * runtime type before use.
         */
        private Object Description;

        /**
         * Action is a plain int such as 13; it reads 0 when the key is absent.
         */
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

    /**
     * Groups the component with response-level fields; none of them depends on another, so Success
     * can be true while Component is null, or the reverse.
     */
    public static class ContextBean {
        /**
         * Descends into ComponentBean.toString for the theme tree; Server and Datetime are quoted,
         * while Description and Success are printed bare.
         */
        @Override
        public String toString() {
            return "ContextBean{" +
                    "Component=" + Component +
                    ", Datetime='" + Datetime + '\'' +
                    ", Description=" + Description +
                    ", Server='" + Server + '\'' +
                    ", Success=" + Success +
                    '}';
        }

        /**
         * Component : {"IndustryCode":"Consign","ThemeConfigList":[{"ThemeCode":"IndustryTrends_0","ThemeName":"行业
         * 动态","ThemeType":"IpRoot","isSelect":false,"Children":[{"ThemeCode":"IndustryTrends_1","ThemeName":"专利情报",
         * "ThemeType":"IpChild","isSelect":false,"Children":[{"ThemeCode":"IndustryTrends_1:1","ThemeName":"工业产品动态","ThemeType":
         * "IpSecond","isSelect":false,"Children":null},{"ThemeCode":"IndustryTrends_1
         * :2","ThemeName":"化工专利动态","ThemeType":"IpSecond","isSelect":false,"Children":null},{"ThemeCode":"IndustryTrends_1:3","ThemeName":"企业专利动态","ThemeType":"IpSecond","isSelect":false,"Children":null}]},{"ThemeCode":"IndustryTrends_2","ThemeName":
         * "科研项目",
         * "ThemeType":"IpChild","isSelect":false,"Children":[{"ThemeCode":"IndustryTrends_2:1","ThemeName":"专利产品","ThemeType":
         * "IpSecond",
         * "isSelect":false,"Children":null},{"ThemeCode":"IndustryTrends_2:2","ThemeName":"技术工艺",
         * "ThemeType":"IpSecond","isSelect":false,"Children":null},{"ThemeCode":"IndustryTrends_2:3","ThemeName":"学术论文",
         * "ThemeType":"IpSecond","isSelect":false,"Children":null}]},{"ThemeCode":"IndustryTrends_3","ThemeName":"检测分析","ThemeType":"IpChild","isSelect":false,"Children":[{"ThemeCode":"IndustryTrends_3:1","ThemeName":"新型产品","ThemeType":
         * "IpSecond",
         * "isSelect":false,"Children":null},{"ThemeCode":"IndustryTrends_3:2","ThemeName":"新工艺",
         * "ThemeType":"IpSecond","isSelect":false,"Children":null},{"ThemeCode":"IndustryTrends_3:3","ThemeName":"检测分析",
         * "ThemeType":"IpSecond","isSelect":false,"Children":null}]}]}]}
         * Description : null
         * Success : true
         */


        private ComponentBean Component;
        /**
         * Context has its own Datetime, separate from the header's; the two are never compared or
         * reconciled here.
         */
        private String Datetime;
        /**
         * As in the header, Description is an untyped Object, null in the sample.
         */
        private Object Description;
        private String Server;
        /**
         * Success is a primitive boolean, so a response without the key reads as false, the same
         * as an explicit failure.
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

        /**
         * Reports only the stored flag and ignores Component, so a caller that wants the tree must
         * also check that Component is non-null.
         */
        public boolean isSuccess() {
            return Success;
        }

        public void setSuccess(boolean Success) {
            this.Success = Success;
        }

        /**
         * Names the industry and holds the root list of theme nodes; the sample carries one root,
         * IndustryTrends_0, with three IpChild nodes below it.
         */
        public static class ComponentBean {
            @Override
            public String toString() {
                return "ComponentBean{" +
                        "IndustryCode='" + IndustryCode + '\'' +
                        ", ThemeConfigList=" + ThemeConfigList +
                        '}';
            }

            /**
             * IndustryCode : Consign
             * ThemeConfigList : [{"ThemeCode":"IndustryTrends_0","ThemeName":"行业动态","ThemeType":"IpRoot",
             * "isSelect":false,"Children":[{"ThemeCode":"IndustryTrends_1","ThemeName":"专利情报","ThemeType":"IpChild",
             * "isSelect":false,"Children":[{"ThemeCode":"IndustryTrends_1:1","ThemeName":"工业产品动态","ThemeType":"IpSecond",
             * "isSelect":false,"Children":null},{"ThemeCode":"IndustryTrends_1:2","ThemeName":"化工专利动态","ThemeType":"IpSecond",
             * "isSelect":false,"Children":null},{"ThemeCode":"IndustryTrends_1:3","ThemeName":"企业专利动态",
             * "ThemeType":"IpSecond","isSelect":false,"Children":null}]},{"ThemeCode":"IndustryTrends_2","ThemeName":"科研项目",
             * "ThemeType":"IpChild","isSelect":false,"Children":[{"ThemeCode":"IndustryTrends_2:1","ThemeName":"专利产品",
             * "ThemeType":"IpSecond","isSelect":false,"Children":null},
             * {"ThemeCode":"IndustryTrends_2:2","ThemeName":"技术工艺","ThemeType":"IpSecond",
             * "isSelect":false,"Children":null},{"ThemeCode":"IndustryTrends_2:3","ThemeName":"学术论文","ThemeType":"IpSecond",
             * "isSelect":false,"Children":null}]},{"ThemeCode":"IndustryTrends_3","ThemeName":"检测分析",
             * "ThemeType":"IpChild","isSelect":false,"Children":[{"ThemeCode":"IndustryTrends_3:1","ThemeName":"新型产品",
             * "ThemeType":"IpSecond","isSelect":false,"Children":null},{"ThemeCode":"IndustryTrends_3:2","ThemeName":"新工艺",
             * "ThemeType":"IpSecond","isSelect":false,"Children":null},{"ThemeCode":"IndustryTrends_3:3","ThemeName":"检测分析",
             * "ThemeType":"IpSecond","isSelect":false,"Children":null}]}]}]
             */

            private String IndustryCode;
            /**
             * Null when the key is missing; the list is stored by reference, so changes a caller
             * makes through the getter alter this bean.
             */
            private List<ThemeConfigListBean> ThemeConfigList;

            public String getIndustryCode() {
                return IndustryCode;
            }

            public void setIndustryCode(String IndustryCode) {
                this.IndustryCode = IndustryCode;
            }

            public List<ThemeConfigListBean> getThemeConfigList() {
                return ThemeConfigList;
            }

            public void setThemeConfigList(List<ThemeConfigListBean> ThemeConfigList) {
                this.ThemeConfigList = ThemeConfigList;
            }

            /**
             * A first-level node: code, display name, level tag, selection flag and a typed list
             * of ChildrenBean. Nothing ties ThemeType to depth here; the tag is whatever the data
             * carries.
             */
            public static class ThemeConfigListBean {
                /**
                 * Children is printed through List.toString, which calls ChildrenBean.toString on
                 * each element.
                 */
                @Override
                public String toString() {
                    return "ThemeConfigListBean{" +
                            "ThemeCode='" + ThemeCode + '\'' +
                            ", ThemeName='" + ThemeName + '\'' +
                            ", ThemeType='" + ThemeType + '\'' +
                            ", isSelect=" + isSelect +
                            ", Children=" + Children +
                            '}';
                }

                /**
                 * ThemeCode : IndustryTrends_0
                 * ThemeName : 行业动态
                 * ThemeType : IpRoot
                 * isSelect : false
                 * Children : [{"ThemeCode":"IndustryTrends_1","ThemeName":"专利情报","ThemeType":"IpChild",
                 * "isSelect":false,"Children":[{"ThemeCode":"IndustryTrends_1:1","ThemeName":"工业产品动态",
                 * "ThemeType":"IpSecond","isSelect":false,"Children":null},{"ThemeCode":"IndustryTrends_1:2",
                 * "ThemeName":"化工专利动态","ThemeType":"IpSecond","isSelect":false,"Children":null},
                 * {"ThemeCode":"IndustryTrends_1:3","ThemeName":"企业专利动态","ThemeType":"IpSecond",
                 * "isSelect":false,"Children":null}]},{"ThemeCode":"IndustryTrends_2","ThemeName":"科研项目",
                 * "ThemeType":"IpChild","isSelect":false,"Children":[{"ThemeCode":"IndustryTrends_2:1",
                 * "ThemeName":"专利产品","ThemeType":"IpSecond","isSelect":false,"Children":null},
                 * {"ThemeCode":"IndustryTrends_2:2","ThemeName":"技术工艺","ThemeType":"IpSecond",
                 * "isSelect":false,"Children":null},{"ThemeCode":"IndustryTrends_2:3","ThemeName":"学术论文",
                 * "ThemeType":"IpSecond","isSelect":false,"Children":null}]},{"ThemeCode":"IndustryTrends_3",
                 * "ThemeName":"检测分析","ThemeType":"IpChild","isSelect":false,"Children":
                 * [{"ThemeCode":"IndustryTrends_3:1","ThemeName":"新型产品","ThemeType":"IpSecond",
                 * "isSelect":false,"Children":null},{"ThemeCode":"IndustryTrends_3:2","ThemeName":"新工艺",
                 * "ThemeType":"IpSecond","isSelect":false,"Children":null},{"ThemeCode":"IndustryTrends_3:3",
                 * "ThemeName":"检测分析","ThemeType":"IpSecond","isSelect":false,"Children":null}]}]}]
                 */

                private String ThemeCode;
                private String ThemeName;
                private String ThemeType;
                /**
                 * isSelect defaults to false and is plain mutable state; nothing here passes a
                 * change to or from the children, so selecting a parent leaves every child's flag
                 * as it was.
                 */
                private boolean isSelect;

                /**
                 * Bean tools see this pair as the property select, while the field and the sample
                 * JSON key are both isSelect.
                 */
                public boolean isSelect() {
                    return isSelect;
                }

                public void setSelect(boolean select) {
                    isSelect = select;
                }

                /**
                 * Null when the key is absent or null; in the sample the root has three children.
                 */
                private List<ChildrenBean> Children;

                public String getThemeCode() {
                    return ThemeCode;
                }

                public void setThemeCode(String ThemeCode) {
                    this.ThemeCode = ThemeCode;
                }

                public String getThemeName() {
                    return ThemeName;
                }

                public void setThemeName(String ThemeName) {
                    this.ThemeName = ThemeName;
                }

                public String getThemeType() {
                    return ThemeType;
                }

                public void setThemeType(String ThemeType) {
                    this.ThemeType = ThemeType;
                }

                /**
                 * Returns the stored list itself, so adding or removing through it changes this
                 * node.
                 */
                public List<ChildrenBean> getChildren() {
                    return Children;
                }

                public void setChildren(List<ChildrenBean> Children) {
                    this.Children = Children;
                }

                /**
                 * A second-level node with the same fields as its parent type, except that
                 * Children is an Object rather than a typed list, which ends the typed tree at
                 * this level.
                 */
                public static class ChildrenBean {
                    /**
                     * Unlike the parent type, Children is printed first here, and through its
                     * runtime toString.
                     */
                    @Override
                    public String toString() {
                        return "ChildrenBean{" +
                                "Children=" + Children +
                                ", ThemeCode='" + ThemeCode + '\'' +
                                ", ThemeName='" + ThemeName + '\'' +
                                ", ThemeType='" + ThemeType + '\'' +
                                ", isSelect=" + isSelect +
                                '}';
                    }

                    /**
                     * ThemeCode : IndustryTrends_1
                     * ThemeName : 专利情报
                     * ThemeType : IpChild
                     * isSelect : false
                     * Children : [{"ThemeCode":"IndustryTrends_1:1","ThemeName":"工业产品动态","ThemeType":"IpSecond",
                     * "isSelect":false,"Children":null},{"ThemeCode":"IndustryTrends_1:2","ThemeName":"化工专利动态",
                     * "ThemeType":"IpSecond","isSelect":false,"Children":null},{"ThemeCode":"IndustryTrends_1:3",
                     * "ThemeName":"企业专利动态","ThemeType":"IpSecond","isSelect":false,"Children":null}]
                     */

                    private Object Children;
                    /**
                     * Codes at this level carry no colon in the sample, for example
                     * IndustryTrends_2; their leaves append :1 to :3.
                     */
                    private String ThemeCode;
                    private String ThemeName;
                    private String ThemeType;
                    private boolean isSelect;

                    public boolean isSelect() {
                        return isSelect;
                    }

                    /**
                     * As in the parent type, only this node's flag changes; the untyped Children
                     * are left untouched.
                     */
                    public void setSelect(boolean select) {
                        isSelect = select;
                    }

                    /**
                     * Returns whatever was stored for the third level; in the sample that is an
                     * array of leaf nodes such as IndustryTrends_1:2, each with Children null, and
                     * a caller must cast or convert it to reach their codes and names.
                     */
                    public Object getChildren() {
                        return Children;
                    }

                    /**
                     * Accepts any value, whether a list of maps, a list of ChildrenBean or null;
                     * nothing here checks the type.
                     */
                    public void setChildren(Object Children) {
                        this.Children = Children;
                    }

                    public String getThemeCode() {
                        return ThemeCode;
                    }

                    public void setThemeCode(String ThemeCode) {
                        this.ThemeCode = ThemeCode;
                    }

                    public String getThemeName() {
                        return ThemeName;
                    }

                    public void setThemeName(String ThemeName) {
                        this.ThemeName = ThemeName;
                    }

                    public String getThemeType() {
                        return ThemeType;
                    }

                    public void setThemeType(String ThemeType) {
                        this.ThemeType = ThemeType;
                    }
                }
            }
        }
    }
}
