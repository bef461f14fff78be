package com.login;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;
import standin.Host;

/** Job 2: the room list asked for after login, shown as gallery tabs over grid pages. */
@RunWith(RobolectricTestRunner.class)
public class RoomListTest
{
    @After
    public void tearDown()
    {
        HallSteps.release();
    }

    @Test
    public void roomsBecomeOneTabAndOneGridPagePerStakeThatTheArrowsPage() throws Exception
    {
        PhoneMajiongActivity hall = HallSteps.hall("rooms1", 5000, false);
        Gallery tabs = (Gallery) hall.findViewById(R.id.hallGallery);
        ViewPager pages = (ViewPager) hall.findViewById(R.id.guidePages);
        assertEquals(3, tabs.getCount());
        assertEquals(3, pages.getAdapter().getCount());
        String[] stakes = {"1金", "5金", "50金"};
        int[] rooms = {4, 3, 3};
        for (int i = 0; i < 3; i++)
        {
            assertEquals(stakes[i], ((TextView) tabs.getChildAt(i).findViewById(R.id.roomMoney)).getText().toString());
            assertEquals(rooms[i], ((GridView) hall.roomViews.get(i)).getCount());
        }
        for (int expected : new int[] {1, 2, 2})
        {
            hall.findViewById(R.id.rightMove).performClick();
            Host.idle(500);
            assertEquals(expected, pages.getCurrentItem());
            assertEquals(expected, tabs.getSelectedItemPosition());
        }
        hall.findViewById(R.id.leftMove).performClick();
        Host.idle(500);
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void lostRoomListRequestIsRepeatedUntilAnsweredThenStops() throws Exception
    {
        GameServer.lose(836, 1);
        HallSteps.hall("rooms2", 5000, false);
        for (int i = 0; i < 40; i++)
        {
            Host.idle(100);
            Thread.sleep(20);
        }
        assertEquals(1, GameServer.received("rooms2").stream().filter(f -> f.cmd == 836).count());
    }
}
