package compat;

import java.util.LinkedHashSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns notification persons into the person strings that platforms before API 28 take.
 */
public final class PeopleUtil {

    private PeopleUtil() {
    }

    /** The uri of each person that has one; null when there is none. */
    public static List<String> getPeople(List<NotificationPerson> persons) {
        if (persons == null) {
            return null;
        }
        ArrayList<String> result = new ArrayList<>(persons.size());
        for (NotificationPerson person : persons) {
            if (person.uri != null) {
                result.add(person.uri);
            }
        }
        return result;
    }

    /** Both lists in order without repeats; either one alone when the other is null or empty. */
    public static List<String> combine(List<String> first, List<String> second) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        LinkedHashSet<String> combined = new LinkedHashSet<>(first);
        combined.addAll(second);
        return new ArrayList<>(combined);
    }
}
