/*
 * Holds a theme configuration response as a chain of Context, Component and then a list of
 * ThemeConfigListBean entries, with an IndustryCode beside the list. Unlike the other response
 * beans in this package, it has no Header and no success flag. A caller can therefore judge a
 * result only by whether Context, Component and the list are present. Each theme entry carries
 * code, name and type strings, plus a Children value typed Object.
 */
package com.drarorel.industry.home.bean;

import java.util.List;

/**
 * function:获取行业主题
 */
public class GetIndustryBean {

    /**
     * Context : {"Component":{"ThemeConfigList":[{"ThemeCode":"","ThemeName":"","Children":{},"ThemeType":""},{"ThemeCode":"","ThemeName":"","Children":{},"ThemeType":""},{"ThemeCode":"","ThemeName":"","Children":{},"ThemeType":""}],"IndustryCode":""}}
     */

    private ContextBean Context;

    /**
     * Context is null when it was never set, and every deeper getter chain starts here, so it must
     * be checked first.
     */
    public ContextBean getContext() {
        return Context;
    }

    public void setContext(ContextBean Context) {
        this.Context = Context;
    }

    public static class ContextBean {
        /**
         * Component : {"ThemeConfigList":[{"ThemeCode":"","ThemeName":"","Children":{},"ThemeType":""},{"ThemeCode":"","ThemeName":"","Children":{},"ThemeType":""},{"ThemeCode":"","ThemeName":"","Children":{},"ThemeType":""}],"IndustryCode":""}
         */

        private ComponentBean Component;

        public ComponentBean getComponent() {
            return Component;
        }

        public void setComponent(ComponentBean Component) {
            this.Component = Component;
        }

        public static class ComponentBean {
            /**
             * ThemeConfigList : [{"ThemeCode":"","ThemeName":"","Children":{},"ThemeType":""},{"ThemeCode":"","ThemeName":"","Children":{},"ThemeType":""},{"ThemeCode":"","ThemeName":"","Children":{},"ThemeType":""}]
             * IndustryCode :
             */

            private String IndustryCode;
            /**
             * ThemeConfigList is null until set, keeps entries in the order given, and may be
             * empty.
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

            public static class ThemeConfigListBean {
                /**
                 * ThemeCode :
                 * ThemeName :
                 * Children : {}
                 * ThemeType :
                 */

                private String ThemeCode;
                private String ThemeName;
                /**
                 * Children is typed Object, so it holds whatever structure was set, and a caller
                 * must check its runtime type before treating it as a map or a list.
                 */
                private Object Children;
                private String ThemeType;

                public Object getChildren() {
                    return Children;
                }

                public void setChildren(Object Children) {
                    this.Children = Children;
                }

                public String getThemeCode() {
                    return ThemeCode;
                }

                /**
                 * These setter parameters are lower-case, so plain assignment writes the
                 * capitalized fields, and the getters return those fields unchanged.
                 */
                public void setThemeCode(String themeCode) {
                    ThemeCode = themeCode;
                }

                public String getThemeName() {
                    return ThemeName;
                }

                public void setThemeName(String themeName) {
                    ThemeName = themeName;
                }

                public String getThemeType() {
                    return ThemeType;
                }

                public void setThemeType(String themeType) {
                    ThemeType = themeType;
                }
            }
        }
    }
}
