package com.PelraRa.Grey_Palaxian;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
