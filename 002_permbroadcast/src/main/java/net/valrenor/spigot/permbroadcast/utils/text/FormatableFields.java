/*
 * Lets a placeholder value register its own sub-fields into a Formats.
 */
package net.valrenor.spigot.permbroadcast.utils.text;

public interface FormatableFields {
    void fields(Formats f);
}
