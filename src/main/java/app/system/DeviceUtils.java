package app.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import app.usage.SdcardInfoProvider;
import app.usage.StorageInfo;

public class DeviceUtils {

    /**
     * Creates DCIM under external storage if it is missing. Returns false when creation fails,
     * otherwise whether the directory is writable.
     */
    public static boolean ensureDcimDirectory() {
        String dcim = Environment.getExternalStorageDirectory().toString() + "/DCIM";
        File dcimFile = new File(dcim);
        if (!dcimFile.isDirectory()) {
            if (!dcimFile.mkdirs()) {
                return false;
            }
        }
        return dcimFile.canWrite();
    }

    /**
     * The path comes from mounted external storage (a read-only mount counts), then from
     * SdcardInfoProvider, then the fixed "/mnt/sdcard", so the result is never null or empty.
     */
    public static String getRootSdcardPath() {
        String sdcard = null;
        if (isStorageReady(false)) {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            sdcard = file.getAbsolutePath();
        }
        if (TextUtils.isEmpty(sdcard)) {
            SdcardInfoProvider sdcardProvider = SdcardInfoProvider.getInstance();
            if (sdcardProvider != null) {
                StorageInfo sdcardInfo = sdcardProvider.getStorageInfo();
                if (sdcardInfo != null) {
                    sdcard = sdcardInfo.getPath();
                }
            }
        }
        return TextUtils.isEmpty(sdcard) ? "/mnt/sdcard" : sdcard;
    }

    // Accepts either a uid (Integer) or a package name (String).
    public static Signature getPackageSignature(Context context, Object uidOrPackage) {
        // A uid of 0 returns null. Any other uid is turned into its package name with
        // getNameForUid.
        if (uidOrPackage instanceof Integer) {
            if (((Integer) uidOrPackage).intValue() == 0) {
                return null;
            }
        } else if ((uidOrPackage == null) || (context == null) || (TextUtils.isEmpty((String) uidOrPackage))) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        String packageName = uidOrPackage instanceof Integer ? pm.getNameForUid(((Integer) uidOrPackage).intValue()) : (String) uidOrPackage;
        try {
            // 64 = PackageManager.GET_SIGNATURES
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 64);
            Signature[] signatures = packageInfo.signatures;
            // Only the first signature is returned. An unknown package or a failed lookup is
            // caught and gives null.
            if ((signatures != null) && (signatures.length > 0)) {
                return signatures[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A mounted state is ready. With checkWritable, DCIM must also exist or be created, and be
     * writable. A read-only mount counts only when checkWritable is false.
     */
    public static boolean isStorageReady(boolean checkWritable) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            if (checkWritable) {
                boolean writable = ensureDcimDirectory();
                return writable;
            }
            return true;
        }
        if ((!checkWritable) && (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)))
            return true;
        return false;
    }

    /**
     * Compares the char string of the first signature with the embedded value. A failed lookup or
     * no signature gives false.
     */
    public static boolean isSignatureMatch(Context context, Object uidOrPackage) {
        Signature signature = getPackageSignature(context, uidOrPackage);
        boolean isMatch = false;
        String realSignature = "3082023b308201a4a00302010202044921b851300d06092a864886f70d01010505003061310b300906035504061302524f310e300c060355040813054e65616d74310e300c060355040713054e65616d74310d300b060355040a13046e6f6e65310d300b060355040b13046e6f6e65311430120603550403130b416c696e612042616c616e3020170d3038313131373138333034315a180f32303633303832313138333034315a3061310b300906035504061302524f310e300c060355040813054e65616d74310e300c060355040713054e65616d74310d300b060355040a13046e6f6e65310d300b060355040b13046e6f6e65311430120603550403130b416c696e612042616c616e30819f300d06092a864886f70d010101050003818d0030818902818100dbd3e114ac3a6a6e5ba5f429127c4678ac89accd954d9b9cd796397b40aa65d301a2129cdfba25f0f3b3fdaadcb9843e0a2f09852b384ab63f1f4a92e2b264076d39e784634d8f7aea7392ff29e113add89529c6a61e1a44a2d4d0110225077967c278f38a95cefd7caee40722ad76e711d4aba48e535db872f5eedf5ee041eb0203010001300d06092a864886f70d010105050003818100937b9c74ceda1e2a1f87c3e2cde8afdb660a58149e8f3b8d69b9e6285ad8e868d59c5888d3a75f2796cda9c5ad99eea1eef3742406140c7848f1d72399d65879d7068f1a9d7c7bdac06ff4b4cf92938f35930275772f75578e5715a30d5ac3306b3b9acc24ccf38cc895c4aeeb51bbbca395fa0673cfd20455f928047db36dae";

        if (signature != null) {
            String currentSignature = signature.toCharsString();
            isMatch = realSignature.equals(currentSignature);
        }

        return isMatch;
    }
    
    /**
     * Looks for an su file under bin, xbin and sbin of the system root directory. Any one of them
     * gives true, and no other path is checked.
     */
    public static boolean isDeviceRooted()
    {
        String binSuPath = Environment.getRootDirectory().getPath().trim()+"/bin/su";
        String xbinSuPath = Environment.getRootDirectory().getPath().trim()+"/xbin/su";
        String sbinSuPath = Environment.getRootDirectory().getPath().trim()+"/sbin/su";
        File binSu = new File(binSuPath);
        File xbinSu = new File(xbinSuPath);
        File sbinSu = new File(sbinSuPath);
        if(binSu.exists() || xbinSu.exists() || sbinSu.exists()){
            return true;
        }else{
            return false;
        }
     }
}
