/*
 * Marks objects that hold a Text, which Text.of returns instead of their toString.
 */
package net.valrenor.spigot.permbroadcast.utils.text;

public interface TextHolder {
    Text getText();
}
