/*
 * Asks the SpigotMC general API for the newest version of one resource, compares it with the
 * running plugin's version, and prints the result to the server console. Any difference counts as
 * an update and starts UpdateNotifier's alerts. Every failure lands in one catch that prints an
 * error banner. The network call is synchronous, so it blocks whichever thread calls it.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import me.bralelio.scc.Main;

import org.bukkit.Bukkit;

public final class UpdateChecker {

    public static void checkForUpdates() {
        String prefix = Main.getInstance().prefix;

        Bukkit.getConsoleSender().sendMessage(Main.colorize(prefix + "&eChecking for updates..."));

        try {
            String site = "http://www.spigotmc.org/api/general.php";
            String resource = "38802";
            String key = "YOUR_API_KEY";

            // The API answers with the latest published version on the first line
            HttpURLConnection con = (HttpURLConnection) new URL(site).openConnection();
            // 5000 ms each, so an unreachable host gives up instead of hanging the caller.
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            // Must be set before getOutputStream, or the form body cannot be sent.
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            OutputStream out = con.getOutputStream();
            out.write(("key=" + key + "&resource=" + resource).getBytes("UTF-8"));
            out.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            // Only the first line is used; an empty reply makes version null, so the comparison
            // below throws and ends in the catch.
            String version = reader.readLine();
            reader.close();
            con.disconnect();

            // Plain case-insensitive string compare, so an older remote version or "1.10" versus
            // "1.2" also counts as a new update.
            if (!version.equalsIgnoreCase(Main.getInstance().getDescription().getVersion())) {
                Bukkit.getConsoleSender().sendMessage(Main.colorize(prefix + "&5=============== &c! &7[&dUPDATE ALERT&7] &c! &5==============="));
                Bukkit.getConsoleSender().sendMessage(Main.colorize(prefix + "&2There is a new update available! Dowload at &ahttps://downloads.example/plugin&2."));
                Bukkit.getConsoleSender().sendMessage(Main.colorize(prefix + "&2Your version: &a" + Main.getInstance().getDescription().getVersion()));
                Bukkit.getConsoleSender().sendMessage(Main.colorize(prefix + "&2Updated version: &a" + version));
                Bukkit.getConsoleSender().sendMessage(Main.colorize(prefix + "&5=============== &c! &7[&dUPDATE ALERT&7] &c! &5==============="));

                // Repeated alerts start only on a mismatch.
                UpdateNotifier.startUpdateAlerts();
            } else
                Bukkit.getConsoleSender().sendMessage(Main.colorize(prefix + "&eYou are using the lastest version."));

        } catch (Exception ex) {
            // Reached on timeouts, HTTP error responses thrown by getInputStream, and a null
            // version.
            ex.printStackTrace();
            Bukkit.getConsoleSender().sendMessage(Main.colorize(Main.getInstance().prefix + "&4=============== ! ERROR ! ==============="));
            Bukkit.getConsoleSender().sendMessage(Main.colorize(Main.getInstance().prefix + "&cYou are either not connect to the internet or SpigotMC is down. [UPDATE-CHECK]"));
            Bukkit.getConsoleSender().sendMessage(Main.colorize(Main.getInstance().prefix + "&4=============== ! ERROR ! ==============="));
        }
    }

}
