/*
 * Checks the language picker: it lists exactly English and Vietnamese, and tapping the second row
 * switches the screen's locale to vi and finishes it.
 */
package com.evlalor.volumebooster.apps2019.AppContent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evlalor.volumebooster.apps2019.Host;
import com.evlalor.volumebooster.apps2019.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Before
    public void setUp() {
        Host.prepare();
    }

    @Test
    public void tappingVietnameseSetsLocaleAndCloses() {
        LanguageActivity screen = Host.launch(LanguageActivity.class, new Intent());
        Host.run(Duration.ofMillis(200));
        ListView list = screen.findViewById(R.id.language_list);
        // Child views are the rows laid out, so exactly two rows are shown.
        assertEquals(2, list.getChildCount());
        assertEquals("English", name(list, 0));
        assertEquals("Tiếng Việt", name(list, 1));

        // Position 1 is the Vietnamese row; the checks run right after the click, with no extra
        // time passed.
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals("vi", screen.getResources().getConfiguration().locale.getLanguage());
        assertTrue(screen.isFinishing());
    }

    private static String name(ListView list, int position) {
        // Reads a row's name from its txv_name_language text view.
        return ((TextView) list.getChildAt(position).findViewById(R.id.txv_name_language)).getText().toString();
    }
}
