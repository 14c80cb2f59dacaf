package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a player receiver class; it carries no values.
 */
@Target(ElementType.TYPE)
public @interface ReceiverMarker {
}
