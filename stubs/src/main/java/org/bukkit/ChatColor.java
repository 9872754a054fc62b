// Stand-in for the server API (org.bukkit), written for this plug-in: only the members it calls.
package org.bukkit;

public enum ChatColor {
	BLUE('9'), GREEN('a'), RED('c'), YELLOW('e');

	private final char code;

	private ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}

	public static String stripColor(String text) {
		return text.replaceAll("\u00A7.", "");
	}
}
