/*
 * Stores one bound device on the phone through greenDAO. id is the autoincrement primary key and
 * netId is a separate int. The remaining fields mirror a BindEquipmentBean entry and its eqname,
 * flattened into one row. The all-arguments constructor fills every column at once; the empty
 * constructor plus setters builds a row piece by piece.
 */
package com.britenor.bluetoothplayer.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;

/**
 * Local copy of a bound device (table LOCAL_BIND_EQUIPMENT_BEAN, see LocalBindEquipmentBeanDao).
 */
@Entity
public class LocalBindEquipmentBean {
    /**
     * Long rather than long, so a null id marks an unsaved row and an insert lets SQLite assign
     * the next key.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * A plain int kept next to the local key; setting it never changes id.
     */
    private int netId;
    private int age;
    private int gender;
    @NotNull
    private String nickname;
    @NotNull
    private String username;
    @NotNull
    private String macadd;
    @NotNull
    private String firsttime;
    @NotNull
    private String eqtype;
    @NotNull
    private String model;
    @NotNull
    private String hw_ver;
    @NotNull
    private String sw_ver;
    /**
     * The primitives age, gender and status default to 0 or false, so their columns always hold a
     * value.
     */
    private boolean status;

    /**
     * Arguments follow field order. Swapping two String arguments, such as hw_ver and sw_ver,
     * compiles but stores each value in the other's field.
     */
    public LocalBindEquipmentBean(Long id, int netId, int age, int gender, String nickname, String username, String macadd, String firsttime, String eqtype, String model, String hw_ver, String sw_ver, boolean status) {
        this.id = id;
        this.netId = netId;
        this.age = age;
        this.gender = gender;
        this.nickname = nickname;
        this.username = username;
        this.macadd = macadd;
        this.firsttime = firsttime;
        this.eqtype = eqtype;
        this.model = model;
        this.hw_ver = hw_ver;
        this.sw_ver = sw_ver;
        this.status = status;
    }

    public LocalBindEquipmentBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getNetId() {
        return this.netId;
    }

    public void setNetId(int netId) {
        this.netId = netId;
    }

    public int getAge() {
        return this.age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return this.gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMacadd() {
        return this.macadd;
    }

    public void setMacadd(String macadd) {
        this.macadd = macadd;
    }

    public String getFirsttime() {
        return this.firsttime;
    }

    public void setFirsttime(String firsttime) {
        this.firsttime = firsttime;
    }

    public String getEqtype() {
        return this.eqtype;
    }

    public void setEqtype(String eqtype) {
        this.eqtype = eqtype;
    }

    public String getModel() {
        return this.model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getHw_ver() {
        return this.hw_ver;
    }

    public void setHw_ver(String hw_ver) {
        this.hw_ver = hw_ver;
    }

    public String getSw_ver() {
        return this.sw_ver;
    }

    public void setSw_ver(String sw_ver) {
        this.sw_ver = sw_ver;
    }

    /**
     * Named getStatus, not isStatus as on BindEquipmentBean's eqname, so code copying between the
     * two must use both names.
     */
    public boolean getStatus() {
        return this.status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
