/*
 * Abstract, publicly visible subclass of the package-private BaseImpl that adds no members.
 */
package internal.base;

public abstract class AbstractBaseImpl extends BaseImpl {
}
