// Stand-in for a Minecraft server, not a real one: it loads one plug-in jar, enables it and plays the
// host's part for it, driven by typed console lines, with a scheduler at 20 ticks a second.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class StandInServer implements Server {

	private final File folder;
	private final PrintStream out;
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager();
	/**
	 * The console is a Sender, so here it is also a Player with a null UUID, unlike Bukkit, where
	 * the console sender is not a Player.
	 */
	private final Sender console = new Sender("CONSOLE", null);
	private final Map<String, Sender> players = new LinkedHashMap<>();
	private JavaPlugin plugin;

	/** A server in the given folder, printing to out. */
	public StandInServer(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		// An op passes every hasPermission check here, whereas Bukkit gives an op only the
		// permissions whose default includes ops.
		console.op = true;
		Bukkit.setServer(this);
	}

	/** Loads the plug-in jar, reads its plugin.yml, creates the main class and enables it. */
	public void enable(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description, new File(folder, "plugins/" + description.getName()));
		plugin.onEnable();
	}

	public void disable() {
		plugin.onDisable();
	}

	/** One console line: join NAME [UUID], op NAME, perm NAME NODE, NAME: /command args, /command args. */
	public void line(String line) {
		String[] words = line.trim().split("\\s+");
		int colon = line.indexOf(": /");
		try {
			if (words[0].equals("join") && words.length > 1) {
				UUID id = words.length > 2 ? UUID.fromString(words[2]) : UUID.nameUUIDFromBytes(words[1].getBytes(UTF_8));
				Sender player = new Sender(words[1], id);
				players.put(words[1], player);
				pluginManager.callEvent(new PlayerJoinEvent(player));
			} else if (words[0].equals("op") && words.length > 1) {
				player(words[1]).op = true;
			} else if (words[0].equals("perm") && words.length > 2) {
				player(words[1]).permissions.add(words[2]);
			} else if (words[0].startsWith("/")) {
				command(console, line.trim());
			} else if (colon > 0) {
				command(player(line.substring(0, colon).trim()), line.substring(colon + 2).trim());
			} else {
				out.println("Lines: join NAME [UUID] | op NAME | perm NAME NODE | NAME: /command args | /command args | stop");
			}
		} catch (IllegalArgumentException e) {
			out.println(e.getMessage());
		} catch (Exception e) {
			e.printStackTrace(out);
		}
	}

	private Sender player(String name) {
		Sender player = players.get(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online.");
		}
		return player;
	}

	private void command(Sender sender, String text) {
		String[] words = text.substring(1).split("\\s+");
		// Only the lower-cased first word is looked up among plugin.yml's command names; aliases
		// are not resolved, unlike Bukkit.
		PluginCommand command = plugin.getCommand(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	@Override
	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public CommandSender getConsoleSender() {
		return console;
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public void broadcastMessage(String message) {
		players.values().forEach(p -> p.sendMessage(message));
		console.sendMessage(message);
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	/** Started with the plug-in jar's path; the server's folder is run/. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("run"), new PrintStream(System.out, true, UTF_8));
		ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
		thread.submit(() -> {
			server.enable(new File(args[0]));
			return null;
		}).get();
		thread.scheduleAtFixedRate(() -> server.scheduler.tick(1), 50, 50, TimeUnit.MILLISECONDS);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			String typed = line;
			thread.submit(() -> server.line(typed)).get();
		}
		thread.submit(server::disable).get();
		thread.shutdown();
	}

	/** The console, or a player; the console's messages print as plain lines. */
	private final class Sender implements Player {

		private final String name;
		private final UUID id;
		private final Set<String> permissions = new HashSet<>();
		private boolean op;

		Sender(String name, UUID id) {
			this.name = name;
			this.id = id;
		}

		@Override
		public void sendMessage(String message) {
			out.println(this == console ? message : "[" + name + "] " + message);
		}

		@Override
		public boolean hasPermission(String node) {
			return op || permissions.contains(node);
		}

		@Override
		public boolean isOp() {
			return op;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public UUID getUniqueId() {
			return id;
		}
	}
}
