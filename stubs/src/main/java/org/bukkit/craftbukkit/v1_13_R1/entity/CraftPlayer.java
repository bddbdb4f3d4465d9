// Stand-in of the v1_13_R1 Minecraft server classes for this project's tests and console: not the real server.
package org.bukkit.craftbukkit.v1_13_R1.entity;

import java.util.Collection;

import net.minecraft.server.v1_13_R1.EntityPlayer;

import org.bukkit.entity.Player;

/**
 * A player of the v1_13_R1 server, with the server's own player object as its handle.
 */
public class CraftPlayer extends Player {
	private final EntityPlayer handle = new EntityPlayer(this);

	public CraftPlayer(String name, Collection<String> permissions) {
		super(name, permissions);
	}

	public EntityPlayer getHandle() {
		return handle;
	}
}
