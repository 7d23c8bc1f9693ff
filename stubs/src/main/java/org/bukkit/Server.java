// Stand-in for a Bukkit server (org.bukkit.Server), not the real host: one world, the online
// players and one plug-in loaded through the plugin.yml on the classpath. Its console reads one
// action a line (see the README) and prints what players and the console would see.
// Start: java org.bukkit.Server [SERVER_FOLDER], the working directory by default.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File folder;
	private final PrintStream out;
	private final Logger logger = Logger.getAnonymousLogger();
	private final PluginManager pluginManager = new PluginManager();
	private final Messenger messenger = new Messenger();
	private final World world = new World("world");
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, String> commands = new HashMap<>();
	private final CommandSender console = message -> show("[console] " + message);
	private JavaPlugin plugin;
	
	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				show("[" + record.getLevel() + "] " + record.getMessage());
			}
			
			@Override
			public void flush() {
			}
			
			@Override
			public void close() {
			}
		});
		// Each new server replaces the last here; Bukkit.setServer refuses to set a second one.
		Bukkit.server = this;
	}
	
	public static void main(String[] args) throws IOException {
		new Server(new File(args.length > 0 ? args[0] : "."), System.out)
				.run(new BufferedReader(new InputStreamReader(System.in)));
	}
	
	/** Enables the plug-in, runs each action read until "stop" or the end of input, then disables it. */
	public void run(BufferedReader in) throws IOException {
		enable();
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			if (!line.isBlank()) {
				execute(line.trim());
			}
		}
		disable();
	}
	
	@SuppressWarnings("unchecked")
	private void enable() {
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			Map<String, Object> description = new Yaml().load(in);
			String name = (String) description.get("name");
			commands.clear();
			((Map<String, Object>) description.getOrDefault("commands", Map.of())).forEach((command, props) -> {
				commands.put(command.toLowerCase(), command);
				Object aliases = props instanceof Map ? ((Map<?, ?>) props).get("aliases") : null;
				for (Object alias : aliases instanceof List ? (List<?>) aliases : List.of()) {
					commands.put(String.valueOf(alias).toLowerCase(), command);
				}
			});
			plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor()
					.newInstance();
			plugin.init(this, name, new File(folder, "plugins/" + name));
			plugin.onEnable();
		} catch (Exception ex) {
			logger.severe("Could not enable the plug-in of plugin.yml: " + ex);
		}
	}
	
	private void disable() {
		if (plugin != null) {
			plugin.onDisable();
			pluginManager.unregisterEvents(plugin);
		}
	}
	
	private void execute(String line) {
		String[] w = line.split("\\s+");
		try {
			if (w.length > 1 && w[1].startsWith("/")) {
				CommandSender sender = w[0].equals("console") ? console : player(w[0]);
				String label = w[1].substring(1).toLowerCase();
				if (commands.containsKey(label)) {
					plugin.onCommand(sender, new Command(commands.get(label)), label,
							Arrays.copyOfRange(w, 2, w.length));
				} else {
					sender.sendMessage("Unknown command");
				}
				return;
			}
			switch (w[0]) {
				case "join" -> join(w);
				case "reload" -> {
					// Re-enabling reads plugin.yml again for the one plug-in; Bukkit's reload also
					// reloads every other plug-in and the server settings.
					disable();
					enable();
				}
				case "quit", "kill", "respawn", "move", "look", "damage", "pickup", "drop", "break", "hunger" ->
					act(w, line, player(w[w[0].equals("kill") ? 2 : 1]));
				default -> show("Unknown action: " + w[0]);
			}
		} catch (RuntimeException ex) {
			logger.severe("Could not run \"" + line + "\": " + ex);
		}
	}
	
	private void act(String[] w, String line, Player p) {
		switch (w[0]) {
			case "quit" -> quit(p);
			case "kill" -> {
				p.setKiller(w[1].equals("-") ? null : player(w[1]));
				PlayerDeathEvent e = pluginManager.callEvent(new PlayerDeathEvent(p, p.getInventory().getContents(),
						p.getLevel(), p.getName() + (p.getKiller() == null ? " died" : " was slain by " + w[1])));
				broadcast(e.getDeathMessage());
				show("(" + p.getName() + " drops " + e.getDrops() + " and " + e.getDroppedExp() + " exp)");
				p.getInventory().clear();
				p.setLevel(0);
			}
			case "respawn" -> {
				p.setFoodLevel(20);
				p.setLocation(pluginManager.callEvent(new PlayerRespawnEvent(p, spawn())).getRespawnLocation());
				show("(" + p.getName() + " respawns at " + p.getLocation() + ")");
			}
			case "move" -> {
				Location from = p.getLocation();
				pluginManager.callEvent(new PlayerMoveEvent(p));
				p.setLocation(new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]),
						Double.parseDouble(w[4]), w.length > 6 ? Float.parseFloat(w[5]) : from.getYaw(),
						w.length > 6 ? Float.parseFloat(w[6]) : from.getPitch()));
			}
			case "look" -> show("(" + p.getName() + ": " + p.getInventory() + " food " + p.getFoodLevel()
					+ " level " + p.getLevel() + " at " + p.getLocation() + ")");
			case "damage" -> outcome(line,
					new EntityDamageEvent(p, EntityDamageEvent.DamageCause.valueOf(w[2].toUpperCase())));
			case "pickup" -> outcome(line, new PlayerPickupItemEvent(p));
			case "drop" -> outcome(line, new PlayerDropItemEvent(p));
			case "break" -> outcome(line, new BlockBreakEvent(p));
			default -> {
				if (outcome(line, new FoodLevelChangeEvent(p))) {
					p.setFoodLevel(p.getFoodLevel() - 1);
				}
			}
		}
	}
	
	private void join(String[] w) {
		List<String> permissions = new ArrayList<>(Arrays.asList(w).subList(2, w.length));
		Player p = new Player(w[1], permissions.remove("op"), permissions, spawn());
		players.put(w[1], p);
		broadcast(pluginManager.callEvent(new PlayerJoinEvent(p, w[1] + " joined the game")).getJoinMessage());
	}
	
	/** Takes the player off-line, after PlayerQuitEvent. */
	public void quit(Player p) {
		if (players.containsValue(p)) {
			broadcast(pluginManager.callEvent(new PlayerQuitEvent(p, p.getName() + " left the game")).getQuitMessage());
			players.remove(p.getName());
		}
	}
	
	private Player player(String name) {
		if (players.containsKey(name)) {
			return players.get(name);
		}
		throw new IllegalArgumentException("no player " + name + " online");
	}
	
	private boolean outcome(String line, Event event) {
		boolean through = !pluginManager.callEvent(event).isCancelled();
		show("(" + line + (through ? ": went through)" : ": cancelled)"));
		return through;
	}
	
	private Location spawn() {
		return new Location(world, 0, 64, 0, 0, 0);
	}
	
	private void broadcast(String message) {
		if (message != null) {
			show("[broadcast] " + message);
		}
	}
	
	public void show(String line) {
		out.println(line);
	}
	
	public Logger getLogger() {
		return logger;
	}
	
	public PluginManager getPluginManager() {
		return pluginManager;
	}
	
	public Messenger getMessenger() {
		return messenger;
	}
	
	/**
	 * A new list each call, unlike Bukkit, whose getOnlinePlayers gives a view of the players
	 * online.
	 */
	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}
	
	public World getWorld(String name) {
		// As on a server, a world is looked up by a name; there is none to look up without one.
		if (name == null) {
			throw new IllegalArgumentException("world name is null");
		}
		return world.getName().equals(name) ? world : null;
	}
	
	/**
	 * Only logs the mode, unlike Bukkit, which changes the server's default game mode.
	 */
	public void setDefaultGameMode(GameMode mode) {
		logger.info("Default game mode set to " + mode);
	}
}
