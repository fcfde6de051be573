/*
 * Registers twelve view models with the container. configure repeats one step per view model:
 * build its factory around the module context it receives, create a definition keyed by the view
 * model class with the boolean flag set to false, add it to that context's definition list, and
 * then bind it to the ViewModel class as an extra type. invoke casts its argument and calls
 * configure so the module DSL can run it as a Function1. The factories do no lookups here; their
 * dependencies are resolved only when the container later runs each one.
 */
package com.renterex.cryptowatch.init;

import android.arch.lifecycle.ViewModel;

import com.renterex.cryptowatch.features.alarm.AlarmViewModel;
import com.renterex.cryptowatch.features.createalarm.CreateAlarmViewModel;
import com.renterex.cryptowatch.features.detail.DetailViewModel;
import com.renterex.cryptowatch.features.distribution.DistributionViewModel;
import com.renterex.cryptowatch.features.history.PortfolioHistoryViewModel;
import com.renterex.cryptowatch.features.marketcap.MarketcapViewModel;
import com.renterex.cryptowatch.features.portfolio.PortfolioViewModel;
import com.renterex.cryptowatch.features.portfolio.selectcoin.SelectCoinViewModel;
import com.renterex.cryptowatch.features.tasker.TaskerViewModel;
import com.renterex.cryptowatch.features.tickerwidget.TickerWidgetViewModel;
import com.renterex.cryptowatch.features.watchconfig.ticker.TickerWatchfaceConfigViewModel;
import com.renterex.cryptowatch.features.watchconfig.tickerlist.TickerListWatchfaceConfigViewModel;

import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.bean.BeanDefinition;
import org.koin.dsl.context.Context;

final class ViewModelBinding extends Lambda implements Function1 {
    public static final ViewModelBinding instance = new ViewModelBinding();

