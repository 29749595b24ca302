/*
 * Holds a search request: flat account, token, language, platform, time and state strings, plus a
 * CNode block of codes and an int, and a QNode block that nests query groups. The query tree runs
 * from QNode to a list of QGroupBean. Each QGroupBean holds a list of ChildItemsBeanX, and each of
 * those holds both leaf items (ItemsBean) and a further list of ChildItemsBean whose own leaves
 * are ItemsBeanX. The two leaf classes carry the same eight fields but are distinct types, so a
 * leaf cannot move between levels without copying its values. All classes are mutable holders with
 * no validation and no defaults beyond Java's null, 0 and false.
 */
package com.drarorel.industry.order.orderModel;

import java.util.List;

public class OrderSearchBean {

    private String Account;
    private String ClientToken;
    private String Language;
    /**
     * Field, getter and setter all use the name Platfrom, so by JavaBeans naming the property is
     * platfrom.
     */
    private String Platfrom;
    /**
     * Held as an unparsed string; no format is enforced here.
     */
    private String QueryTime;
    private String StateID;
    /**
     * getCNode starts with two capitals, so JavaBeans decapitalization leaves the property name as
     * CNode. The same holds for QNode and, inside CNodeBean, PCode.
     */
    private CNodeBean CNode;
    private QNodeBean QNode;

    public String getStateID() {
        return StateID;
    }

    public void setStateID(String stateID) {
        StateID = stateID;
    }

    public String getPlatfrom() {
        return Platfrom;
    }

    public void setPlatfrom(String platfrom) {
        Platfrom = platfrom;
    }

    public String getQueryTime() {
        return QueryTime;
    }

    public void setQueryTime(String queryTime) {
        QueryTime = queryTime;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String Account) {
        this.Account = Account;
    }


    public String getClientToken() {
        return ClientToken;
    }

    public void setClientToken(String ClientToken) {
        this.ClientToken = ClientToken;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String Language) {
        this.Language = Language;
    }

    public CNodeBean getCNode() {
        return CNode;
    }

    public void setCNode(CNodeBean CNode) {
        this.CNode = CNode;
    }

    public QNodeBean getQNode() {
        return QNode;
    }

    public void setQNode(QNodeBean QNode) {
        this.QNode = QNode;
    }

    /**
     * Sits beside QNode at the top level. Its fields are independent of the query tree.
     */
    public static class CNodeBean {

        private String PCode;
        private String KuaKuCode;
        private String SMode;
        /**
         * Primitive int that reads 0 when unset, so an unset value cannot be told apart from an
         * explicit 0.
         */
        private int OperateT;

        public String getPCode() {
            return PCode;
        }

        public void setPCode(String PCode) {
            this.PCode = PCode;
        }

        public String getKuaKuCode() {
            return KuaKuCode;
        }

        public void setKuaKuCode(String KuaKuCode) {
            this.KuaKuCode = KuaKuCode;
        }

        public String getSMode() {
            return SMode;
        }

        public void setSMode(String SMode) {
            this.SMode = SMode;
        }

        public int getOperateT() {
            return OperateT;
        }

        public void setOperateT(int OperateT) {
            this.OperateT = OperateT;
        }
    }

    public static class QNodeBean {

        private String SelectT;
        /**
         * By JavaBeans decapitalization these give the properties select_Fields and s_DBCodes.
         * Only the first letter is lowered, because the second character is not a capital.
         */
        private String Select_Fields;
        private String S_DBCodes;
        /**
         * OrderBy, GroupBy and Additon are free strings passed through unchanged; no syntax is
         * checked here.
         */
        private String OrderBy;
        private String GroupBy;
        private String Additon;
        /**
         * Top of the nested query tree. Each QGroupBean has its own Key, Logic and ChildItems.
         */
        private List<QGroupBean> QGroup;

        public String getSelectT() {
            return SelectT;
        }

        public void setSelectT(String SelectT) {
            this.SelectT = SelectT;
        }

        public String getSelect_Fields() {
            return Select_Fields;
        }

        public void setSelect_Fields(String Select_Fields) {
            this.Select_Fields = Select_Fields;
        }

        public String getS_DBCodes() {
            return S_DBCodes;
        }

        public void setS_DBCodes(String S_DBCodes) {
            this.S_DBCodes = S_DBCodes;
        }

        public String getOrderBy() {
            return OrderBy;
        }

        public void setOrderBy(String OrderBy) {
            this.OrderBy = OrderBy;
        }

        public String getGroupBy() {
            return GroupBy;
        }

        public void setGroupBy(String GroupBy) {
            this.GroupBy = GroupBy;
        }

        public String getAdditon() {
            return Additon;
        }

        public void setAdditon(String Additon) {
            this.Additon = Additon;
        }

        public List<QGroupBean> getQGroup() {
            return QGroup;
        }

        public void setQGroup(List<QGroupBean> QGroup) {
            this.QGroup = QGroup;
        }

        public static class QGroupBean {

            private String Key;
            /**
             * Key and Logic recur at every group level. Here Logic is an int that defaults to 0
             * when unset.
             */
            private int Logic;
            private List<ChildItemsBeanX> ChildItems;

            public String getKey() {
                return Key;
            }

            public void setKey(String Key) {
                this.Key = Key;
            }

