// Stand-in for a Bukkit server, not a real one (no world, no network): it loads the plug-in whose
// plugin.yml is on the classpath and turns console lines into what players do; see ../README.md.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = message -> System.out.println("[console] " + message);
    private final Map<String, Player> players = new HashMap<>();
    private final JavaPlugin plugin;
    private boolean running = true;

    // creates the plug-in's main class and enables it, with plugins/ under this folder
    public Server(File folder) throws ReflectiveOperationException {
        this.folder = folder;
        Bukkit.server = this;
        String main = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml")).getMain();
        plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    public File getFolder() {
        return folder;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /**
     * Only clears the flag that ends the loop in main; unlike Bukkit's shutdown, nothing else
     * stops.
     */
    public void shutdown() {
        running = false;
    }

    public void stop() {
        plugin.onDisable();
    }

    // runs a command of the plug-in; any other command is only shown
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        Command command = plugin.getCommand(words[0].toLowerCase());
        if (command == null) {
            System.out.println("[server] " + commandLine);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // one console line: "join NAME", "NAME: TEXT", "move NAME X Y Z", else a console command
    public void handle(String line) {
        String[] words = line.trim().split(" +");
        int colon = line.indexOf(": ");
        Player player = colon > 0 ? players.get(line.substring(0, colon)) : null;
        if (player != null) {
            String text = line.substring(colon + 2);
            boolean command = text.startsWith("/");
            // Both events run on the calling thread, while Bukkit usually fires the chat event
            // from another thread.
            PlayerEvent event = command ? new PlayerCommandPreprocessEvent(player, text) : new AsyncPlayerChatEvent(player, text);
            pluginManager.callEvent(event);
            if (!event.isCancelled() && command) {
                dispatchCommand(player, text.substring(1));
            } else if (!event.isCancelled()) {
                System.out.println("<" + player.getName() + "> " + text);
            }
        } else if (words[0].equals("join")) {
            player = new Player(words[1]);
            players.put(words[1], player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
        } else if (words[0].equals("move")) {
            player = players.get(words[1]);
            // The player moves before the event and a cancelled move is ignored, while Bukkit puts
            // the player back where the move started.
            player.teleport(new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
            pluginManager.callEvent(new PlayerMoveEvent(player));
            System.out.println(player.getName() + " stands at " + player.getLocation());
        } else {
            dispatchCommand(console, line);
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        Server server = new Server(new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; server.running && (line = in.readLine()) != null && !line.equals("stop"); ) {
            try {
                server.handle(line);
            } catch (RuntimeException exception) {
                System.out.println("[server] " + exception);
            }
        }
        server.stop();
    }
}
