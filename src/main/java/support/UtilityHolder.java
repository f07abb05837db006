/*
 * Declares an empty class with only a package-private no-argument constructor.
 */
package support;

public class UtilityHolder {

  UtilityHolder() {}
}
