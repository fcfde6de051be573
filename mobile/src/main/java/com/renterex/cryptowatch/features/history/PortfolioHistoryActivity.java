/*
 * Shows the portfolio's snapshot history as a list and as a line chart, backed by a view model
 * that Koin resolves lazily. `onCreate` configures the toolbar, list, collapsing title and chart,
 * then observes the view model's history: loading is only logged, an error shows a toast, an empty
 * list clears list and chart, and a non-empty list feeds both. The fiat/BTC toggle asks for a
 * refresh, and `showHistory` then reads the toggle to choose which value series the chart plots.
 * Taking, opening and deleting snapshots go through the menu and adapter callbacks, and a separate
 * error stream offers a retry snackbar.
 */
package com.renterex.cryptowatch.features.history;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.renterex.cryptowatch.R;
import com.renterex.cryptowatch.features.base.BaseActivity;
import com.renterex.cryptowatch.features.detail.widget.ToggleView;
import com.renterex.cryptowatch.features.snapshot.SnapshotActivity;
import com.renterex.cryptowatch.shared.data.Resource;
import com.renterex.cryptowatch.shared.data.Status;
import com.renterex.cryptowatch.shared.model.PortfolioSnapShot;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.koin.dsl.context.ParameterHolderKt;
import timber.log.Timber;
import kotlin.collections.CollectionsKt;

public final class PortfolioHistoryActivity extends BaseActivity implements PortfolioHistoryAdapter.SnapshotClickListener
{
    /**
     * Filled once in the static initializer with the Kotlin reference for the `viewModel`
     * property.
     */
    static final KProperty[] propertyRefs;
    /**
     * Single `Launcher` instance created in the static initializer; its `start(context)` opens
     * this screen.
     */
    public static final PortfolioHistoryActivity.Launcher Companion;
    /**
     * Maps view ids to views; created on the first `findCachedViewById` call.
     */
    private HashMap viewCache;
    /**
     * One adapter for the activity's lifetime: attached to the list in `setupRecyclerView` and
     * refilled by `showHistory` and `showEmptyState`.
     */
    private final PortfolioHistoryAdapter adapter = new PortfolioHistoryAdapter();
    /**
     * Koin lookup of `PortfolioHistoryViewModel` for this activity, with no name and empty
     * parameters; nothing is resolved until `getViewModel` is first called.
     */
    private final Lazy viewModel$delegate = org.koin.android.architecture.ext.LifecycleOwnerExtKt.viewModelByClass(this, false, Reflection.getOrCreateKotlinClass(PortfolioHistoryViewModel.class), (String)null, (String)null, ParameterHolderKt.emptyParameters());

    /**
     * The first call creates the view model through the `Lazy` delegate; later calls return that
     * same instance.
     */
    private final PortfolioHistoryViewModel getViewModel() {
        Lazy delegate = this.viewModel$delegate;
        KProperty property = propertyRefs[0];
        return (PortfolioHistoryViewModel)delegate.getValue();
    }

    /**
     * Looks up each id with `findViewById` once and serves later calls from the map. A missing
     * view yields null; because a stored null fails the check below, the next call searches again.
     */
    @Override
    public View findCachedViewById(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_portfolio_history;
    }

    /**
     * These static methods forward to private members so the observer classes nested in `onCreate`
     * can reach them through the activity.
     */
    public static final PortfolioHistoryViewModel viewModelOf(PortfolioHistoryActivity activity) {
        return activity.getViewModel();
    }

    public static final void updateHistory(PortfolioHistoryActivity activity, List snapshots) {
        activity.showHistory(snapshots);
    }

    public static final void setLoading(PortfolioHistoryActivity activity, boolean loading) {
        activity.logLoading(loading);
    }

    public static final void showEmpty(PortfolioHistoryActivity activity) {
        activity.showEmptyState();
    }

