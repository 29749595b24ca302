/*
 * Holds a paged listing response in the same Header and Context envelope as the other beans. Its
 * component carries paging counters and a list of publication entries. Unlike the article list,
 * each PublicationListBean exposes its attributes as fixed string fields, including counts such as
 * CiteTimes and DownloadTimes, which are kept as text. Each entry also carries two further fields,
 * type and isOrder, named in a different style from the rest. All classes are plain mutable
 * holders with no validation, so unset objects stay null and unset primitives read as 0 or false.
 */
package com.drarorel.industry.order.orderModel;

import java.util.List;

public class OrderPeriodicalChildBean {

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

        /**
         * Component is the only nested object in the context. Datetime and Server stay raw
         * strings, and Description is an Object that takes any assigned value.
         */
        private ComponentBean Component;
        private String Datetime;
        private Object Description;
        private String Server;
        /**
         * Reads false until set, because it is a primitive; the JavaBeans property name is
         * success.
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

            /**
             * Primitives that read as 0 when unset. Nothing checks them against the size of
             * PublicationList, so a caller computing further pages must rely on the values as
             * received.
             */
            private int MaxCount;
            private int PageIndex;
            private int PageSize;
            private List<PublicationListBean> PublicationList;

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

            public List<PublicationListBean> getPublicationList() {
                return PublicationList;
            }

            /**
             * Stores the given reference directly, so the caller's later changes to that list show
             * through this bean, and getPublicationList hands back the same list.
             */
            public void setPublicationList(List<PublicationListBean> publicationList) {
                PublicationList = publicationList;
            }

            public static class PublicationListBean {

                private String PubName;
                private String Number;
                private String BaseID;
                /**
                 * CiteTimes, DownloadTimes and InFactor are strings. Numeric comparison or sorting
                 * needs parsing, and a null or non-numeric value must be handled by the caller. As
                 * text, "100" sorts before "9".
                 */
                private String CiteTimes;
                private String DownloadTimes;
                private String InFactor;
                /**
                 * Getter and setter share this exact name, so by JavaBeans naming the property is
                 * procuctCode.
                 */
                private String ProcuctCode;
                private String PubEname;
                private String PubTime;
                private String ResourceCode;
                /**
                 * Lower-case unlike the other fields, but getType and setType still expose it as
                 * the property type.
                 */
                private String type;
                /**
                 * Bean introspection pairs isOrder() and setOrder() into a property named order,
                 * not isOrder. A mapper working through accessors therefore sees order, while one
                 * reading fields directly sees isOrder.
                 */
                private boolean isOrder;

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public boolean isOrder() {
                    return isOrder;
                }

                public void setOrder(boolean order) {
                    isOrder = order;
                }

                public String getNumber() {
                    return Number;
                }

                /**
                 * Inside this class, an expression named Number means this String field. Where
                 * both could apply, a variable name takes precedence over the java.lang.Number
                 * type.
                 */
                public void setNumber(String number) {
                    Number = number;
                }

                public String getBaseID() {
                    return BaseID;
                }

                public void setBaseID(String BaseID) {
                    this.BaseID = BaseID;
                }

                public String getCiteTimes() {
                    return CiteTimes;
                }

                public void setCiteTimes(String CiteTimes) {
                    this.CiteTimes = CiteTimes;
                }

                public String getDownloadTimes() {
                    return DownloadTimes;
                }

                public void setDownloadTimes(String DownloadTimes) {
                    this.DownloadTimes = DownloadTimes;
                }

                public String getInFactor() {
                    return InFactor;
                }

                public void setInFactor(String InFactor) {
                    this.InFactor = InFactor;
                }

                public String getProcuctCode() {
                    return ProcuctCode;
                }

                public void setProcuctCode(String ProcuctCode) {
                    this.ProcuctCode = ProcuctCode;
                }

                public String getPubEname() {
                    return PubEname;
                }

                public void setPubEname(String PubEname) {
                    this.PubEname = PubEname;
                }

                public String getPubName() {
                    return PubName;
                }

                public void setPubName(String PubName) {
                    this.PubName = PubName;
                }

                public String getPubTime() {
                    return PubTime;
                }

                public void setPubTime(String PubTime) {
                    this.PubTime = PubTime;
                }

                public String getResourceCode() {
                    return ResourceCode;
                }

                public void setResourceCode(String ResourceCode) {
                    this.ResourceCode = ResourceCode;
                }
            }
        }
    }

    /**
     * Same four fields as the other headers but a distinct type. Action defaults to 0, and
     * Description holds any assigned Object.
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
