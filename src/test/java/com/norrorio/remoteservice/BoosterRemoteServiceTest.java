/*
 * Binds BoosterRemoteService and sends its getBoostInfo transaction as a caller uid whose package
 * carries a signature of its own, expecting transact to return false and the service to stop
 * itself.
 */
package com.norrorio.remoteservice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class BoosterRemoteServiceTest {
    @Test
    public void refusesACallerSignedWithAnotherCertificate() throws Exception {
        PackageInfo caller = new PackageInfo();
        caller.packageName = "com.example.caller";
        caller.signatures = new Signature[]{new Signature("30820122")};
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(caller);
        // Maps uid 10123 to the caller's package, so the service can find the calling package and
        // its signature from the uid alone.
        packageManager.setNameForUid(10123, caller.packageName);
        BoosterRemoteService service = Robolectric.setupService(BoosterRemoteService.class);
        IBinder binder = service.onBind(new Intent());

        // Makes Binder.getCallingUid return 10123 while the transaction runs, as if the call came
        // from that app.
        ShadowBinder.setCallingUid(10123);
        Parcel data = Parcel.obtain();
        // The token names the interface the binder expects; the call goes through only when it
        // matches.
        data.writeInterfaceToken("aidl.IBoosterService");
        // getBoostInfo, the third call of the interface.
        assertFalse(binder.transact(IBinder.FIRST_CALL_TRANSACTION + 2, data, Parcel.obtain(), 0));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
