package com.zalsalix.flcs.capp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalsalix.flcs.capp.app.activity.WelcomeActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void splashCountsDownAndSkipsToTheMainScreen() {
        WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent());
        assertEquals("V 1.0", text(welcome, R.id.txt_version));
        assertTrue(text(welcome, R.id.message_time).startsWith("跳过"));
        welcome.findViewById(R.id.message_time).performClick();
        MainActivity main = follow(welcome, MainActivity.class);
        settle();
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void demoAccountLogsInWithPassword() {
        loginDemo();
        assertEquals(DEMO_MOBILE, pref(Constants.MOBILE));
    }
}
