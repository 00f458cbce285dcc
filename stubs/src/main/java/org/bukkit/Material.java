// Stand-in for the Spigot server/API (no registry serves it): only what the plug-ins call, working in memory.
package org.bukkit;

public enum Material {
    STICK, BLACK_WOOL, WHITE_WOOL, LIGHT_GRAY_STAINED_GLASS_PANE
}
