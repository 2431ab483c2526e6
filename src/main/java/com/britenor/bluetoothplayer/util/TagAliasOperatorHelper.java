package com.britenor.bluetoothplayer.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Hands alias operations to the push service (JPushInterface). Each call carries a sequence
 * number that the service's answer refers to.
 */
public class TagAliasOperatorHelper {
    public static final int ACTION_SET = 2;

    public static int sequence = 1;

    private static TagAliasOperatorHelper instance;

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    /**
     * Runs the bean's alias action: ACTION_SET sets its alias. Beans that are not alias actions
     * are only logged.
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (!tagAliasBean.isAliasAction) {
            LogUtil.logW("tagAliasBean is not an alias action");
            return;
        }
        switch (tagAliasBean.action) {
            case ACTION_SET:
                JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                break;
            default:
                LogUtil.logW("unsupported alias action type " + tagAliasBean.action);
                break;
        }
    }

    public static class TagAliasBean {
        int action;
        String alias;
        boolean isAliasAction;

        public void setAction(int action) {
            this.action = action;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setAliasAction(boolean aliasAction) {
            isAliasAction = aliasAction;
        }
    }
}
