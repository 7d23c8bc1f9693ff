/*
 * Runs the plug-in end to end. Each test feeds a script of console actions to a new Server rooted
 * in a JUnit temporary folder, then checks the text it printed, the config.yml it left on disk, or
 * both. Each call to run is one whole session: enable, the actions, disable. A test that calls run
 * twice therefore restarts over the same folder, which is how edits made between sessions are
 * checked. The helpers read the file back through FileConfiguration and search the printed lines,
 * each of which starts with the bracketed name of whoever saw it.
 */
package me.axp.ffa;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each test runs the plug-in in the stand-in server, on a fresh server folder. */
public class MainTest {
	/**
	 * The rule gives every test method a new empty folder, so config and stats never carry over
	 * from one test to another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	/**
	 * Kits as look prints a player's inventory: four armour slots, then nine hotbar slots, each an
	 * id with an amount, or - when empty.
	 */
	private static final String MEMBER_KIT = "armour [306x1, 307x1, 308x1, 309x1] hotbar [272x1, 346x1, 261x1, 51x1, -, -, -, -, 262x8]";
	private static final String VIP_KIT = "armour [310x1, 307x1, 308x1, 313x1] hotbar [267x1, 346x1, 261x1, 51x1, -, -, -, -, 262x16]";
	/**
	 * What look prints for a player who got no kit: every slot empty.
	 */
	private static final String NO_KIT = "armour [-, -, -, -] hotbar [-, -, -, -, -, -, -, -, -]";
	
