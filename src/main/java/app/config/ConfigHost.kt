package app.config

/**
 * Receiver of the remote-config accessor in RemoteConfigKt.kt.
 */
object ConfigHost
