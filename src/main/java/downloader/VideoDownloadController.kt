package downloader

/** Runs the video downloads. */
class VideoDownloadController {
    class TaskManager {
        /** Resumes every download that was not finished. */
        fun resumeAllTask() {
        }
    }

    class Service(val taskManager: TaskManager)

    private val service = Service(TaskManager())

    fun service() = service
}
