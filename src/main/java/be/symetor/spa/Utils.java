package be.symetor.spa;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HexFormat;
import java.util.UUID;

public class Utils {

    // hash a password as the hex SHA-256 digest
    public static String HashPassword(String password) throws NoSuchAlgorithmException {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        return HexFormat.of().formatHex(hash);
    }

    // check the password against the hash stored for this player
    public static boolean isValidCredentials(UUID uuid, String password) {
        try {
            return HashPassword(password).equals(ConfigurationFile.PLAYERS.value().getString(uuid + ".password"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return false;
        }
    }

    // get the current date and time as text
    public static String GetDateTime() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
