package top.calmetra.cycapp;

import lists.ListUtils;

import android.app.Application;
import android.os.Build;

import androidx.compose.runtime.internal.StabilityInferred;

import dispatch.Builders;

import com.anythink.core.api.ATSDK;
import com.anythink.interstitial.api.ATInterstitial;
import com.arialyy.aria.core.Aria;
import com.umeng.commonsdk.UMConfigure;

import image.ComponentRegistry;
import image.ImageLoaderBuilder;
import image.ImageLoaderFactory;
import image.ImageLoader;

import decode.AnimatedImageDecoderFactory;
import decode.CompatDecoderFactory;

import legacy.FallbackDecoderFactory;

import java.util.ArrayList;
import java.util.List;

import component.ApplicationComponentManager;

import data.DataRepository;

import generated.GeneratedComponentProvider;

import request.DefaultRequestOptions;

import supplier.ComponentSupplier;

import appcontext.AppContextHolder;

import ads.AdHolder;

import util.Helpers;

import app.ApplicationComponentImpl;
import app.CacheFactory;
import app.MainApplicationInjector;
import app.StartupBlock;

import transition.TransitionFactory;

import options.ImageLoaderOptions;

@StabilityInferred(parameters = 0)
public class MainApplication extends Application implements ImageLoaderFactory, GeneratedComponentProvider {
    public static final int $stable = 0;
    public boolean initialized = false;
    public DataRepository dataRepository;
    public final ApplicationComponentManager componentManager;

    public MainApplication() {
        componentManager = new ApplicationComponentManager(new ComponentSupplier(this));
    }

    public final ImageLoader buildImageLoader() {
        ImageLoaderBuilder builder = new ImageLoaderBuilder(this);
        TransitionFactory transitionFactory = new TransitionFactory(100);
        DefaultRequestOptions defaults = builder.defaults;
        // Only the transition factory changes; every other default is copied unchanged from the
        // builder.
        builder.defaults = new DefaultRequestOptions(defaults.interceptorDispatcher, defaults.fetcherDispatcher, defaults.decoderDispatcher, defaults.transformationDispatcher, transitionFactory, defaults.precision, defaults.bitmapConfig, defaults.allowHardware, defaults.allowRgb565, defaults.placeholder, defaults.error, defaults.fallback, defaults.memoryCachePolicy, defaults.diskCachePolicy, defaults.networkCachePolicy);
        ArrayList fetcherFactories = new ArrayList();
        ArrayList decoderFactories = new ArrayList();
        ArrayList interceptors = new ArrayList();
        ArrayList memoryCacheFactories = new ArrayList();
        ArrayList diskCacheFactories = new ArrayList();
        if (Build.VERSION.SDK_INT >= 28) {
            diskCacheFactories.add(new AnimatedImageDecoderFactory());
        } else {
            diskCacheFactories.add(new FallbackDecoderFactory());
            diskCacheFactories.add(new CompatDecoderFactory());
        }

        // The lists are copied before being handed to the registry, so later changes to the
        // ArrayLists do not reach it.
        List fetcherFactories2 = ListUtils.immutableCopy(fetcherFactories);
        List decoderFactories2 = ListUtils.immutableCopy(decoderFactories);
        List interceptors2 = ListUtils.immutableCopy(interceptors);
        List memoryCacheFactories2 = ListUtils.immutableCopy(memoryCacheFactories);
        List diskCacheFactories2 = ListUtils.immutableCopy(diskCacheFactories);
        ComponentRegistry components = new ComponentRegistry(
                fetcherFactories2,
                decoderFactories2,
                interceptors2,
                memoryCacheFactories2,
                diskCacheFactories2);
        builder.componentRegistry = components;

        // Both caches are built lazily, only when the loader first needs them.
        builder.memoryCacheLazy = Helpers.lazy(new CacheFactory(this, 0));
        builder.diskCacheLazy = Helpers.lazy(new CacheFactory(this, 1));
        ImageLoaderOptions options = builder.options;
        boolean addLastModified = options.addLastModified;
        // Only the third option is replaced; the other four are taken from the builder's current
        // options.
        builder.options = new ImageLoaderOptions(addLastModified, options.networkObserver, false, options.maxParallelism, options.orientationPolicy);
        return builder.build();
    }

    public final void initComponent() {
        // The repository is looked up only on the first call, even if initComponent runs again.
        if (!initialized) {
            initialized = true;
            dataRepository = ((ApplicationComponentImpl) (MainApplicationInjector) componentManager.generatedComponent()).dataRepository();
        }
        // Application.onCreate runs after injection, so dataRepository is already set by then.
        super.onCreate();
    }

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @Override
    public final void onCreate() {
        // Must come first so dataRepository and the component exist before the SDKs and the
        // startup block use this application.
        initComponent();
        AppContextHolder.application = this;
        Aria.init(this);
        ATSDK.init(this, "YOUR_ATSDK_APP_ID", "YOUR_ATSDK_APP_KEY");
        // The SDK is initialised before it is started, and both happen before the interstitial is
        // created and loaded.
        ATSDK.start();
        AdHolder.interstitial = new ATInterstitial(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        AdHolder.interstitial.load();
        // preInit comes before init, with the same key and channel passed to both.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "release");
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "release", 1, "");
        // Launched last, so the startup block sees every field and SDK set above.
        Builders.launch(new StartupBlock(this, null));
    }
}
