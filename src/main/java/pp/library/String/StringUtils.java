/*
 * Declares a public class with no fields or methods.
 */
package pp.library.String;

public class StringUtils {
}
