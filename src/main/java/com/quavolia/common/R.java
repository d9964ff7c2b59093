package com.quavolia.common;

public final class R {

    public static final class drawable {
        public static final int ic_action_search = 0x7f02001a;
        public static final int ic_launcher = 0x7f02001b;
    }
    
    public static final class style {

        /** 
        	Base application theme.
         */
        public static final int AppTheme = 0x7f060000;
    }
}
