package app.config;

/**
 * String resource ids passed to dialog builders and toasts; a wrong value shows the wrong text or
 * fails the lookup.
 */
public abstract class StringIds {
    public static int stringIdA = 0x7f0c0001;
    public static int stringIdB = 0x7f0c0002;
    public static int stringIdC = 0x7f0c0003;
    public static int stringIdD = 0x7f0c0004;
    public static int stringIdE = 0x7f0c0005;
    public static int stringIdF = 0x7f0c0006;
    public static int stringIdG = 0x7f0c0008;
}
