package app.config;

/**
 * Layout resource ids; each value must match the id of the packaged layout it names.
 */
public abstract class LayoutIds {
    public static int layoutIdA = 0x7f03000d;
    public static int layoutIdB = 0x7f03000e;
}
