// Stand-in of the Bukkit API for this project's tests and console: not the real server.
package org.bukkit;

/**
 * Chat colours. Each one prints as the section sign followed by its code letter.
 */
public enum ChatColor {
	RED('c'), GREEN('a');

	private static final String CODES = "0123456789abcdefklmnor";
	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}

	/**
	 * Turns altColorChar followed by a colour or format code, in either case, into the section
	 * sign and the lower-case code. Anything else is left as it is.
	 */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		StringBuilder text = new StringBuilder(textToTranslate);
		for (int i = 0; i + 1 < text.length(); i++) {
			char next = Character.toLowerCase(text.charAt(i + 1));
			if (text.charAt(i) == altColorChar && CODES.indexOf(next) >= 0) {
				text.setCharAt(i, '\u00A7');
				text.setCharAt(i + 1, next);
			}
		}
		return text.toString();
	}
}
