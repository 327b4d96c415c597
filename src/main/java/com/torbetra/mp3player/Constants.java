/*
 * Holds the intent action strings that the playback service matches in onStartCommand and builds
 * into notification button intents, plus the id under which that service posts, updates and
 * cancels its foreground notification.
 */
package com.torbetra.mp3player;

public class Constants {
    public interface ACTION {
        public static String MAIN_ACTION = "com.torbetra.mp3player.action.main";
        public static String PREV_ACTION = "com.torbetra.mp3player.action.prev";
        public static String PLAY_ACTION = "com.torbetra.mp3player.action.play";
        public static String NEXT_ACTION = "com.torbetra.mp3player.action.next";
        public static String PAUSE_ACTION = "com.torbetra.mp3player.action.pause";
        public static String CLOSE_ACTION = "com.torbetra.mp3player.action.close";
        public static String STARTFOREGROUND_ACTION = "com.torbetra.mp3player.action.startforeground";
        public static String STOPFOREGROUND_ACTION = "com.torbetra.mp3player.stopforeground";
    }

    public interface NOTIFICATION_ID {
        /**
         * One id is shared by startForeground, notify and cancel, so all three act on the same
         * notification.
         */
        public static int FOREGROUND_SERVICE = 545;
    }
}
