/*
 * Shows a portfolio's value on the watch, driven by the Resource values that PortfolioViewModel
 * publishes. onCreate adjusts the controls for window insets, routes clicks on four views to
 * onClick and observes the view model. Each LOADING, ERROR or SUCCESS value switches between the
 * loading, error and content panes through showLoading, showError and showPortfolio. The last
 * shown portfolio is kept in a field: it stops later loading states from hiding the content, feeds
 * the exchange-rate toast and is handed to PortfolioSpecActivity. Views are reached through a
 * lazily built view holder over the root FrameLayout, which is found with findCachedViewById.
 */
package com.renterex.cryptowatch.feature.portfolio;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;

import com.renterex.cryptowatch.R;
import com.renterex.cryptowatch.feature.base.BaseActivity;
import com.renterex.cryptowatch.feature.portfoliospec.PortfolioSpecActivity;
import com.renterex.cryptowatch.shared.util.UiExtensionsKt;
import com.renterex.cryptowatch.shared.data.Resource;
import com.renterex.cryptowatch.shared.data.Status;
import com.renterex.cryptowatch.shared.model.Currency;
import com.renterex.cryptowatch.shared.model.PortfolioMessage;

import java.util.HashMap;

import org.koin.dsl.context.ParameterHolderKt;

public final class PortfolioActivity
  extends BaseActivity
  implements View.OnClickListener
{
  /**
   * Resolved through Koin on first read, which happens in onCreate when the observer is attached.
   */
  private final Lazy portfolioViewModelLazy$delegate;
  /**
   * Null until the first successful load; nothing shown here sets it back to null.
   */
  private PortfolioMessage portfolio;
  /**
   * Maps view ids to views, created on the first lookup.
   */
  private HashMap viewCache;
  /**
   * The first read is in onCreate after super.onCreate, so the R.id.root lookup runs once the
   * layout is expected to be in place.
   */
  private final Lazy viewHolderLazy$delegate;
  
  public PortfolioActivity()
  {
    String localString = (String)null;
    // Null qualifiers and empty parameters, so Koin picks the PortfolioViewModel definition by
    // class alone.
    this.portfolioViewModelLazy$delegate = org.koin.android.architecture.ext.LifecycleOwnerExtKt.viewModelByClass(this, false, Reflection.getOrCreateKotlinClass(PortfolioViewModel.class), localString, localString, ParameterHolderKt.emptyParameters());
    // Builds the view holder lazily around the root layout
    final class ViewHolderFactory extends Lambda implements kotlin.jvm.functions.Function0
    {
      ViewHolderFactory()
      {
        super(0);
      }
      
      @Override
      public Object invoke()
      {
        return createViewHolder();
      }
      
      public final PortfolioViewHolder createViewHolder()
      {
        return new PortfolioViewHolder((FrameLayout)PortfolioActivity.this.findCachedViewById(R.id.root));
      }
    }
    this.viewHolderLazy$delegate = LazyKt.lazy((kotlin.jvm.functions.Function0)new ViewHolderFactory());
  }
  
  /**
   * Static accessor so the anonymous insets listener can reach the private lazy view holder.
   */
  public static final PortfolioViewHolder viewHolderOf(PortfolioActivity paramPortfolioActivity)
  {
    return paramPortfolioActivity.getViewHolder();
  }
  
  private final PortfolioViewModel getPortfolioViewModel()
  {
    return (PortfolioViewModel)this.portfolioViewModelLazy$delegate.getValue();
  }
  
  private final PortfolioViewHolder getViewHolder()
  {
    return (PortfolioViewHolder)this.viewHolderLazy$delegate.getValue();
  }
  
  /**
   * Visibility 0 is VISIBLE and 8 is GONE. true shows only the loading pane. false hides loading
   * but shows both the error and content panes, so the observer always follows it with showError
   * or showPortfolio to settle which one stays.
   */
  public final void showLoading(boolean paramBoolean)
  {
    // Loading state is only shown until a portfolio has been displayed
    if (this.portfolio != null) {
      return;
    }
    ViewGroup localViewGroup = getViewHolder().loadingView;
    Intrinsics.checkExpressionValueIsNotNull(localViewGroup, "mViewHolder.loadingView");
    localViewGroup.setVisibility(paramBoolean ? 0 : 8);
    localViewGroup = getViewHolder().errorView;
    Intrinsics.checkExpressionValueIsNotNull(localViewGroup, "mViewHolder.errorView");
    localViewGroup.setVisibility(paramBoolean ? 8 : 0);
    localViewGroup = getViewHolder().contentView;
    Intrinsics.checkExpressionValueIsNotNull(localViewGroup, "mViewHolder.contentView");
    localViewGroup.setVisibility(!paramBoolean ? 0 : 8);
  }
  
  /**
   * Ignores the stored portfolio, so an error replaces the content even after a successful load.
   */
  public final void showError(String paramString)
  {
    Intrinsics.checkParameterIsNotNull(paramString, "error");
    TextView localTextView = getViewHolder().errorTextView;
    Intrinsics.checkExpressionValueIsNotNull(localTextView, "mViewHolder.errorTextView");
    localTextView.setText((CharSequence)paramString);
    ViewGroup localViewGroup = getViewHolder().loadingView;
    Intrinsics.checkExpressionValueIsNotNull(localViewGroup, "mViewHolder.loadingView");
    localViewGroup.setVisibility(8);
    localViewGroup = getViewHolder().errorView;
    Intrinsics.checkExpressionValueIsNotNull(localViewGroup, "mViewHolder.errorView");
    localViewGroup.setVisibility(0);
    localViewGroup = getViewHolder().contentView;
    Intrinsics.checkExpressionValueIsNotNull(localViewGroup, "mViewHolder.contentView");
    localViewGroup.setVisibility(8);
  }
  
  public final void showPortfolio(PortfolioMessage paramPortfolioMessage)
  {
    Intrinsics.checkParameterIsNotNull(paramPortfolioMessage, "portfolio");
    ViewGroup localViewGroup = getViewHolder().loadingView;
    Intrinsics.checkExpressionValueIsNotNull(localViewGroup, "mViewHolder.loadingView");
    localViewGroup.setVisibility(8);
    localViewGroup = getViewHolder().errorView;
    Intrinsics.checkExpressionValueIsNotNull(localViewGroup, "mViewHolder.errorView");
    localViewGroup.setVisibility(8);
    localViewGroup = getViewHolder().contentView;
    Intrinsics.checkExpressionValueIsNotNull(localViewGroup, "mViewHolder.contentView");
    localViewGroup.setVisibility(0);
    // Setting this makes every later showLoading call return at once, so refreshes keep the old
    // figures on screen instead of a spinner.
    this.portfolio = paramPortfolioMessage;
    TextView localTextView = getViewHolder().portfolioDollarValueTextView;
    Intrinsics.checkExpressionValueIsNotNull(localTextView, "mViewHolder.portfolioDollarValueTextView");
    // Fiat value is amountBtc times price, rounded to 2 places and prefixed with the currency
    // symbol; 0.5 BTC at price 10000 gives the symbol followed by formatDecimalOf(5000.0, 2).
    localTextView.setText((CharSequence)(paramPortfolioMessage.getCurrency().getSymbol()
        + UiExtensionsKt.formatDecimalOf(paramPortfolioMessage.getAmountBtc() * paramPortfolioMessage.getPrice(), 2)));
    localTextView = getViewHolder().portfolioBtcValueTextView;
    Intrinsics.checkExpressionValueIsNotNull(localTextView, "mViewHolder.portfolioBtcValueTextView");
    // The bitcoin amount keeps 8 decimal places.
    localTextView.setText((CharSequence)UiExtensionsKt.formatDecimalOf(paramPortfolioMessage.getAmountBtc(), 8));
  }
  
  private final void showRateToast()
  {
    // No toast until a portfolio has been shown.
    if (this.portfolio == null) {
      return;
    }
    Context localContext = (Context)this;
    StringBuilder localStringBuilder = new StringBuilder().append("1 Bitcoin = ");
    PortfolioMessage localPortfolioMessage = this.portfolio;
    String localSymbol;
    Currency localCurrency;
    if (localPortfolioMessage != null && (localCurrency = localPortfolioMessage.getCurrency()) != null) {
      localSymbol = localCurrency.getSymbol();
    } else {
      localSymbol = null;
    }
    localStringBuilder = localStringBuilder.append(localSymbol);
    localPortfolioMessage = this.portfolio;
    String localPrice = localPortfolioMessage != null ? UiExtensionsKt.formatDecimalOf(localPortfolioMessage.getPrice(), 2) : null;
    // The text is "1 Bitcoin = " followed by the currency symbol and the price to 2 places;
    // duration 0 is LENGTH_SHORT.
    Toast.makeText(localContext, (CharSequence)localStringBuilder.append(localPrice).toString(), 0).show();
  }
  
  @Override
  public View findCachedViewById(int paramInt)
  {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    // A lookup that found no view stores null, so that id is searched again on the next call
    // rather than being served from the map.
    View localView = (View)this.viewCache.get(Integer.valueOf(paramInt));
    if (localView == null)
    {
      localView = findViewById(paramInt);
      this.viewCache.put(Integer.valueOf(paramInt), localView);
    }
    return localView;
  }
  
  @Override
  public int getLayoutResId()
  {
    return R.layout.activity_portfolio;
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    ViewGroup localViewGroup = getViewHolder().controlsContainer;
    // The original bottom padding is captured once, so repeated inset dispatches replace the inset
    // instead of stacking it onto padding that was already adjusted.
    final int localInitialPaddingBottom = localViewGroup.getPaddingBottom();
    View.OnApplyWindowInsetsListener localInsetsListener = (View.OnApplyWindowInsetsListener)new View.OnApplyWindowInsetsListener()
    {
      @Override
      public final WindowInsets onApplyWindowInsets(View paramAnonymousView, WindowInsets paramAnonymousWindowInsets)
      {
        Object localObject = PortfolioActivity.viewHolderOf(PortfolioActivity.this).controlsContainer;
        ViewGroup localViewGroup1 = PortfolioActivity.viewHolderOf(PortfolioActivity.this).controlsContainer;
        Intrinsics.checkExpressionValueIsNotNull(localViewGroup1, "mViewHolder.controlsContainer");
        int i = localViewGroup1.getPaddingLeft();
        ViewGroup localViewGroup2 = PortfolioActivity.viewHolderOf(PortfolioActivity.this).controlsContainer;
        Intrinsics.checkExpressionValueIsNotNull(localViewGroup2, "mViewHolder.controlsContainer");
        int j = localViewGroup2.getPaddingTop();
        ViewGroup localViewGroup3 = PortfolioActivity.viewHolderOf(PortfolioActivity.this).controlsContainer;
        Intrinsics.checkExpressionValueIsNotNull(localViewGroup3, "mViewHolder.controlsContainer");
        int k = localViewGroup3.getPaddingRight();
        int m = localInitialPaddingBottom;
        Intrinsics.checkExpressionValueIsNotNull(paramAnonymousWindowInsets, "insets");
        // Only the bottom system inset is added, on top of the container's original bottom padding;
        // left, top and right keep their padding.
        m += paramAnonymousWindowInsets.getSystemWindowInsetBottom();
        ((ViewGroup)localObject).setPadding(i, j, k, m);
        // Consuming the insets stops them from also being applied to the container's children.
        return paramAnonymousWindowInsets.consumeSystemWindowInsets();
      }
    };
    localViewGroup.setOnApplyWindowInsetsListener(localInsetsListener);
    localViewGroup = getViewHolder().errorView;
    // The activity itself handles clicks on the error pane, refresh button, content pane and
    // details button; onClick tells them apart by view id.
    View.OnClickListener localClickListener = (View.OnClickListener)this;
    localViewGroup.setOnClickListener(localClickListener);
    getViewHolder().refreshButton.setOnClickListener(localClickListener);
    getViewHolder().contentView.setOnClickListener(localClickListener);
    getViewHolder().detailsButton.setOnClickListener(localClickListener);
    Observer<Resource<PortfolioMessage>> localObserver = new Observer<Resource<PortfolioMessage>>()
    {
      @Override
      public void onChanged(Resource<PortfolioMessage> paramAnonymousResource)
      {
        handleResource(paramAnonymousResource);
      }
      
      public final void handleResource(Resource<PortfolioMessage> paramAnonymousResource)
      {
        Status localResourceStatus;
        // A null resource or a null status is ignored and leaves the screen unchanged.
        if (paramAnonymousResource != null) {
          localResourceStatus = paramAnonymousResource.getStatus();
        } else {
          localResourceStatus = null;
        }
        if (localResourceStatus != null) {
          switch (localResourceStatus)
          {
          case LOADING:
            PortfolioActivity.this.showLoading(true);
            break;
          case ERROR:
          {
            PortfolioActivity.this.showLoading(false);
            String localMessage = paramAnonymousResource.getMessage();
            // Falls back to a fixed text when the error carries no message.
            PortfolioActivity.this.showError(localMessage == null ? "Something went wrong" : localMessage);
            break;
          }
          case SUCCESS:
          {
            PortfolioActivity.this.showLoading(false);
            Object localData = paramAnonymousResource.getData();
            // SUCCESS is expected to carry data; if it is null, throwNpe throws.
            if (localData == null) {
              Intrinsics.throwNpe();
            }
            PortfolioActivity.this.showPortfolio((PortfolioMessage)localData);
            break;
          }
          default:
            break;
          }
        }
      }
    };
    // The observation follows the activity lifecycle, and the view model has already published a
    // LOADING value in its constructor, so the first delivery is that state or a later one.
    getPortfolioViewModel().getPortfolioData().observe((LifecycleOwner)this, localObserver);
  }
  
  @Override
  public void onClick(View paramView)
  {
    Intrinsics.checkParameterIsNotNull(paramView, "v");
    // Ids are compared in a fixed order: the error pane and refresh button both reload, the
    // content pane shows the rate toast, and the details button opens the detail screen.
    int i = paramView.getId();
    View localView = (View)getViewHolder().errorView;
    Intrinsics.checkExpressionValueIsNotNull(localView, "mViewHolder.errorView");
    int j = localView.getId();
    if (i == j)
    {
      getPortfolioViewModel().refresh();
    }
    else
    {
      i = paramView.getId();
      localView = (View)getViewHolder().refreshButton;
      Intrinsics.checkExpressionValueIsNotNull(localView, "mViewHolder.refreshButton");
      j = localView.getId();
      if (i == j)
      {
        getPortfolioViewModel().refresh();
      }
      else
      {
        i = paramView.getId();
        localView = (View)getViewHolder().contentView;
        Intrinsics.checkExpressionValueIsNotNull(localView, "mViewHolder.contentView");
        j = localView.getId();
        if (i == j)
        {
          showRateToast();
        }
        else
        {
          i = paramView.getId();
          localView = (View)getViewHolder().detailsButton;
          Intrinsics.checkExpressionValueIsNotNull(localView, "mViewHolder.detailsButton");
          j = localView.getId();
          if (i == j)
          {
            PortfolioSpecActivity.Companion localCompanion = PortfolioSpecActivity.Companion;
            Activity localActivity = (Activity)this;
            PortfolioMessage localPortfolioMessage = this.portfolio;
            // Opening details needs a portfolio that has already been shown; if there is none,
            // throwNpe throws.
            if (localPortfolioMessage == null) {
              Intrinsics.throwNpe();
            }
            localCompanion.start(localActivity, localPortfolioMessage);
          }
        }
      }
    }
  }
}
