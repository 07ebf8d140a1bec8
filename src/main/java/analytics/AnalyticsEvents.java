/*
 * Stateless utility with a private constructor; the check reads no state and costs nothing.
 */
package analytics;

/** Whether an analytics session is active; nothing starts one, so it is never active. */
public final class AnalyticsEvents {
    private AnalyticsEvents() {
    }

    public static boolean isActive() {
        return false;
    }
}
