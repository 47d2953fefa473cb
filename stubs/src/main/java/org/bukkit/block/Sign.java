// Stand-in for the game server's API: a sign and its four lines.
package org.bukkit.block;

import java.util.Arrays;

public class Sign extends BlockState {

	private final String[] lines;

	public Sign(String[] lines) {
		this.lines = Arrays.copyOf(lines, 4);
		Arrays.setAll(this.lines, i -> this.lines[i] == null ? "" : this.lines[i]);
	}

	public String getLine(int index) {
		return lines[index];
	}
}
