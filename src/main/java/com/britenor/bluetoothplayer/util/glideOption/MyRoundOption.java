/*
 * Builds Glide request options that centre-crop an image, apply GlideRoundTransform, use one icon
 * as both placeholder and error image, cache everything on disk and load at high priority.
 */
package com.britenor.bluetoothplayer.util.glideOption;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.britenor.bluetoothplayer.widgets.GlideRoundTransform;

public class MyRoundOption {
    public static RequestOptions options;
    public static RequestOptions getOption(int defalutIcon){
        if (options == null) {
            options = new RequestOptions();
        }
        // The settings are reapplied on every call, with the caller's icon and a new transform
        // object, because the shared instance is created only once.
        options.centerCrop()
                .placeholder(defalutIcon)
                .error(defalutIcon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform())
                .priority(Priority.HIGH);

        return options;
    }
}
