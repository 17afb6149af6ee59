/*
 * Handles /changepassword <old> <new> <new>. The old and new passwords are hashed, and the old
 * hash is compared with the stored "<uuid>.password". The two new values must also be equal before
 * the new hash is written and players.yml is saved. Each failed check sends its own configured
 * message.
 */
package be.symetor.spa.commands;

import be.symetor.spa.ConfigurationFile;
import be.symetor.spa.Main;
import be.symetor.spa.Utils;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Changepassword implements CommandExecutor {

    public Changepassword() {
        // Binds this executor to the "changepassword" command, which relies on Main.instance
        // already being set.
        Main.getInstance().getCommand("changepassword").setExecutor(this);
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage(ConfigurationFile.CONFIG.value().getString("sender-is-not-player"));
            return false;
        }

        Player player = (Player) sender;

        String oldPassword = "";
        String newPassword = "";

        if (cmd.getName().equalsIgnoreCase("changepassword")) {
            if (args.length == 3) {
                try {
                    oldPassword = Utils.HashPassword(args[0]);
                    newPassword = Utils.HashPassword(args[1]);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }

                // For a player with no account, getString gives no stored hash, equals fails, and
                // they get "wrong-old-password".
                if (oldPassword.equals(ConfigurationFile.PLAYERS.value().getString(player.getUniqueId() + ".password"))) {
                    // The new password and its confirmation are compared as plain text, before
                    // hashing matters.
                    if (args[1].equals(args[2])) {
                        try {
                            FileConfiguration fileConfiguration = ConfigurationFile.PLAYERS.value();
                            fileConfiguration.set(player.getUniqueId().toString() + ".password", newPassword);
                            // The in-memory value is set before saving, so it stays changed even
                            // if the save throws.
                            fileConfiguration.save(Main.getInstance().getDataFolder().getPath() + "/players.yml");

                            player.sendMessage(ConfigurationFile.CONFIG.value().getString("succesful-changed-password"));
                            // Only this path returns true; every failure below ends in a false
                            // return.
                            return true;
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        }
                    } else {
                        player.sendMessage(ConfigurationFile.CONFIG.value().getString("not-matching-password"));
                    }
                } else {
                    player.sendMessage(ConfigurationFile.CONFIG.value().getString("wrong-old-password"));
                }
            } else {
                player.sendMessage(ConfigurationFile.CONFIG.value().getString("wrong-usage-changepassword"));
                return false;
            }
        }
        return false;
    }
}
