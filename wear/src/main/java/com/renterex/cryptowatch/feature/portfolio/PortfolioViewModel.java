/*
 * Holds portfolio state for PortfolioActivity as LiveData of Resource values and reloads it from
 * PortfolioRepository. The constructor calls refresh once, so observers always find a value. Each
 * refresh publishes a loading state that carries the previous data, then subscribes to the
 * repository's portfolio stream on the main thread. It maps each emitted portfolio to a success
 * and any error to an error state. Subscriptions collect in a CompositeDisposable that onCleared
 * disposes.
 */
package com.renterex.cryptowatch.feature.portfolio;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.rxkotlin.DisposableKt;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

import com.renterex.cryptowatch.shared.data.Resource;
import com.renterex.cryptowatch.shared.data.portfolio.PortfolioRepository;
import com.renterex.cryptowatch.shared.model.PortfolioMessage;

public final class PortfolioViewModel
  extends ViewModel
{
  private final CompositeDisposable disposables;
  private final PortfolioRepository portfolioRepo;
  private final MutableLiveData<Resource<PortfolioMessage>> portfolioValueData;
  
  public PortfolioViewModel(PortfolioRepository paramPortfolioRepository)
  {
    portfolioRepo = paramPortfolioRepository;
    this.disposables = new CompositeDisposable();
    this.portfolioValueData = new MutableLiveData<>();
    refresh();
  }
  
  /**
   * Static accessor so the anonymous consumers can reach the private LiveData.
   */
  public static final MutableLiveData portfolioDataOf(PortfolioViewModel paramPortfolioViewModel)
  {
    return paramPortfolioViewModel.portfolioValueData;
  }
  
  public final LiveData<Resource<PortfolioMessage>> getPortfolioData()
  {
    return (LiveData)this.portfolioValueData;
  }
  
  @Override
  protected void onCleared()
  {
    super.onCleared();
    this.disposables.dispose();
  }
  
  public final void refresh()
  {
    MutableLiveData localMutableLiveData = this.portfolioValueData;
    Resource.ResourceFactory localCompanion = Resource.companion;
    // Reading the current value lets the loading state carry the last portfolio, so a refresh
    // after a success still has data to show.
    Resource<PortfolioMessage> localResource = this.portfolioValueData.getValue();
    PortfolioMessage localPortfolioMessage;
    if (localResource != null) {
      localPortfolioMessage = (PortfolioMessage)localResource.getData();
    } else {
      localPortfolioMessage = null;
    }
    // Keep the last known portfolio while reloading
    localMutableLiveData.setValue(localCompanion.loading(localPortfolioMessage));
    CompositeDisposable localDisposables = this.disposables;
    PortfolioRepository localPortfolioRepository = this.portfolioRepo;
    long l = 0L;
    int i = 1;
    // observeOn moves both callbacks to the main thread, where their setValue calls are allowed.
    Disposable localDisposable = localPortfolioRepository.getPortfolio().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe((io.reactivex.functions.Consumer)new io.reactivex.functions.Consumer<PortfolioMessage>()
    {
      @Override
      public final void accept(PortfolioMessage paramAnonymousPortfolioMessage)
      {
        MutableLiveData localMutableLiveData = PortfolioViewModel.portfolioDataOf(PortfolioViewModel.this);
        Resource.ResourceFactory localCompanion = Resource.companion;
        Intrinsics.checkExpressionValueIsNotNull(paramAnonymousPortfolioMessage, "it");
        localMutableLiveData.setValue(localCompanion.success(paramAnonymousPortfolioMessage));
      }
    }, (io.reactivex.functions.Consumer)new io.reactivex.functions.Consumer<Throwable>()
    {
      @Override
      public final void accept(Throwable paramAnonymousThrowable)
      {
        MutableLiveData localMutableLiveData = PortfolioViewModel.portfolioDataOf(PortfolioViewModel.this);
        Resource.ResourceFactory localCompanion = Resource.companion;
        // Every failure, whatever the throwable, is reported with the same fixed message and no
        // data.
        localMutableLiveData.setValue(localCompanion.error("Phone not connected", null));
      }
    });
    Intrinsics.checkExpressionValueIsNotNull(localDisposable, "portfolioRepo.getPortfol…, null)\n                }");
    // Each refresh adds another subscription. Earlier ones stay in the set and can keep delivering
    // until onCleared disposes them all.
    DisposableKt.plusAssign(localDisposables, localDisposable);
  }
}
