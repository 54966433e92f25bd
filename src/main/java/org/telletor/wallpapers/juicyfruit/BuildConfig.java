package org.telletor.wallpapers.juicyfruit;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
