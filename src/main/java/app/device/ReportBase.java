/*
 * Empty package-private abstract base with no members or behavior of its own.
 */
package app.device;

abstract class ReportBase {
}
