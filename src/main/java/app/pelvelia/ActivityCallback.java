/*
 * Serves MainActivity both as a result callback for a picked Uri and as an Observer of counts;
 * mode chooses the branch in each role. As a result callback, mode 0 launches DownloadAndInstall
 * on GlobalScope and any other mode launches DownloadAndCheck, each with a Callback of the
 * matching mode. As an observer, mode 2 writes a plural-aware app count into tvAppsCount and any
 * other mode writes a market count into tvMarketsCount.
 */
package app.pelvelia;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlin.coroutines.EmptyCoroutineContext;

import android.content.res.Resources;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import app.prefs.DownloadAndCheck;
import app.prefs.DownloadAndInstall;

import databinding.ActivityMainBinding;
import kotlin.jvm.internal.Intrinsics;
import ru.welbelix.bravitor.ui.MainActivity;
import ru.welbelix.bravitor.R;

public final class ActivityCallback implements ActivityResultCallback, Observer {
    public final int mode;
    public final MainActivity activity;

    public ActivityCallback(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public void onActivityResult(Object result) {
        MainActivity mainActivity = this.activity;
        // The result must be a Uri or null; a null Uri launches nothing.
        Uri uri = (Uri) result;
        switch (this.mode) {
            case 0: {
                if (uri != null) {
                    Callback callback = new Callback(mainActivity, 0);
                    // The coroutine is launched on GlobalScope, so it is not tied to the
                    // activity's lifecycle and the call returns at once.
                    BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DownloadAndInstall(mainActivity, uri, callback, null));
                    return;
                }
                return;
            }
            default: {
                if (uri != null) {
                    Callback callback = new Callback(mainActivity, 1);
                    BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DownloadAndCheck(mainActivity, uri, callback, null));
                    return;
                }
                // Unlike mode 0, a null result here still refreshes the activity through
                // updateEnabledState.
                mainActivity.updateEnabledState();
                return;
            }
        }
    }

    @Override
    public void onChanged(Object value) {
        MainActivity mainActivity = this.activity;
        Integer num = (Integer) value;
        switch (this.mode) {
            case 2: {
                ActivityMainBinding binding = mainActivity.binding;
                if (binding != null) {
                    Resources resources = mainActivity.getResources();
                    // The observed value must be a non-null Integer; otherwise
                    // checkNotNullExpressionValue throws.
                    Intrinsics.checkNotNullExpressionValue(num, "it");
                    // The count both picks the plural form and fills the format argument, so for
                    // example 1 and 5 can give different wording.
                    String quantityString = resources.getQuantityString(R.plurals.apps_count, num.intValue(), new Object[]{num});
                    binding.tvAppsCount.setText(quantityString);
                    return;
                }
                // If binding is still null, this throws UninitializedPropertyAccessException, and
                // the throw null after it is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            default: {
                ActivityMainBinding binding = mainActivity.binding;
                if (binding != null) {
                    Resources resources = mainActivity.getResources();
                    Intrinsics.checkNotNullExpressionValue(num, "it");
                    String quantityString = resources.getQuantityString(R.plurals.markets_count, num.intValue(), new Object[]{num});
                    binding.tvMarketsCount.setText(quantityString);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }
}
