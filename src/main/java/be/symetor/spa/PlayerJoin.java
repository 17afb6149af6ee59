/*
 * Holds every player who has not yet logged in and keeps them locked in place. On join the player
 * gets the register prompt if players.yml has no entry for their UUID, or the login prompt if it
 * does. Their join location goes into PLAYERDATA and their attempt counter is reset from the
 * config. While a player is in PLAYERDATA, moving teleports them back, chat is cancelled, and
 * commands other than /login and /register are cancelled. Login removes the entry, and Unregister
 * adds it again.
 */
package be.symetor.spa;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerJoin implements Listener {

    // players that have not logged in yet, with the location they are held at
    public static final ConcurrentHashMap<UUID, Location> PLAYERDATA = new ConcurrentHashMap<>();
    /**
     * Remaining wrong-password tries per UUID. Login counts this down, and each join resets it to
     * "login-attempts".
     */
    public static final HashMap<UUID, Integer> LOGINATTEMPTS = new HashMap<>();

    /**
     * A single instance field that is reused by every join event, not a per-call local.
     */
    String message;

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        if (!ConfigurationFile.PLAYERS.value().contains(event.getPlayer().getUniqueId().toString())) {
            message = ConfigurationFile.CONFIG.value().getString("register");
            message = message.replace("%PLAYERNAME%", event.getPlayer().getName());
            event.getPlayer().sendMessage(message);
        } else {
            message = ConfigurationFile.CONFIG.value().getString("login");
            message = message.replace("%PLAYERNAME%", event.getPlayer().getName());
            event.getPlayer().sendMessage(message);
        }

        // Every joining player is added, registered or not, so both kinds must pass /login before
        // they are released.
        PLAYERDATA.put(event.getPlayer().getUniqueId(), event.getPlayer().getLocation());
        LOGINATTEMPTS.put(event.getPlayer().getUniqueId(), ConfigurationFile.CONFIG.value().getInt("login-attempts"));
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        if (PLAYERDATA.containsKey(event.getPlayer().getUniqueId())) {
            // Every move sends the player back to the stored location, so they stay at their join
            // point, or at their unregister point.
            event.getPlayer().teleport(PLAYERDATA.get(event.getPlayer().getUniqueId()));
        }
    }

    @EventHandler
    public void OnChat(AsyncPlayerChatEvent event) {
        if (PLAYERDATA.containsKey(event.getPlayer().getUniqueId())) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void OnCommand(PlayerCommandPreprocessEvent event) {
        if (PLAYERDATA.containsKey(event.getPlayer().getUniqueId())) {
            // This is a case-sensitive prefix test, so "/LOGIN" is cancelled and any command
            // starting with "/login" passes. /changepassword is blocked until login.
            event.setCancelled(!event.getMessage().startsWith("/login") && !event.getMessage().startsWith("/register"));
        }
    }

}
