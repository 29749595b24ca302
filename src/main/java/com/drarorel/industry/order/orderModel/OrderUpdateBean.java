/*
 * Carries a user id, a product code and a list of code/type pairs, each of which may also hold a
 * publication user id; in the sample every pair is typed IpRoot. There are no annotations or
 * logic, so the field names themselves are the keys any field-based mapper would use.
 */
package com.drarorel.industry.order.orderModel;

import java.util.List;

public class OrderUpdateBean {

    /**
     * UserId : 1
     * IndustryProductCode : CPRInvestorSchedule_1
     * UpdateInfoList : [{"Code":"C0001","Type":"IpRoot"},{"Code":"C0","Type":"IpRoot"},{"Code":"C0-1
     * -1","Type":"IpRoot"},{"Code":"C0-1-2","Type":"IpRoot"},{"Code":"C0-1-3","Type":"IpRoot"},{"Code":"C0-2-1-1",
     * "Type":"IpRoot"},{"Code":"C0-3-1","Type":"IpRoot"},{"Code":"C0-3-2","Type":"IpRoot"},{"Code":"C0-3
     * -3","Type":"IpRoot"}]
     */

    private int UserId;
    private String IndustryProductCode;
    /**
     * Null until set; the setter stores the caller's list reference, so later changes to that list
     * show through this bean.
     */
    private List<UpdateInfoListBean> UpdateInfoList;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public String getIndustryProductCode() {
        return IndustryProductCode;
    }

    public void setIndustryProductCode(String IndustryProductCode) {
        this.IndustryProductCode = IndustryProductCode;
    }

    public List<UpdateInfoListBean> getUpdateInfoList() {
        return UpdateInfoList;
    }

    public void setUpdateInfoList(List<UpdateInfoListBean> UpdateInfoList) {
        this.UpdateInfoList = UpdateInfoList;
    }

    public static class UpdateInfoListBean {
        /**
         * Code : C0001
         * Type : IpRoot
         */

        private String Code;
        private String Type;
        /**
         * Absent from the sample; as a primitive int it is 0 until set, so an unset id and an id
         * of 0 look the same.
         */
        private int PublicationUserId;

        public int getPublicationUserId() {
            return PublicationUserId;
        }

        public void setPublicationUserId(int publicationUserId) {
            PublicationUserId = publicationUserId;
        }

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }
    }
}
