package compat;

/**
 * A person attached to a notification being built; its uri is what older platforms get as the
 * person string.
 */
public class NotificationPerson {
    public String uri;
}
