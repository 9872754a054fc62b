// Stand-in for the server API (org.bukkit), written for this plug-in: only the members it calls.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/** A right-click on a block, or into the air (no block). */
public class PlayerInteractEvent extends PlayerEvent {
	private final Block clickedBlock;

	public PlayerInteractEvent(Player player, Block clickedBlock) {
		super(player);
		this.clickedBlock = clickedBlock;
	}

	public Block getClickedBlock() {
		return clickedBlock;
	}
}
