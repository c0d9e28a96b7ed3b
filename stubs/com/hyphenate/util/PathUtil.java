/*
 * Stand-in for the Hyphenate chat SDK and its server: the chat's storage folders. Images live in the
 * app's external files folder, one folder per logged-in account. EMClient.init must have run first.
 */
package com.hyphenate.util;

import com.hyphenate.chat.EMClient;

import java.io.File;

public class PathUtil {

    private static final PathUtil INSTANCE = new PathUtil();

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public File getImagePath() {
        String user = EMClient.getInstance().getCurrentUser();
        File dir = new File(EMClient.getInstance().getContext().getExternalFilesDir(null),
                "chat" + File.separator + (user == null ? "" : user) + File.separator + "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
