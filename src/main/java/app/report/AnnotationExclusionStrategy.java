/*
 * Gson exclusion rule that drops every field marked with GsonExclude and never skips a whole
 * class.
 */
package app.report;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class AnnotationExclusionStrategy implements ExclusionStrategy {

  @Override
  public boolean shouldSkipClass(Class<?> arg0) {
    return false;
  }

  @Override
  public boolean shouldSkipField(FieldAttributes f) {
    return f.getAnnotation(GsonExclude.class) != null;
  }

}
