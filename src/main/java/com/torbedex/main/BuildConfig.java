package com.torbedex.main;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
