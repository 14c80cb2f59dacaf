/*
 * Keeps one eagerly created instance, and the private constructor stops any other from being made.
 */
package app.config;

final class Singleton {
    public static final Singleton instance = new Singleton();

    private Singleton() {
    }
}
