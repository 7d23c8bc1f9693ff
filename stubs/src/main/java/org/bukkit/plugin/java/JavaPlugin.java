// Stand-in for Bukkit's org.bukkit.plugin.java.JavaPlugin: a plug-in the stand-in server loads, with
// its config.yml in its data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	private Server server;
	private String name;
	private File configFile;
	private FileConfiguration config;
	
	/** Called by the server that loads the plug-in, before onEnable. */
	public final void init(Server server, String name, File dataFolder) {
		this.server = server;
		this.name = name;
		this.configFile = new File(dataFolder, "config.yml");
	}
	
	public String getName() {
		return name;
	}
	
	public Server getServer() {
		return server;
	}
	
	/**
	 * Unlike Bukkit, this takes no defaults from a config.yml bundled in the plug-in jar, and
	 * reads only the data folder's file.
	 */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration();
			try {
				if (configFile.exists()) {
					config.load(configFile);
				}
			} catch (IOException | RuntimeException ex) {
				server.getLogger().severe("Cannot load " + configFile + ": " + ex);
			}
		}
		return config;
	}
	
	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException ex) {
			server.getLogger().severe("Could not save config to " + configFile + ": " + ex);
		}
	}
	
	public void onEnable() {
	}
	
	public void onDisable() {
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
