/*
 * Application entry point that builds the app-wide dependency component, configures the shared
 * image loader and starts third-party services. onCreate first resolves the data repository from
 * the component and stores itself in AppContextHolder. It then initializes the download, ad and
 * analytics libraries, preloads one interstitial ad, and last launches a startup coroutine on the
 * IO dispatcher. The image library calls newImageLoader when it first needs a loader.
 */
package top.calmetra.cycapp;

import android.app.Application;
import android.os.Build;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import com.anythink.core.api.ATSDK;
import com.anythink.interstitial.api.ATInterstitial;
import com.arialyy.aria.core.Aria;
import com.umeng.commonsdk.UMConfigure;

import coil.ComponentRegistry;
import coil.ImageLoader;
import coil.ImageLoaderFactory;
import coil.decode.BitmapFactoryDecoder;
import coil.decode.Decoder;
import coil.decode.GifDecoder;
import coil.decode.ImageDecoderDecoder;
import coil.disk.DiskCache;
import coil.memory.MemoryCache;

import java.io.File;
import java.util.ArrayList;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;

import data.DataRepository;

import dagger.hilt.internal.GeneratedComponentManager;

import supplier.ComponentSupplier;

import appcontext.AppContextHolder;

import ads.AdHolder;

import app.ApplicationComponentImpl;
import app.StartupBlock;


@StabilityInferred(parameters = 0)
public class MainApplication extends Application implements ImageLoaderFactory, GeneratedComponentManager<Object> {
    public static final int $stable = 0;
    public boolean initialized = false;
    public DataRepository dataRepository;
    public final ApplicationComponentManager componentManager;

    public MainApplication() {
        // The component is not built here; ApplicationComponentManager builds it on the first
        // generatedComponent call.
        componentManager = new ApplicationComponentManager(new ComponentSupplier(this));
    }

    @Override
    public final ImageLoader newImageLoader() {
        // Only the crossfade changes among the request defaults.
        ImageLoader.Builder builder = new ImageLoader.Builder(this).crossfade(100);
        ArrayList<Decoder.Factory> decoderFactories = new ArrayList<>();
        // From API 28, animated images go through ImageDecoderDecoder; older releases register
        // GifDecoder, with BitmapFactoryDecoder added alongside it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            decoderFactories.add(new ImageDecoderDecoder.Factory());
        } else {
            decoderFactories.add(new GifDecoder.Factory());
            decoderFactories.add(new BitmapFactoryDecoder.Factory());
        }
        ComponentRegistry.Builder components = new ComponentRegistry.Builder();
        for (Decoder.Factory factory : decoderFactories) {
            components.add(factory);
        }
        builder.components(components.build());

        // The loader builds both caches lazily on first use, and disk entries live in image_cache
        // under the app cache directory.
        builder.memoryCache(() -> new MemoryCache.Builder(this).build());
        builder.diskCache(() -> new DiskCache.Builder().directory(new File(getCacheDir(), "image_cache")).build());
        // Only cache headers are no longer respected; the other options keep their defaults.
        builder.respectCacheHeaders(false);
        return builder.build();
    }

    public final void initComponent() {
        // The flag makes the repository lookup from the component happen only once.
        if (!initialized) {
            initialized = true;
            dataRepository = ((ApplicationComponentImpl) componentManager.generatedComponent()).dataRepository();
        }
        super.onCreate();
    }

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @Override
    public final void onCreate() {
        initComponent();
        AppContextHolder.application = this;
        Aria.init(this);
        ATSDK.init(this, "YOUR_ATSDK_APP_ID", "YOUR_ATSDK_APP_KEY");
        // start follows init, which supplies the app id and key first.
        ATSDK.start();
        AdHolder.interstitial = new ATInterstitial(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        AdHolder.interstitial.load();
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "release");
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "release", 1, "");
        // The coroutine runs on GlobalScope, so the startup block is tied to no component
        // lifecycle and runs off the main thread without delaying the return of onCreate.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new StartupBlock(this, null));
    }
}
