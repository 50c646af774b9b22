/*
 * Round-trips two arguments through serialize and parse: a comma becomes &comma, a bar &vert and
 * each & is doubled, so "a,b|c&d" goes out as a&commab&vertc&&d, while an argument already holding
 * those words, like "&comma", only gains doubled & signs and comes back unchanged.
 */
package com.fenmevik.withgombridge.remote;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The remote-control wire text: arguments holding the separators and escape words survive the trip. */
public class RemoteMessageTest {

	@Test
	public void argumentsComeBackAsSentThroughSerializeAndParse() {
		RemoteMessage sent = new RemoteMessage();
		sent.commandType = Command.OPEN;
		sent.clientType = PlayerApp.GOMPLAYER;
		sent.addArg("a,b|c&d");
		sent.addArg("&comma &vert &&");
		String wire = sent.serialize(PlayerApp.GOMPLAYER);
		assertEquals("open,gomplayer,a&commab&vertc&&d,&&comma &&vert &&&&", wire);

		RemoteMessage received = new RemoteMessage();
		received.parse(wire);
		assertEquals(Command.OPEN, received.commandType);
		assertEquals(sent.args, received.args);
	}
}
