/*
 * A Bukkit plugin for a free-for-all arena server. It uses the plugin config as its only store:
 * first-run defaults, message templates, numeric kit item ids, a saved spawn point and per-player
 * kill, death and streak counts keyed by UUID. Commands save the spawn, hand out kits, resend a
 * player's position and print stats. Event handlers use the same config to teleport and equip
 * players on join and respawn, to block drops, pickups, hunger, fall damage and block breaking,
 * and to count kills. Spawn teleports start only after /setspawn has written SpawnPoint.w. Both
 * death handlers run for every PlayerDeathEvent.
 */
package me.axp.ffa;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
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
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
	// plugin enable and write default config on first load
	
	public void onEnable() {
		Bukkit.getServer().getLogger().info("------------------");
		Bukkit.getServer().getLogger().info("- AxP - FFA -");
		Bukkit.getServer().getLogger().info("- PLUGIN ENABLED -");
		Bukkit.getServer().getLogger().info("------------------");
		
		// register all events
		getServer().getPluginManager().registerEvents(this, this);
		
		getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		// notify online operators that the plugin is enabled
		
		for (Player p : Bukkit.getServer().getOnlinePlayers()) {
			// The banner goes only to operators. Online players exist here only when the plugin is
			// enabled on a server that is already running.
			if (p.isOp()) {
				p.sendMessage(ChatColor.GRAY + "-----------------------------------------------------");
				p.sendMessage(ChatColor.RED + "------------------> " + ChatColor.GRAY + " AxP FFA "
						+ ChatColor.RED + " <-----------------");
				p.sendMessage(ChatColor.RED + "------------------> " + ChatColor.GRAY + "IS ENABLED"
						+ ChatColor.RED + " <-----------------");
				p.sendMessage(ChatColor.GRAY + "-----------------------------------------------------");
			}
		}
		
		// Loader marks the first run. The block writes defaults only while that key is missing, so
		// edits made later survive restarts. If Loader is removed, every key listed here is
		// overwritten again, but Stats and SpawnPoint entries are left as they are.
		if (getConfig().getString("Loader") == null) {
			getConfig().set("KickOnReload", true);
			// The & codes stay raw in the file and are translated by translateAlternateColorCodes
			// when used. The \n becomes a line break on the kick screen.
			getConfig().set("KickMessage", "&8[&aAxP&8]\n\n&3 Server is reloading!");
			
			getConfig().set("CustomJoinMessage", true);
			
			// %p is swapped for the player name by replaceAll in onJoin and onLeft, after the
			// colors are translated.
			getConfig().set("JoinMessage", "&a&l>> &3%p Joined");
			getConfig().set("QuitMessage", "&c&l<< &3%p Left");
			
			getConfig().set("DisabledDeathMessage", true);
			
			getConfig().set("SpawnDeathTP", true);
			getConfig().set("SpawnJoinTP", true);
			
			getConfig().set("KillMessage", true);
			// KillerMessage, filled with the killer's name, is sent to the victim. KilledMessage,
			// filled with the victim's name, is sent to the killer.
			getConfig().set("KillerMessage", "&8&l[&c+&8&l] &3You've been killed by &8%p");
			getConfig().set("KilledMessage", "&8&l[&a+&8&l] &3You killed &8%p");
			
			getConfig().set("ExpKillStreak", true);
			
			getConfig().set("DisableFallDamage", true);
			
			getConfig().set("QuitMessage", "&c&l<< &3%p Left");
			
			getConfig().set("EnableStats", true);
			getConfig().set("DisableHungerLoss", true);
			getConfig().set("CmdPermissionError", "&b[&c AxP FFA &b] &cNo permission");
			// onCommand appends the usage text to this prefix, for example "/Setspawn" when
			// /setspawn gets arguments.
			getConfig().set("CmdSyntaxError", "&b[&c AxP FFA &b] &cSyntax error: &7");
			getConfig().set("CmdSuccess.spawn", "&b[&c AxP FFA &b] &aSpawn saved! ");
			getConfig().set("CmdSuccess.kit", "&b[&c AxP FFA &b] &aKit Changed! ");
			getConfig().set("CmdSuccess.fix", "&b[&c AxP FFA &b] &aHere you go! ");
			// The six stats lines are read by the stats command, which fills %player%, %kills%,
			// %deaths% and %maxkillstreak%.
			getConfig().set("CmdSuccess.stats.1", "&b---&cAxP FFA-&a--");
			getConfig().set("CmdSuccess.stats.2", "&b=> &3Showing %player%'s stats");
			getConfig().set("CmdSuccess.stats.3", "&b=> &3Kills %kills%");
			getConfig().set("CmdSuccess.stats.4", "&b=> &3Deaths %deaths%");
			getConfig().set("CmdSuccess.stats.5", "&b=> &3Max Killstreak %maxkillstreak%");
			getConfig().set("CmdSuccess.stats.6", "&b-----------------");
			
			// Inv.none holds the member kit and Inv.vip the vip kit. Each value is a numeric item
			// type passed directly to the ItemStack(int) constructor, so these keys must stay
			// integers.
			getConfig().set("Inv.none.armor.HE", 306);
			getConfig().set("Inv.none.armor.CP", 307); // chestplate
			getConfig().set("Inv.none.armor.LE", 308); // leggins
			getConfig().set("Inv.none.armor.BO", 309); // boots
			
			// Keys inv.1 to inv.9 go to hotbar indices 0 to 8, one lower than the key number.
			getConfig().set("Inv.none.inv.1", 272);
			getConfig().set("Inv.none.inv.2", 346);
			getConfig().set("Inv.none.inv.3", 261);
			getConfig().set("Inv.none.inv.4", 51);
			getConfig().set("Inv.none.inv.5", 0);
			getConfig().set("Inv.none.inv.6", 0);
			getConfig().set("Inv.none.inv.7", 0);
			getConfig().set("Inv.none.inv.8", 0);
			getConfig().set("Inv.none.inv.9", 262);
			// 9amount is not an item. It sets the stack size of hotbar index 8 after that slot has
			// been filled.
			getConfig().set("Inv.none.inv.9amount", 8);
			
			getConfig().set("Inv.vip.armor.HE", 310);
			getConfig().set("Inv.vip.armor.CP", 307); // chestplate
			getConfig().set("Inv.vip.armor.LE", 308); // leggins
			getConfig().set("Inv.vip.armor.BO", 313); // boots
			
			getConfig().set("Inv.vip.inv.1", 267);
			getConfig().set("Inv.vip.inv.2", 346);
			getConfig().set("Inv.vip.inv.3", 261);
			getConfig().set("Inv.vip.inv.4", 51);
			getConfig().set("Inv.vip.inv.5", 0);
			getConfig().set("Inv.vip.inv.6", 0);
			getConfig().set("Inv.vip.inv.7", 0);
			getConfig().set("Inv.vip.inv.8", 0);
			getConfig().set("Inv.vip.inv.9", 262);
			getConfig().set("Inv.vip.inv.9amount", 16);
			
			// Loader is set last and saved together with the defaults, so the file written to disk
			// holds the whole set.
			getConfig().set("Loader", true);
			saveConfig();
		}
		
		// This runs on every enable, not just the first one. Operators and holders of
		// axp.kickbypass are never kicked, and KickOnReload is read again for each player.
		for (Player kick : Bukkit.getServer().getOnlinePlayers()) {
			if ((getConfig().getBoolean("KickOnReload")) && (!kick.isOp())
					&& (!kick.hasPermission("axp.kickbypass"))) {
				String Kick_Message = ChatColor
						.translateAlternateColorCodes('&', getConfig().getString("KickMessage"));
				kick.kickPlayer(Kick_Message);
			}
		}
	}
	
	/**
	 * Nothing is saved here. Stats are written by saveConfig at each kill and the spawn at
	 * /setspawn.
	 */
	public void onDisable() {
		Bukkit.getServer().getLogger().info("------------------");
		Bukkit.getServer().getLogger().info("- AxP - FFA -");
		Bukkit.getServer().getLogger().info("- PLUGIN STOPPED -");
		Bukkit.getServer().getLogger().info("------------------");
	}
	
	/**
	 * Commands are chosen by cmdLabel, the alias the sender typed, rather than by cmd.getName().
	 * Every message template is read again on each call. The method always returns true, so Bukkit
	 * never shows a usage message, even for labels that match no branch.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		
		String error_msg = getConfig().getString("CmdPermissionError");
		String error_syn = getConfig().getString("CmdSyntaxError");
		String succe_cmd_spawn = getConfig().getString("CmdSuccess.spawn");
		String succe_cmd_kit = getConfig().getString("CmdSuccess.kit");
		String succe_cmd_fix = getConfig().getString("CmdSuccess.fix");
		// The stats lines are color-translated before their placeholders are filled, and they are
		// translated again when sent.
		String line1 = ChatColor.translateAlternateColorCodes('&',
				getConfig().getString("CmdSuccess.stats.1"));
		String line2 = ChatColor.translateAlternateColorCodes('&',
				getConfig().getString("CmdSuccess.stats.2"));
		String line3 = ChatColor.translateAlternateColorCodes('&',
				getConfig().getString("CmdSuccess.stats.3"));
		String line4 = ChatColor.translateAlternateColorCodes('&',
				getConfig().getString("CmdSuccess.stats.4"));
		String line5 = ChatColor.translateAlternateColorCodes('&',
				getConfig().getString("CmdSuccess.stats.5"));
		String line6 = ChatColor.translateAlternateColorCodes('&',
				getConfig().getString("CmdSuccess.stats.6"));
		
		// "setspawn" is matched in any case, but "sp" matches only in lowercase.
		if (cmdLabel.equalsIgnoreCase("setspawn") || cmdLabel.equals("sp")) {
			if ((sender instanceof Player)) {
				Player p = (Player) sender;
				if ((p.isOp()) || (p.hasPermission("axp.setspawn"))) {
					// Only a bare /setspawn saves the spawn. Any argument gets the syntax error
					// instead.
					if (args.length == 0) {
						
						// The world name and coordinates are stored under separate keys that
						// getSpawn reads back. A non-null SpawnPoint.w is what the join and
						// respawn handlers check before teleporting.
						getConfig().set("SpawnPoint.w", p.getLocation().getWorld().getName());
						getConfig().set("SpawnPoint.x", p.getLocation().getX());
						getConfig().set("SpawnPoint.y", p.getLocation().getY());
						getConfig().set("SpawnPoint.z", p.getLocation().getZ());
						getConfig().set("SpawnPoint.ya", p.getLocation().getYaw());
						getConfig().set("SpawnPoint.pi", p.getLocation().getPitch());
						
						// Besides saving the spawn, this sets the server's default game mode to
						// adventure.
						Bukkit.setDefaultGameMode(GameMode.ADVENTURE);
						
						saveConfig();
						
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', succe_cmd_spawn));
					} else {
						
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', error_syn + "/Setspawn"));
					}
				} else {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', error_msg));
				}
			} else {
				sender.sendMessage("You can use that only in game");
			}
		} else if (cmdLabel.equalsIgnoreCase("vip")) {
			if ((sender instanceof Player)) {
				Player p = (Player) sender;
				// The vip kit overwrites the four armor slots and hotbar indices 0 to 8. The other
				// inventory slots are left unchanged.
				if ((p.isOp()) || (p.hasPermission("axp.kit.vip"))) {
					
					p.getInventory().setHelmet(
							new ItemStack(getConfig().getInt("Inv.vip.armor.HE")));
					p.getInventory().setChestplate(
							new ItemStack(getConfig().getInt("Inv.vip.armor.CP")));
					p.getInventory().setLeggings(
							new ItemStack(getConfig().getInt("Inv.vip.armor.LE")));
					p.getInventory().setBoots(
							new ItemStack(getConfig().getInt("Inv.vip.armor.BO")));
					
					p.getInventory().setItem(0,
							new ItemStack(getConfig().getInt("Inv.vip.inv.1")));
					p.getInventory().setItem(1,
							new ItemStack(getConfig().getInt("Inv.vip.inv.2")));
					p.getInventory().setItem(2,
							new ItemStack(getConfig().getInt("Inv.vip.inv.3")));
					p.getInventory().setItem(3,
							new ItemStack(getConfig().getInt("Inv.vip.inv.4")));
					p.getInventory().setItem(4,
							new ItemStack(getConfig().getInt("Inv.vip.inv.5")));
					p.getInventory().setItem(5,
							new ItemStack(getConfig().getInt("Inv.vip.inv.6")));
					p.getInventory().setItem(6,
							new ItemStack(getConfig().getInt("Inv.vip.inv.7")));
					p.getInventory().setItem(7,
							new ItemStack(getConfig().getInt("Inv.vip.inv.8")));
					p.getInventory().setItem(8,
							new ItemStack(getConfig().getInt("Inv.vip.inv.9")));
					// Slot 8 is read back after setItem so its amount can be set. With the
					// defaults the stack becomes 16.
					p.getInventory().getItem(8)
							.setAmount(getConfig().getInt("Inv.vip.inv.9amount"));
					
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', succe_cmd_kit));
					
				} else {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', error_msg));
				}
			} else {
				sender.sendMessage("You can use that only in game");
			}
		} else if (cmdLabel.equalsIgnoreCase("member")) {
			if ((sender instanceof Player)) {
				Player p = (Player) sender;
				// This branch also accepts axp.cmd.vip, besides axp.kit.member and op.
				if ((p.isOp()) || (p.hasPermission("axp.kit.member"))
						|| (p.hasPermission("axp.cmd.vip"))) {
					
					p.getInventory().setHelmet(
							new ItemStack(getConfig().getInt("Inv.none.armor.HE")));
					p.getInventory().setChestplate(
							new ItemStack(getConfig().getInt("Inv.none.armor.CP")));
					p.getInventory().setLeggings(
							new ItemStack(getConfig().getInt("Inv.none.armor.LE")));
					p.getInventory().setBoots(
							new ItemStack(getConfig().getInt("Inv.none.armor.BO")));
					
					p.getInventory().setItem(0,
							new ItemStack(getConfig().getInt("Inv.none.inv.1")));
					p.getInventory().setItem(1,
							new ItemStack(getConfig().getInt("Inv.none.inv.2")));
					p.getInventory().setItem(2,
							new ItemStack(getConfig().getInt("Inv.none.inv.3")));
					p.getInventory().setItem(3,
							new ItemStack(getConfig().getInt("Inv.none.inv.4")));
					p.getInventory().setItem(4,
							new ItemStack(getConfig().getInt("Inv.none.inv.5")));
					p.getInventory().setItem(5,
							new ItemStack(getConfig().getInt("Inv.none.inv.6")));
					p.getInventory().setItem(6,
							new ItemStack(getConfig().getInt("Inv.none.inv.7")));
					p.getInventory().setItem(7,
							new ItemStack(getConfig().getInt("Inv.none.inv.8")));
					p.getInventory().setItem(8,
							new ItemStack(getConfig().getInt("Inv.none.inv.9")));
					p.getInventory().getItem(8)
							.setAmount(getConfig().getInt("Inv.none.inv.9amount"));
					
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', succe_cmd_kit));
				} else {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', error_msg));
				}
			} else {
				sender.sendMessage("You can use that only in game");
			}
		} else if (cmdLabel.equalsIgnoreCase("ghostfix") || cmdLabel.equalsIgnoreCase("fix")) {
			if ((sender instanceof Player)) {
				Player p = (Player) sender;
				if ((p.isOp()) || (p.hasPermission("axp.fix"))) {
					// Teleporting a player to their own current location makes the server send the
					// position to the client again.
					p.teleport(p.getLocation());
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', succe_cmd_fix));
				} else {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', error_msg));
				}
			} else {
				sender.sendMessage("You can use that only in game");
			}
		} else if (cmdLabel.equalsIgnoreCase("records") || cmdLabel.equalsIgnoreCase("stats")) {
			if ((sender instanceof Player)) {
				Player p = (Player) sender;
				if ((p.isOp()) || (p.hasPermission("axp.stats"))) {
					// Stats are keyed by the UUID's string form. getInt returns 0 for missing
					// keys, so a player with no recorded kills sees 0 for each value.
					UUID player = p.getUniqueId();
					
					int CurrentKills = getConfig().getInt("Stats." + player + ".kills");
					int CurrentDeaths = getConfig().getInt("Stats." + player + ".deaths");
					int CurrentMaxKS = getConfig().getInt("Stats." + player + ".killstreak");
					
					String ck = String.valueOf(CurrentKills);
					String cd = String.valueOf(CurrentDeaths);
					String cm = String.valueOf(CurrentMaxKS);
					
					// replaceAll treats its first argument as a regex. These placeholders contain
					// only % and letters, so they match literally.
					String l1 = line2.replaceAll("%player%", p.getDisplayName());
					String l2 = line3.replaceAll("%kills%", ck);
					String l3 = line4.replaceAll("%deaths%", cd);
					String l4 = line5.replaceAll("%maxkillstreak%", cm);
					
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', line1));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', l1));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', l2));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', l3));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', l4));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', line6));
				} else {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', error_msg));
				}
			} else {
				sender.sendMessage("You can use that only in game");
			}
		} else if ((cmdLabel.equalsIgnoreCase("?")) || (cmdLabel.equalsIgnoreCase("ffa"))
				|| (cmdLabel.equalsIgnoreCase("help"))) {
			if ((sender instanceof Player)) {
				Player p = (Player) sender;
				// Players who are neither op nor holders of axp.axpffa get an extra credit line
				// before the command list. Everyone else gets the list alone.
				if ((!p.isOp()) && (!p.hasPermission("axp.axpffa"))) {
					String msg = "&3&lFFA &8\u00BB &bPlugin made by &7AxP &bSkype: &7sample_user";
					
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							"&a== &cCOMMANDS AND OTHER &a=="));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							"&a=> &3/fix&7 to deghost"));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							"&a=> &3/SetSpawn&7 to set ffa spawn"));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							"&a=> &3/stats,&7 to show your stats"));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							"&a=> &3/records&7 to show your stats"));
				} else {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							"&a== &cCOMMANDS AND OTHER &a=="));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							"&a=> &3/fix&7 to deghost"));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							"&a=> &3/SetSpawn&7 to set ffa spawn"));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							"&a=> &3/stats,&7 to show your stats"));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							"&a=> &3/records&7 to show your stats"));
				}
			} else {
				// Senders that are not players, such as the console, get a single empty line.
				sender.sendMessage("");
			}
		}
		return true;
	}
	
	// spawn location getter
	
	public Location getSpawn() {
		// SpawnPoint.w is null until /setspawn has run, which is why both callers check it first.
		// Bukkit.getWorld returns null for a world that is not loaded, and the Location is then
		// built with a null world.
		String w = getConfig().getString("SpawnPoint.w");
		double x = getConfig().getDouble("SpawnPoint.x");
		double y = getConfig().getDouble("SpawnPoint.y");
		double z = getConfig().getDouble("SpawnPoint.z");
		// The YAML holds yaw and pitch as doubles, so they are read with getDouble and narrowed
		// back to float.
		float ya = (float) getConfig().getDouble("SpawnPoint.ya");
		float pi = (float) getConfig().getDouble("SpawnPoint.pi");
		return new Location(Bukkit.getWorld(w), x, y, z, ya, pi);
	}
	
	// here everything starts, when player join game
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		// The steps run in order: food level, join message, spawn teleport, kit. The kit is given
		// after the teleport.
		Player p = e.getPlayer();
		
		// The food level is set above the normal maximum of 20. onFood cancels every hunger
		// change; the move handler lowers it to 20 while DisableHungerLoss is true.
		p.setFoodLevel(25);
		
		// When CustomJoinMessage is false, the server's own join message is left unchanged.
		boolean con = getConfig().getBoolean("CustomJoinMessage");
		if (con == true) {
			String join_message = ChatColor.translateAlternateColorCodes('&',
					getConfig().getString("JoinMessage"));
			String j_msg = join_message.replaceAll("%p", p.getName());
			e.setJoinMessage(j_msg);
		}
		
		// if spawnjointp is true and a spawn is saved then teleport kit holders and ops to spawn
		// else no teleport
		if (getConfig().getBoolean("SpawnJoinTP") && getConfig().getString("SpawnPoint.w") != null
				&& (p.hasPermission("axp.kit.member")
				|| (p.hasPermission("axp.kit.vip")) || (p.isOp()))) {
			p.teleport(getSpawn());
		}
		
		// Ops and holders of axp.kit.member get the member kit. The vip branch is reached only by
		// players who have axp.kit.vip but neither axp.kit.member nor op. A player with none of
		// these gets no kit.
		if (p.hasPermission("axp.kit.member") || (p.isOp())) {
			// every player who has that permission is member and have respective
			// kit
			
			p.getInventory()
					.setHelmet(new ItemStack(getConfig().getInt("Inv.none.armor.HE")));
			p.getInventory().setChestplate(
					new ItemStack(getConfig().getInt("Inv.none.armor.CP")));
			p.getInventory()
					.setLeggings(new ItemStack(getConfig().getInt("Inv.none.armor.LE")));
			p.getInventory().setBoots(new ItemStack(getConfig().getInt("Inv.none.armor.BO")));
			
			p.getInventory().setItem(0, new ItemStack(getConfig().getInt("Inv.none.inv.1")));
			p.getInventory().setItem(1, new ItemStack(getConfig().getInt("Inv.none.inv.2")));
			p.getInventory().setItem(2, new ItemStack(getConfig().getInt("Inv.none.inv.3")));
			p.getInventory().setItem(3, new ItemStack(getConfig().getInt("Inv.none.inv.4")));
			p.getInventory().setItem(4, new ItemStack(getConfig().getInt("Inv.none.inv.5")));
			p.getInventory().setItem(5, new ItemStack(getConfig().getInt("Inv.none.inv.6")));
			p.getInventory().setItem(6, new ItemStack(getConfig().getInt("Inv.none.inv.7")));
			p.getInventory().setItem(7, new ItemStack(getConfig().getInt("Inv.none.inv.8")));
			p.getInventory().setItem(8, new ItemStack(getConfig().getInt("Inv.none.inv.9")));
			p.getInventory().getItem(8).setAmount(getConfig().getInt("Inv.none.inv.9amount"));
			
		} else if (p.hasPermission("axp.kit.vip") || (p.isOp())) {
			// every player who has that permission is vip and have respective
			// kit
			
			p.getInventory().setHelmet(new ItemStack(getConfig().getInt("Inv.vip.armor.HE")));
			p.getInventory()
					.setChestplate(new ItemStack(getConfig().getInt("Inv.vip.armor.CP")));
			p.getInventory()
					.setLeggings(new ItemStack(getConfig().getInt("Inv.vip.armor.LE")));
			p.getInventory().setBoots(new ItemStack(getConfig().getInt("Inv.vip.armor.BO")));
			
			p.getInventory().setItem(0, new ItemStack(getConfig().getInt("Inv.vip.inv.1")));
			p.getInventory().setItem(1, new ItemStack(getConfig().getInt("Inv.vip.inv.2")));
			p.getInventory().setItem(2, new ItemStack(getConfig().getInt("Inv.vip.inv.3")));
			p.getInventory().setItem(3, new ItemStack(getConfig().getInt("Inv.vip.inv.4")));
			p.getInventory().setItem(4, new ItemStack(getConfig().getInt("Inv.vip.inv.5")));
			p.getInventory().setItem(5, new ItemStack(getConfig().getInt("Inv.vip.inv.6")));
			p.getInventory().setItem(6, new ItemStack(getConfig().getInt("Inv.vip.inv.7")));
			p.getInventory().setItem(7, new ItemStack(getConfig().getInt("Inv.vip.inv.8")));
			p.getInventory().setItem(8, new ItemStack(getConfig().getInt("Inv.vip.inv.9")));
			p.getInventory().getItem(8).setAmount(getConfig().getInt("Inv.vip.inv.9amount"));
		}
	}
	
	// custom quit message when CustomJoinMessage is on, otherwise no quit
	// message
	
	@EventHandler
	public void onLeft(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		
		// The quit message uses the CustomJoinMessage toggle too. When it is off, setting the
		// message to null hides the quit broadcast entirely.
		boolean con = getConfig().getBoolean("CustomJoinMessage");
		if (con == true) {
			String quit_message = ChatColor.translateAlternateColorCodes('&',
					getConfig().getString("QuitMessage"));
			String q_msg = quit_message.replaceAll("%p", p.getName());
			e.setQuitMessage(q_msg);
		} else {
			e.setQuitMessage(null);
		}
	}
	
	// death event - when player die
	
	@EventHandler
	public void onDeath(PlayerDeathEvent e) {
		// Kits are handed out again on respawn, so a death drops no items and no experience.
		e.setDroppedExp(0);
		e.getDrops().clear();
		
		boolean con0 = getConfig().getBoolean("KillMessage");
		if (con0 == true) {
			// getKiller is null unless a player caused the death, so the messages are sent only
			// for player kills.
			Player killer = e.getEntity().getPlayer().getKiller();
			Player killed = e.getEntity().getPlayer();
			
			if (killer != null) {
				String killer_msg = ChatColor.translateAlternateColorCodes('&',
						getConfig().getString("KillerMessage"));
				String msg_killer = killer_msg.replaceAll("%p", killer.getName());
				String killed_msg = ChatColor.translateAlternateColorCodes('&',
						getConfig().getString("KilledMessage"));
				String msg_killed = killed_msg.replaceAll("%p", killed.getName());
				
				killed.sendMessage(msg_killer);
				killer.sendMessage(msg_killed);
			}
		}
		
		// A null death message stops the server from broadcasting the death.
		boolean con1 = getConfig().getBoolean("DisabledDeathMessage");
		if (con1 == true) {
			e.setDeathMessage(null);
		}
	}
	
	// when player respawn after death - here you can change his kit and many
	// other things
	
	@EventHandler
	public void onRespawn(PlayerRespawnEvent e) {
		// The same steps as onJoin, but the spawn is applied through the respawn location instead
		// of a teleport.
		Player p = e.getPlayer();
		
		p.setFoodLevel(25);
		
		// if spawndeathtp is true and a spawn is saved then respawn kit holders and ops at spawn
		// else no teleport
		if (getConfig().getBoolean("SpawnDeathTP") && getConfig().getString("SpawnPoint.w") != null
				&& (p.hasPermission("axp.kit.member")
				|| p.hasPermission("axp.kit.vip") || (p.isOp()))) {
			// The spawn point is used only when SpawnDeathTP is on, a spawn is saved and the player
			// holds a kit permission or is op. Otherwise the server picks the normal respawn location.
			e.setRespawnLocation(getSpawn());
		}
		
		// On respawn, the kit depends on the same axp.kit.* nodes checked at join. Ops get the
		// member kit.
		if (p.hasPermission("axp.kit.member") || (p.isOp())) {
			// every player who has that permission is member and have respective
			// kit
			
			p.getInventory()
					.setHelmet(new ItemStack(getConfig().getInt("Inv.none.armor.HE")));
			p.getInventory().setChestplate(
					new ItemStack(getConfig().getInt("Inv.none.armor.CP")));
			p.getInventory()
					.setLeggings(new ItemStack(getConfig().getInt("Inv.none.armor.LE")));
			p.getInventory().setBoots(new ItemStack(getConfig().getInt("Inv.none.armor.BO")));
			
			p.getInventory().setItem(0, new ItemStack(getConfig().getInt("Inv.none.inv.1")));
			p.getInventory().setItem(1, new ItemStack(getConfig().getInt("Inv.none.inv.2")));
			p.getInventory().setItem(2, new ItemStack(getConfig().getInt("Inv.none.inv.3")));
			p.getInventory().setItem(3, new ItemStack(getConfig().getInt("Inv.none.inv.4")));
			p.getInventory().setItem(4, new ItemStack(getConfig().getInt("Inv.none.inv.5")));
			p.getInventory().setItem(5, new ItemStack(getConfig().getInt("Inv.none.inv.6")));
			p.getInventory().setItem(6, new ItemStack(getConfig().getInt("Inv.none.inv.7")));
			p.getInventory().setItem(7, new ItemStack(getConfig().getInt("Inv.none.inv.8")));
			p.getInventory().setItem(8, new ItemStack(getConfig().getInt("Inv.none.inv.9")));
			p.getInventory().getItem(8).setAmount(getConfig().getInt("Inv.none.inv.9amount"));
			
		} else if (p.hasPermission("axp.kit.vip") || (p.isOp())) {
			// every player who has that permission is vip and have respective
			// kit
			
			p.getInventory().setHelmet(new ItemStack(getConfig().getInt("Inv.vip.armor.HE")));
			p.getInventory()
					.setChestplate(new ItemStack(getConfig().getInt("Inv.vip.armor.CP")));
			p.getInventory()
					.setLeggings(new ItemStack(getConfig().getInt("Inv.vip.armor.LE")));
			p.getInventory().setBoots(new ItemStack(getConfig().getInt("Inv.vip.armor.BO")));
			
			p.getInventory().setItem(0, new ItemStack(getConfig().getInt("Inv.vip.inv.1")));
			p.getInventory().setItem(1, new ItemStack(getConfig().getInt("Inv.vip.inv.2")));
			p.getInventory().setItem(2, new ItemStack(getConfig().getInt("Inv.vip.inv.3")));
			p.getInventory().setItem(3, new ItemStack(getConfig().getInt("Inv.vip.inv.4")));
			p.getInventory().setItem(4, new ItemStack(getConfig().getInt("Inv.vip.inv.5")));
			p.getInventory().setItem(5, new ItemStack(getConfig().getInt("Inv.vip.inv.6")));
			p.getInventory().setItem(6, new ItemStack(getConfig().getInt("Inv.vip.inv.7")));
			p.getInventory().setItem(7, new ItemStack(getConfig().getInt("Inv.vip.inv.8")));
			p.getInventory().setItem(8, new ItemStack(getConfig().getInt("Inv.vip.inv.9")));
			p.getInventory().getItem(8).setAmount(getConfig().getInt("Inv.vip.inv.9amount"));
		}
	}
	
	// players can't get damage from fall
	
	@EventHandler
	public void onEntityDamage(EntityDamageEvent e) {
		// The flag is read for every damage event, including events for entities that are not
		// players.
		boolean con = getConfig().getBoolean("DisableFallDamage");
		if (e.getEntity() instanceof Player) {
			if (e.getCause().equals(EntityDamageEvent.DamageCause.FALL) && (con)) {
				e.setCancelled(true);
			}
		}
	}
	
	// disable pickup item for all player that do not have permission axp.item.pickup
	
	@EventHandler
	public void PlayerPickup(PlayerPickupItemEvent e) {
		Player p = e.getPlayer();
		// Ops and holders of axp.item.pickup keep normal pickups. Everyone else cannot pick
		// anything up.
		if ((!p.isOp()) && (!p.hasPermission("axp.item.pickup"))) {
			e.setCancelled(true);
			return;
		}
	}
	
	// diasble all player the drop ability that doesn't have permission axp.item
	// .drop
	
	@EventHandler
	public void PlayerDrop(PlayerDropItemEvent e) {
		Player p = e.getPlayer();
		if ((!p.isOp()) && (!p.hasPermission("axp.item.drop"))) {
			e.setCancelled(true);
			return;
		}
	}
	
	// disable hunger change
	
	@EventHandler
	public void onFood(FoodLevelChangeEvent e) {
		// There is no permission or config check here. Every food-level change is cancelled,
		// whatever DisableHungerLoss is set to.
		e.setCancelled(true);
	}
	
	// disable block break
	
	@EventHandler
	public void BlockBreak(BlockBreakEvent e) {
		Player p = e.getPlayer();
		// Player.playEffect shows the flame effect only to the player who tried to break the
		// block.
		if ((!p.isOp()) && (!p.hasPermission("axp.block.break"))) {
			e.setCancelled(true);
			p.playEffect(p.getLocation(), Effect.MOBSPAWNER_FLAMES, 10);
		}
	}
	
	// set max hunger level forever
	
	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		// Move events fire very often, and the flag is read from the config each time.
		boolean con = getConfig().getBoolean("DisableHungerLoss");
		Player p = e.getPlayer();
		if (con) {
			// Any value of 20 or more is clamped to 20. For example, 25 from join or respawn
			// becomes 20 on the first move, while values below 20 are left alone.
			if (p.getFoodLevel() > 19) {
				p.setFoodLevel(20);
			}
		}
	}
	
	// last code zone - stats system and exp kill streak system
	
	@EventHandler
	public void onDeathEvent(PlayerDeathEvent e) {
		
		// one is the fixed step added to each counter and to the level.
		int one = 1;
		
		// Deaths without a player killer are not recorded. Both death handlers have the default
		// priority and see the same event.
		if (e.getEntity().getKiller() == null) {
			return;
		}
		
		Player killer = e.getEntity().getKiller().getPlayer();
		Player killed = e.getEntity().getPlayer();
		
		UUID whoKiller = killer.getUniqueId();
		UUID whoKilled = killed.getUniqueId();
		
		// The level is read before any change, so it holds the killer's streak before this kill.
		int CurrentLevel = killer.getLevel();
		
		// Missing keys read as 0. A killer's first kill therefore stores 1.
		int CurrentKills = getConfig().getInt("Stats." + whoKiller + ".kills");
		int CurrentMaxKS = getConfig().getInt("Stats." + whoKiller + ".killstreak");
		int CurrentDeaths = getConfig().getInt("Stats." + whoKilled + ".deaths");
		
		if ((killed instanceof Player)) {
			if ((killer instanceof Player)) {
				
				// Each online player sees the flame effect at the killer's location.
				for (Player p : Bukkit.getServer().getOnlinePlayers()) {
					p.playEffect(killer.getLocation(), Effect.MOBSPAWNER_FLAMES, 10);
				}
				
				// The victim's deaths and the killer's kills each go up by one, for example from 3
				// to 4.
				getConfig().set("Stats." + whoKilled + ".deaths", CurrentDeaths + one);
				
				getConfig().set("Stats." + whoKiller + ".kills", CurrentKills + one);
				
				// The best streak only ever rises. The level read here is from before this kill, so
				// the streak with this kill is one more. For example, at level 4 the stored streak
				// becomes 5, then the player is raised to 5.
				if (CurrentLevel + one > CurrentMaxKS) {
					getConfig().set("Stats." + whoKiller + ".killstreak", CurrentLevel + one);
				}
				
				// Stats are saved before the level bonus below.
				saveConfig();
				
				// The kill streak is based on the level, so with ExpKillStreak off the level stays
				// the same here and the stored streak never passes that level plus one.
				if (getConfig().getBoolean("ExpKillStreak") == true) {
					killer.setLevel(one + CurrentLevel);
				}
			}
		}
	}
}
