package com.mibefen.nalsample;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The native licence library's login callbacks (D6): any user except "FAIL" is accepted and gets
 * its token ("abltest", or "NALPNA" for the no-token callback); "FAIL" as user or input is refused.
 */
class NalpAuthTest {

	private static String token(ByteBuffer b) {
		return new String(b.array(), 0, b.position() - 1, StandardCharsets.UTF_8);
	}

	@Test
	void acceptsAnyUserButFailAndReturnsTheToken() {
		ByteBuffer token = ByteBuffer.allocate(32), out = ByteBuffer.allocate(100);
		int[] size = new int[1];
		assertEquals(0, NalpAuth.nalpUserAuthCallback("alice", "pw", null, token, size, out));
		assertEquals("abltest", token(token));
		assertEquals(100, size[0]);
		token.clear();
		assertEquals(0, NalpAuth.nalpUserAuthCallbackNoToken("alice", "pw", "x", token, size, ByteBuffer.allocate(100)));
		assertEquals("NALPNA", token(token));

		assertEquals(-1, NalpAuth.nalpUserAuthCallbackToken("FAIL", "pw", null, token, size, out));
		assertEquals(-1, NalpAuth.nalpUserAuthCallback("alice", "FAIL", null, token, size, out));
		assertEquals(-2, NalpAuth.nalpUserAuthCallback("alice", "pw", "FAIL", token, size, out));
	}
}
