package internal.base;

/** Root of the BaseImpl / AbstractBaseImpl pair; it declares no members. */
class AnalyticsTracker {
}
