/*
 * Injects the download service from the application graph, giving it the graph's one shared
 * download controller.
 */
package app

import dagger.hilt.internal.GeneratedComponent
import top.calmetra.cycapp.download.DownloadService

/** A service's component: it injects the service from the graph. */
class ServiceEntryPointHolder(private val graph: ApplicationComponentImpl) : GeneratedComponent {
    fun injectDownloadService(service: DownloadService) {
        // The graph's lazy controller, so the service and the dispatcher share one instance.
        service.videoDownloadController = graph.videoDownloadController
    }
}
