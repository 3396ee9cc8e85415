/*
 * Avatar helper whose only method has an empty body, so calling it changes nothing.
 */
package com.health.im.chat.utils;

import android.widget.ImageView;

public class UserUtils {

    public static void setUserAvatar(String username, ImageView imageView) {
    }

}
