package app.base;

/**
 * XML resource ids, by resource name.
 */
public final class XmlIds {
    private XmlIds() {
    }

    public static final int appSettings = R.xml.appSettings;
}
