package com.gg.uni.sdk;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int app_name = 2131427373;

        private string() {
        }
    }
}
