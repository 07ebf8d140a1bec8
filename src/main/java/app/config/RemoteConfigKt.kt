package app.config

import com.library.remoteconfig.RemoteConfig

/**
 * 遠端設定
 */
fun ConfigHost.getRemoteConfig(): RemoteConfig = RemoteConfig.getInstance()
