/*
 * Carries IndustryId and UserId ints, a Uri string and a list of NavigationHMDTOListBean entries.
 * Each entry has an id, name, code, order and selection sign. The list field is exposed only
 * through the accessors getNavigationBindingModelChilds and setNavigationBindingModelChilds, and
 * toString uses that name too. Entries can be created empty and filled through setters, or built
 * in one step with the five-argument constructor.
 */
package com.drarorel.industry.home.bean;

import java.util.List;

public class NavigationBindingBean {

    private int IndustryId;
    private int UserId;
    private List<NavigationHMDTOListBean> NavigationHMDTOList;
    /**
     * Uri is left out of toString, so the printed form shows only the two ids and the list.
     */
    private String Uri;

    public String getUri() {
        return Uri;
    }

    public void setUri(String uri) {
        Uri = uri;
    }

    public int getIndustryId() {
        return IndustryId;
    }

    public void setIndustryId(int IndustryId) {
        this.IndustryId = IndustryId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public List<NavigationHMDTOListBean> getNavigationBindingModelChilds() {
        return NavigationHMDTOList;
    }

    /**
     * Stores the list reference it is given, so later changes made through the caller's reference
     * show up here.
     */
    public void setNavigationBindingModelChilds(List<NavigationHMDTOListBean> NavigationBindingModelChilds) {
        this.NavigationHMDTOList = NavigationBindingModelChilds;
    }

    @Override
    public String toString() {
        return "NavigationBindingBean{" +
                "IndustryId=" + IndustryId +
                ", UserId=" + UserId +
                ", NavigationBindingModelChilds=" + NavigationHMDTOList +
                '}';
    }

    public static class NavigationHMDTOListBean {
        /**
         * Id : 1
         * Name : 冶金(111)
         * Code :
         * Order : 1
         * SelectedSign : A
         */

        private int Id;
        private String Name;
        private String Code;
        /**
         * Order is a plain int, and nothing here sorts the list by it, so the list keeps the order
         * in which entries were added.
         */
        private int Order;
        private String SelectedSign;

        @Override
        public String toString() {
            return "NavigationBindingModelChildsBean{" +
                    "Id=" + Id +
                    ", Name='" + Name + '\'' +
                    ", Code='" + Code + '\'' +
                    ", Order=" + Order +
                    ", SelectedSign='" + SelectedSign + '\'' +
                    '}';
        }

        /**
         * Arguments are assigned in the order id, name, code, order, selectedSign. Swapping the
         * two Strings name and code still compiles but stores each value in the other's field.
         */
        public NavigationHMDTOListBean(int id, String name, String code, int order, String selectedSign) {
            Id = id;
            Name = name;
            Code = code;
            Order = order;
            SelectedSign = selectedSign;
        }

        /**
         * Leaves the int fields at 0 and the Strings null, ready to be filled through setters.
         */
        public NavigationHMDTOListBean() {
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public int getOrder() {
            return Order;
        }

        public void setOrder(int Order) {
            this.Order = Order;
        }

        public String getSelectedSign() {
            return SelectedSign;
        }

        public void setSelectedSign(String SelectedSign) {
            this.SelectedSign = SelectedSign;
        }

    }
}
