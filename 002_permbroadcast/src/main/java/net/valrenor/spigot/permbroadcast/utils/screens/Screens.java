/*
 * Service that screens use to reach the plugin for registering listeners. It has no startup or
 * shutdown work and only reports a fixed name and version.
 */
package net.valrenor.spigot.permbroadcast.utils.screens;

import net.valrenor.spigot.permbroadcast.utils.Service;
import net.valrenor.spigot.permbroadcast.utils.WyPlugin;

public class Screens extends Service {

    public Screens(WyPlugin plugin) {
        super(plugin);
    }

    @Override
    public void onEnable() throws Exception {

    }

    @Override
    public void shutdown() throws Exception {

    }

    @Override
    public String name() {
        return "screens";
    }

    @Override
    public String version() {
        return "0.1";
    }
}
