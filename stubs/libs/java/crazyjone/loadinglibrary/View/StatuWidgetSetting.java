// Stand-in for the loading-state library (crazyjone.loadinglibrary): the texts and colours of the
// empty and no-network views.
package crazyjone.loadinglibrary.View;

import android.graphics.Color;

public class StatuWidgetSetting {
    String emptyText = "暂无数据";
    String networkText = "网络不可用，点击重试";
    int textColor = Color.DKGRAY;
    int backgroundColor = Color.rgb(0xF2, 0xF2, 0xF2);
}
