// Stands in for the xmlparser SDK's PrefUtils: it is the app's own prefs helper (prefs.Prefs)
// under the name ThemeFragment imports, so the level it reads is the one the service stores.
package net.fenvaro.android.xmlparser;

public class PrefUtils extends prefs.Prefs {
}
