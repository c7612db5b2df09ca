package app

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.room.Room
import dagger.hilt.internal.GeneratedComponent
import data.DataRepository
import dispatch.DownloadDispatcher
import download.DownloadManager
import downloader.DownloadStore
import downloader.Downloader
import downloader.VideoDownloadController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import repository.SponsorRepository
import request.RequestConfig
import top.calmetra.cycapp.MainApplication
import top.calmetra.cycapp.scene.download.dao.DownloadDatabase
import top.calmetra.cycapp.ui.player.dao.ProgressDatabase
import top.calmetra.cycapp.ui.splash.SplashViewModel

/** The app's graph: its singletons, and each view model made with its real dependencies. */
class ApplicationComponentImpl(val application: MainApplication) : MainApplicationInjector, GeneratedComponent {
    private val dataRepository by lazy { DataRepository(application) }
    val sponsorRepository by lazy { SponsorRepository(application) }
    val requestConfig by lazy { RequestConfig(application, sponsorRepository) }
    val networkClient get() = requestConfig.client
    private val downloadScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val downloadDatabase by lazy { Room.databaseBuilder(application, DownloadDatabase::class.java, "download.db").build() }
    val progressDatabase by lazy { Room.databaseBuilder(application, ProgressDatabase::class.java, "progress.db").build() }
    val progressDao get() = progressDatabase.getProgressDao()
    val downloadStore by lazy { DownloadStore(downloadDatabase, downloadScope) }
    val downloadManager by lazy { DownloadManager(application, Downloader(), downloadStore, downloadScope) }
    val videoDownloadController by lazy { VideoDownloadController(downloadManager) }
    val downloadDispatcher by lazy { DownloadDispatcher(videoDownloadController) }

    fun dataRepository(): DataRepository = dataRepository

    val viewModelFactories: Map<Class<*>, (SavedStateHandle) -> ViewModel> = mapOf(
        SplashViewModel::class.java to { _ -> SplashViewModel(requestConfig, sponsorRepository) },
    )

    val viewModelClasses: Set<Class<*>> get() = viewModelFactories.keys
}
