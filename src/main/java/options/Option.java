package options;

/**
 * One choice of an app.dialog4.OptionDialog; picking it hands its value to the dialog's listener
 * (app.dialog4.ClickHandler type 0).
 */
public final class Option {
    private final String value;

    public Option(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
