/*
 * Plain data holder with an error number, a QR code string and an error message, each read and
 * written through its own getter and setter.
 */
package com.britenor.bluetoothplayer.bean;

public class ALiBean {

    private int error_no;
    private String alipay_qr_code;
    private String error;

    public int getError_no() {
        return error_no;
    }

    public void setError_no(int error_no) {
        this.error_no = error_no;
    }

    public String getAlipay_qr_code() {
        return alipay_qr_code;
    }

    public void setAlipay_qr_code(String alipay_qr_code) {
        this.alipay_qr_code = alipay_qr_code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
