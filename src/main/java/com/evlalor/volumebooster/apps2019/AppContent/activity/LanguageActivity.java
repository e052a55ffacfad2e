/*
 * Shows a full-screen list of UI languages; tapping one switches the locale of the app's Resources
 * and closes the screen. loadLanguages builds the list and its adapter, and setupList binds that
 * adapter to the ListView, so loadLanguages must run first. The click listener indexes the same
 * list by position.
 */
package com.evlalor.volumebooster.apps2019.AppContent.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evlalor.volumebooster.apps2019.AppContent.adapter.LanguageAdapter;
import com.evlalor.volumebooster.apps2019.AppContent.model.ErrorInfo;
import com.evlalor.volumebooster.apps2019.R;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageActivity extends Activity {

    private LanguageAdapter adapter;
    private ArrayList<ErrorInfo> languages;
    private ListView languageList;

    /**
     * Each entry pairs a display name with a language code, and the code is read back through
     * getMessage. Position 0 gives "en" and position 1 gives "vi".
     */
    public void loadLanguages() {
        languages = new ArrayList<>();
        languages.add(new ErrorInfo("English","en"));
        languages.add(new ErrorInfo("Tiếng Việt", "vi"));
        adapter = new LanguageAdapter(languages, this);
    }

    Locale locale;

    /**
     * Changes the configuration of the shared Resources object in place, so strings loaded
     * afterwards come from the chosen locale. Tapping the second row, for example, builds
     * Locale("vi") and applies it.
     */
    public void setLanguage(String langCode) {
        locale = new Locale(langCode);
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();
        conf.locale = locale;
        resources.updateConfiguration(conf, dm);
        // The screen closes right after the change and returns to the one that opened it.
        finish();
    }

    public void setupList() {
        languageList = (ListView) findViewById(R.id.language_list);
        languageList.setAdapter(adapter);
        languageList.setOnItemClickListener(new LanguageActivity.LanguageItemClickListener());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setNavigationBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(android.support.v4.content.ContextCompat.getColor(this, R.color.color_nagava));
        }
        // requestWindowFeature has to be called before setContentView, which is why it comes first
        // here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_language);
        loadLanguages();
        setupList();
    }

    class LanguageItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            setLanguage(languages.get(i).getMessage());
        }
    }

}
