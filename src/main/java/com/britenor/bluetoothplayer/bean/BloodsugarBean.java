package com.britenor.bluetoothplayer.bean;

/**
 * The bean of BloodsugarInfoCallBack; nothing reads a field of it.
 */
public class BloodsugarBean {
}
