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
import top.calmetra.cycapp.ui.splash.SplashViewModel
import top.calmetra.cycapp.ui.sponsor.SponsorVM

/** The app's graph: its singletons, and each view model made with its real dependencies. */
class ApplicationComponentImpl(val application: MainApplication) : MainApplicationInjector, GeneratedComponent {
    private val dataRepository by lazy { DataRepository(application) }
    val sponsorRepository by lazy { SponsorRepository(application) }
    val requestConfig by lazy { RequestConfig(application, sponsorRepository) }
    val networkClient get() = requestConfig.client
    val videoDownloadController by lazy { VideoDownloadController() }
    val downloadDispatcher by lazy { DownloadDispatcher(videoDownloadController) }
    val sponsorSource by lazy { SponsorSource(networkClient) }
    val sponsorStore by lazy { SponsorStore(application) }

    fun dataRepository(): DataRepository = dataRepository

    val viewModelFactories: Map<Class<*>, (SavedStateHandle) -> ViewModel> = mapOf(
        SplashViewModel::class.java to { _ -> SplashViewModel(requestConfig, sponsorRepository) },
        LoginVm::class.java to { h -> LoginVm(h, requestConfig, sponsorRepository) },
        RegisterVm::class.java to { h -> RegisterVm(h, requestConfig) },
        EmailVM::class.java to { h -> EmailVM(requestConfig, h, dataRepository, sponsorRepository) },
        RetrievePasswordVM::class.java to { h -> RetrievePasswordVM(h, requestConfig) },
        ResetPasswordVM::class.java to { h -> ResetPasswordVM(requestConfig, h, dataRepository, sponsorRepository) },
        ProfileVM::class.java to { h -> ProfileVM(requestConfig, h, dataRepository, sponsorRepository) },
        SettingVM::class.java to { h -> SettingVM(requestConfig, h, dataRepository, sponsorRepository) },
        NoticeVM::class.java to { h -> NoticeVM(h, networkClient) },
        SponsorVM::class.java to { h -> SponsorVM(h, sponsorRepository, sponsorSource, sponsorStore, sponsorRepository) },
    )

    val viewModelClasses: Set<Class<*>> get() = viewModelFactories.keys
}
