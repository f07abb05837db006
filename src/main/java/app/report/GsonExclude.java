/*
 * Marks fields that AnnotationExclusionStrategy leaves out; runtime retention lets Gson see it
 * through reflection.
 */
package app.report;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface GsonExclude {

}
