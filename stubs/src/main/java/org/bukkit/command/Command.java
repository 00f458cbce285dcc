// Stand-in for the Spigot server/API (no registry serves it): only what the plug-ins call, working in memory.
package org.bukkit.command;

public class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
