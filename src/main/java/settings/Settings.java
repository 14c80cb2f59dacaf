package settings;

/**
 * Type of NowPlayingMonitor's settings parameter; the service passes none.
 */
public class Settings {
}
