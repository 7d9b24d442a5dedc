package com.selbelor.pickawire;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
