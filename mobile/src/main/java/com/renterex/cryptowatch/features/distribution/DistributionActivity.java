/*
 * Shows how a portfolio's value splits across coins, as a pie chart and a list, and switches
 * between loading, error and content views. onCreate inflates the layout, sets up the list and the
 * chart, and wires the error view's retry to the view model. It then observes the view model's
 * distribution stream, and each LOADING, ERROR or SUCCESS value is routed through static bridge
 * methods to showLoading, showError or showEntries. Every method fetches its views through one
 * per-activity id cache, and the view model is resolved lazily on first use. Navigator.start opens
 * this screen from any Context.
 */
package com.renterex.cryptowatch.features.distribution;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.renterex.cryptowatch.R;
import com.renterex.cryptowatch.features.common.ErrorView;
import com.renterex.cryptowatch.shared.data.Resource;
import com.renterex.cryptowatch.shared.data.coin.CoinType;
import com.renterex.cryptowatch.shared.util.UiExtensionsKt;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.functions.Function0;
import org.koin.dsl.context.ParameterHolderKt;
import kotlin.jvm.internal.Reflection;
import timber.log.Timber;
import android.support.v7.app.AppCompatActivity;
import kotlin.collections.CollectionsKt;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.ChartData;

public final class DistributionActivity extends AppCompatActivity {
   /**
    * Shared navigator; its constructor is private, and this is the only instance the code creates.
    */
   public static final DistributionActivity.Navigator launcher;
   public DistributionAdapter adapter;
   /**
    * Maps view ids to looked-up views; it stays null until the first lookup.
    */
   private HashMap viewCache;
   /**
    * Resolves the DistributionViewModel on the first getValue, so no view model exists until
    * getViewModel is called.
    */
   private final kotlin.Lazy viewModelDelegate;

   static {
      launcher = new DistributionActivity.Navigator();
   }

   public DistributionActivity() {
      String unset = (String)null;
      // Asks Koin for the view model by class, with both optional strings left null and an empty
      // parameter set.
      this.viewModelDelegate = org.koin.android.architecture.ext.LifecycleOwnerExtKt.viewModelByClass(this, false, Reflection.getOrCreateKotlinClass(DistributionViewModel.class), unset, unset, ParameterHolderKt.emptyParameters());
   }

   /**
    * These static bridges let the anonymous observer and RetryAction reach this activity's private
    * members.
    */
   public static final void access$showEntries(DistributionActivity activity, List<DistributionItem> entries) {
      activity.showEntries(entries);
   }

   public static final void access$showError(DistributionActivity activity, String message) {
      activity.showError(message);
   }

   public static final void access$showLoading(DistributionActivity activity) {
      activity.showLoading();
   }

   public static final DistributionViewModel access$viewModelOf(DistributionActivity activity) {
      return activity.getViewModel();
   }

   /**
    * Turns off the legend, the description and the centre hole. With percent values on, the chart
    * shows each slice as a share of the sum of all slices, so PercentFormatter only has to append
    * the sign.
    */
   private final void setupChart() {
      PieChart chart = (PieChart)this._$_findCachedViewById(R.id.distribution_piechart);
      Legend legend = chart.getLegend();
      legend.setEnabled(false);
      chart = (PieChart)this._$_findCachedViewById(R.id.distribution_piechart);
      Description description = chart.getDescription();
      description.setEnabled(false);
      ((PieChart)this._$_findCachedViewById(R.id.distribution_piechart)).invalidate();
      chart = (PieChart)this._$_findCachedViewById(R.id.distribution_piechart);
      chart.setDrawHoleEnabled(false);
      ((PieChart)this._$_findCachedViewById(R.id.distribution_piechart)).setUsePercentValues(true);
   }

   private final void setupRecycler() {
      // The adapter must exist before onCreate starts observing, because showEntries calls
      // setEntries on this field.
      this.adapter = new DistributionAdapter();
      RecyclerView recycler = (RecyclerView)this._$_findCachedViewById(R.id.distribution_recycler);
      RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager)(new LinearLayoutManager((Context)this));
      recycler.setLayoutManager(layoutManager);
      ((RecyclerView)this._$_findCachedViewById(R.id.distribution_recycler)).setHasFixedSize(true);
      recycler = (RecyclerView)this._$_findCachedViewById(R.id.distribution_recycler);
      DistributionAdapter current = this.adapter;

