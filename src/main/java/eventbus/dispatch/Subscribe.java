/*
 * A method annotation kept at runtime, so its thread mode, sticky flag and priority can be read by
 * reflection. Unset elements default to POSTING, not sticky, and priority 0.
 */
package eventbus.dispatch;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Marks a subscriber method.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {

   ThreadMode threadMode() default ThreadMode.POSTING;

   boolean sticky() default false;

   int priority() default 0;
}
