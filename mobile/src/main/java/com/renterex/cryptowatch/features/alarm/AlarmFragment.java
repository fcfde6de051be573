/*
 * Shows the user's price alarms in a list and sends every action on it through AlarmViewModel.
 * onViewCreated wires the RecyclerView, the adapter, the divider, swipe-to-remove and the add
 * button. onActivityCreated then subscribes to the view model's alarm list and to its create, edit
 * and delete events. Row clicks and switch toggles arrive from the adapter through onAlarmAction,
 * swipes call removeAlarm, and the add button calls triggerCreateAlarm. The observed events become
 * the create or edit dialog or an undo Snackbar, and views are found by id through a per-instance
 * cache that is emptied when the view is destroyed.
 */
package com.renterex.cryptowatch.features.alarm;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import kotlin.Lazy;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.NoWhenBranchMatchedException;

import com.renterex.cryptowatch.R;
import com.renterex.cryptowatch.features.alarmservice.AlarmChecker;
import com.renterex.cryptowatch.features.base.BaseFragment;
import com.renterex.cryptowatch.features.createalarm.CreateAlarmDialog;
import com.renterex.cryptowatch.shared.model.PriceAlarm;
import com.renterex.cryptowatch.shared.util.UiExtensionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.List;
import org.koin.dsl.context.ParameterHolderKt;
import kotlin.jvm.internal.Intrinsics;
import android.support.v4.content.ContextCompat;

public final class AlarmFragment extends BaseFragment implements AlarmAdapter.OnAlarmActionListener {
   /**
    * Holds one entry, filled in the static block, that describes the lazily resolved view model
    * property.
    */
   static final KProperty[] viewModelProperties;
   /**
    * Resolves AlarmViewModel on its first getValue call. getViewModel is its only reader.
    */
   private final Lazy viewModelDelegate;
   /**
    * One adapter per fragment instance, kept across view recreation. onViewCreated attaches it to
    * each new RecyclerView and registers this fragment as its listener.
    */
   private final AlarmAdapter adapter;
   /**
    * Maps layout ids to found views. It stays null until the first lookup and is emptied in
    * onDestroyView.
    */
   private HashMap _$_findViewCache;

   /**
    * Both fields are set once per instance. The view model is only looked up when getViewModel is
    * first used, which happens after the view exists.
    */
   public AlarmFragment() {
      // View model is resolved lazily through the injected delegate
      this.viewModelDelegate = org.koin.android.architecture.ext.LifecycleOwnerExtKt.viewModelByClass(this, false, Reflection.getOrCreateKotlinClass(AlarmViewModel.class), (String)null, (String)null, ParameterHolderKt.emptyParameters());
      this.adapter = new AlarmAdapter();
   }

