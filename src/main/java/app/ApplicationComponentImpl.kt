package app

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.internal.GeneratedComponent
import data.DataRepository
import dispatch.DownloadDispatcher
import downloader.VideoDownloadController
import repository.SponsorRepository
import request.RequestConfig
import top.calmetra.cycapp.MainApplication
import top.calmetra.cycapp.ui.discover.DiscoverVM
import top.calmetra.cycapp.ui.splash.SplashViewModel

/** The app's graph: its singletons, and each view model made with its real dependencies. */
class ApplicationComponentImpl(val application: MainApplication) : MainApplicationInjector, GeneratedComponent {
    private val dataRepository by lazy { DataRepository(application) }
    val sponsorRepository by lazy { SponsorRepository(application) }
    val requestConfig by lazy { RequestConfig(application, sponsorRepository) }
    val networkClient get() = requestConfig.client
    val videoDownloadController by lazy { VideoDownloadController() }
    val downloadDispatcher by lazy { DownloadDispatcher(videoDownloadController) }

    fun dataRepository(): DataRepository = dataRepository

    val viewModelFactories: Map<Class<*>, (SavedStateHandle) -> ViewModel> = mapOf(
        SplashViewModel::class.java to { _ -> SplashViewModel(requestConfig, sponsorRepository) },
        DiscoverVM::class.java to { handle -> DiscoverVM(handle, requestConfig) },
    )

    val viewModelClasses: Set<Class<*>> get() = viewModelFactories.keys
}
