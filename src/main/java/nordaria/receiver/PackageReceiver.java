package nordaria.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalneno.adSdk.adAction.InstallReporter;

/**
 * Hears app installs (registered by ReceiveService) and hands the package name to
 * InstallReporter, which reports the install of a downloaded ad app.
 */
public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, and broadcasts without data, are ignored.
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
            // For a data URI of the form "package:name", the scheme-specific part is the bare
            // package name.
            InstallReporter.onApkInstallCompleted(context, intent.getData().getSchemeSpecificPart());
        }
    }
}
