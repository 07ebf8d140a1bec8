package app.config

/**
 * 遠端設定
 */
fun ConfigHost.getRemoteConfig(): ConfigStore = ConfigStore.getInstance()
