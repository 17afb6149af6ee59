/*
 * Drives the plug-in end to end through the stub server: each test gets a new temporary folder and
 * a new Server, which enables the plug-in so its files land under plugins/Security. type() feeds
 * one console line and returns the captured standard output, so assertions compare exactly what
 * players and the console see, while read() checks the saved YAML.
 */
package be.symetor.spa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// the plug-in as the stand-in server loads it, driven by console lines
class SecurityTest {
    @TempDir
    Path folder;
    Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder.toFile());
    }

    // what the console shows after the line is typed
    String type(String line) {
        PrintStream console = System.out;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        System.setOut(new PrintStream(shown, true));
        try {
            server.handle(line);
        } finally {
            // Restoring the real System.out in finally keeps a throwing handle() from leaving
            // output captured for the following tests.
            System.setOut(console);
        }
        return shown.toString();
    }

    String read(String name) throws IOException {
        return Files.readString(folder.resolve("plugins/Security/" + name));
    }

    void joinAndRegisterAlice() {
        type("join Alice");
        type("Alice: /register secret1 secret1");
    }

    @Test
    void startWritesTheDefaultsAndJoinHoldsANewPlayer() throws IOException {
        assertTrue(read("config.yml").contains("login-attempts: 3"));
        assertEquals("", read("players.yml"));
        assertEquals("[Alice] Welcome Alice, please register with /register <password> <password>\n", type("join Alice"));
        // Before registering, the move is undone and the player stays at the origin.
        assertEquals("Alice stands at 0.0 0.0 0.0\n", type("move Alice 5 6 7"));
        // Neither chat nor /unregister prints anything for a player who is not registered.
        assertEquals("", type("Alice: hello") + type("Alice: /unregister"));
    }

    @Test
    void registerChecksEachRuleThenSavesTheHashedPassword() throws Exception {
        type("join Alice");
        // Each line breaks exactly one rule: argument count, matching pair, length, or a digit.
        assertTrue(type("Alice: /register secret1").contains("Usage: /register"));
        assertTrue(type("Alice: /register secret1 secret2").contains("do not match"));
        assertTrue(type("Alice: /register abc1 abc1").contains("too short"));
        assertTrue(type("Alice: /register secret secret").contains("needs a number"));
        assertEquals("", read("players.yml"));

        // Registering does not log the player in; the join prompt for a known account follows at
        // once.
        assertEquals("[Alice] Alice, you are registered.\n[Alice] Welcome back Alice, please log in with /login <password>\n",
                type("Alice: /register secret1 secret1"));
        // The file keeps the hex SHA-256 of the password and a quoted lastlogin text.
        assertTrue(read("players.yml").contains("password: " + Utils.HashPassword("secret1") + "\n  lastlogin: '20"));
        assertTrue(type("Alice: /register secret1 secret1").contains("already registered"));
    }

    @Test
    void loginReleasesOnTheRightPasswordAndPunishesWhenNoAttemptIsLeft() {
        joinAndRegisterAlice();
        assertTrue(type("Alice: /login").contains("Usage: /login"));
        // With the default three attempts, the first two wrong passwords only warn.
        type("Alice: /login wrong");
        assertEquals("[Alice] Wrong password.\n", type("Alice: /login wrong"));
        // The kick is a console command the plug-in does not own, so the stub server only prints
        // it and Alice stays in its player map.
        assertEquals("[Alice] Wrong password.\n[server] kick Alice Too many failed login attempts\n", type("Alice: /login wrong"));

        assertEquals("[Alice] You are logged in.\n", type("Alice: /login secret1"));
        assertEquals("Alice stands at 5.0 6.0 7.0\n<Alice> hello\n", type("move Alice 5 6 7") + type("Alice: hello"));
        assertTrue(type("Alice: /login secret1").contains("already logged in"));
    }

    @Test
    void unregisterRemovesTheAccountAndHoldsThePlayerAgain() throws IOException {
        joinAndRegisterAlice();
        type("Alice: /login secret1");
        assertTrue(type("Alice: /unregister now").contains("Usage: /unregister"));

        assertEquals("[Alice] You are unregistered.\n[Alice] Welcome Alice, please register with /register <password> <password>\n",
                type("Alice: /unregister"));
        assertFalse(read("players.yml").contains("password"));
        assertEquals("", type("Alice: hello"));
        assertTrue(type("Alice: /register other22 other22").contains("you are registered"));
    }

    @Test
    void changepasswordChecksTheOldPasswordAndSavesTheNewOne() {
        joinAndRegisterAlice();
        type("Alice: /login secret1");
        // Two arguments are refused; the old password and the new one twice are expected.
        assertTrue(type("Alice: /changepassword secret1 new1").contains("Usage: /changepassword"));
        assertTrue(type("Alice: /changepassword wrong new1 new1").contains("old password is wrong"));
        assertTrue(type("Alice: /changepassword secret1 new1 new2").contains("do not match"));
        assertTrue(type("Alice: /changepassword secret1 new1 new1").contains("password is changed"));

        // Joining again builds a new Player with the same name-derived UUID, so it must log in
        // again while the saved account is kept.
        type("join Alice");
        assertTrue(type("Alice: /login secret1").contains("Wrong password."));
        assertTrue(type("Alice: /login new1").contains("You are logged in."));
        // dispatchCommand hands back the executor's result, which handle() drops; a valid change
        // from a player reports true.
        assertTrue(server.dispatchCommand(new Player("Alice"), "changepassword new1 new2 new2"));
    }

    @Test
    void commandsFromTheConsoleAreRefused() {
        for (String command : List.of("register a a", "login a", "unregister", "changepassword a b b")) {
            assertEquals("[console] Only players can use this command.\n", type(command));
        }
    }

    @Test
    void accountsAndAnEditedConfigLastAfterARestart() throws Exception {
        joinAndRegisterAlice();
        // stop() runs the plug-in's onDisable before the files are edited and a second server
        // reads them.
        server.stop();
        Files.writeString(folder.resolve("plugins/Security/config.yml"), read("config.yml").replace("Welcome back", "Hello"));

        server = new Server(folder.toFile());
        // The edited greeting proves createDefaults kept the existing config.yml instead of
        // copying the default again.
        assertEquals("[Alice] Hello Alice, please log in with /login <password>\n", type("join Alice"));
        assertTrue(type("Alice: /login secret1").contains("You are logged in."));
    }
}
