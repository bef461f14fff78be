package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import java.io.InputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's resources load under Robolectric the way the code uses them. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest
{
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Resources res = activity.getResources();

    private View inflate(int layout)
    {
        return LayoutInflater.from(activity).inflate(layout, null);
    }

    @Test
    public void everyLayoutInflates() throws Exception
    {
        for (Field f : R.layout.class.getFields())
        {
            assertTrue(f.getName(), inflate(f.getInt(null)) != null);
        }
    }

    @Test
    public void layoutsHoldTheViewTypesTheCodeCasts()
    {
        View login = inflate(R.layout.login);
        assertTrue(login instanceof RelativeLayout);
        assertTrue(login.findViewById(R.id.login_userName) instanceof EditText);
        View music = login.findViewById(R.id.musicButton);
        assertTrue(music instanceof ImageButton);
        assertTrue(music.getLayoutParams() instanceof RelativeLayout.LayoutParams);
        assertEquals(View.GONE, login.findViewById(R.id.register).getVisibility());

        View hall = inflate(R.layout.hall);
        assertTrue(hall.findViewById(R.id.guidePages) instanceof ViewPager);
        assertTrue(hall.findViewById(R.id.hallGallery) instanceof Gallery);
        assertTrue(hall.findViewById(R.id.fudailiang).getBackground() instanceof AnimationDrawable);
        assertTrue(inflate(R.layout.loginwait).findViewById(R.id.loginAnim1).getBackground() instanceof AnimationDrawable);

        RadioGroup months = inflate(R.layout.paytype).findViewById(R.id.monthGroup);
        assertEquals(4, months.getChildCount());
        for (int i = 0; i < 4; i++)
        {
            assertTrue(months.getChildAt(i) instanceof RadioButton);
        }
    }

    @Test
    public void tileFaceDecodesAtTheSizeOfItsHandSlot() throws Exception
    {
        int id = res.getIdentifier("o133", "drawable", activity.getPackageName());
        assertNotEquals(0, id);
        Bitmap face;
        try (InputStream in = res.openRawResource(id))
        {
            face = BitmapFactory.decodeStream(in);
        }
        assertEquals(res.getDimension(R.dimen.player0_mj_inhand_width), face.getWidth(), 0f);
        assertEquals(86f, res.getDimension(R.dimen.player0_mj_inhand_width), 0f);
    }

    @Test
    public void dialogThemeShowsWithoutTitle()
    {
        Dialog dialog = new Dialog(activity, R.style.Theme_dialog);
        dialog.setContentView(R.layout.loginseverial);
        dialog.show();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
    }
}
