package sensor;

/**
 * Started and stopped with the service; nothing in the app says what it senses, so it holds no
 * sensor.
 */
public class SensorHelper {

    /**
     * Does nothing. Callers may call start and stop in any order.
     */
    public void start() {
    }

    /**
     * Does nothing.
     */
    public void stop() {
    }
}
