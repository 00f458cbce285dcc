/*
 * Checks that Text fills ${key} placeholders, follows key:field chains through FormatableFields
 * lambdas, and puts a reset and a colour in front of error, success and information text.
 */
package net.valrenor.spigot.permbroadcast.utils.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.md_5.bungee.api.ChatColor;

import org.junit.jupiter.api.Test;

class TextTest {

    @Test
    void formatsFieldsAndNestedFieldsAndColoursKindsOfText() {
        FormatableFields bob = fields -> fields.add("name", "Bob");
        FormatableFields team = fields -> fields.add("lead", bob);
        Text text = Text.of("${p:name} has ${count}").format("p", bob, "count", 3);
        assertEquals("Bob has 3", text.string(null));
        // The chain t:lead:name resolves lead on team to bob, then name on bob.
        assertEquals("Bob leads", Text.of("${t:lead:name} leads").format("t", team).string(null));

        // The colour goes in front of the already formatted text, behind a reset.
        assertEquals("" + ChatColor.RESET + ChatColor.RED + "Bob has 3", text.asError().string(null));
        assertEquals("" + ChatColor.RESET + ChatColor.DARK_GREEN + "Done", Text.of("Done").asSuccess().string(null));
        assertEquals("" + ChatColor.RESET + ChatColor.GRAY + "Note", Text.of("Note").asInformation().string(null));
    }
}
