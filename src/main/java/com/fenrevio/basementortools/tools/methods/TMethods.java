package com.fenrevio.basementortools.tools.methods;

/**
 * Adds nothing to ToolMethods; it only makes the same helpers available under this shorter name.
 */
public class TMethods extends ToolMethods {
}
