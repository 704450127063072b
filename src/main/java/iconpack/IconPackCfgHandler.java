package iconpack;

import com.welrovan.theme.ThemePrefs;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a zip theme's icon_pack_cfg.xml: each {@code <item component="..." drawable="..."/>} maps an
 * app's component to the theme drawable that stands for its icon, as the appfilter does.
 */
public final class IconPackCfgHandler extends DefaultHandler {
    private final ThemePrefs prefs;

    public IconPackCfgHandler(ThemePrefs prefs) {
        this.prefs = prefs;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String name = localName == null || localName.isEmpty() ? qName : localName;
        if (!"item".equals(name)) {
            return;
        }
        String component = attributes.getValue("component");
        String drawable = attributes.getValue("drawable");
        if (component == null || drawable == null) {
            return;
        }
        prefs.getDrawableHashMap().put(component, drawable);
        if (prefs.getDrawableList() != null && !prefs.getDrawableList().contains(drawable)) {
            prefs.getDrawableList().add(drawable);
        }
    }
}
