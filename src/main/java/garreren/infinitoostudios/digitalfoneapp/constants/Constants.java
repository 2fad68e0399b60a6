/*
 * Holds the panel base URL, which the negoapp.panel system property can override, and the data
 * endpoint, slug and package name built on it.
 */
package garreren.infinitoostudios.digitalfoneapp.constants;

import java.io.File;

public final class Constants {
    public static final String PANEL_URL = System.getProperty("negoapp.panel", "https://panel.sample-studio.example");
    /**
     * Ends with "?" so callers append query parameters straight after it.
     */
    public static final String NEGOAPP_JSON_MAIN_URL = PANEL_URL + "/negoapp/dataV2.ashx?";
    public static final String NEGOAPP_SLUG = "digitalfone";
    public static final String NEGOAPP_PACKAGE = "digitalfone";
    public static File SYSTEM_DYNOMASTER_DIR;

    private Constants() {
    }
}
