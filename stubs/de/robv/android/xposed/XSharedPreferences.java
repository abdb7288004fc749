/*
 * Stand-in for the Xposed framework's API (not served by any registry), written for this project:
 * only the members that the module calls. It reads another app's SharedPreferences file where the
 * framework would find it. See README.md.
 */
package de.robv.android.xposed;

import android.os.Environment;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

public final class XSharedPreferences {
    private final File file;

    public XSharedPreferences(String packageName, String prefFileName) {
        file = new File(Environment.getDataDirectory(), "data/" + packageName + "/shared_prefs/" + prefFileName + ".xml");
    }

    public File getFile() {
        return file;
    }

    public boolean getBoolean(String key, boolean defValue) {
        // This stub parses the file again on every read. Xposed's XSharedPreferences loads it once
        // and serves the cached values until reload().
        Element entry = find("boolean", key);
        return entry == null ? defValue : Boolean.parseBoolean(entry.getAttribute("value"));
    }

    public String getString(String key, String defValue) {
        Element entry = find("string", key);
        return entry == null ? defValue : entry.getTextContent();
    }

    /** The file's entry of that type and key, or null when the file or the entry is missing. */
    private Element find(String type, String key) {
        if (!file.canRead()) {
            return null;
        }
        try {
            NodeList entries = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName(type);
            for (int i = 0; i < entries.getLength(); i++) {
                Element entry = (Element) entries.item(i);
                if (key.equals(entry.getAttribute("name"))) {
                    return entry;
                }
            }
        } catch (Exception e) {
            // an unreadable file reads as empty
        }
        return null;
    }
}
