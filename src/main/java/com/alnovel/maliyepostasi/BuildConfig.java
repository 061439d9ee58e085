package com.alnovel.maliyepostasi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
