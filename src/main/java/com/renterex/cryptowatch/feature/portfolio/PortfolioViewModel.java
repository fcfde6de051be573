package com.renterex.cryptowatch.feature.portfolio;

import a.a.b.b_2;
import a.a.b.c_2;
import a.a.j.a_2;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import b.f.b.g;

import com.renterex.cryptowatch.shared.data.Resource;
import com.renterex.cryptowatch.shared.data.repository.PortfolioRepository;
import com.renterex.cryptowatch.shared.model.PortfolioMessage;

/**
 * Holds the portfolio state as a Resource; subscriptions made in refresh are kept in disposables
 * until onCleared.
 */
public final class PortfolioViewModel
  extends ViewModel
{
  private final b_2 disposables;
  private final PortfolioRepository portfolioRepo;
  private final MutableLiveData<Resource<PortfolioMessage>> portfolioValueData;
  
  public PortfolioViewModel(PortfolioRepository paramPortfolioRepository)
  {
    portfolioRepo = paramPortfolioRepository;
    this.disposables = new b_2();
    this.portfolioValueData = new MutableLiveData<>();
    // Loading starts on construction, so the first observer already gets a LOADING value.
    refresh();
  }
  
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
    // Ends every subscription added by refresh, so no result arrives after the ViewModel is
    // cleared.
    this.disposables.dispose();
  }
  
  public final void refresh()
  {
    MutableLiveData localMutableLiveData = this.portfolioValueData;
    Resource.Companion localCompanion = Resource.Companion;
    Resource<PortfolioMessage> localResource = this.portfolioValueData.getValue();
    PortfolioMessage localPortfolioMessage;
    if (localResource != null) {
      localPortfolioMessage = (PortfolioMessage)localResource.getData();
    } else {
      localPortfolioMessage = null;
    }
    // Keep the last known portfolio while reloading
    localMutableLiveData.setValue(localCompanion.loading(localPortfolioMessage));
    b_2 localDisposables = this.disposables;
    PortfolioRepository localPortfolioRepository = this.portfolioRepo;
    long l = 0L;
    int i = 1;
    c_2 localDisposable = PortfolioRepository.getPortfolio$default(localPortfolioRepository, l, i, null).a(a.a.a.b.a_2.a())
        .a((a.a.d.g)new a.a.d.g<PortfolioMessage>()
    {
      @Override
      public final void a(PortfolioMessage paramAnonymousPortfolioMessage)
      {
        MutableLiveData localMutableLiveData = PortfolioViewModel.portfolioDataOf(PortfolioViewModel.this);
        Resource.Companion localCompanion = Resource.Companion;
        g.a(paramAnonymousPortfolioMessage, "it");
        localMutableLiveData.setValue(localCompanion.success(paramAnonymousPortfolioMessage));
      }
    }, (a.a.d.g)new a.a.d.g<Throwable>()
    {
      @Override
      public final void a(Throwable paramAnonymousThrowable)
      {
        MutableLiveData localMutableLiveData = PortfolioViewModel.portfolioDataOf(PortfolioViewModel.this);
        Resource.Companion localCompanion = Resource.Companion;
        // Every failure maps to the same message with null data, whatever the Throwable; the last
        // known portfolio is dropped from the LiveData, so the next refresh emits LOADING without
        // data.
        localMutableLiveData.setValue(localCompanion.error("Phone not connected", null));
      }
    });
    g.a(localDisposable, "portfolioRepo.getPortfol…, null)\n                }");
    // Each call adds a new subscription without ending earlier ones, so overlapping refreshes can
    // each post a result; the last one to finish wins.
    a_2.a(localDisposables, localDisposable);
  }
}
