package compat;

/**
 * One action button of a notification being built (icon, title and intent are given to the
 * builder directly by NotificationHelper).
 */
public class NotificationAction {
}
