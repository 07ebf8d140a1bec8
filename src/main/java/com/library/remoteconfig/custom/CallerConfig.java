package com.library.remoteconfig.custom;

import com.library.ad.utils.PhoneUtil;
import com.library.ad.utils.SharedPre;
import com.library.remoteconfig.RemoteConfig;

public class CallerConfig {

    /**
     * 开关
     * NONE:  默认，走本地逻辑开关
     * ON：后台打开, 打开去电页面
     * OFF: 后台关闭，不去电页面
     * */
    public static String KEY_CALLER_SWITCH = "SDK_CALLER_SWITCH";

    public static String CALL_SWITCH_NONE = "NONE";
    public static String CALL_SWITCH_ON = "ON";
    public static String CALL_SWITCH_OFF = "OFF";

    /**
     * 差值版本号
     * */
    public static String KEY_CALLER_DIFF_VERSION = "SDK_CALLER_DIFF_VER";
    /**
     * 首次安装的版本号
     * */
    public static String SHARE_INSTALL_CALLER_VERSION = "key_caller_install_version";
    /**
     * 首次安装后
     * 本次去电开关开关是否打开
     * */
    public static String SHARE_CALLER_LOCAL_SWITCH = "key_caller_local_switch";

    private static boolean isFirstInstallApp() {
        return PhoneUtil.getInstallTime() == PhoneUtil.getLastUpdateTime();
    }

    /**
     * 本次去电页面开关是否打开
     * */
    public static boolean isOpen() {
        String value = RemoteConfig.getInstance().getValue(KEY_CALLER_SWITCH, CALL_SWITCH_NONE);

        // 后台开关 ON / OFF
        if (!CALL_SWITCH_NONE.equalsIgnoreCase(value)) {
            if (CALL_SWITCH_ON.equalsIgnoreCase(value)) {
                return true;
            } else if (CALL_SWITCH_OFF.equalsIgnoreCase(value)) {
                return false;
            }
        }

        // 默认走本地校验逻辑

        /**
         * 小于等于，说明首装版本，低于预期版本。开启开关
         * 大于，说明大于预期版本，中间过滤不做锁屏安装，关闭开关
         * */
        SharedPre sp = SharedPre.instance();
        long installVersion = sp.getLong(SHARE_INSTALL_CALLER_VERSION);

        int diffVersion = RemoteConfig.getInstance().getInt(KEY_CALLER_DIFF_VERSION, 3);
        int checkVersion = PhoneUtil.getAppVerCode() - diffVersion;

        // With app version 10 and the default diff 3, checkVersion is 7, so a stored install
        // version of 7 opens the page and 8 closes it.
        boolean isOpen = installVersion <= checkVersion;

        // Every call overwrites the saved local switch with this result.
        sp.saveBoolean(SHARE_CALLER_LOCAL_SWITCH, isOpen);

        return isOpen;
    }

    /**
     * 保存上次版本号
     * 之前更新过版本，保存版本
     * 没有更新过版本，保存当前版本
     * */
    public static void saveLastVersionCode() {
        SharedPre sp = SharedPre.instance();
        // The version is written only once, so later upgrades never replace the first recorded
        // value.
        if (!sp.contains(SHARE_INSTALL_CALLER_VERSION)) {
            // 之前更新过版本
            if (sp.contains("key_ad_update_version")) {
                long lastVersionCode = sp.getLong("key_ad_update_version");
                sp.saveLong(SHARE_INSTALL_CALLER_VERSION, lastVersionCode);
            } else {
                // 没有更新过版本
                sp.saveLong(SHARE_INSTALL_CALLER_VERSION, PhoneUtil.getAppVerCode());
            }
        }
    }
}
