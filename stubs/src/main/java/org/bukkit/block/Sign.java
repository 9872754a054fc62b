// Stand-in for the server API (org.bukkit), written for this plug-in: only the members it calls.
package org.bukkit.block;

/** Reads and writes its block's lines directly. */
public class Sign extends BlockState {
	public Sign(Block block) {
		super(block);
	}

	public String getLine(int index) {
		return block.lines[index];
	}

	public void setLine(int index, String line) {
		block.lines[index] = line;
	}
}
