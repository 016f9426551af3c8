/*
 * Drives the plug-in end to end: each test builds a StandInServer over a temporary folder, enables
 * the compiled classes, then feeds console lines and scheduler ticks and checks the printed lines.
 * play() drains those lines from one shared byte buffer. Config changes go straight into
 * plugins/SCC/config.yml through a line regex, so an edit before start() changes what onEnable
 * reads, and an edit after it tests reload and disable. Expected texts are rebuilt from the live
 * instance's prefix and config through Main.colorize, so they follow the shipped config.yml.
 * Update-check tests set http.proxyPort to the port of a local VersionApi, and closeApi puts the
 * property back and stops that server after each test.
 */
package me.bralelio.scc;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import standin.StandInServer;
import standin.VersionApi;

/** Each job through Main as the stand-in server loads and enables it from target/classes. */
class MainTest {

	/**
	 * The value as it was when the class loaded, kept so closeApi can restore it after a test has
	 * changed it.
	 */
	private static final String PROXY_PORT = System.getProperty("http.proxyPort");

	@TempDir
	File folder;
	/**
	 * Every sender prints here through the server's PrintStream, so one buffer holds the console
	 * and all players in the order they were written.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;
	private HttpServer api;

	@AfterEach
	void closeApi() {
		System.setProperty("http.proxyPort", PROXY_PORT);
		if (api != null) {
			api.stop(0);
		}
	}

	/** Starts a server in the folder, enables the plug-in, plays the lines and returns all printed. */
	private String start(String... lines) throws Exception {
		// A new server on each call, so a test that starts twice gets a fresh plug-in instance and
		// scheduler over the same folder, and the second run reads whatever files the first one
		// left.
		server = new StandInServer(folder, new PrintStream(out, true, UTF_8));
		server.enable(new File("target/classes"));
		return play(lines);
	}

	/** Plays the console lines and returns what was printed since the last call. */
	private String play(String... lines) {
		for (String line : lines) {
			server.line(line);
		}
		String printed = out.toString(UTF_8);
		// Emptying after the read makes each result hold only what was printed since the previous
		// start, play or tick.
		out.reset();
		return printed;
	}

	private String tick(int ticks) {
		// The scheduler runs synchronously, so any task that falls due has printed into the buffer
		// before play() drains it.
		server.getScheduler().tick(ticks);
		return play();
	}

	private Path configFile() {
		return folder.toPath().resolve("plugins/SCC/config.yml");
	}

	/** Edits one top-level key of config.yml on disk, writing the jar's file first if there is none. */
	private void edit(String key, String value) throws Exception {
		Path file = configFile();
		if (!Files.exists(file)) {
			Files.createDirectories(file.getParent());
			// Copying the packaged default lets a test edit values before the plug-in has ever
			// run, and the plug-in then finds an existing file and loads it.
			Files.copy(Path.of("target/classes/config.yml"), file);
		}
		// (?m) lets ^ and $ match at each line, and the key must begin the line and be followed by
		// ": ", so only an unindented key changes, and only its first match. For example,
		// edit("interval", "2") turns "interval: 300" into "interval: 2".
		Files.writeString(file, Files.readString(file).replaceFirst("(?m)^" + key + ": .*$", key + ": " + value));
	}

	/** The configured text, with the prefix, as the plug-in sends it. */
	private static String text(String key) {
		// Reads Main.getInstance(), so it only works after start(), and it reflects whatever
		// config that instance has loaded.
		return Main.colorize(Main.getInstance().prefix + Main.getInstance().getConfig().getString(key));
	}

	private static long count(String printed, String line) {
		// Counts whole lines only; an empty message to a player prints as the bare "[name] " line,
		// which is what the clear checks count.
		return printed.lines().filter(line::equals).count();
	}

	@Test
	void enableCreatesConfigOnceThenLoadsTheEditedFile() throws Exception {
		String printed = start();
		assertTrue(printed.contains("configuration file could not be found, creating!"));
		assertTrue(printed.contains("AutoClear is DISABLED."));
		assertTrue(printed.contains("SimpleChatClearer 1.0 by ExampleAuthor has been successfully enabled!"));
		// The first start created the file, so this edits that copy, and the second start must
		// load it rather than replace it.
		edit("prefix", "'[edited] '");
		printed = start();
		assertTrue(printed.contains("configuration file exists, loading."));
		assertTrue(printed.contains("[edited] \u00a7a\u00a7lSimpleChatClearer 1.0"));
		assertTrue(Files.readString(configFile()).contains("[edited]"));
	}

	@Test
	void clearGlobalNeedsOpAndAtMostOneArgument() throws Exception {
		// Only alice is op; bob holds just the scc.global node.
		start("join alice", "join bob", "op alice", "perm bob scc.global");
		String printed = play("alice: /clearglobal now");
		// A global clear gives each online player 100 empty lines before the done or alert
		// message.
		assertEquals(100, count(printed, "[alice] "));
		assertEquals(100, count(printed, "[bob] "));
		assertTrue(printed.contains("[alice] " + text("global.done")));
		assertTrue(printed.contains("[bob] " + text("global.alert").replace("%player%", "alice")));

		printed = play("bob: /clearglobal");
		// bob holds scc.global yet is refused, so the test expects op status, not that node, to
		// gate the command.
		assertEquals("[bob] " + text("global.no_perm") + "\n", printed);
		printed = play("alice: /clearglobal a b");
		assertEquals("[alice] " + text("usage") + "\n", printed);
	}

