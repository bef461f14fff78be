package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Frame;
import standin.GameServer;

/** Job 8: the table's chat popup sends the phrase picked as cmd 19. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest
{
    @After
    public void tearDown()
    {
        HallSteps.release();
    }

    @Test
    public void chatPopupSendsThePickedPhrase() throws Exception
    {
        PhoneMajiongActivity hall = HallSteps.hall("chat1", 5000, false);
        GameView table = HallSteps.enter(hall, 0, 0);
        HallSteps.tableMenu(table, 0);
        PopupWindow popup = hall.chatPopup.getPopupWindow();
        HallLogin.waitFor(popup::isShowing);
        ListView phrases = (ListView) popup.getContentView().findViewById(R.id.chat_phrases);
        phrases.performItemClick(phrases.getChildAt(2), 2, 2);
        assertFalse(popup.isShowing());

        List<Frame> received = GameServer.received("chat1");
        HallLogin.waitFor(() -> received.stream().anyMatch(f -> f.cmd == 19));
        Frame chat = received.stream().filter(f -> f.cmd == 19).findFirst().get();
        assertEquals(1 << 16, chat.valueA);
        assertEquals(3, chat.valueB);
        assertEquals("nickchat1说道：不要走，决战到天亮", chat.text(0, 240));
    }
}
