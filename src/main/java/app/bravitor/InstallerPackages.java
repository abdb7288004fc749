package app.bravitor;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class InstallerPackages {
  public static final List installerPackages;
  
  static {
    // Installer package names. Arrays.asList is fixed-size: set works, but add or remove throws
    // UnsupportedOperationException.
    List list = Arrays.asList(new String[] {
			"com.android.vending",
			"com.aurora.store",
			"com.aurora.store.nightly",
			"com.huawei.appmarket",
			"com.sec.android.app.samsungapps",
			"com.valvesoftware.android.steam.community",
			"org.fdroid.fdroid",
			"foundation.e.apps",
			"cm.aptoide.pt",
			"cm.aptoidetv.pt",
			"cm.aptoide.lite",
			"cm.aptoide.pt.dev",
			"market.ruplay.store",
			"ru.vk.store",
			"com.xiaomi.mipicks",
			"com.xiaomi.market",
			"com.transsnet.store",
			"com.xrom.intl.appcenter",
			"com.meizu.mstore"
	});
    Intrinsics.checkNotNullExpressionValue(list, "asList(this)");
    installerPackages = list;
  }
}