    public final void configure(Context $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // Every factory is given the same receiver, so all twelve read the container, and where
        // needed the Application, from this module context when invoked.
        final PortfolioViewModelFactory portfolioVMFactory = new PortfolioViewModelFactory($receiver);

        // The flag is false here, while the other bindings in this package pass true; name and the
        // remaining arguments match theirs.
        BeanDefinition instance
                = new BeanDefinition("", Reflection.getOrCreateKotlinClass(PortfolioViewModel.class), null, null, false, portfolioVMFactory, 12, null);

        // The definition list is fetched from the receiver again for each addition, so entries
        // accumulate in the order of these blocks.
        Collection<BeanDefinition> collection = (Collection)$receiver.getDefinitions();
        collection.add(instance);
        // bind is applied to the same definition object after it is added, so the stored entry
        // carries the ViewModel type as well as its own class.
        instance.bind(Reflection.getOrCreateKotlinClass(ViewModel.class));
        // DistributionViewModel follows the same steps; its factory resolves a PortfolioRepository
        // at call time.
        DistributionViewModelFactory distrVMFactory = new DistributionViewModelFactory($receiver);

        instance = (BeanDefinition)(new BeanDefinition("", Reflection.getOrCreateKotlinClass(DistributionViewModel.class), null, null, false, distrVMFactory, 12, null));
        collection = (Collection)$receiver.getDefinitions();
        collection.add(instance);
        instance.bind(Reflection.getOrCreateKotlinClass(ViewModel.class));
        CreateAlarmViewModelFactory createAlarmVMFactory = new CreateAlarmViewModelFactory($receiver);

        instance = (BeanDefinition)(new BeanDefinition("", Reflection.getOrCreateKotlinClass(CreateAlarmViewModel.class), null, null, false, createAlarmVMFactory, 12, null));
        collection = (Collection)$receiver.getDefinitions();
        collection.add(instance);
        instance.bind(Reflection.getOrCreateKotlinClass(ViewModel.class));
        // AlarmViewModel's factory will need a PriceAlarmDao definition in the container when it
        // runs.
        AlarmViewModelFactory alarmVMFactory = new AlarmViewModelFactory($receiver);

        instance = (BeanDefinition)(new BeanDefinition("", Reflection.getOrCreateKotlinClass(AlarmViewModel.class), null, null, false, alarmVMFactory, 12, null));
        collection = (Collection)$receiver.getDefinitions();
        collection.add(instance);
        instance.bind(Reflection.getOrCreateKotlinClass(ViewModel.class));
        // MarketcapViewModel's factory reads the Android Application as well as resolving a
        // CoinMarketCapExchange.
        MarketcapViewModelFactory marketcapVMFactory = new MarketcapViewModelFactory($receiver);

        instance = (BeanDefinition)(new BeanDefinition("", Reflection.getOrCreateKotlinClass(MarketcapViewModel.class), null, null, false, marketcapVMFactory, 12, null));
        collection = (Collection)$receiver.getDefinitions();
        collection.add(instance);
        instance.bind(Reflection.getOrCreateKotlinClass(ViewModel.class));
        // TickerWidgetViewModel's factory resolves TickerWidgetDao and SelectableCoinRepository.
        TickerWidgetViewModelFactory tickerWidgetVMFactory = new TickerWidgetViewModelFactory($receiver);

        instance
                = (BeanDefinition)(new BeanDefinition("", Reflection.getOrCreateKotlinClass(TickerWidgetViewModel.class), null, null, false, tickerWidgetVMFactory, 12, null));
        collection = (Collection)$receiver.getDefinitions();
        collection.add(instance);
        instance.bind(Reflection.getOrCreateKotlinClass(ViewModel.class));
        // DetailViewModel's factory resolves GraphDataRepository, which CoinBinding registers, and
        // CoinMarketCapExchange.
        DetailViewModelFactory detailVMFactory = new DetailViewModelFactory($receiver);

        instance = (BeanDefinition)(new BeanDefinition("", Reflection.getOrCreateKotlinClass(DetailViewModel.class), null, null, false, detailVMFactory, 12, null));
        collection = (Collection)$receiver.getDefinitions();
        collection.add(instance);
        instance.bind(Reflection.getOrCreateKotlinClass(ViewModel.class));
        // TaskerViewModel's factory resolves TickerRepository and SelectableCoinRepository.
        TaskerViewModelFactory taskerVMFactory = new TaskerViewModelFactory($receiver);

        instance = (BeanDefinition)(new BeanDefinition("", Reflection.getOrCreateKotlinClass(TaskerViewModel.class), null, null, false, taskerVMFactory, 12, null));
        collection = (Collection)$receiver.getDefinitions();
        collection.add(instance);
        instance.bind(Reflection.getOrCreateKotlinClass(ViewModel.class));
        // TickerWatchfaceConfigViewModel's factory resolves AppPreferences, registered by
        // GsonBinding, plus SelectableCoinRepository and WatchfaceRepository.
        TickerWatchfaceConfigViewModelFactory watchfaceConfigVMFactory = new TickerWatchfaceConfigViewModelFactory($receiver);


        instance = (BeanDefinition)(new BeanDefinition("", Reflection.getOrCreateKotlinClass(TickerWatchfaceConfigViewModel.class), null, null, false, watchfaceConfigVMFactory, 12, null));
        collection = (Collection)$receiver.getDefinitions();
        collection.add(instance);
        instance.bind(Reflection.getOrCreateKotlinClass(ViewModel.class));
        // TickerListWatchfaceConfigViewModel's factory resolves only a WatchfaceRepository.
        TickerListWatchfaceConfigViewModelFactory watchfaceListConfigVMFactory = new TickerListWatchfaceConfigViewModelFactory($receiver);


        instance = (BeanDefinition)(new BeanDefinition("", Reflection.getOrCreateKotlinClass(TickerListWatchfaceConfigViewModel.class), null, null, false, watchfaceListConfigVMFactory, 12, null));
        collection = (Collection)$receiver.getDefinitions();
        collection.add(instance);
        instance.bind(Reflection.getOrCreateKotlinClass(ViewModel.class));
        // PortfolioHistoryViewModel's factory resolves CryptoWatchDatabase and
        // PortfolioRepository.
        PortfolioHistoryViewModelFactory historyViewModelFactory = new PortfolioHistoryViewModelFactory($receiver);

        instance = (BeanDefinition)(new BeanDefinition("", Reflection.getOrCreateKotlinClass(PortfolioHistoryViewModel.class), null, null, false, historyViewModelFactory, 12, null));
        collection = (Collection)$receiver.getDefinitions();
        collection.add(instance);
        instance.bind(Reflection.getOrCreateKotlinClass(ViewModel.class));
        // SelectCoinViewModel's factory resolves two repositories and then reads the Android
        // Application.
        SelectCoinViewModelFactory selectCoinViewModelFactory = new SelectCoinViewModelFactory($receiver);

        instance = (BeanDefinition)(new BeanDefinition("", Reflection.getOrCreateKotlinClass(SelectCoinViewModel.class), null, null, false, selectCoinViewModelFactory, 12, null));
        collection = (Collection)$receiver.getDefinitions();
        collection.add(instance);
        // This last bind completes the twelfth entry; nothing else is added after it.
        instance.bind(Reflection.getOrCreateKotlinClass(ViewModel.class));
    }

    ViewModelBinding() {
        super(1);
    }

    @Override
    public Object invoke(Object o1) {
        // The argument must be the module Context; any other type fails this cast before configure
        // runs.
        configure((Context) o1);
        return Unit.INSTANCE;
    }
}
