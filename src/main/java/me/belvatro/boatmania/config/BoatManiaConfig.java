/*
 * Keeps config.yml in the plugin's data folder and the Conf constants in step with each other.
 * loadConfig writes a complete file if none exists, then gives each constant the file's value or
 * its default when the key is absent. checkConfig then rereads the file, writes defaults for any
 * missing keys and saves only if it added something. Its messages are logged by loadConfig. All
 * methods find the folder by looking up the plugin named "BoatMania".
 */
package me.belvatro.boatmania.config;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class BoatManiaConfig {
	
	public static void loadConfig() {
		File confFile = new File(Bukkit.getPluginManager().getPlugin("BoatMania").getDataFolder(), "config.yml");
		if (!confFile.exists())
			createConfig();

		Bukkit.getLogger().info("[BoatMania] Try to load the Configuration!");
		FileConfiguration config = YamlConfiguration.loadConfiguration(confFile);
		
		for(Conf conf : Conf.values()) {
			// The default passed to get covers absent keys, so each constant holds a value even
			// before checkConfig adds that key to the file.
			conf.setValue(config.get(conf.getNode(), conf.getDefault()));
		}

		Bukkit.getLogger().info("[BoatMania] Configuration loaded!");

		ArrayList<String> errormessages = checkConfig();
		for(String string : errormessages) {
			Bukkit.getLogger().info("[BoatMania] " + string);
		}
	}

	public static void saveConfig(FileConfiguration conf) {
		File confFile = new File(Bukkit.getPluginManager().getPlugin("BoatMania").getDataFolder(), "config.yml");
		try {
			// A failed save is only printed; the in-memory Conf values stay unchanged.
			conf.save(confFile);
			Bukkit.getLogger().info("[BoatMania] Configuration saved!");
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static ArrayList<String> checkConfig() {
		File confFile = new File(Bukkit.getPluginManager().getPlugin("BoatMania").getDataFolder(), "config.yml");
		FileConfiguration config = YamlConfiguration.loadConfiguration(confFile);

		ArrayList<String> errormessages = new ArrayList<String>();
		for(Conf conf : Conf.values()) {
			// Each missing key adds two messages, one reporting it absent and one reporting it
			// created.
			if(!config.contains(conf.getNode())) {
				errormessages.add(conf.getNode()+" Configuration not found.");
				config.set(conf.getNode(), conf.getDefault());
				errormessages.add(conf.getNode()+" Created!");
			}
			
		}
		if(errormessages.size() >= 1) { saveConfig(config); }
		return errormessages;
	}

	private static void createConfig() {
		Bukkit.getLogger().info("[BoatMania] Create Configuration!");
		File confFile = new File(Bukkit.getPluginManager().getPlugin("BoatMania").getDataFolder(), "config.yml");
		FileConfiguration config = YamlConfiguration.loadConfiguration(confFile);
		// The header is written only when the file is created here.
		config.options().header("NOTE: DONT CHANGE 'goldblock', 'goldore' or something else!");

		for(Conf conf : Conf.values()) {
			config.set(conf.getNode(), conf.getDefault());
		}
		
		Bukkit.getLogger().info("[BoatMania] Configuration created!");

		saveConfig(config);
	}
}
