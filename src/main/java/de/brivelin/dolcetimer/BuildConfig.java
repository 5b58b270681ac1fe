package de.brivelin.dolcetimer;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
