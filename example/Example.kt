/**
 * The README's example: an app that reads the content server through the SDK.
 *
 * Arguments: the server's url (default http://localhost:8080/) and the proxy mode (default false).
 */
import com.galravan.stealth.sdk.Stealth
import com.galravan.stealth.sdk.data.model.api.Appendable
import com.galravan.stealth.sdk.data.model.api.Commentable
import com.galravan.stealth.sdk.data.model.api.CommunityResults
import com.galravan.stealth.sdk.data.model.api.Feed
import com.galravan.stealth.sdk.data.model.api.Feedable
import com.galravan.stealth.sdk.data.model.api.FeedableResults
import com.galravan.stealth.sdk.data.model.api.FeedableType
import com.galravan.stealth.sdk.data.model.api.Postable
import com.galravan.stealth.sdk.data.model.api.SearchType
import com.galravan.stealth.sdk.data.model.api.UserResults
import com.galravan.stealth.sdk.data.model.service.SupportedService
import com.galravan.stealth.sdk.util.Resource
import kotlinx.coroutines.runBlocking
import kotlin.system.exitProcess

/**
 * Runs inside runBlocking, so each suspending SDK call completes before the next line runs and the
 * results print in call order. init comes first, so every request that follows is made after the
 * url and proxy mode are set.
 */
fun main(args: Array<String>): Unit = runBlocking {
    Stealth.init {
        url = args.getOrElse(0) { "http://localhost:8080/" }
        // String.toBoolean is true only for "true" in any letter case, so a second argument such
        // as "yes" or "1" leaves proxy mode off.
        proxyMode = args.getOrElse(1) { "false" }.toBoolean()
    }
    val reddit = SupportedService.Reddit
    val lemmy = SupportedService.Lemmy("lemmy.example")

    show("getServices", Stealth.getServices()) { it.joinToString() }
    val feed = Stealth.getFeed {
        service(reddit, "kotlin", "android")
        service(lemmy, "rust", "linux")
        limit = 2
    }
    show("getFeed", feed, ::describe)
    // If the first page failed, after is null, and page 2 then passes null, which asks for the
    // first page again.
    val after = (feed as? Resource.Success)?.data?.after
    show("getFeed, page 2", Stealth.getFeed {
        service(reddit, "kotlin", "android")
        service(lemmy, "rust", "linux")
        limit = 2
        after(after)
    }, ::describe)
    show("getCommunity", Stealth.getCommunity("kotlin", reddit) { limit = 3 }) {
        "${it.info.name}: ${describe(it.feed)}"
    }
    show("getCommunityInfo", Stealth.getCommunityInfo("rust", lemmy)) {
        "${it.name}, ${it.members} members, icon ${it.icon?.url}"
    }
    show("getUser", Stealth.getUser("bob", reddit) { type = FeedableType.comment }) {
        "${it.info.name}: ${describe(it.feed)}"
    }
    show("getUserInfo", Stealth.getUserInfo("eve", lemmy)) {
        "${it.name}, ${it.postCount} posts, ${it.commentCount} comments"
    }
    val post = Stealth.getPost("r1", reddit) { limit = 2 }
    show("getPost", post) { "${it.post.title}: ${it.replies.joinToString(transform = ::describe)}" }
    // Only the top-level replies are searched and the first Appendable is taken; when there is
    // none, getMore is skipped.
    val more = (post as? Resource.Success)?.data?.replies?.filterIsInstance<Appendable>()?.firstOrNull()
    if (more != null) {
        show("getMore", Stealth.getMore(more)) { it.joinToString(transform = ::describe) }
    }
    for ((type, query) in listOf(SearchType.community to "an", SearchType.user to "a", SearchType.feedable to "kotlin")) {
        // this.type is needed because the loop variable type shadows the builder's property of the
        // same name.
        show("search $type \"$query\"", Stealth.search(query, reddit) { this.type = type }) { results ->
            when (results) {
                is CommunityResults -> results.results.joinToString { it.name }
                is UserResults -> results.results.joinToString { it.name }
                is FeedableResults -> results.results.joinToString(transform = ::describe)
            }
        }
    }
    show("getCommunity nope", Stealth.getCommunity("nope", reddit)) { it.info.name }
    // OkHttp's idle threads would keep the JVM up for a minute.
    exitProcess(0)
}

/**
 * Prints one line per call, such as "getPost -> Success: ..." or "getPost -> Error <code>:
 * <message>"; summary runs only on a Success.
 */
fun <T> show(call: String, result: Resource<T>, summary: (T) -> String) = println(
    "$call -> " + when (result) {
        is Resource.Success -> "Success: " + summary(result.data)
        is Resource.Error -> "Error ${result.code}: ${result.message}"
        is Resource.Exception -> "Exception: ${result.throwable}"
    }
)

/**
 * If after is null, ?.map yields null and the line ends in "(next: null)"; otherwise it lists each
 * after key's value.
 */
fun describe(feed: Feed): String =
    feed.items.joinToString(transform = ::describe) + " (next: ${feed.after?.map { it.key.value }})"

fun describe(item: Feedable): String = when (item) {
    is Postable -> "[${item.service.name} ${item.postType}] ${item.title}"
    is Commentable -> "${item.author}: ${item.body}" + (item.replies?.let { " (${it.size} replies)" } ?: "")
    is Appendable -> "${item.count} more"
}