            public int getLogic() {
                return Logic;
            }

            public void setLogic(int Logic) {
                this.Logic = Logic;
            }

            public List<ChildItemsBeanX> getChildItems() {
                return ChildItems;
            }

            public void setChildItems(List<ChildItemsBeanX> ChildItems) {
                this.ChildItems = ChildItems;
            }

            /**
             * Holds both Items and ChildItems. The two lists are independent, and either is null
             * until set.
             */
            public static class ChildItemsBeanX {

                private String Key;
                private int Logic;
                /**
                 * Leaves at this level are ItemsBean, while the leaves under ChildItemsBean are
                 * ItemsBeanX.
                 */
                private List<ItemsBean> Items;
                private List<ChildItemsBean> ChildItems;

                public String getKey() {
                    return Key;
                }

                public void setKey(String Key) {
                    this.Key = Key;
                }

                public int getLogic() {
                    return Logic;
                }

                public void setLogic(int Logic) {
                    this.Logic = Logic;
                }

                public List<ItemsBean> getItems() {
                    return Items;
                }

                public void setItems(List<ItemsBean> Items) {
                    this.Items = Items;
                }

                public List<ChildItemsBean> getChildItems() {
                    return ChildItems;
                }

                public void setChildItems(List<ChildItemsBean> ChildItems) {
                    this.ChildItems = ChildItems;
                }

                /**
                 * The deepest group level. It has no ChildItems of its own, so the tree stops
                 * here.
                 */
                public static class ChildItemsBean {

                    private String Key;
                    /**
                     * A String, unlike every other Logic field in the tree, which are int. Code
                     * copying Logic between levels must convert, for example by parsing "1" to 1.
                     */
                    private String Logic;
                    private List<ItemsBeanX> Items;

                    public String getKey() {
                        return Key;
                    }

                    public void setKey(String Key) {
                        this.Key = Key;
                    }

                    public String getLogic() {
                        return Logic;
                    }

                    public void setLogic(String Logic) {
                        this.Logic = Logic;
                    }

                    public List<ItemsBeanX> getItems() {
                        return Items;
                    }

                    public void setItems(List<ItemsBeanX> Items) {
                        this.Items = Items;
                    }

                    /**
                     * Same eight fields as ItemsBean but a separate class. Turning one into the
                     * other means copying values field by field.
                     */
                    public static class ItemsBeanX {

                        private String Key;
                        private String Title;
                        private int Logic;
                        private String Name;
                        private String Operate;
                        private String Value;
                        /**
                         * ExtendType and Logic are primitives that read 0 when unset. Value2 sits
                         * beside Value and stays null unless set.
                         */
                        private int ExtendType;
                        private String Value2;

                        public String getKey() {
                            return Key;
                        }

                        public void setKey(String Key) {
                            this.Key = Key;
                        }

                        public String getTitle() {
                            return Title;
                        }

                        public void setTitle(String Title) {
                            this.Title = Title;
                        }

                        public int getLogic() {
                            return Logic;
                        }

                        public void setLogic(int Logic) {
                            this.Logic = Logic;
                        }

                        public String getName() {
                            return Name;
                        }

                        public void setName(String Name) {
                            this.Name = Name;
                        }

                        public String getOperate() {
                            return Operate;
                        }

                        public void setOperate(String Operate) {
                            this.Operate = Operate;
                        }

                        public String getValue() {
                            return Value;
                        }

                        public void setValue(String Value) {
                            this.Value = Value;
                        }

                        public int getExtendType() {
                            return ExtendType;
                        }

                        public void setExtendType(int ExtendType) {
                            this.ExtendType = ExtendType;
                        }

                        public String getValue2() {
                            return Value2;
                        }

                        public void setValue2(String Value2) {
                            this.Value2 = Value2;
                        }
                    }
                }

                /**
                 * Leaf type for ChildItemsBeanX.Items; it matches ItemsBeanX field for field.
                 */
                public static class ItemsBean {

                    private String Key;
                    private String Title;
                    private int Logic;
                    private String Name;
                    private String Operate;
                    private String Value;
                    /**
                     * Primitive, defaulting to 0, like Logic in this class.
                     */
                    private int ExtendType;
                    private String Value2;

                    public String getKey() {
                        return Key;
                    }

                    public void setKey(String Key) {
                        this.Key = Key;
                    }

                    public String getTitle() {
                        return Title;
                    }

                    public void setTitle(String Title) {
                        this.Title = Title;
                    }

                    public int getLogic() {
                        return Logic;
                    }

                    public void setLogic(int Logic) {
                        this.Logic = Logic;
                    }

                    public String getName() {
                        return Name;
                    }

                    public void setName(String Name) {
                        this.Name = Name;
                    }

                    public String getOperate() {
                        return Operate;
                    }

                    public void setOperate(String Operate) {
                        this.Operate = Operate;
                    }

                    public String getValue() {
                        return Value;
                    }

                    public void setValue(String Value) {
                        this.Value = Value;
                    }

                    public int getExtendType() {
                        return ExtendType;
                    }

                    public void setExtendType(int ExtendType) {
                        this.ExtendType = ExtendType;
                    }

                    public String getValue2() {
                        return Value2;
                    }

                    public void setValue2(String Value2) {
                        this.Value2 = Value2;
                    }
                }
            }
        }
    }
}