	@Test
	void clearPersonalClearsOnlyTheSender() throws Exception {
		start("join alice", "join bob", "op alice");
		String printed = play("alice: /clearpersonal");
		assertEquals(100, count(printed, "[alice] "));
		assertTrue(printed.contains("[alice] " + text("personal.done")));
		assertFalse(printed.contains("[bob]"));
		assertEquals("[bob] " + text("personal.no_perm") + "\n", play("bob: /clearpersonal"));
	}

	@Test
	void helpShowsTheVersionToAnySender() throws Exception {
		String printed = start("join bob", "bob: /scc");
		assertTrue(printed.contains("[bob] \u00a7aThis server is running SimpleChatClearer v1.0 by ExampleAuthor."));
	}

	@Test
	void reloadReadsTheEditedFileForOpsOnly() throws Exception {
		// Both values are edited before start so that onEnable schedules the task at interval 1;
		// the message edited after start shows up only once /sccreload has run.
		edit("auto_clear", "ENABLED");
		edit("interval", "1");
		start("join alice", "join bob", "op alice");
		edit("auto_cleared", "'&eFresh text'");
		String printed = play("alice: /sccreload");
		assertTrue(printed.contains("[alice] " + text("reload.reloading")));
		assertTrue(printed.contains("[alice] " + text("reload.done")));
		// Interval 1 fires at tick 20. The edited text reaching bob shows that the running task
		// uses the reloaded config.
		assertTrue(tick(20).contains("[bob] \u00a77[\u00a7bSCC\u00a77] \u00a7eFresh text"));
		assertEquals("[bob] " + text("reload.no_perm") + "\n", play("bob: /sccreload"));
	}

	@Test
	void autoClearRunsEveryIntervalOnlyWhenEnabled() throws Exception {
		// Mixed case still enables auto-clear, so the value is expected to be matched regardless
		// of case.
		edit("auto_clear", "eNaBlEd");
		edit("interval", "2");
		assertTrue(start("join alice").contains("Auto-Clear is ENABLED."));
		// Interval 2 means 40 ticks: nothing at tick 39, the first clear at tick 40, then another
		// one 40 ticks later.
		assertEquals("", tick(39));
		String printed = tick(1);
		// Auto-clear sends 50 empty lines, where the commands send 100.
		assertEquals(50, count(printed, "[alice] "));
		assertTrue(printed.contains("[alice] " + text("auto_cleared")));
		assertEquals(50, count(tick(40), "[alice] "));

		edit("auto_clear", "DISABLED");
		// The new server has a new scheduler, so the task from the first start no longer runs, and
		// with DISABLED nothing is scheduled at all.
		start("join alice");
		assertEquals("", tick(6000));
		edit("auto_clear", "sometimes");
		assertTrue(start().contains("'auto_clear' must be set to ENABLED or DISABLED. [CONFIG]"));
	}

	@Test
	void joinGreetsOnlyTheAuthorsUuid() throws Exception {
		String printed = start("join zero 00000000-0000-0000-0000-000000000000", "join bob");
		assertTrue(printed.contains("[zero] " + Main.colorize(Main.getInstance().prefix) + "\u00a76This server is running your plugin"));
		assertFalse(printed.contains("[bob]"));
	}

	@Test
	void disableSavesTheConfigInMemory() throws Exception {
		start();
		// The file is edited after enable, but disable writes the in-memory values back over it,
		// so the file shows the loaded 300 again.
		edit("interval", "7");
		server.disable();
		assertTrue(play().contains("SimpleChatClearer 1.0 by ExampleAuthor has been successfully disabled!"));
		assertTrue(Files.readString(configFile()).contains("interval: 300"));
	}

	private String startWithApi(String version, String... lines) throws Exception {
		// Port 0 takes a free port; requests for YOUR_RESOURCE_ID are answered with the given
		// version.
		api = VersionApi.start(0, Map.of("YOUR_RESOURCE_ID", version));
		System.setProperty("http.proxyPort", String.valueOf(api.getAddress().getPort()));
		return start(lines);
	}

	@Test
	void newerVersionAlertsConsoleAndOpsEvery6000Ticks() throws Exception {
		String printed = startWithApi("2.0", "join alice", "join bob", "join carol", "op alice", "perm bob scc.updatenotify");
		assertTrue(printed.contains("UPDATE ALERT"));
		assertTrue(printed.contains("Your version: \u00a7a1.0"));
		assertTrue(printed.contains("Updated version: \u00a7a2.0"));
		// Alerts fall every 6000 ticks: none at tick 5999, then one at tick 6000 to the console as
		// a bare line, to alice as op and to bob through scc.updatenotify, while carol has
		// neither.
		assertEquals("", tick(5999));
		printed = tick(1);
		String alert = Main.colorize(Main.getInstance().prefix + "&2There is a new update available!");
		assertEquals(1, count(printed, alert));
		assertEquals(1, count(printed, "[alice] " + alert));
		assertEquals(1, count(printed, "[bob] " + alert));
		assertFalse(printed.contains("[carol]"));
	}

	@Test
	void sameVersionStartsNoAlerts() throws Exception {
		assertTrue(startWithApi("1.0").contains("You are using the lastest version."));
		// Equal versions schedule no alert task, so two full alert periods stay silent.
		assertEquals("", tick(12000));
	}

	@Test
	void unreachableApiLeavesThePluginWorking() throws Exception {
		// No VersionApi runs in this test, so the update check fails; the test expects two error
		// banner lines and a /scc that still answers afterwards.
		String printed = start("join bob", "bob: /scc");
		assertEquals(2, printed.lines().filter(l -> l.endsWith("=============== ! ERROR ! ===============")).count());
		assertTrue(printed.contains("You are either not connect to the internet or SpigotMC is down. [UPDATE-CHECK]"));
		assertTrue(printed.contains("[bob] \u00a7aThis server is running SimpleChatClearer v1.0"));
	}
}
