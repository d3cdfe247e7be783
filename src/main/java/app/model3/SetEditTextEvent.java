package app.model3;

/**
 * Asks the search page to put a text into its search box.
 */
public class SetEditTextEvent {
    private final String text;

    public SetEditTextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
