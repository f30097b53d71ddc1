package translation;

import java.util.Locale;

/**
 * A language with an optional country, written as a code such as "de" or "pt-BR".
 */
public final class LocaleInfo {
    private final String language;
    private final String country;

    public LocaleInfo(String language, String country) {
        this.language = language;
        this.country = country == null ? "" : country;
    }

    /**
     * Reads a code such as "de", "pt-BR" or "pt_BR".
     */
    public LocaleInfo(String code) {
        this(code.split("[-_]")[0], code.contains("-") || code.contains("_") ? code.split("[-_]")[1] : "");
    }

    public String toCode() {
        return country.isEmpty() ? language : language + "-" + country;
    }

    Locale toLocale() {
        return new Locale(language, country);
    }

    String getLanguage() {
        return language;
    }
}
