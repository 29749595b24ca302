/*
 * Holds one download-permission flag; it is false until set, so a missing value reads as no
 * permission.
 */
package com.drarorel.industry.order.orderModel;

public class VerifyDownPermissionBean {
    public boolean isHasDownloadPermission() {
        return HasDownloadPermission;
    }

    public void setHasDownloadPermission(boolean hasDownloadPermission) {
        HasDownloadPermission = hasDownloadPermission;
    }

    private boolean HasDownloadPermission;
}
