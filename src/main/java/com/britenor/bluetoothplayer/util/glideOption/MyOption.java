package com.britenor.bluetoothplayer.util.glideOption;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class MyOption {
    public static RequestOptions options;
    public static RequestOptions getOption(int defalutIcon){
        // Built only on the first call; later calls ignore defalutIcon and return that instance
        // with the first icon.
        if (options == null) {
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
