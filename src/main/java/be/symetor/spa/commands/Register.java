/*
 * Handles /register <password> <password>. Both arguments must be equal, at least the configured
 * minimum length when that is nonzero, and contain a digit when "numbers-in-password-required" is
 * set. If players.yml has no section for the UUID, CreateAccount stores the hash and a last-login
 * time. The player then gets the success message and the login prompt. Registering does not remove
 * the player from PLAYERDATA, so they still have to run /login afterwards.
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

public class Register implements CommandExecutor {

    public Register() {
        // register the command
        Main.getInstance().getCommand("register").setExecutor(this);
    }

    // action on command execution
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage(ConfigurationFile.CONFIG.value().getString("sender-is-not-player"));
            return false;
        }

        Player player = (Player) sender;

        if (cmd.getName().equalsIgnoreCase("register")) {
            if (args.length == 2) {
                if (args[0].equals(args[1])) {

                    String unHashedPassword = args[0];

                    // A value of 0 turns the length check off. With 6, "abc12" has length 5 and is
                    // refused with "password-to-short".
                    if (ConfigurationFile.CONFIG.value().getInt("minimal-password-length") != 0) {
                        if (unHashedPassword.length() < ConfigurationFile.CONFIG.value().getInt("minimal-password-length")) {
                            player.sendMessage(ConfigurationFile.CONFIG.value().getString("password-to-short"));
                            return false;
                        }
                    }

                    if (ConfigurationFile.CONFIG.value().getBoolean("numbers-in-password-required")) {
                        // At least one digit 0-9 anywhere is required: "abcdef" is refused and
                        // "abc1def" passes.
                        if (!unHashedPassword.matches("^.*[0-9]+.*$")) {
                            player.sendMessage(ConfigurationFile.CONFIG.value().getString("password-has-no-numbers"));
                            return false;
                        }
                    }

                    // The success text is prepared before the account check but only sent once the
                    // account is created.
                    String message = ConfigurationFile.CONFIG.value().getString("succesful-registration");
                    message = message.replace("%PLAYERNAME%", player.getName());

                    // An existing top-level UUID section means the player is already registered.
                    if (!ConfigurationFile.PLAYERS.value().contains(player.getUniqueId().toString())) {
                        try {
                            // If hashing throws, no account is written and control falls through
                            // to the final return false.
                            CreateAccount(player, Utils.HashPassword(unHashedPassword));
                            player.sendMessage(message);

                            message = ConfigurationFile.CONFIG.value().getString("login");
                            message = message.replace("%PLAYERNAME%", player.getName());
                            player.sendMessage(message);
                            return true;
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                    } else {
                        player.sendMessage(ConfigurationFile.CONFIG.value().getString("already-registered"));
                        return false;
                    }
                } else {
                    player.sendMessage(ConfigurationFile.CONFIG.value().getString("not-matching-password"));
                    return false;
                }
            } else {
                player.sendMessage(ConfigurationFile.CONFIG.value().getString("wrong-usage-register"));
                return false;
            }
        }
        return false;
    }

    /**
     * Writes "<uuid>.password" and "<uuid>.lastlogin" into the shared players configuration and
     * saves players.yml. It overwrites any existing values, so callers check for an account first.
     * Save failures are only printed, and the in-memory entry stays set.
     */
    public static void CreateAccount(Player player, String password) {
        FileConfiguration fileConfiguration = ConfigurationFile.PLAYERS.value();

        String uuid = player.getUniqueId().toString();

        try {
            fileConfiguration.set(uuid + ".password", password);
            fileConfiguration.set(uuid + ".lastlogin", Utils.GetDateTime());

            fileConfiguration.save(Main.getInstance().getDataFolder().getPath() + "/players.yml");

        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
    }
}
