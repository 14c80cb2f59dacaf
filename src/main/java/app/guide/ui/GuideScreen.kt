/*
 * Shows a swipeable guide of full-size page images, with caller-supplied text, indicator and
 * button slots and a native ad container held in a FrameLayout. guideScreen owns the pager state
 * and picks a landscape or portrait layout from the current configuration, calling setFullScreen
 * with true or false to match. In both layouts the button goes through openBox, whose nextStep
 * either animates one page forward or, on the last page, calls intentTo. nativeAdBanner passes its
 * FrameLayout to createNativeAds when the view is created and to destroyNativeAds when it is
 * released, and it is visible only while the pager is on the first or last page. Back presses step
 * back one page, except on the first or last page, where intentTo is called.
 */
package app.guide.ui

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.guide.utils.setFullScreen
import kotlinx.coroutines.launch

/**
 * guideBgs holds drawable ids indexed by page, and pageCount defaults to 4 independently of its
 * size. The three slot lambdas receive the current page index, and intentTo is the single exit
 * path, used by both the back handler and the button on the last page.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
@JvmName("guideScreen")
fun guideScreen(
    pageCount: Int = 4,
    guideBgs: IntArray,
    bgColor: Color = Color.Black,
    adBackgroundColor: Color = Color.Transparent,
    intentTo: () -> Unit,
    createNativeAds: (FrameLayout) -> Unit,
    destroyNativeAds: (FrameLayout) -> Unit,
    textLayout: @Composable (Int) -> Unit,
    indicatorLayout: @Composable (Int) -> Unit,
    openButton: @Composable (Int) -> Unit,
    noRipple: Boolean,
    showNativeAd: Boolean,
    isDark: Boolean
) {
    // Activity
    val activity = LocalContext.current as Activity

    // Coroutine Scope
    val coroutineScope = rememberCoroutineScope()

    // Pager State
    val pagerState = rememberPagerState(
        initialPage = 0,
        pageCount = { pageCount }
    )

    // Back goes to the previous page; on the first or last page it leaves the guide
    BackHandler {
        // With pageCount 4, pages 1 and 2 step back, while pages 0 and 3 call intentTo. With
        // pageCount 1, page 0 is both first and last, so back always exits.
        if (pagerState.currentPage != 0 && pagerState.currentPage != pagerState.pageCount - 1) {
            // animateScrollToPage is a suspend function, so it runs in the scope from
            // rememberCoroutineScope, which is cancelled when this composable leaves composition.
            coroutineScope.launch {
                pagerState.animateScrollToPage(page = pagerState.currentPage - 1)
            }
        } else {
            intentTo()
        }
    }

    // derivedStateOf re-evaluates when currentPage changes but notifies readers only when the
    // Boolean flips. Swiping from page 1 to page 2 of 4 keeps it false and causes no recomposition
    // through it, while reaching page 3 turns it true.
    val isFirstOrLastPage = remember {
        derivedStateOf {
            (pagerState.currentPage == 0 || pagerState.currentPage == pagerState.pageCount - 1)
        }
    }

    // Configuration Info
    val configuration = LocalConfiguration.current
    // Because orientation is read from LocalConfiguration, a rotation recomposes this function and
    // switches branches, which disposes the other branch's pager content and ad view.
    val screenOrientation = configuration.orientation

    if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
        // This call sits directly in the composable body, so it runs again on every recomposition
        // of this branch, not only when the orientation changes.
        setFullScreen(activity, true)

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = bgColor)
                .systemBarsPadding()
        ) {
            // Pager
            HorizontalPager(
                modifier = Modifier
                    .fillMaxSize(),
                state = pagerState
            ) {
                // getOrNull returns null for any page past the end of guideBgs, so a short array
                // leaves those pages showing only the bgColor background instead of throwing.
                val guideImg = guideBgs.getOrNull(it)

                guideImg?.let {
                    // Dark mode crops the image to fill the whole screen, anchored at the start
                    // edge. Otherwise the image is scaled to the full width and pinned to the top,
                    // which can leave bgColor visible below it.
                    if (isDark) {
                        Image(
                            painter = painterResource(id = guideImg),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            alignment = Alignment.CenterStart,
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        Image(
                            painter = painterResource(id = guideImg),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            alignment = Alignment.TopCenter,
                            contentScale = ContentScale.FillWidth
                        )
                    }
                }
            }

            // The gradient runs from transparent to opaque bgColor behind the text, so the slot
            // content stays readable over the image. The 50dp top padding leaves room for the
            // fade.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color.Transparent,
                                bgColor.copy(alpha = 0.6f),
                                bgColor.copy(alpha = 0.8f),
                                bgColor,
                                bgColor
                            )
                        )
                    )
                    .padding(start = 20.dp, top = 50.dp, end = 20.dp)
            ) {
                textLayout(pagerState.currentPage)
                indicatorLayout(pagerState.currentPage)

                if (isFirstOrLastPage.value && showNativeAd) {
                    openBox(
                        page = pagerState.currentPage,
                        noRipple = noRipple,
                        nextStep = {
                            if (pagerState.currentPage == pagerState.pageCount - 1) {
                                // On the last page the button leaves the guide. On any other page,
                                // including page 0, it animates one page forward.
                                intentTo()
                            } else {
                                coroutineScope.launch {
                                    pagerState.animateScrollToPage(page = pagerState.currentPage + 1)
                                }
                            }
                        },
                        openButton = openButton
                    )
                }
            }

            // Weights 3f and 2f split the Row, giving the ad and button box two fifths of the
            // width, on the right.
            Row {
                Spacer(modifier = Modifier.weight(3f))

                Box(
                    modifier = Modifier.weight(2f)
                ) {
                    // Visibility follows the page only, not showNativeAd. adBackgroundColor is applied
                    // only when both conditions hold.
                    nativeAdBanner(
                        modifier = Modifier
                            .fillMaxSize()
                            .then(
                                if (isFirstOrLastPage.value && showNativeAd)
                                    Modifier.background(color = adBackgroundColor)
                                else
                                    Modifier
                            ),
                        createNativeAds = createNativeAds,
                        destroyNativeAds = destroyNativeAds,
                        visible = isFirstOrLastPage.value
                    )

                    if (!isFirstOrLastPage.value || !showNativeAd) {
                        openBox(
                            modifier = Modifier.align(Alignment.BottomCenter),
                            page = pagerState.currentPage,
                            noRipple = noRipple,
                            nextStep = {
                                if (pagerState.currentPage == pagerState.pageCount - 1) {
                                    intentTo()
                                } else {
                                    coroutineScope.launch {
                                        pagerState.animateScrollToPage(page = pagerState.currentPage + 1)
                                    }
                                }
                            },
                            openButton = openButton
                        )
                    }
                }
            }
        }
    } else {
        // Portrait passes false, so each orientation switch flips the setting between the two
        // branches.
        setFullScreen(activity, false)

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = bgColor)
                .navigationBarsPadding()
        ) {
            // weight(1f) gives the pager box all the height the ad banner leaves, so in portrait
            // the banner sits below the pager instead of over it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                // Pager
                HorizontalPager(
                    modifier = Modifier
                        .fillMaxSize(),
                    state = pagerState
                ) {
                    // Same lookup as in landscape: an index past the end of guideBgs leaves a
                    // blank page. Portrait always uses the top-pinned, full-width scaling,
                    // whatever isDark is.
                    val guideImg = guideBgs.getOrNull(it)

                    guideImg?.let {
                        Image(
                            painter = painterResource(id = guideImg),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            alignment = Alignment.TopCenter,
                            contentScale = ContentScale.FillWidth
                        )
                    }
                }

                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .background(
                            brush = Brush.verticalGradient(
                                colors = listOf(
                                    Color.Transparent,
                                    bgColor.copy(alpha = 0.6f),
                                    bgColor.copy(alpha = 0.8f),
                                    bgColor,
                                    bgColor
                                )
                            )
                        )
                        .padding(start = 20.dp, top = 50.dp, end = 20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    textLayout(pagerState.currentPage)

                    indicatorLayout(pagerState.currentPage)

                    // Unlike landscape, portrait always shows the button in this column, whether
                    // or not the ad is shown.
                    openBox(
                        page = pagerState.currentPage,
                        noRipple = noRipple,
                        nextStep = {
                            if (pagerState.currentPage == pagerState.pageCount - 1) {
                                intentTo()
                            } else {
                                coroutineScope.launch {
                                    pagerState.animateScrollToPage(page = pagerState.currentPage + 1)
                                }
                            }
                        },
                        openButton = openButton
                    )
                }
            }

            // The banner is visible on the first or last page even when showNativeAd is false.
            // adBackgroundColor is applied only when both conditions hold, so with showNativeAd
            // false the container still takes layout space on those pages.
            nativeAdBanner(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(
                        if (isFirstOrLastPage.value && showNativeAd)
                            Modifier.background(color = adBackgroundColor)
                        else
                            Modifier
                    ),
                createNativeAds = createNativeAds,
                destroyNativeAds = destroyNativeAds,
                visible = isFirstOrLastPage.value
            )
        }
    }
}

@Composable
fun nativeAdBanner(
    modifier: Modifier = Modifier,
    createNativeAds: (FrameLayout) -> Unit,
    destroyNativeAds: (FrameLayout) -> Unit,
    visible: Boolean
) {
    // factory runs once for each AndroidView entering composition, so createNativeAds is called
    // once per FrameLayout. A switch between orientation branches creates a new FrameLayout and
    // releases the old one through onRelease. update runs again when visible changes. GONE also
    // removes the frame from layout, so the space collapses on middle pages.
    AndroidView(
        modifier = modifier,
        factory = { context ->
            FrameLayout(context).apply {
                createNativeAds(this)
            }
        },
        update = { frameLayout ->
            frameLayout.visibility = if (visible) View.VISIBLE else View.GONE
        },
        onRelease = {
            destroyNativeAds(it)
        }
    )
}

/**
 * Wraps the caller's button slot in a clickable Box that calls nextStep. noRipple chooses between
 * the default click indication and none.
 */
@Composable
fun openBox(
    modifier: Modifier = Modifier,
    page: Int,
    noRipple: Boolean,
    nextStep: () -> Unit,
    openButton: @Composable (Int) -> Unit
) {
    // With noRipple false, the default clickable shows the ripple. With noRipple true, indication
    // is null and the remembered interaction source stands in for the default one, so taps still
    // work but draw no feedback.
    Box(
        modifier = if (!noRipple)
            modifier.clickable(
                enabled = true,
                onClick = {
                    nextStep()
                }
            )
        else
            modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    nextStep()
                }
            ),
        contentAlignment = Alignment.Center
    ) {
        // The slot receives the current page index, so its content can differ per page, for
        // example on the last page, where nextStep exits instead of advancing.
        openButton(page)
    }
}
