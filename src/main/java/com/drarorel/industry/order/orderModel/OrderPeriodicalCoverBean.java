/*
 * Holds the cover response in the shared Header and Context envelope. Here the component carries a
 * product code and a single BaseInfoBean rather than a list. BaseInfoBean has the same shape as
 * the article entry of the article-list bean, a type plus ordered name/value pairs, but its Type
 * is an Object, so the two classes are not interchangeable. Every level is a mutable holder with
 * no checks, so callers reading cover details must guard Context, Component, BaseInfo and
 * FieldInfos against null in turn.
 */
package com.drarorel.industry.order.orderModel;

import java.util.List;

//封面接口返回数据
public class OrderPeriodicalCoverBean {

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
         * Primitive flag that reads false when unset; accessed through isSuccess as the property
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
             * One BaseInfo per component. Individual cover values are found by scanning its
             * FieldInfos for a matching Name.
             */
            private BaseInfoBean BaseInfo;
            private String ProductCode;

            public BaseInfoBean getBaseInfo() {
                return BaseInfo;
            }

            public void setBaseInfo(BaseInfoBean BaseInfo) {
                this.BaseInfo = BaseInfo;
            }

            public String getProductCode() {
                return ProductCode;
            }

            public void setProductCode(String ProductCode) {
                this.ProductCode = ProductCode;
            }

            public static class BaseInfoBean {

                /**
                 * Object rather than String, so it holds whatever value is assigned, and a caller
                 * needs a runtime type check before using getType.
                 */
                private Object Type;
                /**
                 * Returned as the stored reference with no copy. Duplicate Name entries are not
                 * prevented, so a lookup must decide which match wins.
                 */
                private List<FieldInfosBean> FieldInfos;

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

                /**
                 * Separate class from the FieldInfosBean in the article-list bean despite
                 * identical fields, so lists of one cannot be assigned to the other.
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
         * Action is a primitive int defaulting to 0. The remaining fields are references that stay
         * null until set.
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
