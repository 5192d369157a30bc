package edit;

/**
 * Something whose edit action a view click starts (ClickHandler kind 9).
 */
public interface EditListener {
    void onEdit();
}
