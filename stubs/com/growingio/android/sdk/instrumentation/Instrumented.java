package com.growingio.android.sdk.instrumentation;

/**
 * Stand-in for GrowingIO's marker of tracked methods, which no registry serves.
 */
public @interface Instrumented {
}
