/*
 * Base of the plugin tests. Each test gets a new server, a console that records its messages, and
 * a temporary data folder. A test writes any data files first and then calls load, and the server
 * is disabled after each test.
 */
package net.valrenor.spigot.permbroadcast;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** Loads the plug-in as the host does, with a console that keeps what it is sent. */
public abstract class PluginTest {
    @TempDir
    protected Path tempDir;
    /**
     * These are instance fields, and JUnit creates a new instance per test by default, so no
     * server or message list is shared between tests.
     */
    protected final Server server = new Server(line -> {});
    protected final List<String> consoleMessages = new ArrayList<>();
    protected final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            consoleMessages.add(message);
        }

        @Override
        public String getName() {
            return "console";
        }
    };

    protected PermBroadcast load() throws Exception {
        return (PermBroadcast) server.load(getClass().getClassLoader(), tempDir.toFile());
    }

    @AfterEach
    void disable() {
        server.disable();
    }
}
