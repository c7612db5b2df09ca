/*
 * Builds the app's object graph by hand. Most dependencies are lazy singletons, so nothing is
 * built until first use. The download chain runs store, then manager, then controller, then
 * dispatcher. View model factories, keyed by class, are read by ViewModelCImpl through
 * viewModelFactories and by ActivityEntryPointHolder through viewModelClasses.
 */
package app

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.room.Room
import common.AppDatabase
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import cast.CastController
import cast.CastPlayer
import dagger.hilt.internal.GeneratedComponent
import data.DanmakuRepository
import data.DataRepository
import data.FavoriteRepository
import data.PlaybackRepository
import data.SettingsRepository
import data.SettingsStore
import dispatch.DownloadDispatcher
import download.DownloadManager
import download.DownloadRepository
import download.LocalRepository
import downloader.DownloadStore
import downloader.Downloader
import downloader.VideoDownloadController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import r3.SessionManager
import repository.AppConfig
import repository.CollectRepository
import network.NetworkClient
import repository.SponsorRepository
import request.RequestConfig
import top.calmetra.cycapp.MainApplication
import top.calmetra.cycapp.ui.collect.CollectVM
import top.calmetra.cycapp.ui.discover.DiscoverVM
import top.calmetra.cycapp.ui.download.DownloadRunVM
import top.calmetra.cycapp.ui.download.DownloadVM
import top.calmetra.cycapp.scene.download.dao.DownloadDatabase
import history.HistoryRepository
import kotlinx.coroutines.flow.MutableStateFlow
import local.LocalStore
import playback.CastUiState
import top.calmetra.cycapp.ui.player.CastVM
import top.calmetra.cycapp.ui.player.LocalPlayerScreenVM
import top.calmetra.cycapp.ui.player.PlayerScreenVM
import top.calmetra.cycapp.ui.player.dao.ProgressDatabase
import top.calmetra.cycapp.ui.history.HistoryVM
import top.calmetra.cycapp.ui.home.HomeViewModel
import top.calmetra.cycapp.ui.prefer_video.PreferVideoVM
import top.calmetra.cycapp.ui.rank.RankVM
import top.calmetra.cycapp.ui.search.SearchVM
import top.calmetra.cycapp.ui.splash.SplashViewModel
import top.calmetra.cycapp.ui.weekly.WeeklyVM
import u2.SearchCache
import source.SponsorSource
import store.SponsorStore
import top.calmetra.cycapp.ui.email.EmailVM
import top.calmetra.cycapp.ui.login.LoginVm
import top.calmetra.cycapp.ui.notice.NoticeVM
import top.calmetra.cycapp.ui.profile.ProfileVM
import top.calmetra.cycapp.ui.register.RegisterVm
import top.calmetra.cycapp.ui.reset_pass.ResetPasswordVM
import top.calmetra.cycapp.ui.retrieve_password.RetrievePasswordVM
import top.calmetra.cycapp.ui.setting.SettingVM
import top.calmetra.cycapp.ui.sponsor.SponsorVM
import usecase.ReportUseCase
import usecase.SearchUseCase
import usecase.ShareUseCase
import video.VideoRepository

/** The app's graph: its singletons, and each view model made with its real dependencies. */
class ApplicationComponentImpl(val application: MainApplication) : MainApplicationInjector, GeneratedComponent {
    /**
     * Private; other code reaches it through dataRepository().
     */
    private val dataRepository by lazy { DataRepository(application) }
    val sponsorRepository by lazy { SponsorRepository(application) }
    /**
     * Needs sponsorRepository, so the first read of requestConfig builds that too.
     */
    val requestConfig by lazy { RequestConfig(application, sponsorRepository) }
    /**
     * A getter, not a copy: each read returns whatever client requestConfig holds at that moment.
     */
    val networkClient get() = requestConfig.client
    /**
     * The SupervisorJob keeps one failed child from cancelling the others. The scope is shared by
     * the download store and manager, and nothing here cancels it.
     */
    private val downloadScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Opened lazily under the file name download.db. The task and local DAOs used below come from
     * it.
     */
    val downloadDatabase by lazy { Room.databaseBuilder(application, DownloadDatabase::class.java, "download.db").build() }
    /**
     * Opened lazily under progress.db; the progress open callback handles this database's table.
     */
    val progressDatabase by lazy { Room.databaseBuilder(application, ProgressDatabase::class.java, "progress.db").build() }
    /**
     * A getter, so each read asks the database for its DAO again.
     */
    val progressDao get() = progressDatabase.getProgressDao()
    val downloadStore by lazy { DownloadStore(downloadDatabase, downloadScope) }
    /**
     * Building the manager also builds the store and, through it, the download database.
     */
    val downloadManager by lazy { DownloadManager(application, Downloader(), downloadStore, downloadScope) }
    val videoDownloadController by lazy { VideoDownloadController(downloadManager) }
    /**
     * Its first use builds the whole chain: controller, manager, store and database.
     */
    val downloadDispatcher by lazy { DownloadDispatcher(videoDownloadController) }
    val appConfig by lazy { AppConfig(requestConfig) }
    val sessionManager by lazy { SessionManager() }
    val searchCache by lazy { SearchCache() }
    val collectRepository by lazy { CollectRepository(dataRepository, requestConfig) }
    val appDatabase by lazy { AppDatabase() }
    /**
     * Reads networkClient once, when the source is built.
     */
    val sponsorSource by lazy { SponsorSource(networkClient) }
    val sponsorStore by lazy { SponsorStore(application) }
    /** The client that the download view models read the store through. */
    private val downloadClient by lazy { NetworkClient(requestConfig.baseUrl, { sponsorRepository.token }, component = downloadStore, store = downloadStore) }
    val settingsStore by lazy { SettingsStore(application) }
    /**
     * The limit is 256 shl 20 = 268,435,456 bytes (256 MiB), and least recently used content is
     * evicted past it. Media3 allows one SimpleCache per folder, and the lazy singleton keeps it
     * to one.
     */
    val mediaCache: Cache by lazy { SimpleCache(application.cacheDir.resolve("media"), LeastRecentlyUsedCacheEvictor(256L shl 20), StandaloneDatabaseProvider(application)) }
    val videoRepository by lazy { VideoRepository(networkClient) }
    val danmakuRepository by lazy { DanmakuRepository(networkClient) }
    val favoriteRepository by lazy { FavoriteRepository(networkClient) }
    /**
     * The player store is shared by the history repository and the player screen. The player
     * screen also gets its own new "player_cache" store each time.
     */
    private val playerStore by lazy { LocalStore(application, "player") }
    val historyRepository by lazy { HistoryRepository(playerStore, networkClient) }
    /**
     * Casting has its own IO scope and state, which begins with no device and not connected.
     */
    val castController by lazy { CastController(CoroutineScope(SupervisorJob() + Dispatchers.IO), MutableStateFlow(CastUiState(null, false)), CastPlayer()) }

