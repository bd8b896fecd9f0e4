/*
 * One Robolectric test of the Settings cache row and the About screen. Saving data to the image
 * loader's disk cache makes the row show a size other than 0B. Clearing the cache resets that size
 * at once, and the About screen shows the version as 1.0.
 */
package com.valvitec.wzred.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvitec.wzred.R;
import com.valvitec.wzred.settings.ui.AboutMineActivity;
import com.valvitec.wzred.wallet.WalletTestCase;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/** Jobs 61, 63: the image cache's size and clearing it; about, with the version. */
public class SettingsCacheTest extends WalletTestCase {

    @Test
    public void theImageCacheIsMeasuredAndClearedAndAboutShowsTheVersion() throws Exception {
        // The cache needs a stored entry of 3000 bytes under an image address, so the shown size
        // cannot be 0B.
        assertTrue(ImageLoader.getInstance().getDiskCache().save("http://api.example/img/shop1_logo.png",
                new ByteArrayInputStream(new byte[3000]), null));
        SettingsActivity settings = launch(new Intent(app(), SettingsActivity.class));
        TextView size = (TextView) settings.findViewById(R.id.tv_setting_cache);
        assertNotEquals("0B", size.getText().toString());

        settings.findViewById(R.id.rl_clear_cache).performClick();
        // The text is checked straight after the click with no wait, so clearing the cache and
        // updating the label happen before performClick returns.
        assertEquals("0B", size.getText().toString());

        settings.findViewById(R.id.rl_about_us).performClick();
        // The About row's started intent is launched as its own activity to read the version.
        AboutMineActivity about = launch(shadowOf(settings).getNextStartedActivity());
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version_code)).getText().toString());
    }
}
