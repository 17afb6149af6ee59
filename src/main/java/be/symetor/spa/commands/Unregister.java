/*
 * Handles /unregister with no arguments. If players.yml holds a section for the player's UUID, it
 * is cleared and the file saved. The player is then put back into PLAYERDATA at their current
 * location, so PlayerJoin's restrictions apply again until they register and log in.
 */
package be.symetor.spa.commands;

import be.symetor.spa.ConfigurationFile;
import be.symetor.spa.Main;
import be.symetor.spa.PlayerJoin;

import java.io.IOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Unregister implements CommandExecutor {

    public Unregister() {
        Main.getInstance().getCommand("unregister").setExecutor(this);
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage(ConfigurationFile.CONFIG.value().getString("sender-is-not-player"));
            return false;
        }

        Player player = (Player) sender;

        if (cmd.getName().equalsIgnoreCase("unregister")) {
            // Any argument at all is treated as wrong usage.
            if (args.length >= 1) {
                player.sendMessage(ConfigurationFile.CONFIG.value().getString("wrong-usage-unregister"));
                return false;
            }

            FileConfiguration fileConfiguration = ConfigurationFile.PLAYERS.value();

            if (fileConfiguration.contains(player.getUniqueId().toString())) {
                try {
                    // Setting the UUID path to null drops the whole section; the two calls after
                    // it clear the child keys by path as well.
                    fileConfiguration.set(player.getUniqueId().toString(), null);
                    fileConfiguration.set(player.getUniqueId().toString() + ".password", null);
                    fileConfiguration.set(player.getUniqueId().toString() + ".lastlogin", null);
                    fileConfiguration.save(Main.getInstance().getDataFolder().getPath() + "/players.yml");

                    player.sendMessage(ConfigurationFile.CONFIG.value().getString("succesful-unregistration"));
                    // Only PLAYERDATA is refilled; LOGINATTEMPTS keeps whatever count the player
                    // had left.
                    PlayerJoin.PLAYERDATA.put(player.getUniqueId(), player.getLocation());

                    String message = ConfigurationFile.CONFIG.value().getString("register");
                    message = message.replace("%PLAYERNAME%", player.getName());
                    player.sendMessage(message);
                    return true;
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        }
        // A player with no stored section gets no message and only this false return.
        return false;
    }
}
