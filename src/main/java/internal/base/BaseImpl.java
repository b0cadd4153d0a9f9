/*
 * Package-private AnalyticsTracker subclass with only a public no-argument constructor.
 */
package internal.base;

class BaseImpl extends AnalyticsTracker {

    public BaseImpl() {
    }
}