   /**
    * Shown for an empty list only. A null emission leaves both views as they were.
    */
   private final void showEmptyState() {
      ConstraintLayout emptyView = (ConstraintLayout)this._$_findCachedViewById(R.id.empty_view);
      Intrinsics.checkExpressionValueIsNotNull((Object)emptyView, "empty_view");
      UiExtensionsKt.show((View)emptyView);
      RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.recycler_view);
      Intrinsics.checkExpressionValueIsNotNull((Object)recyclerView, "recycler_view");
      UiExtensionsKt.hide((View)recyclerView);
   }

   /**
    * Each non-empty emission reschedules alarm checks. An empty list schedules nothing. If the
    * fragment has no context at that moment, scheduling is skipped and the list is still shown.
    */
   private final void showAlarms(List<PriceAlarm> alarms) {
      ConstraintLayout emptyView = (ConstraintLayout)this._$_findCachedViewById(R.id.empty_view);
      Intrinsics.checkExpressionValueIsNotNull((Object)emptyView, "empty_view");
      UiExtensionsKt.hide((View)emptyView);
      RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.recycler_view);
      Intrinsics.checkExpressionValueIsNotNull((Object)recyclerView, "recycler_view");
      UiExtensionsKt.show((View)recyclerView);
      // setAlarms diffs against the adapter's previous list, so only rows that changed are
      // rebound.
      this.adapter.setAlarms(alarms);
      Context context = this.getContext();
      if(context != null) {
         AlarmChecker.Companion checker = AlarmChecker.Companion;
         Intrinsics.checkExpressionValueIsNotNull((Object)context, "it");
         checker.scheduleAlarmChecks(context);
      }

   }

   /**
    * Opens the dialog with no alarm, for creation. editAlarm opens it with the alarm to change.
    * Both use the same fragment tag.
    */
   private final void openCreateAlarm() {
      CreateAlarmDialog.Companion.newInstance((PriceAlarm)null).show(this.getFragmentManager(), CreateAlarmDialog.Companion.getTag());
   }

   private final void editAlarm(PriceAlarm alarm) {
      CreateAlarmDialog.Companion.newInstance(alarm).show(this.getFragmentManager(), CreateAlarmDialog.Companion.getTag());
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // All observers are tied to this fragment's lifecycle, so events only reach it while it is
      // started.
      this.getViewModel().getAlarms().removeObservers((LifecycleOwner)this);
      this.getViewModel().getAlarms().observe((LifecycleOwner)this, (Observer)(new Observer<List<PriceAlarm>>() {
         @Override
         public final void onChanged(@Nullable List<PriceAlarm> alarms) {
            // Null emissions change nothing. For example, an emission of [] shows the empty view
            // but leaves the adapter holding its previous rows. A list of two alarms hides the
            // empty view and diffs those two into the adapter.
            if(alarms != null) {
               if(alarms.isEmpty()) {
                  AlarmFragment.this.showEmptyState();
               } else {
                  AlarmFragment fragment = AlarmFragment.this;
                  Intrinsics.checkExpressionValueIsNotNull((Object)alarms, "alarms");
                  fragment.showAlarms(alarms);
               }
            }

         }
      }));
      // As with the alarm list, existing observers are removed first. A second onActivityCreated
      // on the same fragment then leaves one observer per event stream rather than duplicates that
      // would each open a dialog or Snackbar.
      this.getViewModel().getCreateAlarmEvent().removeObservers((LifecycleOwner)this);
      this.getViewModel().getCreateAlarmEvent().observe((LifecycleOwner)this, (Observer)(new Observer<Object>() {
         @Override
         public final void onChanged(Object event) {
            // The event's payload is ignored, and any emission opens a blank create dialog.
            AlarmFragment.this.openCreateAlarm();
         }
      }));
      this.getViewModel().getEditAlarmEvent().removeObservers((LifecycleOwner)this);
      this.getViewModel().getEditAlarmEvent().observe((LifecycleOwner)this, (Observer)(new Observer<PriceAlarm>() {
         @Override
         public final void onChanged(@Nullable PriceAlarm alarm) {
            // A null edit event throws a NullPointerException here instead of opening the dialog.
            if(alarm == null) {
               Intrinsics.throwNpe();
            }

            Intrinsics.checkExpressionValueIsNotNull((Object)alarm, "it!!");
            AlarmFragment.this.editAlarm(alarm);
         }
      }));
      this.getViewModel().getDeleteAlarmEvent().removeObservers((LifecycleOwner)this);
      this.getViewModel().getDeleteAlarmEvent().observe((LifecycleOwner)this, (Observer)(new Observer<PriceAlarm>() {
         @Override
         public final void onChanged(@Nullable final PriceAlarm alarm) {
            // A null deletion shows no Snackbar.
            if(alarm != null) {
               // A duration of 0 is Snackbar's long duration. Undo re-inserts the same alarm
               // instance that was removed.
               Snackbar.make((RecyclerView)AlarmFragment.this._$_findCachedViewById(R.id.recycler_view), (CharSequence)("Removed alarm for " + alarm.getCoin().getName()), 0).setAction(R.string.undo, (View.OnClickListener)(new View.OnClickListener() {
                  @Override
                  public final void onClick(View view) {
                     AlarmViewModel viewModel = AlarmFragment.this.getViewModel();
                     Intrinsics.checkExpressionValueIsNotNull((Object)alarm, "alarm");
                     // Undo hands the exact removed instance, id included, to insertAlarm. This
                     // listener captured it when the delete event arrived.
                     viewModel.insertAlarm(alarm);
                  }
               })).show();
            }

         }
      }));
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Tells the host activity that this fragment contributes to the options menu.
      this.setHasOptionsMenu(true);
   }

   @Override
   public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      super.onViewCreated(view, savedInstanceState);
      RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.recycler_view);
      Intrinsics.checkExpressionValueIsNotNull((Object)recyclerView, "recycler_view");
      // A LinearLayoutManager built from just a context lays rows out vertically.
      recyclerView.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager((Context)this.getContext())));
      ((RecyclerView)this._$_findCachedViewById(R.id.recycler_view)).setHasFixedSize(true);
      RecyclerView adapterTarget = (RecyclerView)this._$_findCachedViewById(R.id.recycler_view);
      Intrinsics.checkExpressionValueIsNotNull((Object)adapterTarget, "recycler_view");
      // Because the adapter outlives each view, a recreated RecyclerView shows the adapter's
      // current list until the next emission arrives.
      adapterTarget.setAdapter((RecyclerView.Adapter)this.adapter);
      // Holders read the listener at click time, so existing holders pick it up. Events raised
      // before it is set are dropped.
      this.adapter.setListener((AlarmAdapter.OnAlarmActionListener)this);
      // 1 selects vertical orientation, which matches the vertical LinearLayoutManager above.
      DividerItemDecoration divider = new DividerItemDecoration(this.getContext(), 1);
      Context context = this.getContext();
      // A null context or a missing divider drawable throws a NullPointerException here, before
      // the swipe handler and the add button are wired.
      if(context == null) {
         Intrinsics.throwNpe();
      }

      Drawable dividerDrawable = ContextCompat.getDrawable(context, R.drawable.portfolio_divider);
      if(dividerDrawable == null) {
         Intrinsics.throwNpe();
      }

      divider.setDrawable(dividerDrawable);
      ((RecyclerView)this._$_findCachedViewById(R.id.recycler_view)).addItemDecoration((RecyclerView.ItemDecoration)divider);
      // Swiping left or right removes the alarm
      ItemTouchHelper touchHelper = new ItemTouchHelper((ItemTouchHelper.Callback)(new ItemTouchHelper.SimpleCallback(0, 12) {
         // The SimpleCallback above gets 0 drag flags and 12 swipe flags, which is
         // ItemTouchHelper.LEFT (4) plus RIGHT (8).
         @Override
         public void onSwiped(@NotNull RecyclerView.ViewHolder viewHolder, int direction) {
            Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
            PriceAlarm alarm = ((AlarmAdapter.AlarmViewHolder)viewHolder).getAlarm();
            // A holder that was never bound has no alarm, and swiping it does nothing.
            if(alarm != null) {
               // The adapter's list is left unchanged here. The swiped row only leaves the list
               // when a new alarm list reaches setAlarms. If that list is empty, the RecyclerView
               // is hidden instead and the adapter keeps its old rows.
               AlarmFragment.this.getViewModel().removeAlarm(alarm);
            }

         }

         @Override
         public boolean onMove(@NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder viewHolder, @NotNull RecyclerView.ViewHolder target) {
            Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
            Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
            Intrinsics.checkParameterIsNotNull(target, "target");
            // Moves are never accepted, because no drag direction is enabled.
            return false;
         }
      }));
      touchHelper.attachToRecyclerView((RecyclerView)this._$_findCachedViewById(R.id.recycler_view));
      ((FloatingActionButton)this._$_findCachedViewById(R.id.fab_add_alarm)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View clicked) {
            // The dialog is not opened here. It opens when the create event observed in
            // onActivityCreated fires.
            AlarmFragment.this.getViewModel().triggerCreateAlarm();
         }
      }));
   }

   @Override
   public void onAlarmAction(@NotNull AlarmEvent item) {
      Intrinsics.checkParameterIsNotNull(item, "item");
      // Binding a recycled row whose switch state differs also lands here, since setChecked fires
      // the change listener, and it carries the alarm's own enabled value. updateAlarm can
      // therefore receive an alarm whose value did not change.
      if(item instanceof AlarmEvent.ToggleSwitchEvent) {
         AlarmEvent.ToggleSwitchEvent toggleEvent = (AlarmEvent.ToggleSwitchEvent)item;
         // The alarm instance is changed in place before it is passed to the view model.
         toggleEvent.getAlarm().setEnabled(toggleEvent.getNewSwitchState());
         this.getViewModel().updateAlarm(toggleEvent.getAlarm());
      } else {
         if(!(item instanceof AlarmEvent.BodyClickEvent)) {
            // Only toggle and body-click events are handled. Any other AlarmEvent type throws, so
            // a new type must be added here.
            throw new NoWhenBranchMatchedException();
         }

         // Body clicks go through the view model, and the edit dialog opens from the edit event
         // observer.
         this.getViewModel().triggerEditAlarmEvent(((AlarmEvent.BodyClickEvent)item).getAlarm());
      }

   }

   /**
    * The first call creates the view model through the delegate, and later calls return that same
    * one. It must run while the fragment is attached to a lifecycle owner that can supply view
    * models.
    */
   private final AlarmViewModel getViewModel() {
      Lazy delegate = this.viewModelDelegate;
      KProperty property = viewModelProperties[0];
      return (AlarmViewModel)delegate.getValue();
   }

   @Override
   public int getLayoutResId() {
      return R.layout.fragment_alarm;
   }

   /**
    * Returns null when the fragment has no view. A hit is served from the map. On a miss the id is
    * searched under getView and the result is stored. A null result is stored too, but it is
    * searched again next time, because a null entry counts as a miss.
    */
   public View _$_findCachedViewById(int id) {
      if(this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View cached = (View)this._$_findViewCache.get(Integer.valueOf(id));
      if(cached == null) {
         View root = this.getView();
         if(root == null) {
            return null;
         }

         cached = root.findViewById(id);
         this._$_findViewCache.put(Integer.valueOf(id), cached);
      }

      return cached;
   }

   /**
    * Leaves the map allocated but empty, so the next lookup searches the current view.
    */
   public void _$_clearFindViewByIdCache() {
      if(this._$_findViewCache != null) {
         this._$_findViewCache.clear();
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Drops views of the destroyed hierarchy so that a recreated view doesn't get stale
      // references.
      this._$_clearFindViewByIdCache();
   }

   static {
      // Holds a reference to the mViewModel property, which getViewModel reads at index 0.
      KProperty[] properties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AlarmFragment.class), "mViewModel", "getMViewModel()Lcom/renterex/cryptowatch/features/alarm/AlarmViewModel;"))};
      viewModelProperties = properties;
   }
}
