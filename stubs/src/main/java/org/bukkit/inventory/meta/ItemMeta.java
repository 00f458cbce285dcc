// Stand-in for the Spigot server/API (no registry serves it): only what the plug-ins call, working in memory.
package org.bukkit.inventory.meta;

import java.util.Objects;

public class ItemMeta implements Cloneable {
    private String displayName;

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public ItemMeta clone() {
        try {
            return (ItemMeta) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new AssertionError(ex);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemMeta && Objects.equals(this.displayName, ((ItemMeta) other).displayName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.displayName);
    }
}
