// Stand-in for the Spigot server/API (no registry serves it): only what the plug-ins call, working in memory.
package org.bukkit.command;

public class Command {
}
