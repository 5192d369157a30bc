package entries;

/**
 * A row of an app.dialog4.ListDialog; a tap on a bound row hands it to the list's item callback
 * (app.dialog4.ClickHandler type 1).
 */
public class Entry {
}
