/*
 * On enable the plugin stores itself for getMain, copies the bundled config.yml only when none
 * exists, opens the BungeeCord channel both ways, and picks the /broadcast executor by the
 * server's internals version. Incoming BungeeCord messages on the BroadcastBungeeChannel
 * subchannel are shown to everyone on this server, as JSON, unprefixed, or with prefix and colour,
 * according to the option the executors wrote.
 */
package ga.ishadey.plugin.bc;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteStreams;

import ga.ishadey.web.SpigotUpdater;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class Main extends JavaPlugin implements PluginMessageListener {
	private static Main main;
	public static Main getMain() {
		return main;
	}
	/**
	 * Cleared only in onEnable when Fallback is chosen, which means no chat serializer was found;
	 * incoming json broadcasts are then ignored.
	 */
	private boolean jsonEnabled = true;
	@Override
	public void onEnable() {
		main = this;
		new SpigotUpdater(this, 27127);
		File f = new File(getDataFolder(), "config.yml");
		if (!f.exists()) {
			f.getParentFile().mkdirs();
			saveResource("config.yml", false);
		}
		getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		getServer().getMessenger().registerIncomingPluginChannel(this, "BungeeCord", this);
		// Exact versions v1_13_R1 and v1_7_R4 get compiled executors; any other version tries
		// reflection, and Fallback is the last resort.
		if (Reflections.getNMSVersion().equals("v1_13_R1")) {
			getCommand("broadcast").setExecutor(new V1_13(this));
		} else if (Reflections.getNMSVersion().equals("v1_7_R4")) {
			getCommand("broadcast").setExecutor(new V1_7_10(this));
		} else {
			if (Reflections.supportsReflection()) {
				getCommand("broadcast").setExecutor(new Reflectionable(this));
			} else {
				getCommand("broadcast").setExecutor(new Fallback(this));
				jsonEnabled = false;
			}
		}
		
	}
	
	@Override
	public void onPluginMessageReceived(String channel, Player player, byte[] message) {
		if (!channel.equals("BungeeCord")) {
			return;
		}
		ByteArrayDataInput in = ByteStreams.newDataInput(message);
		// Fields are read in the order the executors write them after "Forward" and "ALL":
		// subchannel, the block's length, then option and text from the block.
		String subchannel = in.readUTF();
		if (!subchannel.equals("BroadcastBungeeChannel")) {
			return;
		}
		// The block's length is read and discarded, because the option and text follow directly.
		in.readShort();
		String option = in.readUTF();
		String msg = in.readUTF();
		if (option.equalsIgnoreCase("json")) {
			if (!jsonEnabled) {
				return;
			}
			// Reflection is tried first and the v1_7_R4 static sender second; if neither applies,
			// nothing is shown.
			if (Reflections.supportsReflection()) {
				try {
					for (Player p : Bukkit.getOnlinePlayers()) {
						Reflections.sendJSONMessage(p, msg);
					}
				} catch (Exception exception) {
					//error! But this shouldn't ever happen
				}
			} else if (Reflections.getNMSVersion().equals("v1_7_R4")) {
				try {
					V1_7_10.bc(msg);
				} catch (Exception e) {
					//Failures are ignored
				}
			}
		} else if (option.equalsIgnoreCase("unprefixed")) {
			Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("broadcastColour") + msg));
		} else {
			Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("prefix") 
					+ this.getConfig().getString("broadcastColour") + msg));
		}
	}
}