    fun dataRepository(): DataRepository = dataRepository

    /**
     * Each entry builds a new view model on call, using the saved state handle it is given. The
     * lambdas only read the lazy properties when invoked, so building this map creates no
     * repositories. Some entries also create fresh helpers per view model, such as
     * SettingsRepository, PlaybackRepository and the use cases, while DAOs and mediaCache are
     * shared.
     */
    val viewModelFactories: Map<Class<*>, (SavedStateHandle) -> ViewModel> = mapOf(
        SplashViewModel::class.java to { _ -> SplashViewModel(requestConfig, sponsorRepository) },
        DiscoverVM::class.java to { handle -> DiscoverVM(handle, requestConfig) },
        HomeViewModel::class.java to { handle -> HomeViewModel(handle, requestConfig, networkClient, networkClient, networkClient, sponsorRepository, appConfig) },
        SearchVM::class.java to { handle -> SearchVM(handle, networkClient, sessionManager, requestConfig, sponsorRepository, searchCache) },
        HistoryVM::class.java to { handle -> HistoryVM(handle, appDatabase, dataRepository, requestConfig) },
        CollectVM::class.java to { handle -> CollectVM(handle, collectRepository) },
        RankVM::class.java to { handle -> RankVM(handle, networkClient) },
        PreferVideoVM::class.java to { handle -> PreferVideoVM(handle, networkClient) },
        WeeklyVM::class.java to { handle -> WeeklyVM(handle, networkClient) },
        LoginVm::class.java to { h -> LoginVm(h, requestConfig, sponsorRepository) },
        RegisterVm::class.java to { h -> RegisterVm(h, requestConfig) },
        EmailVM::class.java to { h -> EmailVM(requestConfig, h, dataRepository, sponsorRepository) },
        RetrievePasswordVM::class.java to { h -> RetrievePasswordVM(h, requestConfig) },
        ResetPasswordVM::class.java to { h -> ResetPasswordVM(requestConfig, h, dataRepository, sponsorRepository) },
        ProfileVM::class.java to { h -> ProfileVM(requestConfig, h, dataRepository, sponsorRepository) },
        SettingVM::class.java to { h -> SettingVM(requestConfig, h, dataRepository, sponsorRepository) },
        NoticeVM::class.java to { h -> NoticeVM(h, networkClient) },
        SponsorVM::class.java to { h -> SponsorVM(h, sponsorRepository, sponsorSource, sponsorStore, sponsorRepository) },
        DownloadVM::class.java to { handle -> DownloadVM(handle, downloadManager, downloadClient, progressDao) },
        DownloadRunVM::class.java to { handle -> DownloadRunVM(handle, application, downloadManager.downloader, downloadClient) },
        PlayerScreenVM::class.java to { h -> PlayerScreenVM(h, playerStore, videoRepository, progressDao, LocalStore(application, "player_cache"), SettingsRepository(settingsStore), videoRepository, ReportUseCase(networkClient), favoriteRepository, danmakuRepository, ShareUseCase(application), SearchUseCase(danmakuRepository), downloadManager, settingsStore, PlaybackRepository(application), mediaCache) },
        CastVM::class.java to { h -> CastVM(h, castController) },
        LocalPlayerScreenVM::class.java to { h -> LocalPlayerScreenVM(h, PlaybackRepository(application), settingsStore, networkClient, DownloadRepository(downloadDatabase.taskDao()), LocalRepository(downloadDatabase.localDao()), progressDao, historyRepository, mediaCache) },
    )

    /**
     * The classes that can be created; ActivityEntryPointHolder passes them on.
     */
    val viewModelClasses: Set<Class<*>> get() = viewModelFactories.keys
}
