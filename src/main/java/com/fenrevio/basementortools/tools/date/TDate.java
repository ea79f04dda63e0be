/*
 * Exposes ToolDate's behaviour under a shorter type name, adding no members.
 */
package com.fenrevio.basementortools.tools.date;

public class TDate extends ToolDate {
}
