package com.fenrevio.basementortools.tools.string;

/**
 * Adds nothing to ToolString; it only makes the same helpers available under this shorter name.
 */
public class TString extends ToolString {
}
