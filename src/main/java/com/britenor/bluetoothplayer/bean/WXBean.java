package com.britenor.bluetoothplayer.bean;

/**
 * The WeChat pay answer, read by fastjson. The callers read none of its fields.
 */
public class WXBean {
}
