package app.helper;

/**
 * A language of the picker: its own name, its English title and the app's language code.
 */
public class LanguageItem {
    public final String name;
    public final String title;
    public final int languageCode;

    public LanguageItem(String name, String title, int languageCode) {
        this.name = name;
        this.title = title;
        this.languageCode = languageCode;
    }
}
