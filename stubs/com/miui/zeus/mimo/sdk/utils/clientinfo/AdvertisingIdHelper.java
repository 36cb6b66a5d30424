// Stand-in for the MiMo ad SDK's Google advertising id reader (not served by any registry).
package com.miui.zeus.mimo.sdk.utils.clientinfo;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import app.ads.util.GlobalContext;
import app.ads.util.ThreadUtils;
import app.device.info.AdvertisingIdTask;
import app.device.info.GoogleAdIdKeys;
import app.device.info.ServiceBinderConnection;

/**
 * Reads the advertising id from Google Play services' id service in the background and keeps the
 * last one read; until then the id is "".
 */
public class AdvertisingIdHelper {
    public static AdvertisingIdHelper instance;

    public String getAdvertisingId() {
        ThreadUtils.cachedExecutor.execute(new AdvertisingIdTask(this, "AdvertisingIdHelper", "loadAdvertisingId"));
        return GoogleAdIdKeys.googleAdIdKey.prefs.getString("gaid", "");
    }

    public void loadAdvertisingId() throws Exception {
        Context context = GlobalContext.appContext;
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        ServiceBinderConnection connection = new ServiceBinderConnection();
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            IBinder binder = connection.awaitBinder();
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            GoogleAdIdKeys.googleAdIdKey.prefs.edit().putString("gaid", reply.readString()).apply();
        } finally {
            data.recycle();
            reply.recycle();
            context.unbindService(connection);
        }
    }
}
