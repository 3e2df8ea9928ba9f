/*
 * Follows a push packet's JSON through to the message store and back. Gson parses the JSON into a
 * Packet, and its first content is converted to a ChatMessage, given the channel as a string and
 * the packet header. MessageDao, a singleton, then stores, updates, pages and deletes rows keyed
 * by a conversation id. User 100 is set before each test, so the fixture's message from 101 to 100
 * is read on the receiver's side. Each test uses its own conversation id.
 */
package com.brarano.app.logic.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brarano.app.core.MeowApp;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A push Packet's JSON through Packet.Message2.convertToNewUMessage into SQLite (MessageDao over
 * TableHelper) and back.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDaoPacketTest {
    /**
     * The fixture: channel 2, msgid 7, a uucid holding a single quote, sender 101 with gender "2"
     * in extra_params, and receiver 100. It has one media whose text value "a#b#hi" has a rich
     * segment starting at "3". Its jump arguments carry buyed "1".
     */
    private static final String JSON = "{\"channel\":2,\"header\":{\"type\":0,\"tag\":0},\"body\":{\"size\":1,"
            + "\"contents\":[{\"msgid\":7,\"timeline\":1700000000000,\"type\":0,\"uucid\":\"u'1\","
            + "\"sender\":{\"uid\":\"101\",\"nickName\":\"Anna\",\"extra_params\":{\"gender\":\"2\"}},"
            + "\"receiver\":{\"uid\":\"100\"},\"medias\":[{\"video_url\":\"v.mp4\",\"text\":{\"value\":\"a#b#hi\","
            + "\"richs\":[{\"start\":\"3\",\"segment\":\"hi\",\"type\":1}]}}],"
            + "\"attach\":{\"jumpui\":{\"arguments\":{\"buyed\":\"1\",\"sourceType\":\"1\"}}}}]}}";

    private final MessageDao dao = MessageDao.getSingleton();

    @Before
    public void signIn() {
        // Must run before any conversion, since the message's direction is read against the
        // signed-in user 100.
        MeowApp.getInstance().setUserId("100");
    }

    private ChatMessage received() {
        Packet packet = new Gson().fromJson(JSON, Packet.class);
        // Each call parses afresh and returns a new ChatMessage with the same uucid; the tests use
        // this to make a duplicate and to make copies they then rename.
        return packet.body.contents[0].convertToNewUMessage("" + packet.channel, packet.header);
    }

    @Test
    public void pushedMessageIsStoredAndReadBack() {
        ChatMessage m = received();
        assertEquals("101", m.getOwnerId());
        // Converted values: list type 3, which later tests pass to getHistorys; content "hi", the
        // last part of "a#b#hi"; and link position 3, from the rich segment's start string.
        assertEquals(3, m.getListType());
        assertEquals("hi", m.getContent());
        assertEquals(3, m.getMedias()[0].text.links[0].pos);
        // Gender 2 comes from the sender's extra_params string "2", and the purchase flag comes
        // from the jump arguments' buyed "1".
        assertEquals(2, m.getSender().gender);
        assertTrue(m.isHasBuyPrivateVideo());

        // addMessages returns the messages it actually stored; here that is the single new one.
        List<ChatMessage> added = dao.addMessages("t1", new ChatMessage[]{m});
        assertEquals(1, added.size());
        // the same uucid again is not stored twice
        assertNull(dao.addMessages("t1", new ChatMessage[]{received()}));

        // Updated and read back by the same conversation and uucid pair, and the quote in "u'1"
        // must not stop the lookup.
        dao.updateSendStatusWithUUCID("t1", "u'1", ChatMessage.STATUS_FAILED);
        ChatMessage back = dao.queryWithUUCID("t1", "u'1");
        // The numeric msgid 7 reads back as the string "7"; the timeline reads back as a long.
        assertEquals("7", back.getMsgId());
        assertEquals(1700000000000L, back.getMsgTime());
        assertEquals("101", back.getSender().userId);
        assertEquals(ChatMessage.STATUS_FAILED, back.getStatus());
    }

    @Test
    public void triggerOnChannelTwoLeavesNoSenderToWriteTheGenderOn() {
        // The replace inserts an extra_params object with a trigger entry into the content, just
        // before "uucid". With channel "2", conversion then leaves no sender while the owner is
        // still 101.
        Packet packet = new Gson().fromJson(JSON.replace("\"uucid\"", "\"extra_params\":{\"trigger\":\"{}\"},\"uucid\""), Packet.class);
        ChatMessage m = packet.body.contents[0].convertToNewUMessage("2", packet.header);
        assertEquals("101", m.getOwnerId());
        assertNull(m.getSender());
    }

    @Test
    public void historyPagesOldestFirstAndDeletes() {
        ChatMessage[] all = new ChatMessage[5];
        // Five copies: uucids m0 to m4, times 1000 to 1004, all in the sending state.
        for (int i = 0; i < 5; i++) {
            all[i] = received();
            all[i].setUucid("m" + i);
            all[i].setMsgTime("" + (1000 + i));
            all[i].setStatus(ChatMessage.STATUS_SENDING);
        }
        dao.addMessages("t2", all);

        // With 3, offset 0 and count 2, the result holds the two newest rows, m3 then m4, in
        // oldest-first order within the page.
        List<ChatMessage> newest = dao.getHistorys("t2", 3, 0, 2, new ArrayList<ChatMessage>(), "desc");
        assertEquals("m3", newest.get(0).getUucid());
        assertEquals("m4", newest.get(1).getUucid());
        // a message still being sent when read back shows as not sent
        assertEquals(ChatMessage.STATUS_FAILED, newest.get(0).getStatus());
        // Offset 2 with count 2 skips m4 and m3 and gives the next older page, m1 and m2, again
        // oldest first.
        List<ChatMessage> older = dao.getHistorys("t2", 3, 2, 2, new ArrayList<ChatMessage>(), "desc");
        assertEquals("m1", older.get(0).getUucid());
        // With 10 instead of 3, no row matches and the result is null rather than an empty list.
        assertNull(dao.getHistorys("t2", 10, 0, 2, new ArrayList<ChatMessage>(), "desc"));

        dao.deleteSingleMessage("t2", "m4");
        dao.deleteMessages("t2", older);
        // Removing m4 and the two rows in older (m1, m2) leaves m0 and m3; the call with -1 and 0
        // returns both of them.
        assertEquals(2, dao.getHistorys("t2", 3, -1, 0, new ArrayList<ChatMessage>(), "desc").size());
        // After everything in list 3 is removed, a page query returns null, exactly as it does for
        // a conversation id that was never written.
        dao.deleteMessagesInList("t2", 3);
        assertNull(dao.getHistorys("t2", 3, 0, 10, new ArrayList<ChatMessage>(), "desc"));
        assertNull(dao.getHistorys("missing", 3, 0, 10, new ArrayList<ChatMessage>(), "desc"));
    }
}
