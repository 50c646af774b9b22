/*
 * Converts one command to and from a comma-separated line: the keyword, the client process name,
 * then each argument. Arguments are escaped so that "&" becomes "&&", "|" becomes "&vert" and ","
 * becomes "&comma"; for example, the argument "a,b" is sent as "a&commab". parse reverses this,
 * but it skips the client-type field and appends to args without clearing it first.
 */
package com.fenmevik.withgombridge.remote;

import java.util.ArrayList;

public class RemoteMessage
{
	public static final String PIPE	= "|";
	public static final String COMMA = ",";
	public static final String AMPERSAND = "&";
	
	public static final String ESCAPED_COMMA = AMPERSAND + "comma";
	public static final String ESCAPED_PIPE = AMPERSAND + "vert";
	public static final String ESCAPED_AMPERSAND = AMPERSAND + AMPERSAND;
	
	public final static int DEFAULT_TIMEOUT = 10000;
	
	public final static String COMMAND_HEADER = "COMM";
	public final static String FILE_HEADER = "FILE";
	public final static String BROWSE_HEADER = "BROW";

	public Command commandType;
	public PlayerApp clientType;
	public ArrayList<String> args;
	
	public RemoteMessage()
	{
		args = new ArrayList<String>();
	}
	
	public String serialize(PlayerApp context)
	{
		String data = new String();
		
		data += String.format("%s", commandType.getKeyword());
		data += String.format("%s%s", COMMA, clientType.getProcessName());

		for (int i = 0 ; i < args.size() ; i++) {
			data += String.format("%s%s", COMMA, escape(args.get(i)));
		}
		
		return data;
	}
	
	public void parse(String msg)
	{
		// String.split drops trailing empty fields, so "X,Y,," gives two parts. An unknown keyword
		// yields Command.NONE and no arguments.
		String[] params = msg.split(",");
		int cnt = params.length;
		
		if (cnt == 0) {
			commandType = Command.NONE;
		} else {
			commandType = parseCommandType(params[0]);
			if (Command.NONE != commandType) {
				for (int i = 1 ; i < cnt ; i++) {
					// index 1 holds the client type and is not stored as an argument
					if (1 != i) {
						String str = unescape(params[i]);
						addArg(str);
					}
				}
			}
		}
	}
	
	protected String escape(String str)
	{
		// Ampersands are doubled first so that the "&" added by the later replacements is not
		// doubled. For example, "&," becomes "&&," and then "&&&comma", which unescape turns back
		// into "&,".
		str = str.replace(AMPERSAND, ESCAPED_AMPERSAND);
		str = str.replace(PIPE, ESCAPED_PIPE);
		str = str.replace(COMMA, ESCAPED_COMMA);
		
		return str;
	}
	
	protected String unescape(String str)
	{
		// Decoded left to right, one escape at a time: a literal "&comma" is sent as "&&comma",
		// which whole-string replaces in either order would turn into "," or "&,".
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			if (str.startsWith(ESCAPED_AMPERSAND, i)) {
				out.append(AMPERSAND);
				i += ESCAPED_AMPERSAND.length() - 1;
			} else if (str.startsWith(ESCAPED_PIPE, i)) {
				out.append(PIPE);
				i += ESCAPED_PIPE.length() - 1;
			} else if (str.startsWith(ESCAPED_COMMA, i)) {
				out.append(COMMA);
				i += ESCAPED_COMMA.length() - 1;
			} else {
				// An "&" that starts no known escape, as in "&x", is kept as is.
				out.append(str.charAt(i));
			}
		}
		return out.toString();
	}
	
	public void addArg(String val)
	{
		args.add(val);
	}
	
	public void addArg(int val)
	{
		String s = String.format("%d", val);
		args.add(s);
	}
	
	public String getArg(int index)
	{
		// An index past the end returns null instead of throwing.
		return index >= args.size() ? null : args.get(index);
	}
	
	protected Command parseCommandType(String val)
	{
		return Command.fromKeyword(val);
	}
	
	protected PlayerApp parseClientType(String val)
	{
		return PlayerApp.fromProcessName(val);
	}
	
	public static final String ON = "on";
	public static final String OFF = "off";
	public static final String SONG = "song";
	public static final String ALL = "all";

}
