/*
 * Checks an inventory screen end to end on the in-memory server, and the grid arithmetic of the
 * inventory wrapper. The first test builds a one-row menu, shows it and clicks slots through the
 * server while recording which click handlers ran. The second converts between (x, y) positions
 * and slot numbers for a 3-wide dispenser and a 9-wide chest, then fills a rectangle.
 */
package net.valrenor.spigot.permbroadcast.utils.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.valrenor.spigot.permbroadcast.PluginTest;
import net.valrenor.spigot.permbroadcast.utils.inventory.WyInventory;
import net.valrenor.spigot.permbroadcast.utils.misc.math.Vec2i;
import net.valrenor.spigot.permbroadcast.utils.text.Text;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class InventoryScreenTest extends PluginTest {

    @Test
    void runsEnabledButtonsUntilTheInventoryIsClosed() throws Exception {
        Screens screens = new Screens(load());
        Player alice = server.join("alice", "en_us");
        List<String> clicks = new ArrayList<>();
        InventoryScreen screen = new InventoryScreen(screens, alice, WyInventory.basic(alice, 1, Text.of("Menu"))) {};
        screen.add(2, 0, screen.new Button(Material.STICK) {
            public void onClick() {
                clicks.add("stick");
            }
        });
        InventoryScreen.Button disabled = screen.new Button(Material.BLACK_WOOL) {
            public void onClick() {
                clicks.add("wool");
            }
        };
        screen.add(4, 0, disabled);
        disabled.disable();
        // Position (2, 0) already holds the stick, so a second button there must be rejected
        // rather than replace it.
        assertThrows(IllegalArgumentException.class, () -> screen.add(2, 0, screen.new Button(Material.WHITE_WOOL)));
        screen.show();

        assertEquals("Menu", alice.getOpenInventory().getTitle());
        assertEquals(Material.STICK, alice.getOpenInventory().getTopInventory().getItem(2).getType());
        assertTrue(server.click(alice, 2, ClickType.LEFT).isCancelled());
        // Slot 4 holds the disabled wool: the click is still cancelled, yet its handler does not
        // run, so only "stick" is recorded.
        assertTrue(server.click(alice, 4, ClickType.LEFT).isCancelled());
        // Slot 0 has no button, so the click passes through uncancelled.
        assertFalse(server.click(alice, 0, ClickType.LEFT).isCancelled());
        assertEquals(List.of("stick"), clicks);

        alice.closeInventory();
        // Reopening the same inventory directly, without show, checks that after a close the
        // screen neither cancels clicks nor runs handlers.
        alice.openInventory(screen.getInventory().getHandle());
        assertFalse(server.click(alice, 2, ClickType.LEFT).isCancelled());
        assertEquals(List.of("stick"), clicks);
    }

    @Test
    void mapsPositionsToSlotsByTheInventoryWidth() {
        Player alice = server.join("alice", "en_us");
        WyInventory dispenser = WyInventory.dispenser(alice, Text.of("Dispenser"));
        WyInventory chest = WyInventory.basic(alice, 3, Text.of("Chest"));
        // A slot is y * width + x, so 2 * 3 + 1 = 7 for the dispenser and 1 * 9 + 2 = 11 for the
        // chest; slotToPos inverts it, 20 giving (20 % 9, 20 / 9) = (2, 2).
        assertEquals(7, dispenser.posToSlot(1, 2));
        assertEquals(11, chest.posToSlot(2, 1));
        Vec2i pos = chest.slotToPos(20);
        assertEquals(List.of(2, 2), List.of(pos.x, pos.y));
        pos = dispenser.slotToPos(5);
        assertEquals(List.of(2, 1), List.of(pos.x, pos.y));

        chest.rect(1, 1, 3, 2, new ItemStack(Material.STICK));
        assertEquals(Material.STICK, chest.getItem(21).getType());
        // The rectangle at (1, 1), 3 wide and 2 high, fills slots 10 to 12 and 19 to 21, so getAll
        // counts six, and the 2-by-3 area from the corner overlaps it at slots 10 and 19.
        assertEquals(6, chest.getAll().size());
        assertEquals(2, chest.getRect(0, 0, 2, 3).size());
    }
}
