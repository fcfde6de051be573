/*
 * Base for fragments: it logs creation to Crashlytics, inflates the subclass layout without
 * attaching it, and caches view lookups by id. The cache is cleared in onDestroyView, so a
 * recreated view never gets views from the old one.
 */
package com.renterex.cryptowatch.features.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment {

   // Views already looked up, keyed by id; cleared when the view is destroyed
   private HashMap<Integer, View> viewCache;

   @Override public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Crashlytics.log("onCreate Fragment: " + getClass().getSimpleName());
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      return inflater.inflate(getLayoutResId(), container, false);
   }

   public abstract int getLayoutResId();

   public View findCachedViewById(int id) {
      if (viewCache == null) viewCache = new HashMap<>();

      View view = viewCache.get(id);
      if (view == null) {
         View root = getView();
         // Before the view exists or after it is destroyed there is no root, so null is returned
         // and nothing is cached.
         if (root == null) return null;
         view = root.findViewById(id);
         viewCache.put(id, view);
      }
      return view;
   }

   public void clearViewCache() {
      if (viewCache != null) {
         viewCache.clear();
      }
   }

   @Override public void onDestroyView() {
      super.onDestroyView();
      // Clearing after the view is destroyed drops references to dead views, so the next view gets
      // fresh lookups.
      clearViewCache();
   }
}
