package org.example.locked;

/** The build constants of a locked app, as its own process holds them. */
public final class BuildConfig {
    public static int VERSION_CODE = 5;
}
