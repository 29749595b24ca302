/*
 * A button's title resource, its style and the callback run when it is tapped, read directly by
 * the alert controller.
 */
package com.drarorel.android.component.alertcontroller;

/**
 * One button of a {@link BGAAlertController}.
 */
public class BGAAlertAction {
    public enum AlertActionStyle {Default, Cancel}

    public interface Delegate {
        void onClick();
    }

    final int titleRes;
    final AlertActionStyle style;
    final Delegate delegate;

    public BGAAlertAction(int titleRes, AlertActionStyle style, Delegate delegate) {
        this.titleRes = titleRes;
        this.style = style;
        this.delegate = delegate;
    }
}
