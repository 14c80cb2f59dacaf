package storage;

/**
 * The same prefs helper as prefs.Prefs under the name SettingsStore imports.
 */
public class Prefs extends prefs.Prefs {
}
