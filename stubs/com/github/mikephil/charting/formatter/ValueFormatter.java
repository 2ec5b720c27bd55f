// Stand-in for MPAndroidChart 3's ValueFormatter: the base of axis and value label formatters.
// The stand-in charts draw no labels, so it has no members.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
}