      recycler.setAdapter((RecyclerView.Adapter)current);
   }

   /**
    * Reveals only the content area, hands the items to the list, then rebuilds the pie chart from
    * the same items.
    */
   private final void showEntries(List<DistributionItem> entries) {
      ErrorView errorView = (ErrorView)this._$_findCachedViewById(R.id.error);
      UiExtensionsKt.hide((View)errorView);
      LottieAnimationView loadingView = (LottieAnimationView)this._$_findCachedViewById(R.id.loading);
      UiExtensionsKt.hide((View)loadingView);
      ConstraintLayout content = (ConstraintLayout)this._$_findCachedViewById(R.id.content);
      UiExtensionsKt.show((View)content);
      Timber.d("Show data: " + entries);
      DistributionAdapter current = this.adapter;

      current.setEntries(entries);
      // pieEntries and colors are filled in step, so the colour at index i paints slice i; three
      // items yield three slices and three colours.
      List<PieEntry> pieEntries = new ArrayList<>();
      List<Integer> colors = new ArrayList<>();
      Iterator<DistributionItem> iterator = entries.iterator();

      while(iterator.hasNext()) {
         DistributionItem item = iterator.next();
         // The slice size is the item's percentage, such as 25.0 for a quarter of the total, and
         // the slice is labelled with the coin name.
         pieEntries.add(new PieEntry((float)item.getPercentage(), item.getName()));
         DistributionAdapter.ColorResolver resolver = DistributionAdapter.companion;
         Context context = (Context)this;
         // The colour comes from the CoinType matched by the item's CoinMarketCap id, through the
         // adapter's ColorResolver.
         CoinType coin = CoinType.Companion.findByCoinMarketCapId(item.getCoinMarketCapId());
         colors.add(resolver.getCoinColor(context, coin));
      }

      PieDataSet dataSet = new PieDataSet(pieEntries, this.getString(R.string.distribution_title));
      // Leaves a gap of 2 between neighbouring slices.
      dataSet.setSliceSpace(2.0F);
      // The colour list is unboxed into an int array and copied to fit the int varargs of
      // setColors.
      int[] colorArray = CollectionsKt.toIntArray((Collection)colors);
      dataSet.setColors(Arrays.copyOf(colorArray, colorArray.length));
      PieData pieData = new PieData((IPieDataSet)dataSet);
      // Slice labels go through the shared PercentFormatter.
      pieData.setValueFormatter((IValueFormatter)PercentFormatter.INSTANCE);
      ((PieChart)this._$_findCachedViewById(R.id.distribution_piechart)).setData(pieData);
      ((PieChart)this._$_findCachedViewById(R.id.distribution_piechart)).invalidate();
   }

   /**
    * Each of showLoading, showError and showEntries leaves exactly one of the error view, loading
    * animation and content visible; this one shows the error view.
    */
   private final void showError(String message) {
      ErrorView errorView = (ErrorView)this._$_findCachedViewById(R.id.error);
      UiExtensionsKt.show((View)errorView);
      ConstraintLayout content = (ConstraintLayout)this._$_findCachedViewById(R.id.content);
      UiExtensionsKt.hide((View)content);
      LottieAnimationView loadingView = (LottieAnimationView)this._$_findCachedViewById(R.id.loading);
      UiExtensionsKt.hide((View)loadingView);
   }

   private final void showLoading() {
      ErrorView errorView = (ErrorView)this._$_findCachedViewById(R.id.error);
      UiExtensionsKt.hide((View)errorView);
      ConstraintLayout content = (ConstraintLayout)this._$_findCachedViewById(R.id.content);
      UiExtensionsKt.hide((View)content);
      LottieAnimationView loadingView = (LottieAnimationView)this._$_findCachedViewById(R.id.loading);
      UiExtensionsKt.show((View)loadingView);
   }

   /**
    * The first call triggers the Koin lookup; later calls return the same instance.
    */
   private final DistributionViewModel getViewModel() {
      kotlin.Lazy delegate = this.viewModelDelegate;
      return (DistributionViewModel)delegate.getValue();
   }

   // Looks a view up once and keeps it for later calls.
   public View _$_findCachedViewById(int id) {
      // The cache is created on the first lookup.
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(id);
      View view = cached;
      // A missing view is stored as null, and since null counts as a miss, that id is searched
      // again on every call.
      if (cached == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The layout must be set before any cached lookup, or findViewById finds nothing.
      this.setContentView(R.layout.activity_distribution);
      this.setTitle((CharSequence)this.getString(R.string.distribution_title));
      // setupRecycler runs before observing, so the adapter exists when the first SUCCESS arrives.
      this.setupRecycler();
      this.setupChart();
      ((ErrorView)this._$_findCachedViewById(R.id.error)).setErrorListener((Function0)(new DistributionActivity.RetryAction()));
      // Calling getDistribution starts the first portfolio fetch. Observing with this activity as
      // owner delivers values only while it is active and stops at destroy.
      this.getViewModel().getDistribution().observe((LifecycleOwner)this, new Observer<Resource<List<DistributionItem>>>() {
         @Override
         public final void onChanged(Resource<List<DistributionItem>> resource) {
            // Null values are ignored, and each status maps to one display state.
            if (resource != null) {
               switch(resource.getStatus()) {
               case LOADING:
                  DistributionActivity.access$showLoading(DistributionActivity.this);
                  break;
               case ERROR:
                  DistributionActivity.access$showError(DistributionActivity.this, resource.getMessage());
                  break;
               case SUCCESS:
                  DistributionActivity activity = DistributionActivity.this;
                  List<DistributionItem> data = resource.getData();

                  DistributionActivity.access$showEntries(activity, data);
                  break;
               default:
                  break;
               }
            }

         }
      });
   }

   /**
    * Starts DistributionActivity with an explicit intent; the private constructor leaves the
    * static launcher as the way to reach it.
    */
   public static final class Navigator {
      private Navigator() {
      }

      /**
       * No extras are passed, so the screen needs no input.
       */
      public final void start(Context context) {
         context.startActivity(new Intent(context, DistributionActivity.class));
      }
   }

   // Reloads the distribution when the error view asks for a retry.
   private final class RetryAction implements Function0 {
      @Override
      public Object invoke() {
         // reload posts a new loading state and fetches again, so the loading animation replaces
         // the error view; Unit is returned because Function0 must yield a value.
         DistributionActivity.access$viewModelOf(DistributionActivity.this).reload();
         return kotlin.Unit.INSTANCE;
      }
   }
}
