/*
 * Shows content in a WebView. The WebView is either found in the inflated layout by id or created
 * to fill the root view, and a hidden error TextView is added and handed to the web view client.
 * Fragment arguments decide what loads: inline HTML first, then a URL, then a slug. A slug asks
 * the activity-scoped view model for a page and styles its content when it arrives. Subscriptions
 * are kept in a composite disposable, which is cleared when the view and the fragment are
 * destroyed.
 */
package pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen

import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import pl.norririo.framework.core.decorators.WebViewDecorator
import pl.norririo.framework.core.extensions.getHTML
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.webView.DefaultWebViewClient
import pl.norririo.framework.guide.R
import pl.norririo.framework.guide.extensions.getSlug
import pl.norririo.library.android_utils_library.getURL
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.library.view_utils_library.loadDataWithBaseURL
import pl.norririo.library.view_utils_library.setBackgroundColor
import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings

open class WebViewBaseFragment : Fragment() {
    lateinit var webView: WebView
    /**
     * When the inflated layout has no WebView under this id, onViewCreated creates one and adds it
     * to the root.
     */
    open val webViewResourceId: Int = 0
    open val layoutId: Int = R.layout.simple_layout
    /**
     * The view model is scoped to the activity, so every fragment in the same activity shares one
     * instance and its page stream.
     */
    open val viewModel: WebViewScreenViewModel by lazy {
        ViewModelProviders
            .of(requireActivity())
            .get(WebViewScreenViewModel::class.java)
    }
    /**
     * The same decorator instance builds markup both for inline HTML and for pages loaded by slug.
     */
    open val defaultDecorator = WebViewDecorator()
    private val compositeDisposable = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A root that is not a ViewGroup returns here, so webView is never assigned and nothing
        // loads; reading the lateinit property later would throw.
        if (view !is ViewGroup) return

        this.webView = (this.view?.findViewById<View>(webViewResourceId) as? WebView) ?: createDefaultWebView(view)
        loadDataFromArguments(webView, createErrorLayout(view))
    }

    private fun createDefaultWebView(view: ViewGroup): WebView {
        val webView = WebView(requireContext())
        webView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        view.addView(webView)
        return webView
    }

    private fun createErrorLayout(view: ViewGroup): TextView {
        val errorView = TextView(context).apply {
            layoutParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            val padding = dip(20)
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            textSize = 15f
            setBackgroundColor(requireContext().loadColor(R.color.white))
            text = getString(R.string.msg_no_internet_connection_or_other_error_try_again)
            visibility = View.GONE
        }

        // The error view is added after the web view, so in a FrameLayout root it draws on top of
        // it.
        view.addView(errorView)
        return errorView

    }

    /**
     * Missing arguments become empty strings, and if all three are empty the WebView is set up but
     * nothing is loaded.
     */
    private fun loadDataFromArguments(webView: WebView, errorView: View? = null) {
        val html = arguments?.getHTML() ?: ""
        val slug = arguments?.getSlug() ?: ""
        val url = arguments?.getURL() ?: ""
        webView.apply {
            settings.javaScriptEnabled = true
            settings.allowFileAccess = true
            // File URLs cannot read other file URLs or other origins, while file and content
            // access stay enabled.
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false
            settings.allowContentAccess = true

            webViewClient = DefaultWebViewClient(errorView, url)

            val fontSettings = TreespotApplication.settings.webViewSettings

            // Only one source is used; when both HTML and a URL are passed, just the HTML is
            // shown.
            if (html.isNotEmpty()) {
                showHtml(fontSettings, html, this@apply)
            } else if (url.isNotEmpty()) {
                showUrl(this@apply, url)
            } else if (slug.isNotEmpty()) {
                showSlug(slug, this@apply)
            }
        }
    }

    /**
     * The slug is pushed before subscribing, which works because the view model's BehaviorSubject
     * replays its latest value to new subscribers.
     */
    protected fun showSlug(slug: String, webView: WebView) {
        loadDataFromPage(slug)
        observePageEmitter(webView)
    }

    protected fun showUrl(webView: WebView, url: String) {
        webView.loadUrl(url)
    }

    protected fun showHtml(fontSettings: BaseWebViewSettings, html: String, webView: WebView) {
        defaultDecorator
            .removeHorizontalScroll()
            .setLineSpace(dip(4))
            .setFont(fontSettings.WEB_VIEW_FONT_PATH, fontSettings.WEB_VIEW_FONT)
            .setFontColor(fontSettings.WEB_VIEW_FONT_COLOR)
            .setFontSize(fontSettings.WEB_VIEW_FONT_SIZE)
            .build(html)
            .also { data ->
                val baseUrl = Uri.fromFile(requireContext().filesDir).toString()
                // The base URL is the app's files directory, so relative references in the built
                // HTML resolve against it.
                webView.loadDataWithBaseURL(baseUrl, data)
            }
    }

    private fun observePageEmitter(
        webView: WebView
    ) {
        val fontSettings = TreespotApplication.settings.webViewSettings

        // The query runs off the main thread and results are delivered on the main thread, where
        // the WebView must be updated; an error is only printed and ends this subscription.
        viewModel.pageEmitter.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                },
                onNext = {
                    defaultDecorator
                        .injectCSSStyle(
                            """body { overflow-x: hidden; }
img { max-width: 100%; height: auto; }"""
                        )
                        .setLineSpace(dip(4))
                        .setFont(fontSettings.WEB_VIEW_FONT_PATH, fontSettings.WEB_VIEW_FONT)
                        .setFontColor(fontSettings.WEB_VIEW_FONT_COLOR)
                        .setFontSize(fontSettings.WEB_VIEW_FONT_SIZE)
                        .build(it.content)
                        .also { html ->
                            val baseUrl = Uri.fromFile(requireContext().filesDir).toString()
                            webView.loadDataWithBaseURL(baseUrl, html)
                        }
                }
            ).also {
                // The subscription is tracked so it is dropped when the view is destroyed and
                // cannot touch a detached WebView.
                compositeDisposable.add(it)
            }
    }

    private fun loadDataFromPage(slug: String) {
        viewModel.loadPageBySlug(slug)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear rather than dispose keeps the container usable, so a recreated view can add a new
        // subscription.
        compositeDisposable.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing a second time is harmless if onDestroyView has already cleared the container.
        compositeDisposable.clear()
    }
}
