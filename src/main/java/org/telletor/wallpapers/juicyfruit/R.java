package org.telletor.wallpapers.juicyfruit;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int f001 = 2130837504;
		public static final int f002 = 2130837505;
		public static final int f003 = 2130837506;
		public static final int f004 = 2130837507;
		public static final int f005 = 2130837508;
		public static final int ic_launcher = 2130837509;
		public static final int push_icon = 2130837510;
	}

	public static final class id {
		public static final int imageView = 2131099648;
		public static final int textView = 2131099649;
	}

	public static final class layout {
		public static final int airpush_notify = 2130903040;
	}

	public static final class string {
		public static final int app_name = 2131034112;
		public static final int description = 2131034113;
	}

	public static final class xml {
		public static final int wallpaper = 2130968576;
	}
}
