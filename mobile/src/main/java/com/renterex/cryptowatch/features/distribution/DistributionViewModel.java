/*
 * Loads the portfolio, keeps it as a Resource in LiveData, and turns it into per-coin value and
 * percentage items for the distribution screen. The first getDistribution call creates the source
 * LiveData and starts fetchPortfolio. That method posts LOADING and then SUCCESS or ERROR from the
 * repository's Single, and getDistribution maps each state into a Resource holding a
 * DistributionItem list. reload repeats the fetch into the same LiveData. Every subscription is
 * held in one CompositeDisposable, which onCleared disposes.
 */
package com.renterex.cryptowatch.features.distribution;

import io.reactivex.SingleTransformer;
import io.reactivex.functions.Consumer;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;

import kotlin.NoWhenBranchMatchedException;

import com.renterex.cryptowatch.shared.data.Resource;
import com.renterex.cryptowatch.shared.data.portfolio.PortfolioRepository;
import com.renterex.cryptowatch.shared.model.PortfolioEntry;
import com.renterex.cryptowatch.shared.model.PortfolioMessage;
import com.renterex.cryptowatch.shared.util.rx.AppSchedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import kotlin.collections.CollectionsKt;

public final class DistributionViewModel extends ViewModel {
   /**
    * Null until ensureLiveData runs; the fetch callbacks check for null before posting.
    */
   private MutableLiveData<Resource<PortfolioMessage>> liveData;
   /**
    * Holds each fetch subscription so onCleared can cancel any that is still running.
    */
   private final CompositeDisposable disposables;
   private final PortfolioRepository repository;

   public DistributionViewModel(PortfolioRepository portfolioRepo) {
      super();
      this.repository = portfolioRepo;
      this.disposables = new CompositeDisposable();
   }

   public static final MutableLiveData<Resource<PortfolioMessage>> access$getLiveData$p(DistributionViewModel model) {
      return model.liveData;
   }

   /**
    * Static bridges let the anonymous mapper and consumers reach private members.
    */
   public static final double access$percentOfTotal(DistributionViewModel model, double part, double total) {
      return model.calculatePercent(part, total);
   }

   public static final double access$entryValueOf(DistributionViewModel model, PortfolioEntry entry, double price) {
      return model.calculateEntryValue(entry, price);
   }

   /**
    * An alt coin's value is its own price times its amount times the message price, e.g. 0.05 × 10
    * × 8000 = 4000.
    */
   private final double calculateEntryValue(PortfolioEntry entry, double price) {
      return entry.getPrice() * entry.getAmount() * price;
   }

   /**
    * Gives the share of total in percent, e.g. 4000 of 16000 gives 25.0; a total of 0 gives
    * infinity or NaN, as double division does.
    */
   private final double calculatePercent(double part, double total) {
      return part / total * (double)100;
   }

