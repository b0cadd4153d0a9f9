/*
 * Declares an empty final class with no members, constants or behavior.
 */
package R;

public final class AutofillConstants {
}
