/*
 * While it exists, this service keeps a PackageReceiver registered for package-added broadcasts,
 * registering it in onCreate and unregistering it in onDestroy. onBind returns null, so the
 * service can be started but not bound.
 */
package com.dalneno.felinksdk.receiver;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import nordaria.receiver.PackageReceiver;

public class ReceiveService extends Service {

    public PackageReceiver packageReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        if (packageReceiver == null) {
            packageReceiver = new PackageReceiver();
        }
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            // Package broadcasts carry a package: URI, so without this scheme the filter would
            // match none of them.
            filter.addDataScheme("package");
            registerReceiver(packageReceiver,filter);
        Log.e("xxx","registerReceiver!!");
    }

    @Override
    public void onDestroy() {
        if (packageReceiver != null) {
            Log.e("xxx","on unregisterReceiver");
            unregisterReceiver(packageReceiver);
        }
    }
}