   private final void fetchPortfolio() {
      MutableLiveData<Resource<PortfolioMessage>> data = this.liveData;
      if (data != null) {
         Resource.ResourceFactory factory = Resource.companion;
         // Posts LOADING before subscribing, so observers show progress on the first load and on
         // every reload.
         data.setValue(factory.loading((PortfolioMessage)null));
      }

      CompositeDisposable composite = this.disposables;
      // A result is posted as SUCCESS; any error becomes ERROR with a fixed message and no data,
      // and the Throwable itself is not kept.
      Disposable subscription = this.repository.getPortfolio(5L).compose((SingleTransformer) AppSchedulers.applySchedulers()).subscribe(new Consumer<PortfolioMessage>() {
         @Override
         public final void accept(PortfolioMessage message) {
            MutableLiveData<Resource<PortfolioMessage>> target = DistributionViewModel.access$getLiveData$p(DistributionViewModel.this);
            if (target != null) {
               Resource.ResourceFactory factory = Resource.companion;
               target.setValue(factory.success(message));
            }

         }
      }, new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable error) {
            MutableLiveData<Resource<PortfolioMessage>> target = DistributionViewModel.access$getLiveData$p(DistributionViewModel.this);
            if (target != null) {
               Resource.ResourceFactory factory = Resource.companion;
               target.setValue(factory.error("Failed to load entries", (PortfolioMessage)null));
            }

         }
      });
      // Adding to the composite ties the subscription to this view model's lifetime.
      composite.add(subscription);
   }

   private final LiveData<Resource<PortfolioMessage>> ensureLiveData() {
      MutableLiveData<Resource<PortfolioMessage>> current = this.liveData;
      // Only the first call creates the LiveData and fetches; later calls reuse it, so a new
      // observer does not trigger a refetch.
      if (current == null) {
         this.liveData = new MutableLiveData<>();
         // liveData is assigned before fetchPortfolio runs, so the LOADING post reaches the new
         // LiveData.
         this.fetchPortfolio();
      }

      current = this.liveData;

      return current;
   }

   public final LiveData<Resource<List<DistributionItem>>> getDistribution() {
      // Each call builds a new mapped LiveData over the same source; the mapping runs whenever the
      // source changes while it has an observer.
      LiveData<Resource<List<DistributionItem>>> distribution = Transformations.map(this.ensureLiveData(), new Function<Resource<PortfolioMessage>, Resource<List<DistributionItem>>>() {
         @Override
         public Resource<List<DistributionItem>> apply(Resource<PortfolioMessage> resource) {
            Resource<List<DistributionItem>> result;
            switch(resource.getStatus()) {
            case LOADING:
               Resource.ResourceFactory loadingFactory = Resource.companion;
               result = loadingFactory.loading((List<DistributionItem>)null);
               break;
            case ERROR:
               Resource.ResourceFactory errorFactory = Resource.companion;
               // The repository's error text is replaced by this message.
               result = errorFactory.error("Failed to calculate distribution", (List<DistributionItem>)null);
               break;
            case SUCCESS:
               PortfolioMessage message = resource.getData();
               List<DistributionItem> items = new ArrayList<>();
               // Bitcoin is valued as amount times message price, with no entry price, unlike the
               // alt coins below; e.g. 2 × 8000 = 16000, which against a fiat value of 32000 is
               // 50.0 percent.
               PortfolioEntry bitcoin = message.getBitcoin();
               double value = bitcoin.getAmount() * message.getPrice();
               String id = bitcoin.getCoinMarketCapId();
               String name = bitcoin.getName();
               items.add(new DistributionItem(id, name, value, DistributionViewModel.access$percentOfTotal(DistributionViewModel.this, value, message.getFiatValue()), message.getCurrency()));
               Iterator<PortfolioEntry> altCoins = message.getAltCoins().iterator();

               while(altCoins.hasNext()) {
                  PortfolioEntry entry = altCoins.next();
                  value = DistributionViewModel.access$entryValueOf(DistributionViewModel.this, entry, message.getPrice());
                  double percent = DistributionViewModel.access$percentOfTotal(DistributionViewModel.this, value, message.getFiatValue());
                  String entryId = entry.getCoinMarketCapId();
                  String entryName = entry.getName();
                  items.add(new DistributionItem(entryId, entryName, value, percent, message.getCurrency()));
               }

               // Items are sorted in place by name, not by value, so bitcoin's position depends on
               // its name; a single item needs no sort.
               if (items.size() > 1) {
                  CollectionsKt.sortWith(items, new ValueComparator<DistributionItem>());
               }

               Resource.ResourceFactory successFactory = Resource.companion;
               result = successFactory.success(items);
               break;
            default:
               // This branch is not reached for the three handled statuses; any other status
               // throws.
               throw new NoWhenBranchMatchedException();
            }

            return result;
         }
      });
      return distribution;
   }

   public final void reload() {
      this.fetchPortfolio();
   }

   @Override
   protected void onCleared() {
      super.onCleared();
      // Disposing cancels any fetch still running, so no callback posts after the view model is
      // cleared.
      this.disposables.dispose();
   }
}
