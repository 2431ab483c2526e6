package com.britenor.bluetoothplayer.util.glideOption;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class MyOption {
    public static RequestOptions options;
    public static RequestOptions getOption(int defalutIcon){
        // Built again whenever the icon differs from the cached instance's, so each call gets
        // its own placeholder and error icon.
        if (options == null || options.getPlaceholderId() != defalutIcon) {
            options = new RequestOptions()
                    .centerCrop()
                    .placeholder(defalutIcon)
                    .error(defalutIcon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);
        }
        return options;
    }
}
