package com.gi.remoteconfig;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static int banner_bg=0x7f020000;
        public static int ic_launcher=0x7f020001;
    }
    public static final class id {
        public static int layoutAdsGroup=0x7f060000;
    }
    public static final class layout {
        public static int ads_container=0x7f030000;
        public static int main=0x7f030001;
    }
    public static final class string {
        public static int rate_app_dialog_message=0x7f040001;
        public static int rate_app_dialog_negative_button=0x7f040003;
        public static int rate_app_dialog_neutral_button=0x7f040004;
        public static int rate_app_dialog_positive_button=0x7f040002;
        public static int rate_app_dialog_title=0x7f040000;
    }
    public static final class style {
        public static int Theme_AdLoopTheme=0x7f050000;
        public static int Theme_PlayAds=0x7f050001;
    }
}
