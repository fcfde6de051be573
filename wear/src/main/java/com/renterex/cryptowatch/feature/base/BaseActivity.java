package com.renterex.cryptowatch.feature.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.HashMap;

/**
 * The watch screens' base: sets the screen's layout and keeps the views it looked up.
 */
public abstract class BaseActivity extends FragmentActivity {

   // Views already looked up, keyed by id
   private HashMap<Integer, View> viewCache;

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(getLayoutResId());
   }

   public abstract int getLayoutResId();

   /** Complications came with Wear 2.0, on Android 7.0 (API 24). */
   public boolean supportsComplications() {
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
   }

   public View findCachedViewById(int id) {
      if (viewCache == null) viewCache = new HashMap<>();

      View view = viewCache.get(id);
      if (view == null) {
         view = findViewById(id);
         viewCache.put(id, view);
      }
      return view;
   }
}
