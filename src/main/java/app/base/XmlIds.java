package app.base;

/**
 * XML resource ids, by resource name.
 */
public final class XmlIds {
    private XmlIds() {
    }

}
