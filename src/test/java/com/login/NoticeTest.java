package com.login;

import static com.login.LoginSteps.click;
import static com.login.LoginSteps.openLogin;
import static com.login.LoginSteps.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.LoginEndpoints;

/** The notice panel shows the notice board's entries, one a line. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest
{
    @Test
    public void noticePanelShowsTheNotices() throws Exception
    {
        LoginActivity login = openLogin();
        click(login, R.id.gonggaoButton);
        assertEquals(View.VISIBLE, login.findViewById(R.id.gonggaobuttonbg).getVisibility());
        assertShows(login, "欢迎来到麻将大厅!\n新手请先试玩,熟悉规则后再注册账号。\n");
    }

    @Test
    public void noNoticeOrASingleOneShowsToo() throws Exception
    {
        LoginActivity login = openLogin();
        LoginEndpoints.setNotices();
        click(login, R.id.gonggaoButton);
        assertShows(login, "暂无公告");

        LoginEndpoints.setNotices("今晚八点比赛开始");
        click(login, R.id.gonggaoButton);
        click(login, R.id.gonggaoButton);
        assertShows(login, "今晚八点比赛开始\n");
    }

    private static void assertShows(LoginActivity login, String notices) throws InterruptedException
    {
        TextView text = login.findViewById(R.id.show);
        waitUntil(() -> notices.equals(text.getText().toString()));
        assertEquals(true, text.isShown());
    }
}
