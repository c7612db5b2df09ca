// Part of the stand-in for the app's API server (see ApiServer.kt).
package server

import model.Page
import video.SearchRequest
import video.Video
import video.VideoRequest
import video.VideoResponse

/** The videos (stubs/server/data/videos.json), in the order the lists show them. */
val videos: List<Video> by lazy { data<List<Video>>("videos") }

/** The server gives this many videos a page of the video lists. */
const val VIDEO_PAGE_SIZE = 20

/** Page [page] (from 1) of [size] items of this list, with the list's true total. */
fun <T> List<T>.page(page: Int, size: Int): Page<T> {
    if (page < 1 || size < 1) throw ApiError(400, "bad page $page of size $size")
    return Page(drop((page - 1) * size).take(size), this.size)
}

/** The video lists, by type, and the search in the titles. */
fun ApiServer.videoRoutes() {
    post<VideoRequest, VideoResponse>("videos") { req ->
        val page = videos.filter { req.typeId == 0 || it.typeId == req.typeId }.page(req.page, VIDEO_PAGE_SIZE)
        VideoResponse(page.total, page.items)
    }
    post<SearchRequest, Page<Video>>("search") { req ->
        val keyword = req.keyword.trim()
        videos.filter { keyword.isNotEmpty() && it.title.contains(keyword, ignoreCase = true) }.page(req.page, req.pageSize)
    }
}
