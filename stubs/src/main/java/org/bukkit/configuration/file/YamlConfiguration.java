// Stand-in for the Bukkit API, not the real one.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    // an unreadable file gives an empty configuration
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            // Malformed YAML throws here, while Bukkit logs it and returns an empty configuration.
            Map<String, Object> map = new Yaml().load(reader);
            if (map != null) {
                configuration.root = map;
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        return configuration;
    }
}
