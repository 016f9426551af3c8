/*
 * Entry point of the chat-clearing plugin: onEnable makes sure config.yml exists, reads the
 * prefix, registers the four command executors and the join listener, may start the auto-clear
 * timer, and ends with a blocking update check against SpigotMC. The static instance is set first
 * because the other classes reach the plugin, its prefix and its config through getInstance. Order
 * matters: prefix is read before the executors are built, since they copy it into their own
 * fields. onDisable writes the in-memory config back to disk.
 */
package me.bralelio.scc;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

import unnamed.AutoClearScheduler;
import unnamed.ClearGlobalCommand;
import unnamed.ClearPersonalCommand;
import unnamed.HelpCommand;
import unnamed.JoinListener;
import unnamed.ReloadCommand;
import unnamed.UpdateNotifier;

// SCC: Simple Chat Clearer
public class Main extends JavaPlugin {
	
	/**
	 * Set at the very start of onEnable and null before that; getInstance hands it to the command,
	 * listener and scheduler classes.
	 */
	private static Main instance;
	/**
	 * Public and read directly by other classes. The command executors copy it when they are
	 * built, so a later change only reaches code that reads the field each time, such as
	 * AutoClearScheduler and JoinListener.
	 */
	public String prefix = "";
	private File configFile;
	/**
	 * Points at config.yml in the data folder once onEnable or ensureConfig has run; getFile
	 * returns null before that.
	 */
	private File file;

	/**
	 * Turns '&' colour codes into Bukkit's section-sign codes, e.g. "&aDone" becomes a green
	 * "Done"; text without '&' passes through unchanged.
	 */
	public static String colorize(String msg) {
		return ChatColor.translateAlternateColorCodes('&', msg);
	}

