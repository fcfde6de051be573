// Stand-in for SearchableSpinner (not served by Maven Central): a working Spinner with the searchable dialog's title.
package com.toptoche.searchablespinnerlibrary;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

public class SearchableSpinner extends AppCompatSpinner {
    private String title;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title;
        setPrompt(title);
    }

    public String getTitle() {
        return title;
    }
}
