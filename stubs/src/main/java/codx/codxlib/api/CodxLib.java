// Stand-in for the maker's CodxLib: the config folder. The system property codxlib.configDir
// points it elsewhere; the default is "config".
package codx.codxlib.api;

import java.nio.file.Path;

public final class CodxLib {
    private CodxLib() {
    }

    public static Path configDir() {
        return Path.of(System.getProperty("codxlib.configDir", "config"));
    }
}
