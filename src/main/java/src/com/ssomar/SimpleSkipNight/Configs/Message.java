/*
 * Copies the bundled locale file locale/Locale_<locale>.yml into the data folder when no copy
 * exists, picking the locale from ConfigMain; a copy that already exists is left as it is.
 */
package src.com.ssomar.SimpleSkipNight.Configs;

import java.io.File;
import java.io.IOException;

import src.com.ssomar.SimpleSkipNight.SimpleSkipNight;

public class Message {

    private SimpleSkipNight main;

    public Message(SimpleSkipNight main) {
        this.main = main;
    }

    public void setup() throws IOException {
        String locale = "locale/Locale_" + ConfigMain.getInstance().getLocale() + ".yml";
        if (!new File(main.getDataFolder(), locale).exists()) main.saveResource(locale, false);
    }
}
