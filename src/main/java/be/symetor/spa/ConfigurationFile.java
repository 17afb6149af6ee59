/*
 * Holds one loaded YAML configuration per data-folder file, kept in the constants' shared, mutable
 * fields. createDefaults must run before value(), which otherwise returns null. It copies the
 * config.yml resource from the classpath only when absent, creates an empty players.yml if none
 * exists, then loads both files.
 */
package be.symetor.spa;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public enum ConfigurationFile {
    CONFIG("config.yml"),
    PLAYERS("players.yml");

    private final String fileName;
    private FileConfiguration fileConfiguration;

    ConfigurationFile(String fileName) {
        this.fileName = fileName;
    }

    // get the loaded configuration of this file
    public FileConfiguration value() {
        return fileConfiguration;
    }

    // write the missing files in the data folder, then load both
    public static void createDefaults() throws IOException {
        File dataFolder = Main.getInstance().getDataFolder();
        dataFolder.mkdirs();

        File config = new File(dataFolder, CONFIG.fileName);
        // Skipping an existing file keeps edits made to it across restarts.
        if (!config.exists()) {
            Files.copy(Main.class.getResourceAsStream("/" + CONFIG.fileName), config.toPath());
        }
        new File(dataFolder, PLAYERS.fileName).createNewFile();

        for (ConfigurationFile configurationFile : values()) {
            configurationFile.fileConfiguration = YamlConfiguration.loadConfiguration(new File(dataFolder, configurationFile.fileName));
        }
    }
}
