package app.config

/** Guards the stored prompt time while the offer schedule reads and advances it. */
object ScheduleLock
