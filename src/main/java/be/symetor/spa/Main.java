/*
 * Plugin entry point: on enable it stores itself in a static field, writes the default
 * configuration files and asks the server to shut down if that fails. It then binds the four
 * command executors and registers the join listener.
 */
package be.symetor.spa;

import be.symetor.spa.commands.Changepassword;
import be.symetor.spa.commands.Login;
import be.symetor.spa.commands.Register;
import be.symetor.spa.commands.Unregister;

import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {
    private final Logger logger = Logger.getLogger("Minecraft");
    private final PluginDescriptionFile pdfFile = this.getDescription();

    /**
     * Assigned in onEnable, so getInstance returns null before the plugin is enabled.
     */
    private static Main instance;

    @Override
    public void onEnable() {
        // get instance
        instance = this;

        // create default configs
        try {
            ConfigurationFile.createDefaults();
        } catch (IOException ioException) {
            ioException.printStackTrace();
            // Shutdown is only requested here; execution continues and the commands below are
            // still bound.
            getInstance().getServer().shutdown();
        }

        // init commands and events
        new Register();
        // Each command constructor calls Main.getInstance(), so instance must already be assigned
        // above.
        new Login();
        new Unregister();
        new Changepassword();
        Bukkit.getPluginManager().registerEvents(new PlayerJoin(), this);

        logger.info("[" + pdfFile.getName() + "] Has been enabled!");
    }

    @Override
    public void onDisable() {
        logger.info("[" + pdfFile.getName() + "] Has been disabled!");
    }

    // get instance of the main class
    public static Main getInstance() {
        return instance;
    }
}