    /**
     * All views are configured before the observers are registered, so the adapter and chart are
     * ready whenever history or errors arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setSupportActionBar((Toolbar)this.findCachedViewById(R.id.toolbar));
        this.setupRecyclerView();
        this.setupCollapsingTitle();
        this.setupChart();
        ToggleView toggleView = (ToggleView)this.findCachedViewById(R.id.toggle_fiat_btc);
        // The listener ignores which side was picked; it only asks for a history refresh, and the
        // new result is drawn with whichever series the toggle now selects.
        toggleView.setSelectionListener((ToggleView.Selection selection) -> {
            Intrinsics.checkParameterIsNotNull(selection, "selection");
            getViewModel().refreshHistory();
        });

        // Taps and delete taps on list rows come back to `onItemClick` and `onDeleteClick` below.
        this.adapter.setClickListener((PortfolioHistoryAdapter.SnapshotClickListener)this);
        LiveData<Resource<List<PortfolioSnapShot>>> history = this.getViewModel().getHistory();
        LifecycleOwner owner = (LifecycleOwner)this;
        history.observe(owner, (Observer)(new Observer() {
            @Override
            public void onChanged(Object resource) {
                this.handleResource((Resource<List<PortfolioSnapShot>>)resource);
            }

            // A null resource or status is ignored. `ERROR` ends loading and shows a toast, and
            // `LOADING` only logs. `SUCCESS` routes an empty list to the empty state and any other
            // list to the list and chart.
            public final void handleResource(Resource<List<PortfolioSnapShot>> r) {
                Status status = r != null ? (Status)r.getStatus() : null;
                if(status != null) {
                    switch(status) {
                        case ERROR:
                            PortfolioHistoryActivity.setLoading(PortfolioHistoryActivity.this, false);
                            PortfolioHistoryActivity.this.showLoadFailure();
                            break;
                        case LOADING:
                            PortfolioHistoryActivity.setLoading(PortfolioHistoryActivity.this, true);
                            break;
                        case SUCCESS: {
                            PortfolioHistoryActivity.setLoading(PortfolioHistoryActivity.this, false);
                            Object data = r.getData();
                            // `SUCCESS` with null data throws `NullPointerException` here rather
                            // than being treated as an empty history.
                            if(data == null) {
                                Intrinsics.throwNpe();
                            }

                            List snapshots = (List)data;
                            if(snapshots.isEmpty()) {
                                PortfolioHistoryActivity.showEmpty(PortfolioHistoryActivity.this);
                            } else {
                                PortfolioHistoryActivity.updateHistory(PortfolioHistoryActivity.this, snapshots);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }

            }
        }));
        // Each emission of the error stream carries no payload and shows a short snackbar (-1 is
        // `Snackbar.LENGTH_SHORT`) on the list. Its Retry action calls `takeSnapshot` again, so a
        // repeated failure produces a new snackbar.
        this.getViewModel().getErrors().observe(owner, (Observer<Void>)(new Observer<Void>() {
            @Override
            public final void onChanged(Void error) {
                Snackbar.make((RecyclerView)PortfolioHistoryActivity.this.findCachedViewById(R.id.recycler_view), (CharSequence)"Failed to take snapshot", -1).setAction((CharSequence)"Retry", (View.OnClickListener)(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        getViewModel().takeSnapshot();
                    }
                })).show();
            }
        }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        (new MenuInflater((Context)this)).inflate(R.menu.menu_history, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // The snapshot item is consumed here; a failed snapshot is reported through the view
        // model's error stream observed in `onCreate`.
        if(item.getItemId() == R.id.menu_snapshot) {
            this.getViewModel().takeSnapshot();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The title starts as a single space and only shows the real text once the app bar is fully
     * collapsed.
     */
    private final void setupCollapsingTitle() {
        ((CollapsingToolbarLayout)this.findCachedViewById(R.id.collapsing_toolbar)).setTitle((CharSequence)" ");
        AppBarLayout appBar = (AppBarLayout)this.findCachedViewById(R.id.app_bar_layout);
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener)(new AppBarLayout.OnOffsetChangedListener() {
            // -1 means the scroll range has not been read yet; it is read on the first offset
            // callback and kept. `collapsed` records whether the title is shown, so it is cleared
            // only once on expanding.
            private int totalScrollRange = -1;
            private boolean collapsed;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Intrinsics.checkParameterIsNotNull(appBarLayout, "appBarLayout");
                if(this.totalScrollRange == -1) {
                    this.totalScrollRange = appBarLayout.getTotalScrollRange();
                }

                // The offset is zero when expanded and minus the range when collapsed. With a
                // range of 300, an offset of -300 sums to 0 and sets the title; a later offset of
                // -299 clears it.
                if(this.totalScrollRange + verticalOffset == 0) {
                    CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout)PortfolioHistoryActivity.this.findCachedViewById(R.id.collapsing_toolbar);
                    Intrinsics.checkExpressionValueIsNotNull(toolbarLayout, "collapsing_toolbar");
                    toolbarLayout.setTitle((CharSequence)PortfolioHistoryActivity.this.getString(R.string.title_portfolio_history));
                    this.collapsed = true;
                } else if(this.collapsed) {
                    CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout)PortfolioHistoryActivity.this.findCachedViewById(R.id.collapsing_toolbar);
                    Intrinsics.checkExpressionValueIsNotNull(toolbarLayout, "collapsing_toolbar");
                    toolbarLayout.setTitle((CharSequence)"");
                    this.collapsed = false;
                }

            }
        }));
    }

    /**
     * 1 is `DividerItemDecoration.VERTICAL`, giving a divider between rows. If the divider
     * drawable cannot be loaded, `throwNpe` throws `NullPointerException`. The vertical linear
     * layout manager is then set, and the shared adapter is attached.
     */
    private final void setupRecyclerView() {
        Context context = (Context)this;
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration((Context)this, 1);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.portfolio_history_divider);
        if(drawable == null) {
            Intrinsics.throwNpe();
        }

        dividerItemDecoration.setDrawable(drawable);
        ((RecyclerView)this.findCachedViewById(R.id.recycler_view)).addItemDecoration((RecyclerView.ItemDecoration)dividerItemDecoration);
        RecyclerView recyclerView = (RecyclerView)this.findCachedViewById(R.id.recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recycler_view");
        recyclerView.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(context)));
        recyclerView = (RecyclerView)this.findCachedViewById(R.id.recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recycler_view");
        recyclerView.setAdapter((RecyclerView.Adapter)this.adapter);
    }

    /**
     * Each step fetches the chart again through the view cache and is skipped if it is null. The
     * chart auto-scales its y range and hides the description, legend, right axis and grid lines.
     * Highlighting follows drags but not taps, and the bottom x axis labels are dates.
     */
    private final void setupChart() {
        LineChart chart = (LineChart)this.findCachedViewById(R.id.linechart);
        if(chart != null) {
            chart.setAutoScaleMinMaxEnabled(true);
        }

        chart = (LineChart)this.findCachedViewById(R.id.linechart);
        if(chart != null) {
            Description description = chart.getDescription();
            if(description != null) {
                description.setEnabled(false);
            }
        }

        chart = (LineChart)this.findCachedViewById(R.id.linechart);
        if(chart != null) {
            Legend legend = chart.getLegend();
            if(legend != null) {
                legend.setEnabled(false);
            }
        }

        chart = (LineChart)this.findCachedViewById(R.id.linechart);
        if(chart != null) {
            YAxis axisLeft = chart.getAxisLeft();
            if(axisLeft != null) {
                axisLeft.setDrawGridLines(false);
            }
        }

        chart = (LineChart)this.findCachedViewById(R.id.linechart);
        if(chart != null) {
            YAxis axisLeft = chart.getAxisLeft();
            if(axisLeft != null) {
                axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            }
        }

        chart = (LineChart)this.findCachedViewById(R.id.linechart);
        if(chart != null) {
            YAxis axisRight = chart.getAxisRight();
            if(axisRight != null) {
                axisRight.setEnabled(false);
            }
        }

        chart = (LineChart)this.findCachedViewById(R.id.linechart);
        if(chart != null) {
            chart.setHighlightPerDragEnabled(true);
        }

        chart = (LineChart)this.findCachedViewById(R.id.linechart);
        if(chart != null) {
            chart.setHighlightPerTapEnabled(false);
        }

        chart = (LineChart)this.findCachedViewById(R.id.linechart);
        if(chart != null) {
            XAxis xAxis = chart.getXAxis();
            if(xAxis != null) {
                xAxis.setDrawGridLines(false);
            }
        }

        chart = (LineChart)this.findCachedViewById(R.id.linechart);
        if(chart != null) {
            YAxis axisLeft = chart.getAxisLeft();
            if(axisLeft != null) {
                // -1 as an ARGB int is 0xFFFFFFFF, opaque white; the x axis labels below use the
                // same color.
                axisLeft.setTextColor(-1);
            }
        }

        chart = (LineChart)this.findCachedViewById(R.id.linechart);
        if(chart != null) {
            XAxis xAxis = chart.getXAxis();
            if(xAxis != null) {
                xAxis.setTextColor(-1);
            }
        }

        chart = (LineChart)this.findCachedViewById(R.id.linechart);
        if(chart != null) {
            XAxis xAxis = chart.getXAxis();
            if(xAxis != null) {
                // X values are snapshot timestamps, so this formatter turns them into dd/MM
                // labels.
                xAxis.setValueFormatter((IAxisValueFormatter)(new DateAxisFormatter()));
            }
        }

        chart = (LineChart)this.findCachedViewById(R.id.linechart);
        if(chart != null) {
            XAxis xAxis = chart.getXAxis();
            if(xAxis != null) {
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            }
        }

        chart = (LineChart)this.findCachedViewById(R.id.linechart);
        if(chart != null) {
            chart.setVisibleXRangeMaximum(6.0F);
        }
    }

    /**
     * 0 is `Toast.LENGTH_SHORT`; this is called from the history observer on `ERROR`.
     */
    public final void showLoadFailure() {
        Toast.makeText((Context)this, (CharSequence)"Failed to load portfolio history", 0).show();
    }

    /**
     * Loading changes are only written to the debug log; no progress indicator is shown or hidden.
     */
    private final void logLoading(boolean loading) {
        Timber.d("Loading " + loading + ". Probably so fast due to local db that this is not needed for now.");
    }

    /**
     * Clearing the chart removes its data, so the next `showHistory` call takes the branch that
     * builds a new data set. 0 is `Snackbar.LENGTH_LONG` for the notice.
     */
    private final void showEmptyState() {
        this.adapter.setSnapshots((List)CollectionsKt.emptyList());
        this.adapter.notifyDataSetChanged();
        LineChart chart = (LineChart)this.findCachedViewById(R.id.linechart);
        if(chart != null) {
            chart.clear();
        }

        Snackbar.make((RecyclerView)this.findCachedViewById(R.id.recycler_view), (CharSequence)"No snapshots taken yet.", 0).show();
    }

    /**
     * The list shows the snapshots in the given order, while both chart series are built from the
     * reversed list. The chart library expects entries in ascending x order.
     */
    private final void showHistory(List snapshots) {
        this.adapter.setSnapshots(snapshots);
        this.adapter.notifyDataSetChanged();
        Iterable ordered;
        Iterator iterator;
        PortfolioSnapShot snapshot;
        ordered = (Iterable)CollectionsKt.reversed(snapshots);
        Collection entries = (Collection)(new ArrayList());
        iterator = ordered.iterator();

        while(iterator.hasNext()) {
            snapshot = (PortfolioSnapShot)iterator.next();
            // Each point has the timestamp as x and the fiat value as y; the loop below builds the
            // same points with the BTC value.
            Entry entry = new Entry((float)snapshot.getTimestamp(), (float)snapshot.getFiatValue());
            entries.add(entry);
        }

        List fiatEntries = (List)entries;
        ordered = (Iterable)CollectionsKt.reversed(snapshots);
        entries = (Collection)(new ArrayList());
        iterator = ordered.iterator();

        while(iterator.hasNext()) {
            snapshot = (PortfolioSnapShot)iterator.next();
            Entry entry = new Entry((float)snapshot.getTimestamp(), (float)snapshot.getBtcValue());
            entries.add(entry);
        }

        List btcEntries = (List)entries;
        ToggleView toggleView = (ToggleView)this.findCachedViewById(R.id.toggle_fiat_btc);
        // `LEFT` selects the fiat series, and any other selection selects the BTC series.
        List list = toggleView.getSelection() == ToggleView.Selection.LEFT ? fiatEntries : btcEntries;
        // The existing data set is reused when the chart already holds data with at least one set;
        // otherwise control falls through to build a new one.
        update: {
            LineChart chart = (LineChart)this.findCachedViewById(R.id.linechart);
            LineData currentData = chart != null ? (LineData)chart.getData() : null;
            if(currentData != null) {
                chart = (LineChart)this.findCachedViewById(R.id.linechart);
                LineData chartData;
                int dataSetCount = chart != null && (chartData = chart.getData()) != null ? chartData.getDataSetCount() : 0;
                if(dataSetCount > 0) {
                    chart = (LineChart)this.findCachedViewById(R.id.linechart);
                    ILineDataSet found;
                    if(chart != null) {
                        LineData data = chart.getData();
                        // The lookup ignores case and matches the label given at creation below; a
                        // result that is not a `LineDataSet` is treated as not found.
                        found = data != null ? data.getDataSetByLabel("entries", true) : null;
                    } else {
                        found = null;
                    }

                    if(!(found instanceof LineDataSet)) {
                        found = null;
                    }

                    LineDataSet dataSet = (LineDataSet)found;
                    if(dataSet != null) {
                        // `chart` is non-null here because the data set could only be found
                        // through it. `notifyDataChanged` recomputes the data bounds and
                        // `notifyDataSetChanged` recomputes the axes before the redraw and the
                        // 1000 ms y animation.
                        dataSet.setValues((List)list);
                        chart.getData().notifyDataChanged();
                        chart.notifyDataSetChanged();
                    }

                    chart = (LineChart)this.findCachedViewById(R.id.linechart);
                    if(chart != null) {
                        chart.invalidate();
                    }

                    chart = (LineChart)this.findCachedViewById(R.id.linechart);
                    if(chart != null) {
                        chart.animateY(1000);
                    }
                    // Leaves the labelled block so that no second data set is created.
                    break update;
                }
            }

            // The label "entries" is what the reuse branch searches for, so both must stay the
            // same.
            LineDataSet newDataSet = new LineDataSet((List)list, "entries");
            // Draws a white, 1-unit curved line with no point circles, value labels or icons, and
            // keeps highlighting on for drag selection.
            newDataSet.setColor(-1);
            newDataSet.setLineWidth(1.0F);
            newDataSet.setDrawIcons(false);
            newDataSet.setDrawValues(false);
            newDataSet.setDrawCircles(false);
            newDataSet.setHighlightEnabled(true);
            newDataSet.setCubicIntensity(1.0F);
            newDataSet.setFormSize(15.0F);
            newDataSet.setFillDrawable(ContextCompat.getDrawable((Context)this, R.drawable.history_graph_fill));
            newDataSet.disableDashedLine();
            newDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            LineData lineData = new LineData((ILineDataSet)newDataSet);
            chart = (LineChart)this.findCachedViewById(R.id.linechart);
            if(chart != null) {
                chart.setData(lineData);
            }

            chart = (LineChart)this.findCachedViewById(R.id.linechart);
            if(chart != null) {
                chart.animateY(1000);
            }
        }

    }

    /**
     * Opens the snapshot screen for the tapped entry with a left-to-right slide while this screen
     * stays in place.
     */
    @Override
    public void onItemClick(PortfolioSnapShot entry) {
        Intrinsics.checkParameterIsNotNull(entry, "entry");
        SnapshotActivity.SnapshotLauncher.launch((Context)this, entry);
        this.overridePendingTransition(R.anim.anim_left_to_right, R.anim.anim_stay);
    }

    /**
     * Deletion only happens from the dialog's positive button, which passes the same snapshot to
     * the view model. Cancel has no listener and only dismisses the dialog.
     */
    @Override
    public void onDeleteClick(PortfolioSnapShot snapshot) {
        Intrinsics.checkParameterIsNotNull(snapshot, "snapshot");
        AlertDialog.Builder builder = (new AlertDialog.Builder((Context)this)).setTitle((CharSequence)"Delete Snapshot");
        builder.setMessage((CharSequence)"Are you sure you want to delete this snapshot? This cannot be undone.");
        builder.setPositiveButton((CharSequence)"delete", (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                getViewModel().deleteSnapshot(snapshot);
            }
        }));
        builder.setNegativeButton((CharSequence)"Cancel", (DialogInterface.OnClickListener)null);
        builder.show();
    }

    static {
        // Runs once when the class loads, building the property reference array and the
        // `Companion` launcher.
        PropertyReference1Impl viewModelRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PortfolioHistoryActivity.class), "viewModel", "getViewModel()Lcom/renterex/cryptowatch/features/history/PortfolioHistoryViewModel;");
        propertyRefs = new KProperty[]{(KProperty)Reflection.property1(viewModelRef)};
        Companion = new PortfolioHistoryActivity.Launcher((DefaultConstructorMarker)null);
    }


    /**
     * Starts the activity with a plain explicit intent carrying no extras.
     */
    public static final class Launcher {
        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, PortfolioHistoryActivity.class);
            context.startActivity(intent);
        }

        private Launcher() {
        }


        /**
         * Only delegates to the private constructor; the static initializer passes null for the
         * marker.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }
    }
}
