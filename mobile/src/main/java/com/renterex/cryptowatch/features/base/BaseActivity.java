/*
 * Base for activities: it logs each creation to Crashlytics, sets the layout the subclass names,
 * finishes on the home button, and caches view lookups by id.
 */
package com.renterex.cryptowatch.features.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import java.util.HashMap;

public abstract class BaseActivity extends AppCompatActivity {

   // Views already looked up, keyed by id
   private HashMap<Integer, View> viewCache;

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Crashlytics.log("onCreate Activity: " + getClass().getSimpleName());
      setContentView(getLayoutResId());
   }

   public abstract int getLayoutResId();

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Selecting home finishes the activity; every other item falls through to the default
      // handling.
      if (item.getItemId() == android.R.id.home) {
         finish();
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }

   public View findCachedViewById(int id) {
      if (viewCache == null) viewCache = new HashMap<>();

      View view = viewCache.get(id);
      // A view that is not found is stored as null, and null reads the same as no entry, so it is
      // looked up again on the next call.
      if (view == null) {
         view = findViewById(id);
         viewCache.put(id, view);
      }
      return view;
   }
}
