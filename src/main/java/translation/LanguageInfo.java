package translation;

/**
 * A language the app is translated into: its code and its name in that language.
 */
public final class LanguageInfo implements Comparable<LanguageInfo> {
    private final String tag;
    private final String name;

    LanguageInfo(String tag, String name) {
        this.tag = tag;
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    @Override
    public int compareTo(LanguageInfo other) {
        return name.compareToIgnoreCase(other.name);
    }
}
