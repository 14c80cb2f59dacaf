package app.textcolor

import android.app.Notification
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

object TextColorResolver {

    /** No colour (as Notification.COLOR_DEFAULT); not -1, which is white, a real title colour. */
    private const val NOT_FOUND = 0

    /**
     * NOT_FOUND means unresolved, so getTextColor retries the lookup until another value is
     * stored; every lookup failure also yields NOT_FOUND.
     */
    private var cachedTextColor = NOT_FOUND

    @JvmStatic
    fun getTextColor(context: Context): Int {
        // Exceptions are printed and swallowed, so callers get either the cache or NOT_FOUND.
        try {
            if (cachedTextColor == NOT_FOUND) {
                cachedTextColor = if (context is AppCompatActivity) {
                    textColorFromNotification(context)
                } else {
                    textColorFromNotificationView(context)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return cachedTextColor
    }

    private fun findLargestTextColor(view: View?): Int {
        if (view == null) return NOT_FOUND
        val textViews = collectTextViews(view)
        val indexOfLargestTitle = indexOfLargestText(textViews)
        // Integer.MIN_VALUE from indexOfLargestText means the tree held no TextView.
        return if (indexOfLargestTitle != Integer.MIN_VALUE) {
            (textViews[indexOfLargestTitle] as TextView).currentTextColor
        } else NOT_FOUND
    }

    private fun textColorFromNotification(context: Context): Int {
        try {
            val notification: Notification = Notification.Builder(context).build()
            if (notification.contentView == null) return NOT_FOUND

            val layoutId: Int = notification.contentView.layoutId
            val v: ViewGroup = LayoutInflater.from(context).inflate(layoutId, null) as ViewGroup
            val title: TextView? = v.findViewById(android.R.id.title)
            // Без android.R.id.title берётся цвет самого крупного текста.
            return if (title != null) {
                title.currentTextColor
            } else findLargestTextColor(v)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return NOT_FOUND
    }

    private fun textColorFromNotificationView(context: Context): Int {
        val builder = Notification.Builder(context)
        // This text is the marker NotificationTitleMatcher searches for when android.R.id.title is
        // absent.
        builder.setContentTitle("notification_title") // special string
        val notification = builder.build()

        try {
            val apply = notification.contentView.apply(context, FrameLayout(context))
            // Без android.R.id.title заголовок ищется по тексту, заданному выше.
            val v = apply as ViewGroup
            val title = v.findViewById<TextView>(android.R.id.title)

            return if (title != null) {
                title.currentTextColor
            } else {
                // The matcher stores a match in cachedTextColor itself; with no match the previous
                // cache value, NOT_FOUND on the first lookup, is returned.
                walkViews(v, NotificationTitleMatcher())
                return cachedTextColor
            }
        } catch (e: Exception) {
            // If applying the content view fails, the builder's layout id is inflated instead.
            return textColorFromNotification(context)
        }
    }

    @JvmStatic
    fun getNotificationTextColor(context: Context, layoutResId: Int, titleId: Int): Int {
        val color = getTextColor(context)
        // NOT_FOUND from the shared lookup falls back to the caller's own layout.
        return if (color == NOT_FOUND) {
            resolveTextColorFromLayout(context, layoutResId, titleId)
        } else color
    }

    @JvmStatic
    fun setCachedTextColor(color: Int) {
        cachedTextColor = color
    }

    // Цвет берётся из android.R.id.title макета, затем из titleId,
    // иначе из первого найденного TextView.
    @JvmStatic
    fun resolveTextColorFromLayout(context: Context,
                                   layoutResId: Int,
                                   titleId: Int): Int {
        val textColor: Int
        val layout = LayoutInflater.from(context).inflate(layoutResId, null, false)
        val v = layout as ViewGroup
        val title: TextView? = v.findViewById(android.R.id.title)
        if (title != null) {
            textColor = title.currentTextColor
        } else {
            val titleView: TextView? = v.findViewById(titleId)
            textColor = if (titleView != null) titleView.currentTextColor else findFirstTextColor(v)
        }

        return textColor
    }

    /**
     * Depth-first in child order; a nested group without a TextView returns NOT_FOUND and the
     * scan moves on to the next sibling.
     */
    private fun findFirstTextColor(v: ViewGroup): Int {
        for (i in 0 until v.childCount) {
            val child = v.getChildAt(i)
            if (child is ViewGroup) {
                val textColor: Int = findFirstTextColor(child)
                if (textColor != NOT_FOUND) return textColor
            } else if (child is TextView) {
                return child.currentTextColor
            }
        }
        return NOT_FOUND
    }

    private fun collectTextViews(v: View?): List<View> {
        val textViews: MutableList<View> = ArrayList()
        walkViews(v, TextViewCollector(textViews))
        return textViews
    }

    private fun indexOfLargestText(textViews: List<View>): Int {
        var index = Int.MIN_VALUE
        // Starts below any real size, so the first TextView always wins initially; the strict
        // comparison keeps the earlier view on ties, and an empty list returns Int.MIN_VALUE.
        var maxTextSize = Int.MIN_VALUE.toFloat()
        for (i in textViews.indices) {
            val tv = textViews[i] as TextView
            if (maxTextSize < tv.textSize) {
                index = i
                maxTextSize = tv.textSize
            }
        }
        return index
    }

    /**
     * Pre-order, so a parent is visited before its children; a null view or visitor does nothing.
     */
    private fun walkViews(v: View?, visitor: ViewVisitor?) {
        if (v != null && visitor != null) {
            visitor.visit(v)
            if (v is ViewGroup) {
                for (i in 0 until v.childCount) {
                    walkViews(v.getChildAt(i), visitor)
                }
            }
        }
    }

    private class TextViewCollector(private val textViews: MutableList<View>) : ViewVisitor {
        override fun visit(v: View) {
            if (v is TextView) {
                textViews.add(v)
            }
        }
    }

    private interface ViewVisitor {
        fun visit(v: View)
    }

    private class NotificationTitleMatcher : ViewVisitor {
        override fun visit(v: View) {
            if (v is TextView) {
                if ("notification_title" == v.getText().toString()) {
                    setCachedTextColor(v.currentTextColor)
                }
            }
        }
    }
}
