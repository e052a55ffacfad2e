/*
 * Backs a language list with ErrorInfo entries. getCount reports the list size, and getView
 * inflates item_language and fills its single text view with the entry's code.
 */
package com.evlalor.volumebooster.apps2019.AppContent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlalor.volumebooster.apps2019.R;
import com.evlalor.volumebooster.apps2019.AppContent.model.ErrorInfo;

import java.util.ArrayList;

public class LanguageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ErrorInfo> languages;

    public LanguageAdapter(ArrayList<ErrorInfo> languages, Context context) {
        this.context = context;
        this.languages = languages;
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, with attachToRoot false so the parent attaches it
        // itself. The text shown is getCode() of the entry at this position.
        View view = LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);
        ((TextView) view.findViewById(R.id.txv_name_language)).setText(this.languages.get(position).getCode());
        return view;
    }
}
