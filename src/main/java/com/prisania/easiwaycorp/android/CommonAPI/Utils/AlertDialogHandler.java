package com.prisania.easiwaycorp.android.CommonAPI.Utils;

import android.util.Log;

/**
 * Holds the settings for one alert dialog. Subclasses supply the button actions by overriding
 * onConfirm and onCancel.
 */
public class AlertDialogHandler {

    private AlertDialogType type;
    private String title;
    private String message;
    private String confirmText;
    private String cancelText;
    private boolean cancelable;
    private boolean showCancel;
    private boolean ready;

    public AlertDialogHandler(AlertDialogType type, String message, String confirmText, String cancelText, boolean cancelable, boolean showCancel) {
        this.type = type;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.cancelable = cancelable;
        this.showCancel = showCancel;
        this.ready = true;
    }

    /**
     * For TITLE_OK: the same settings plus the title shown above the message.
     */
    public AlertDialogHandler(AlertDialogType type, String title, String message, String confirmText, String cancelText, boolean cancelable, boolean showCancel) {
        this(type, message, confirmText, cancelText, cancelable, showCancel);
        this.title = title;
    }

    public AlertDialogType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isShowCancel() {
        return showCancel;
    }

    /**
     * The default only logs a warning. Without an override, pressing confirm does nothing else.
     */
    public void onConfirm(){
        Log.w("warning", "yout don't override confirm metohd in alertDialogHandler");
    }

    /**
     * The default only logs a warning. Without an override, pressing cancel does nothing else.
     */
    public void onCancel(){
        Log.w("warning", "yout don't override cancel metohd in alertDialogHandler");
    }

    public enum AlertDialogType{
        // 상단 제목 없음 , 확인 버튼만 있는 dialog
        NOTITLE_OK ,
        //상단 제목 없음, 확인 , 취소 버튼 있는 dialog
        NOTITLE_OK_CANCEL,
        // 상단 제목, 확인 버튼만 있는 dialog
        TITLE_OK,
        //상단 로고, 확인버튼 있는 dialog
        NOTITLE_LOGO_OK,
        //확인, 취소
        NEW_NOTITLE_OK_CANCEL
    }
}
