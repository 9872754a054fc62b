// Stand-in for the server API (org.bukkit), written for this plug-in: only the members it calls.
package org.bukkit.command;

/** A command of plugin.yml; the plug-in reads only the label it was typed with. */
public class Command {
}
