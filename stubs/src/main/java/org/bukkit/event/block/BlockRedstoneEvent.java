// Stand-in for the server API (org.bukkit), written for this plug-in: only the members it calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockRedstoneEvent extends BlockEvent {
	private final int newCurrent;

	public BlockRedstoneEvent(Block block, int newCurrent) {
		super(block);
		this.newCurrent = newCurrent;
	}

	public int getNewCurrent() {
		return newCurrent;
	}
}
