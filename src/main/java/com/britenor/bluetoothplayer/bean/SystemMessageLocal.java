/*
 * Persists one message through SystemMessageLocalDao. id is the autoincrement key, content,
 * login_user and time are text, and isRead is a flag stored as 0 or 1. The five-argument
 * constructor is what SystemMessageLocalDao.readEntity calls, in column order, when loading a row.
 */
package com.britenor.bluetoothplayer.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A pushed system message kept on the phone (table SYSTEM_MESSAGE_LOCAL, see SystemMessageLocalDao).
 */
@Entity
public class SystemMessageLocal {
    /**
     * A null id marks an unsaved message; after insert the DAO writes the new row id back here.
     */
    @Id(autoincrement = true)
    private Long id;
    private String content;
    private String login_user;
    private boolean isRead;
    private String time;

    public SystemMessageLocal(Long id, String content, String login_user, boolean isRead, String time) {
        this.id = id;
        this.content = content;
        this.login_user = login_user;
        this.isRead = isRead;
        this.time = time;
    }

    public SystemMessageLocal() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLogin_user() {
        return this.login_user;
    }

    public void setLogin_user(String login_user) {
        this.login_user = login_user;
    }

    public boolean getIsRead() {
        return this.isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
