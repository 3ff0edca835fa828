package com.ixtenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Typeface;
import com.ixtenix.android.customview.TextViewWithCustomFont;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's resources (R, resources.ap_) and assets (the fonts) reach the app under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class PipelineTest {

    @Test
    public void customFontViewLoadsBundledFontsAndResourcesResolve() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("IxteNix", context.getString(R.string.app_name));
        context.getAssets().open("fonts/opensans_bold.ttf").close();

        TextViewWithCustomFont view = new TextViewWithCustomFont(context);
        assertNotNull(view.getTypeface());
        view.applyFontStyle(Typeface.BOLD);
        assertNotNull(view.getTypeface());
    }
}
