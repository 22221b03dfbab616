// Stand-in for cn.jpush.android.api.JPushInterface (JPush SDK). The real SDK talks to the
// vendor's fixed servers, so this one calls no server: it only keeps the tags and alias it is given.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.api.ACTION_REGISTRATION_ID";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.api.EXTRA_REGISTRATION_ID";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.api.ACTION_MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.api.EXTRA_MESSAGE";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.api.ACTION_NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.api.ACTION_NOTIFICATION_OPENED";

    /** The tags last set; empty after cleanTags. */
    public static Set<String> tags = Collections.emptySet();
    /** The alias last set; null after deleteAlias. */
    public static String alias;

    /** Nothing to start: there is no push connection. */
    public static void init(Context context) {
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags = new LinkedHashSet<>(tags);
    }

    /** Returns the tags that are not null or blank. */
    public static Set<String> filterValidTags(Set<String> tags) {
        Set<String> valid = new LinkedHashSet<>();
        for (String tag : tags) {
            if (tag != null && !tag.trim().isEmpty()) {
                valid.add(tag);
            }
        }
        return valid;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void cleanTags(Context context, int sequence) {
        tags = Collections.emptySet();
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }
}
