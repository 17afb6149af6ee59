/*
 * Handles /login <password> for players still held in PLAYERDATA. If Utils.isValidCredentials
 * accepts the password, the entry is removed, which lifts PlayerJoin's restrictions, and the hash
 * and last-login time are written back to players.yml. A wrong password decrements the player's
 * attempt counter. At zero or below, the configured punishment command runs from the console with
 * %PLAYERNAME% filled in.
 */
package be.symetor.spa.commands;

import be.symetor.spa.ConfigurationFile;
import be.symetor.spa.Main;
import be.symetor.spa.PlayerJoin;
import be.symetor.spa.Utils;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Login implements CommandExecutor {

    public Login() {
        Main.getInstance().getCommand("login").setExecutor(this);
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage(ConfigurationFile.CONFIG.value().getString("sender-is-not-player"));
            return false;
        }

        Player player = (Player) sender;

        if (cmd.getName().equalsIgnoreCase("login")) {
            if (args.length == 1) {
                // A player absent from PLAYERDATA is treated as already logged in.
                if (PlayerJoin.PLAYERDATA.containsKey(player.getUniqueId())) {
                    if (Utils.isValidCredentials(player.getUniqueId(), args[0])) {
                        FileConfiguration fileConfiguration = ConfigurationFile.PLAYERS.value();

                        player.sendMessage(ConfigurationFile.CONFIG.value().getString("succesful-login"));
                        // The player is released before the file is saved, so a failed save still
                        // leaves them logged in.
                        PlayerJoin.PLAYERDATA.remove(player.getUniqueId());

                        try {
                            // The password hash is stored again together with the current
                            // Utils.GetDateTime() value as "lastlogin".
                            fileConfiguration.set(player.getUniqueId().toString() + ".password", Utils.HashPassword(args[0]));
                            fileConfiguration.set(player.getUniqueId().toString() + ".lastlogin", Utils.GetDateTime());
                            fileConfiguration.save(Main.getInstance().getDataFolder().getPath() + "/players.yml");
                            return true;
                        } catch (IOException | NoSuchAlgorithmException exception) {
                            exception.printStackTrace();
                            return false;
                        }
                    } else {
                        player.sendMessage(ConfigurationFile.CONFIG.value().getString("wrong-password"));

                        // This relies on the counter set by onPlayerJoin. For example, with
                        // login-attempts 3, the third wrong password brings it to 0 and triggers
                        // the punishment. Later wrong tries go to -1, -2 and trigger it again each
                        // time.
                        PlayerJoin.LOGINATTEMPTS.put(player.getUniqueId(), PlayerJoin.LOGINATTEMPTS.get(player.getUniqueId()) - 1 );
                        // run the configured punishment command once no login attempts are left
                        if (PlayerJoin.LOGINATTEMPTS.get(player.getUniqueId()) <= 0 ) {
                            String punishment = ConfigurationFile.CONFIG.value().getString("punishment");
                            punishment = punishment.replace("%PLAYERNAME%", player.getName());
                            // The punishment runs as the console sender, with console permissions.
                            Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), punishment);
                        }
                    }
                } else {
                    player.sendMessage(ConfigurationFile.CONFIG.value().getString("already-logged-in"));
                }
            } else {
                player.sendMessage(ConfigurationFile.CONFIG.value().getString("wrong-usage-login"));
                return false;
            }
        }
        // Reached after a wrong password or an already-logged-in reply, both reported as false.
        return false;
    }
}
