/*
 * Tests of the permbroadcast command through a plugin loaded by PluginTest. A message reaches only
 * online players who hold the named permission. The commands' texts are read per locale from
 * bundles in the data folder, then from the base bundle, then from the code.
 */
package net.valrenor.spigot.permbroadcast;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.valrenor.spigot.permbroadcast.utils.commands.Commands;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class PermBroadcastTest extends PluginTest {

    @Test
    void broadcastsToTheOnlinePlayersWithThePermission() throws Exception {
        load();
        // alice joins with the staff.read permission and bob with none.
        Player alice = server.join("alice", "en_us", "staff.read");
        Player bob = server.join("bob", "en_us");

        // The words after the permission form the message that is sent.
        server.dispatch(console, "/permbroadcast staff.read Meeting at noon");
        assertEquals(List.of("Meeting at noon"), alice.getMessages());
        assertEquals(List.of(), bob.getMessages());

        // With no arguments the console gets the parse error, and alice receives nothing new.
        server.dispatch(console, "/permbroadcast");
        assertEquals(List.of("Expected more arguments."), consoleMessages);
        assertEquals(1, alice.getMessages().size());
    }

    @Test
    void textsComeFromTheLocaleBundleThenTheBaseBundleThenTheCode() throws Exception {
        Path i18n = Files.createDirectories(tempDir.resolve("PermBroadcast/i18n"));
        // Both bundles are written before load: the French one overrides expectedMoreArgs, and the
        // base one sets it together with playerNotFound.
        Files.writeString(i18n.resolve("commands_fr_FR.yml"), "expectedMoreArgs: \"Il manque des arguments.\"\n");
        Files.writeString(i18n.resolve("commands.yml"), "expectedMoreArgs: \"More, please.\"\nplayerNotFound: \"Nobody.\"\n");
        Commands.Texts texts = load().getCommands().texts;
        Player pierre = server.join("pierre", "fr_fr");
        Player alice = server.join("alice", "en_us");

        server.dispatch(pierre, "/permbroadcast");
        server.dispatch(alice, "/permbroadcast");
        // The console gets the code's text, not the base bundle's.
        server.dispatch(console, "/permbroadcast");
        assertEquals(List.of("Il manque des arguments."), pierre.getMessages());
        assertEquals(List.of("More, please."), alice.getMessages());
        assertEquals(List.of("Expected more arguments."), consoleMessages);

        // Missing from the French bundle: the base one; missing from all: the code's text
        assertEquals("Nobody.", texts.playerNotFound.string(pierre));
        assertEquals("Invalid integer.", texts.invalidInteger.string(pierre));
    }
}