	/** One session of the server: the actions, then stop; what it printed. */
	private String run(String... actions) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// One action a line; Server.run disables the plug-in at the end of input, so no stop
		// action is needed.
		new Server(folder.getRoot(), new PrintStream(out, true, UTF_8))
				.run(new BufferedReader(new StringReader(String.join("\n", actions))));
		return out.toString(UTF_8);
	}
	
	private File configFile() {
		// Server.enable puts the data folder at plugins/<name from plugin.yml>, so these tests
		// expect that name to be AxPFFA.
		return new File(folder.getRoot(), "plugins/AxPFFA/config.yml");
	}
	
	/**
	 * Reads the file as it is on disk, so a value shows up only once the plug-in has saved it.
	 */
	private FileConfiguration config() throws IOException {
		FileConfiguration config = new FileConfiguration();
		config.load(configFile());
		return config;
	}
	
	/** Edits config.yml on disk, as an admin would between two sessions. */
	private void edit(String path, Object value) throws IOException {
		// Load, change, save: every other key keeps the value it had in the file.
		FileConfiguration config = config();
		config.set(path, value);
		config.save(configFile());
	}
	
	private static int stat(FileConfiguration config, String name, String key) {
		// Stats are keyed by UUID, built the same way Player.getUniqueId builds it, so one name
		// always maps to one key. A missing stat reads as 0, because getInt gives 0 for anything
		// that is not a number.
		return config.getInt("Stats." + UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8)) + "." + key);
	}
	
	/** Some line that player (or "console", "broadcast", "INFO") sees holds the text. */
	private static void sees(String out, String who, String text) {
		// Only lines that start with "[who] " count, so a check for Ann matches neither "[Annie]"
		// nor a broadcast that merely names Ann.
		assertTrue("[" + who + "] should see " + text + " in\n" + out, out.lines()
				.anyMatch(line -> line.startsWith("[" + who + "] ") && line.contains(text)));
	}
	
	/**
	 * A plain substring check over the whole output; with false it forbids the text anywhere.
	 */
	private static void has(String out, String text, boolean expected) {
		assertEquals(text + " in\n" + out, expected, out.contains(text));
	}
	
	// one test a job
	
	@Test
	public void firstStartLogsRegistersAndWritesDefaults() throws IOException {
		// An empty script still enables and disables the plug-in, which is enough to write the
		// default config.
		has(run(), "[INFO] - PLUGIN ENABLED -", true);
		// Bukkit.getServer() still points at the last run's server, since the constructor stores
		// it there and nothing clears it.
		assertTrue(Bukkit.getServer().getMessenger().getOutgoingChannels().contains("BungeeCord"));
		FileConfiguration config = config();
		assertTrue(config.getBoolean("Loader") && config.getBoolean("KickOnReload"));
		// Keys such as 9 and 9amount can be read by path because load turns YAML's number keys
		// back into text.
		assertEquals(262, config.getInt("Inv.vip.inv.9"));
		assertEquals(16, config.getInt("Inv.vip.inv.9amount"));
		assertEquals("&b=> &3Kills %kills%", config.getString("CmdSuccess.stats.3"));
	}
	
	@Test
	public void reloadKeepsEditsTellsOpsAndKicksOthers() throws IOException {
		// The first session only creates config.yml, so that edit has a file to change.
		run();
		edit("JoinMessage", "Hi %p");
		// Op is an op, Guard holds the bypass permission and Pal has neither. Ann joins after the
		// reload to show that the edited JoinMessage was loaded.
		String out = run("join Op op", "join Pal", "join Guard axp.kickbypass", "reload", "join Ann");
		sees(out, "Op", "IS ENABLED");
		sees(out, "Pal", "(kicked: \u00A78[\u00A7aAxP\u00A78]");
		has(out, "[Guard] (kicked", false);
		has(out, "[Pal] \u00A77---", false);
		sees(out, "broadcast", "Hi Ann");
		// The file still holds the edit after the second session, so disabling did not write an
		// old copy over it.
		assertEquals("Hi %p", config().getString("JoinMessage"));
	}
	
	@Test
	public void stopLogsBanner() throws IOException {
		// endsWith pins the banner as the very last output, after every action's lines.
		assertTrue(run().endsWith("[INFO] - PLUGIN STOPPED -\n[INFO] ------------------\n"));
	}
	
	@Test
	public void setspawnSavesPositionAndGameMode() throws IOException {
		// /SP still reaches the command because the server lower-cases the label before its
		// lookup. The 90 and 10 given to move become the yaw and pitch.
		String out = run("join Ann axp.setspawn", "move Ann 5 70 -3 90 10", "Ann /SP");
		sees(out, "Ann", "Spawn saved!");
		// The server only logs the default game mode, so the log line is how the test sees it.
		sees(out, "INFO", "Default game mode set to ADVENTURE");
		FileConfiguration config = config();
		assertEquals("world", config.getString("SpawnPoint.w"));
		assertEquals(5, config.getDouble("SpawnPoint.x"), 0);
		assertEquals(70, config.getDouble("SpawnPoint.y"), 0);
		assertEquals(-3, config.getDouble("SpawnPoint.z"), 0);
		assertEquals(90, config.getDouble("SpawnPoint.ya"), 0);
		assertEquals(10, config.getDouble("SpawnPoint.pi"), 0);
	}
	
	@Test
	public void vipGivesVipKit() throws IOException {
		// Bob holds both kit permissions and /vip is expected to give him the VIP kit.
		String out = run("join Bob axp.kit.member axp.kit.vip", "Bob /vip", "look Bob");
		sees(out, "Bob", "Kit Changed!");
		has(out, "(Bob: " + VIP_KIT, true);
	}
	
	@Test
	public void memberGivesMemberKit() throws IOException {
		// Cy has only axp.cmd.vip and no kit permission, yet /member is expected to fill his
		// inventory.
		String out = run("join Cy axp.cmd.vip", "Cy /member", "look Cy");
		sees(out, "Cy", "Kit Changed!");
		has(out, "(Cy: " + MEMBER_KIT, true);
	}
	
	@Test
	public void ghostfixTeleportsToOwnPosition() throws IOException {
		String out = run("join Dan axp.fix", "move Dan 3 65 4", "Dan /fix");
		// The saved angles are 0.0 because a move without angles keeps the previous ones, and the
		// spawn starts at yaw 0 and pitch 0.
		sees(out, "Dan", "(teleported to world 3.0 65.0 4.0 0.0 0.0)");
		sees(out, "Dan", "Here you go!");
	}
	
	@Test
	public void statsShowsOwnRecordOrZero() throws IOException {
		// Ann kills Bob twice, so both her kills and her best streak are 2. Cy never fought and
		// has no stats entry, which must show as 0.
		String out = run("join Ann axp.stats", "join Bob", "join Cy axp.stats", "kill Ann Bob", "kill Ann Bob",
				"Ann /stats", "Cy /records");
		sees(out, "Ann", "Showing Ann's stats");
		sees(out, "Ann", "Kills 2");
		sees(out, "Ann", "Deaths 0");
		sees(out, "Ann", "Max Killstreak 2");
		sees(out, "Cy", "Kills 0");
	}
	
	@Test
	public void ffaListsCommandsWithCreditForOthers() throws IOException {
		String out = run("join Eve", "join Op op", "Eve /help", "Op /?", "console /ffa");
		// Eve sees the credit line but Op does not, so the credit is expected only for non-ops.
		assertTrue(out.contains("[Eve] \u00A73\u00A7lFFA \u00A78\u00BB \u00A7bPlugin made by"));
		sees(out, "Eve", "/records");
		sees(out, "Op", "COMMANDS AND OTHER");
		has(out, "[Op] \u00A73\u00A7lFFA", false);
		// The console gets an empty message: the prefix followed directly by the newline.
		has(out, "[console] \n", true);
	}
	
	@Test
	public void joinFeedsGreetsTeleportsAndGivesKit() throws IOException {
		// Op sets the spawn at 7 70 7 only after Kit has joined, so Kit is checked at the default
		// 0 64 0.
		String out = run("join Kit axp.kit.vip", "look Kit", "join Op op", "move Op 7 70 7", "Op /sp",
				"join Ann axp.kit.member", "join Vic axp.kit.vip", "join Nob", "look Ann", "look Vic", "look Nob");
		// The server starts a player at food 20, so 25 means the join handler set it.
		has(out, "(Kit: " + VIP_KIT + " food 25 level 0 at world 0.0 64.0", true);
		sees(out, "broadcast", "\u00A7a\u00A7l>> \u00A73Ann Joined");
		sees(out, "Ann", "(teleported to world 7.0 70.0 7.0");
		has(out, "(Ann: " + MEMBER_KIT + " food 25", true);
		has(out, "(Vic: " + VIP_KIT, true);
		has(out, "(Nob: " + NO_KIT + " food 25 level 0 at world 0.0 64.0", true);
	}
	
	@Test
	public void quitBroadcastsQuitMessage() throws IOException {
		sees(run("join Ann", "quit Ann"), "broadcast", "\u00A7c\u00A7l<< \u00A73Ann Left");
	}
	
	@Test
	public void deathByPlayerMessagesStatsFlamesAndLevel() throws IOException {
		// The kill action names the killer first: Bob kills Cy, then Ann kills Bob while standing
		// at 4 64 4.
		String out = run("join Ann", "join Bob axp.kit.member", "join Cy", "move Ann 4 64 4", "kill Bob Cy", "kill Ann Bob",
				"look Ann");
		sees(out, "Bob", "You've been killed by \u00A78Ann");
		sees(out, "Ann", "You killed \u00A78Bob");
		has(out, "slain", false);
		// Bob carried the member kit, yet no drops and 0 exp are expected.
		has(out, "(Bob drops [] and 0 exp)", true);
		sees(out, "Cy", "(sees MOBSPAWNER_FLAMES at world 4.0 64.0 4.0");
		// Ann's level rises from 0 to 1 with her kill.
		has(out, "level 1 at world 4.0", true);
		FileConfiguration config = config();
		assertEquals(1, stat(config, "Ann", "kills"));
		assertEquals(1, stat(config, "Bob", "deaths"));
		assertEquals(1, stat(config, "Ann", "killstreak"));
	}
	
	@Test
	public void respawnFeedsAndGivesKitAtSpawn() throws IOException {
		// kill - is a death with no killer. respawn sets food to 20 before the handler runs, so
		// food 25 comes from the plug-in.
		String out = run("join Kit axp.kit.member", "kill - Kit", "respawn Kit", "look Kit", "join Op op",
				"move Op 7 70 7", "Op /sp", "join Ann axp.kit.vip axp.kit.member", "join Vic axp.kit.vip", "kill - Ann",
				"kill - Vic", "respawn Ann", "respawn Vic", "look Ann", "look Vic");
		has(out, "(Kit: " + MEMBER_KIT + " food 25 level 0 at world 0.0 64.0", true);
		// Ann holds both kit permissions but is expected to respawn with the member kit, while
		// /vip gave Bob the VIP kit.
		has(out, "(Ann: " + MEMBER_KIT + " food 25 level 0 at world 7.0 70.0 7.0", true);
		has(out, "(Vic: " + VIP_KIT + " food 25 level 0 at world 7.0 70.0 7.0", true);
	}
	
	@Test
	public void fallDamageCancelledOtherCausesNot() throws IOException {
		// The server upper-cases the cause, so fall names DamageCause.FALL.
		String out = run("join Ann", "damage Ann fall", "damage Ann entity_attack");
		has(out, "(damage Ann fall: cancelled)", true);
		has(out, "(damage Ann entity_attack: went through)", true);
	}
	
	@Test
	public void pickupOnlyWithPermission() throws IOException {
		String out = run("join Ann", "join Bob axp.item.pickup", "pickup Ann", "pickup Bob");
		has(out, "(pickup Ann: cancelled)", true);
		has(out, "(pickup Bob: went through)", true);
	}
	
	@Test
	public void dropOnlyWithPermission() throws IOException {
		String out = run("join Ann", "join Bob axp.item.drop", "drop Ann", "drop Bob");
		has(out, "(drop Ann: cancelled)", true);
		has(out, "(drop Bob: went through)", true);
	}
	
	@Test
	public void hungerAlwaysCancelled() throws IOException {
		// An op gets no exemption: his hunger event is cancelled too.
		has(run("join Op op", "hunger Op"), "(hunger Op: cancelled)", true);
	}
	
	@Test
	public void blockBreakOnlyWithPermissionElseFlames() throws IOException {
		String out = run("join Ann", "join Bob axp.block.break", "move Ann 2 64 2", "break Ann", "break Bob");
		has(out, "(break Ann: cancelled)", true);
		sees(out, "Ann", "(sees MOBSPAWNER_FLAMES at world 2.0 64.0 2.0");
		has(out, "(break Bob: went through)", true);
		has(out, "[Bob] (sees", false);
	}
	
	@Test
	public void moveHoldsFoodAtTwenty() throws IOException {
		// Join sets food to 25; after one move it reads 20.
		has(run("join Ann", "move Ann 1 64 1", "look Ann"), "food 20 level", true);
	}
	
	// the rules the jobs rest on
	
	@Test
	public void commandsRefuseWithoutPermissionAndFromConsole() throws IOException {
		// Nob's two permissions are not enough for four of his five commands, yet one of them must
		// change his kit.
		String out = run("join Nob axp.kit.member axp.vip", "Nob /sp", "Nob /vip", "Nob /member", "Nob /fix", "Nob /stats",
				"join Ann op", "Ann /setspawn here", "console /sp", "console /vip", "console /member", "console /fix",
				"console /stats");
		// Exactly four refusals are expected, not merely at least one.
		assertEquals(4, out.lines().filter(line -> line.startsWith("[Nob] ") && line.endsWith("No permission")).count());
		sees(out, "Nob", "Kit Changed!");
		// Ann is an op, but /setspawn with an argument is rejected as a syntax error.
		sees(out, "Ann", "Syntax error: \u00A77/Setspawn");
		assertEquals(5, out.lines().filter(line -> line.equals("[console] You can use that only in game")).count());
		// No spawn was saved, neither by Ann's rejected call nor by any console command.
		assertEquals(null, config().getString("SpawnPoint.w"));
	}
	
	@Test
	public void deathWithoutPlayerKillerChangesNoStats() throws IOException {
		String out = run("join Ann", "kill - Ann");
		has(out, "killed", false);
		// Even without a killer, the server's own death line is expected to be suppressed.
		has(out, "[broadcast] Ann died", false);
		has(out, "[SEVERE]", false);
		// No Stats section may be created, not even for the victim's death.
		assertEquals(null, config().getString("Stats"));
	}
	
	@Test
	public void bestKillStreakOnlyRises() throws IOException {
		// Ann's streak reaches 3, she dies, then one more kill makes her current streak 1. The
		// saved best must stay 3.
		run("join Ann", "join Bob", "kill Ann Bob", "kill Ann Bob", "kill Ann Bob", "kill Bob Ann", "kill Ann Bob");
		assertEquals(3, stat(config(), "Ann", "killstreak"));
	}
	
	@Test
	public void settingsSwitchedOff() throws IOException {
		run();
		for (String setting : new String[] { "CustomJoinMessage", "DisabledDeathMessage", "KillMessage", "ExpKillStreak",
				"DisableFallDamage", "DisableHungerLoss", "SpawnJoinTP", "SpawnDeathTP", "KickOnReload" }) {
			edit(setting, false);
		}
		// Op's kill and the teleport-free spawn and respawn test the switched-off settings. The
		// final reload checks KickOnReload.
		String out = run("join Op op", "join Ann axp.kit.member", "move Op 7 70 7", "Op /sp", "quit Ann", "join Bob",
				"kill Op Bob", "damage Op fall", "join Cy axp.kit.member", "move Cy 1 64 1", "kill - Cy", "respawn Cy",
				"look Op", "look Cy", "reload");
		sees(out, "broadcast", "Ann joined the game");
		has(out, "Left", false);
		has(out, "left the game", false);
		// With the death message no longer replaced, the server's own line comes through.
		sees(out, "broadcast", "Bob was slain by Op");
		has(out, "You killed", false);
		has(out, "(damage Op fall: went through)", true);
		// Op holds every permission here, so he gets the member kit. His level stays 0 after
		// killing Bob because ExpKillStreak is off.
		has(out, "(Op: " + MEMBER_KIT + " food 25 level 0", true);
		has(out, "(Cy: " + MEMBER_KIT + " food 25 level 0 at world 0.0 64.0", true);
		has(out, "(teleported", false);
		has(out, "(kicked", false);
	}
}
