// Stand-in of the v1_8_R1 server for this project's tests and console: not the real server.
package org.bukkit.craftbukkit.v1_8_R1;

import org.bukkit.Server;

/**
 * The v1_8_R1 server. It has no chat classes, so its players are plain players.
 */
public class CraftServer extends Server {
}
