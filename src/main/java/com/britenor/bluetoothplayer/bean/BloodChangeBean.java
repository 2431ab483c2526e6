package com.britenor.bluetoothplayer.bean;

/**
 * PUT /mbox/bsinfo/ answer, read by fastjson: the same {data: {id, bs_value, mtime, mtimeslot,
 * reason}} as the POST answer.
 */
public class BloodChangeBean extends BloodAddBean {
}
