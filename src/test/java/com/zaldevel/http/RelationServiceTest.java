/*
 * Checks RelationService against the StubServer loaded with baseData(). Following and unfollowing
 * with the right token change the server's follows records, and a token that does not match is
 * refused with nothing stored.
 */
package com.zaldevel.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldevel.shimengren_android.AppTest;
import com.zaldevel.shimengren_android.friend.entity.Fans;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RelationServiceTest extends AppTest {

	@Test
	public void followingIsKeptByTheServerAndShowsInTheHotList() {
		// User 1 follows user 2 with user 1's own token, and the server keeps exactly one follows
		// record.
		assertTrue(RelationService.operAttention(1, 2, "tok-a", "ADD"));
		assertEquals("[{\"userId\":1,\"attId\":2}]", server.getStore().records("follows").toString());

		List<Fans> hot = new ArrayList<Fans>();
		// The followed user then appears in user 1's hot list, marked with IS_FAN 1.
		RelationService.hotFriendInfoList(1, 9999, hot, 1, "tok-a");
		assertEquals(1, hot.size());
		assertEquals("bob", hot.get(0).getUSER_NAME());
		assertEquals(1, hot.get(0).getIS_FAN());

		assertTrue(RelationService.operAttention(1, 2, "tok-a", "CANCEL"));
		assertTrue(server.getStore().records("follows").isEmpty());
	}

	@Test
	public void aWrongSecurityPasswordIsRefusedAndNothingIsKept() {
		// The token given belongs to user 2, not to user 1.
		assertFalse(RelationService.operAttention(1, 2, "tok-b", "ADD"));
		assertTrue(server.getStore().records("follows").isEmpty());

		List<Fans> hot = new ArrayList<Fans>();
		RelationService.hotFriendInfoList(1, 9999, hot, 1, "wrong");
		assertTrue(hot.isEmpty());
	}
}