	public final String getPrefix() {
		return this.prefix;
	}

	
	public void onEnable() {
		// Must come first: the executors built below call Main.getInstance() in their field
		// initializers and would otherwise get null.
		instance = this;
		
        try
        {
            if (!getDataFolder().exists())
            {
                getDataFolder().mkdirs();
            
            }
            this.file = new File(getDataFolder(), "config.yml");
            if (!this.file.exists())
            {
            	Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&bSimpleChatClearer's configuration file could not be found, creating!"));
                // Copies the config.yml bundled in the plugin jar into the data folder; this call
                // never overwrites an existing file.
                saveDefaultConfig();
            }
            else {
            	Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&bSimpleChatClearer's configuration file exists, loading."));
            }
        }
        catch (Exception e)
        {
            // Failures are only logged. Enabling carries on with whatever getConfig can load.
            e.printStackTrace();
            Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', this.instance.prefix + "&4=============== ! ERROR ! ==============="));
            Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', this.instance.prefix + "&cCould not load/create the configuration file. [CONFIG]"));
            Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', this.instance.prefix + "&4=============== ! ERROR ! ==============="));
        }
		
        // Read only here, after the config step and before the executors below copy it. /sccreload
        // does not assign it again, so a reload leaves the prefix as it is.
        prefix = getConfig().getString("prefix");

				// Each of these command names must be declared in plugin.yml, otherwise getCommand
				// returns null.
				getCommand("clearglobal").setExecutor(new ClearGlobalCommand());
				getCommand("clearpersonal").setExecutor(new ClearPersonalCommand());
				getCommand("scc").setExecutor(new HelpCommand());
				getCommand("sccreload").setExecutor(new ReloadCommand());
				
				Bukkit.getPluginManager().registerEvents(new JoinListener(), this);

				// The check ignores case. "Enabled" or "ENABLED" start the timer, "disabled" in
				// any case only logs, and any other value logs a config error and leaves
				// auto-clear off.
				if (getConfig().getString("auto_clear").equalsIgnoreCase("enabled")) {
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', this.prefix + "&6Auto-Clear is ENABLED."));
					AutoClearScheduler.startAutoClear();
                }
				else if (getConfig().getString("auto_clear").equalsIgnoreCase("disabled")) {
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', this.prefix + "&6AutoClear is DISABLED."));
                }
                else {
                	Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', this.prefix + "&4Error: &c'auto_clear' must be set to ENABLED or DISABLED. [CONFIG]"));
                }
			
		
		String name = "SimpleChatClearer";
		PluginDescriptionFile pdf = getDescription();
		String byline = "by ExampleAuthor";
		// The version comes from plugin.yml through the description file.
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', this.prefix + "&a&l" + name + " " + pdf.getVersion() + " " + byline + " has been successfully enabled!"));
		
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&eChecking for updates..."));

		
		// Ask SpigotMC for the latest published version and compare it with ours
		try {
			URL url = new URL("http://www.spigotmc.org/api/general.php");
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            // setDoOutput has to be set before getOutputStream so the connection accepts a request
            // body. The body is a form-encoded key and resource pair.
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            OutputStream out = con.getOutputStream();
            out.write(("key=YOUR_API_KEY&resource=YOUR_RESOURCE_ID").getBytes("UTF-8"));
            out.close();
            // Captured only so it can be printed as "Your version" in the alert.
            String oldVers = instance.getDescription().getVersion();
            // Only the first response line is read. The request is synchronous, so enabling waits
            // for the reply, up to 5 seconds each to connect and to read.
            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            // readLine returns null on an empty reply. The equalsIgnoreCase call below then
            // throws, and the catch reports it as a connection error.
            String newVers = reader.readLine();
            reader.close();
            con.disconnect();
            // Any difference, ignoring case, counts as an update, not only a higher version. For
            // example, installed 1.3 against a reply of 1.2 still prints the alert and starts the
            // reminders.
            if (!newVers.equalsIgnoreCase(instance.getDescription().getVersion())) {
            	Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&5=============== &c! &7[&dUPDATE ALERT&7] &c! &5==============="));
            	Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&2There is a new update available! Dowload at &ahttps://tinyurl.com/simplechatclearer&2."));
            	Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&2Your version: &a"+  oldVers));
            	Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&2Updated version: &a"+  newVers));
            	Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&5=============== &c! &7[&dUPDATE ALERT&7] &c! &5==============="));
            	// Starts the repeating reminder. The check runs once per enable, so this schedules
            	// at most one reminder timer each time the plugin is enabled.
            	UpdateNotifier.startUpdateAlerts();
            }
            else {
            	Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&eYou are using the lastest version."));
            }
        }
		catch (Exception ex) {
			ex.printStackTrace();
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', this.instance.prefix + "&4=============== ! ERROR ! ==============="));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', this.instance.prefix + "&cYou are either not connect to the internet or SpigotMC is down. [UPDATE-CHECK]"));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', this.instance.prefix + "&4=============== ! ERROR ! ==============="));
        }
		
	}
	
	public static Main getInstance() {
        return instance;
    }
	
	public void onDisable() {
		
		String name = "SimpleChatClearer";
		PluginDescriptionFile pdf = getDescription();
		String version = pdf.getVersion();
		String byline = "by ExampleAuthor";
		// Writes the in-memory config, including any values set since the last load, back to
		// config.yml before shutdown.
		saveConfig();
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', this.prefix + "&c&l" + name + " " + version + " " + byline + " has been successfully disabled!"));
	}

	/**
	 * Makes the same three-way decision as onEnable: enabled starts AutoClearScheduler, disabled
	 * only logs, and anything else logs a config error. Each enabled call schedules another timer.
	 */
	private void checkAutoClear() {
		if (getConfig().getString("auto_clear").equalsIgnoreCase("enabled")) {
            Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', this.prefix + "&6Auto-Clear is ENABLED."));
            AutoClearScheduler.startAutoClear();
        }
		else if (getConfig().getString("auto_clear").equalsIgnoreCase("disabled")) {
            Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', this.prefix + "&6AutoClear is DISABLED."));
        }
        else {
        	Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', this.prefix + "&4Error: &c'auto_clear' must be set to ENABLED or DISABLED. [CONFIG]"));
        }
		
	}
	
	    /**
	     * Repeats the folder and default-config steps from the start of onEnable and also sets
	     * file. Problems are logged, not thrown.
	     */
	    private void ensureConfig() {
		        try
		        {
		            if (!getDataFolder().exists())
		            {
		                getDataFolder().mkdirs();
		            }
		            this.file = new File(getDataFolder(), "config.yml");
		            if (!this.file.exists())
		            {
		                Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&bSimpleChatClearer's configuration file could not be found, creating!"));
		                saveDefaultConfig();
		            }
		            else {
		                Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&bSimpleChatClearer's configuration file exists, loading."));
		            }
		        }
		        catch (Exception e)
		        {
		            e.printStackTrace();
		            Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', this.instance.prefix + "&4=============== ! ERROR ! ==============="));
		            Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', this.instance.prefix + "&cCould not load/create the configuration file. [CONFIG]"));
		            Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', this.instance.prefix + "&4=============== ! ERROR ! ==============="));
		        }
		    }
	    
	/**
	 * Returns the config.yml path set during onEnable, or null if called before that.
	 */
	public File getFile() {
		return file;
	}
	 
}
