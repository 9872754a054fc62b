// Stand-in for the server API (org.bukkit), written for this plug-in: only the members it calls.
package org.bukkit.inventory;

import org.bukkit.Material;

/** 36 slots; the hand holds slot 0. */
public class PlayerInventory {
	private final ItemStack[] slots = new ItemStack[36];

	public ItemStack getItemInHand() {
		return slots[0] == null ? new ItemStack(Material.AIR, 0) : slots[0];
	}

	public void setItemInHand(ItemStack stack) {
		slots[0] = stack;
	}

	public ItemStack getItem(int index) {
		return slots[index];
	}

	/** Puts each stack in the first empty slot. */
	public void addItem(ItemStack... stacks) {
		for (ItemStack stack : stacks) {
			for (int i = 0; i < slots.length; i++) {
				if (slots[i] == null) {
					slots[i] = stack;
					break;
				}
			}
		}
	}
}
