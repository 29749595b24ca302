/*
 * Plain data holder for a two-part record, a header and a context, where the context nests a
 * component holding a file name, a product code and a list of name/value pairs. Each getter and
 * setter only reads or writes its field, with no checks or copies, so objects and lists passed in
 * are stored by reference. Unset object fields stay null, the boolean defaults to false and the
 * int to 0. The field names are capitalized and are used exactly as written.
 */
package com.drarorel.industry.common.bean;

import java.util.List;

public class BookReadBean {

    /**
     * Stays null until setContext is called, so callers must check it before reading the nested
     * component.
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
     * Context part of the record: a component plus status fields; Success reads false whenever it
     * was never set.
     */
    public static class ContextBean {

        private ComponentBean Component;
        private String Datetime;
        /**
         * Typed as Object, so a caller must check the runtime type before casting.
         */
        private Object Description;
        private String Server;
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
         * Component part: file name, product code and a list of name/value entries.
         */
        public static class ComponentBean {

            private String FileName;
            private String ProductCode;
            /**
             * Null until set; the setter keeps the caller's list itself, so later changes to that
             * list show through the getter.
             */
            private List<DownloadFieldInfosBean> DownloadFieldInfos;

            public String getFileName() {
                return FileName;
            }

            public void setFileName(String FileName) {
                this.FileName = FileName;
            }

            public String getProductCode() {
                return ProductCode;
            }

            public void setProductCode(String ProductCode) {
                this.ProductCode = ProductCode;
            }

            public List<DownloadFieldInfosBean> getDownloadFieldInfos() {
                return DownloadFieldInfos;
            }

            public void setDownloadFieldInfos(List<DownloadFieldInfosBean> DownloadFieldInfos) {
                this.DownloadFieldInfos = DownloadFieldInfos;
            }

            /**
             * One name/value entry; both strings may be null if never set.
             */
            public static class DownloadFieldInfosBean {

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

    /**
     * Header part of the record; Action reads 0 when it was never set.
     */
    public static class HeaderBean {

        private int Action;
        private String Client;
        private String Datetime;
        /**
         * Declared as Object like the context's Description, so it needs the same type check
         * before use.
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
