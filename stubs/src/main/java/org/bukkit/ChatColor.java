// Stand-in for Bukkit's org.bukkit.ChatColor: the colours Main uses and '&' code translation.
package org.bukkit;

public enum ChatColor {
	/**
	 * Only these two; Bukkit's ChatColor defines every colour and format code.
	 */
	GRAY('7'), RED('c');
	
	public static final char COLOR_CHAR = '\u00A7';
	private final char code;
	
	ChatColor(char code) {
		this.code = code;
	}
	
	@Override
	public String toString() {
		return "" + COLOR_CHAR + code;
	}
	
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		char[] c = text.toCharArray();
		for (int i = 0; i < c.length - 1; i++) {
			if (c[i] == altColorChar && "0123456789abcdefklmnorABCDEFKLMNOR".indexOf(c[i + 1]) >= 0) {
				c[i] = COLOR_CHAR;
				c[i + 1] = Character.toLowerCase(c[i + 1]);
			}
		}
		return new String(c);
	}
}
